/*
 * Stand-in of the Neets app's backend: sign-in (SMS code, WeChat), profile edits, phone binding,
 * push and message settings, the message centre, footprints, reports, statistics, the audit
 * state and the upgrade offer.
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

final class UserApi extends Api {
    private static final List<String> KINDS = Arrays.asList("likes", "replies", "subscribes", "broadcasts");
    private final Random random = new Random();

    UserApi(Store s) {
        super(s);
    }

    @Override
    Object route(Req r) {
        String u = r.user;
        JSONObject me = me(r);
        // statistics: everything that arrives is kept, GET /__stub/analytics shows it
        if (r.is("POST", "init") || r.is("POST", "pv/*") || r.is("POST", "event")) {
            String tracer = r.headers.getFirst("tracerId");
            s.analytics.add(obj("path", "/" + r.path, "tracerId", tracer, "body", r.body, "time", System.currentTimeMillis()));
            if (r.path.equals("init")) return ok(obj("tracerId", "tracer-" + UUID.randomUUID()));
            if (r.path.equals("pv/enter")) return ok(obj("pvId", "pv-" + s.analytics.size()));
            return ok(null);
        }
        if (r.is("GET", "sys-app-audits/audit-state")) return ok(String.valueOf(s.db.getJSONObject("app").getBooleanValue("auditing")));
        if (r.is("GET", "app-version/latest/*") || r.is("GET", "app-version/latest")) {
            JSONObject app = s.db.getJSONObject("app");
            int current;
            try {
                current = Integer.parseInt(r.v.length > 0 ? r.v[0] : r.p("versionCode", "0"));
            } catch (NumberFormatException e) {
                current = 0;
            }
            String url = "https://videoapp.example/download/neets-" + app.getString("versionName") + ".apk";
            return ok(obj("updateFlag", current < app.getIntValue("versionCode"), "app", obj("versionCode", app.getIntValue("versionCode"),
                    "versionName", app.getString("versionName"), "forceUpdate", app.getIntValue("forceUpdate"), "url", url,
                    "remark", app.getString("remark"))));
        }
        if (r.is("POST", "reportproblem/create-problem") || r.is("POST", "error/url/add")) {
            s.all("reports").add(obj("kind", r.path.startsWith("error") ? "url" : "problem", "body", r.body, "user", u,
                    "time", System.currentTimeMillis()));
            return ok("反馈成功", null);
        }
        // sign-in and binding
        if (r.is("GET", "users/smses/login/*")) {
            String phone = r.v[0];
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000)), key = UUID.randomUUID().toString();
            s.smsCodes.put(phone, code);
            s.smsKeys.put(key, phone);
            System.out.println("SMS code for " + phone + ": " + code);
            return ok("验证码已发送", obj("randomKey", key, "timeLeft", 60000L));
        }
        if (r.is("GET", "register/app-register")) {
            String phone = r.p("phone", "");
            if (!codeOk(phone, r)) return fail("验证码错误");
            JSONObject user = find(s.all("users"), "phone", phone);
            if (user == null) user = newUser("用户" + phone.substring(phone.length() - 4), phone, "");
            return ok("登录成功", userOut(user));
        }
        if (r.is("POST", "wx/ios_app/callback")) {
            String code = r.p("code", "");
            if (code.isEmpty()) return fail("微信授权失败");
            JSONObject user = find(s.all("users"), "unionid", "wx_" + code);
            if (user == null) user = newUser("微信用户" + code.substring(0, Math.min(4, code.length())), "", "wx_" + code);
            return ok("登录成功", userOut(user));
        }
        if (r.is("GET", "register/unbind/*")) {
            if (me == null) return needLogin();
            if (!r.v[0].equals(me.getString("phone"))) return fail("手机号与绑定的号码不一致");
            me.put("phone", "");
            return ok("解绑成功", null);
        }
        if (r.is("GET", "register/*")) {   // binding a phone to a WeChat user: a refusal is a 400 with a message
            JSONObject user = find(s.all("users"), "unionid", r.v[0]);
            String phone = r.p("phone", "");
            if (user == null || r.v[0].isEmpty()) return Res.json(400, fail("用户不存在"));
            if (!codeOk(phone, r)) return Res.json(400, fail("验证码错误"));
            JSONObject other = find(s.all("users"), "phone", phone);
            if (other != null && other != user) return Res.json(400, fail("该手机号已绑定其他账号"));
            user.put("phone", phone);
            return ok("绑定成功", userOut(user));
        }
        if (r.is("GET", "users/userInfo/*")) {
            JSONObject user = s.get("users", r.v[0]);
            if (user == null) return fail("用户不存在");
            JSONObject o = userOut(user);
            if (!r.v[0].equals(u)) {
                o.remove("phone");
                o.remove("unionid");
            }
            return ok(o);
        }
        if (r.is("POST", "users/bind/registration-id") || r.is("POST", "users/unbind/registration-id")) {
            String id = r.p("registrationId", "");
            for (Object o : s.all("users")) if (id.equals(((JSONObject) o).getString("registrationId"))) ((JSONObject) o).remove("registrationId");
            if (me != null && r.path.startsWith("users/bind")) me.put("registrationId", id);
            return ok(null);
        }
        if (r.is("*", "user/logout")) return ok("退出成功", null);
        if (r.is("GET", "users/updateNickName/*") || r.is("GET", "users/updateSign/*")) {
            if (me == null) return needLogin();
            if (!r.v[0].equals(u)) return fail("只能修改自己的资料");
            boolean nick = r.path.startsWith("users/updateNickName");
            String value = r.p(nick ? "nickName" : "sign", "").trim();
            if (nick && value.isEmpty()) return fail("昵称不能为空");
            if (value.length() > (nick ? 12 : 20)) return fail(nick ? "昵称最多12个字" : "签名最多20个字");
            me.put(nick ? "nickName" : "sign", value);
            return ok("修改成功", userOut(me));
        }
        if (r.is("POST", "users/update/birthday") || r.is("POST", "users/updateSex") || r.is("POST", "users/updateAvter")) {
            if (me == null) return needLogin();
            if (r.path.endsWith("birthday")) me.put("birthday", r.p("birthday", ""));
            else if (r.path.endsWith("updateSex")) {
                if (!r.p("sex", "").matches("[12]")) return fail("性别只能是1或2");
                me.put("sex", r.p("sex"));
            } else {
                if (r.files.isEmpty()) return fail("请选择头像");
                String name = (++s.uploadSeq) + "-avatar-" + u + ".jpg";
                s.uploads.put(name, r.files.get(0));
                me.put("avter", "http://app.example/uploads/" + name);
                return ok("头像上传成功", me.getString("avter"));
            }
            return ok("修改成功", null);
        }
        if (r.is("GET", "users/syssetting/resume-push") || r.is("GET", "users/syssetting/stop-push")) {
            if (me == null) return needLogin();
            boolean on = r.path.endsWith("resume-push");
            me.put("push", on);
            return ok(on ? "已开启消息推送" : "已关闭消息推送", null);
        }
        // message centre (neets-mc): bare bodies
        if (r.is("GET", "mc/msgs/settings")) {
            JSONArray out = new JSONArray();
            JSONObject set = me == null ? obj() : Store.myObj(me, "msgSettings");
            for (int t = 0; t < 2; t++) out.add(obj("msgType", t, "open", !set.containsKey("" + t) || set.getBooleanValue("" + t)));
            return out;
        }
        if (r.is("POST", "mc/msgs/settings/*/open") || r.is("DELETE", "mc/msgs/settings/*/close")) {
            if (me == null) return Res.json(400, fail("请先登录"));
            Store.myObj(me, "msgSettings").put(r.v[0], r.path.endsWith("open"));
            return obj("code", "0", "message", "操作成功");
        }
        if (r.is("GET", "mc/msgs/*") && KINDS.contains(r.v[0])) {
            if (me == null) return Res.json(400, fail("请先登录"));
            return page(messages(me, r.v[0], true), r);
        }
        if (r.is("POST|DELETE", "mc/msgs/**")) {   // clearing: the kinds named in the path, or all of them
            if (me == null) return Res.json(400, fail("请先登录"));
            JSONObject cleared = Store.myObj(me, "cleared");
            boolean named = false;
            for (String kind : KINDS) if (r.path.contains(kind)) named = true;
            for (String kind : KINDS) if (!named || r.path.contains(kind)) cleared.put(kind, System.currentTimeMillis());
            return obj("code", "0", "message", "操作成功");
        }
        if (r.is("GET", "jmessage/list-messages")) {
            if (me == null) return needLogin();
            return ok(byDay(page(messages(me, "subscribes", false), r)));
        }
        // footprints
        if (r.path.startsWith("footprint-logs/")) {
            if (me == null) return needLogin();
            JSONArray logs = Store.my(me, "footprints");
            if (r.is("POST", "footprint-logs/mark-footprintlog")) {
                JSONObject b = r.body instanceof JSONObject ? (JSONObject) r.body : obj();
                JSONArray items = b.getJSONArray("items");
                if (items == null || items.isEmpty()) return fail("足迹内容为空");
                long max = 0;
                for (Object o : logs) max = Math.max(max, ((JSONObject) o).getLongValue("id"));
                String source = b.getString("source");
                logs.add(obj("id", String.valueOf(max + 1), "time", System.currentTimeMillis(), "collectionFlag", b.getString("collectionFlag"),
                        "operateCategory", b.getString("operateCategory"), "source", source, "auxiliaryInfo", b.getString("auxiliaryInfo"),
                        "operateTxt", source == null || source.isEmpty() ? "观看了" : "在" + source + "观看了", "items", items));
                return ok(null);
            }
            if (r.is("GET", "footprint-logs/list")) {
                List<Object> all = new ArrayList<>(logs);
                java.util.Collections.reverse(all);
                return ok(footprintTree(page(all, r.i("pageNo", 1), r.i("pageSize", 20)).getJSONArray("list")));
            }
            if (r.is("POST|DELETE|GET", "footprint-logs/clear")) {
                logs.clear();
                return ok("清除成功", null);
            }
            if (r.is("POST|DELETE", "footprint-logs/batch-delete")) {   // by footprint ids, or every one of the given days
                List<String> ids = new ArrayList<>(), days = new ArrayList<>();
                Object b = r.body instanceof JSONObject ? ((JSONObject) r.body).get("ids") : r.body;
                if (b instanceof JSONArray) for (Object o : (JSONArray) b) ids.add(String.valueOf(o));
                if (r.p("ids") != null) ids.addAll(Arrays.asList(r.p("ids").split(",")));
                JSONArray times = r.body instanceof JSONObject ? ((JSONObject) r.body).getJSONArray("dateTimes") : null;
                if (times != null) for (Object t : times) days.add(day(Long.parseLong(String.valueOf(t)), "yyyy-MM-dd"));
                if (ids.isEmpty() && days.isEmpty()) return fail("请选择要删除的足迹");
                logs.removeIf(o -> ids.contains(((JSONObject) o).getString("id"))
                        || days.contains(day(((JSONObject) o).getLongValue("time"), "yyyy-MM-dd")));
                return ok("删除成功", null);
            }
        }
        return null;
    }

    private boolean codeOk(String phone, Req r) {
        String code = s.smsCodes.get(phone);
        if (code == null || !phone.equals(s.smsKeys.get(r.p("randomKey", ""))) || !code.equals(r.p("randomCode", ""))) return false;
        s.smsCodes.remove(phone);
        return true;
    }

    private JSONObject newUser(String nick, String phone, String unionid) {
        JSONObject user = obj("id", s.nextId("users"), "nickName", nick, "avter", "http://app.example/images/avatar-default.png",
                "sign", "", "sex", "", "birthday", "", "phone", phone, "unionid", unionid);
        s.all("users").add(user);
        return user;
    }

    /** The message-centre entries of one kind for this user, newest first; cleared ones are left out. */
    private List<JSONObject> messages(JSONObject me, String kind, boolean honourClear) {
        String id = me.getString("id");
        long cleared = honourClear ? Store.myObj(me, "cleared").getLongValue(kind) : 0;
        List<JSONObject> out = new ArrayList<>();
        if (kind.equals("likes")) {
            for (JSONObject n : objs(s.all("notes"))) {
                if (id.equals(n.getString("userId"))) likes(out, n, "赞了你的帖子", n.getString("title"), n.getString("id"), "0");
            }
            for (JSONObject c : objs(s.all("comments"))) {
                if (id.equals(c.getString("userId"))) likes(out, c, "赞了你的评论", c.getString("content"), c.getString("noteId"), "1");
            }
        } else if (kind.equals("replies")) {
            for (JSONObject c : objs(s.all("comments"))) {
                JSONObject note = s.get("notes", c.getString("noteId")), target = s.get("comments", c.getString("targetId"));
                if (note == null || id.equals(c.getString("userId"))) continue;
                boolean onNote = c.getString("parentId").isEmpty() && id.equals(note.getString("userId"));
                if (!onNote && !id.equals(c.getString("repliedId"))) continue;
                JSONObject m = sender(c.getString("userId"), c.getLongValue("time"));
                m.putAll(obj("msgType", onNote ? "0" : "1", "repliedOperateTxt", onNote ? "评论了你的帖子" : "回复了你的评论",
                        "repliedContent", c.getString("content"), "content", c.getString("content"), "beRepliedMsgType", onNote ? "0" : "1",
                        "beRepliedContent", onNote || target == null ? note.getString("title") : target.getString("content"),
                        "resourceId", c.getString("id"), "noteId", c.getString("noteId")));
                out.add(m);
            }
        } else if (kind.equals("subscribes")) {
            for (Object o : Store.my(me, "subs")) {
                JSONObject v = video(((JSONObject) o).getString("videoId"));
                for (int n = v.getIntValue("currentSeries"); n > 0 && n > v.getIntValue("currentSeries") - 3; n--) {
                    out.add(obj("id", seriesId(v, n), "title", v.getString("title"), "videoName", v.getString("title"),
                            "seriesName", seriesName(v, n), "videoSeriesName", seriesName(v, n), "imageUrl", v.getString("image"),
                            "resourceId", v.getString("id"), "videoId", v.getString("id"), "time", episodeTime(v, n),
                            "timeStr", fmt(episodeTime(v, n))));
                }
            }
        } else {
            for (JSONObject b : objs(s.all("broadcasts"))) {
                JSONObject m = obj("timeStr", fmt(b.getLongValue("time")));
                m.putAll(b);
                out.add(m);
            }
        }
        out.removeIf(m -> m.getLongValue("time") <= cleared);
        out.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return out;
    }

    private void likes(List<JSONObject> out, JSONObject target, String text, String content, String noteId, String type) {
        for (Object o : Store.my(target, "likes")) {
            JSONObject like = (JSONObject) o;
            if (like.getString("userId").equals(target.getString("userId"))) continue;
            JSONObject m = sender(like.getString("userId"), like.getLongValue("time"));
            m.putAll(obj("operateTxt", text, "content", content, "msgType", type, "resourceId", target.getString("id"), "noteId", noteId));
            out.add(m);
        }
    }

    private JSONObject sender(String userId, long time) {
        JSONObject who = s.get("users", userId);
        return obj("senderId", userId, "senderName", who == null ? "" : who.getString("nickName"),
                "senderAvatar", who == null ? "" : who.getString("avter"), "time", time, "timeStr", fmt(time));
    }

    private static String day(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(ms));
    }

    /** A page of update messages grouped by day (MessageRecord). */
    private JSONObject byDay(JSONObject page) {
        Map<String, JSONObject> days = new LinkedHashMap<>();
        for (Object o : page.getJSONArray("list")) {
            JSONObject m = (JSONObject) o;
            String d = day(m.getLongValue("time"), "yyyy-MM-dd");
            if (!days.containsKey(d)) days.put(d, obj("dateTime", m.getLongValue("time"), "list", new JSONArray()));
            days.get(d).getJSONArray("list").add(m);
        }
        page.put("list", new JSONArray(new ArrayList<Object>(days.values())));
        return page;
    }

    /** Footprints as a year -> day -> operation -> items tree; lineshow is false on the last node of each level. */
    private JSONArray footprintTree(JSONArray ops) {
        Map<String, Map<String, JSONArray>> tree = new LinkedHashMap<>();
        Map<String, Long> dayTime = new LinkedHashMap<>();
        for (Object o : ops) {
            JSONObject op = (JSONObject) o;
            long t = op.getLongValue("time");
            String d = day(t, "yyyy-MM-dd");
            tree.computeIfAbsent(day(t, "yyyy"), k -> new LinkedHashMap<>()).computeIfAbsent(d, k -> new JSONArray())
                    .add(obj("id", op.getString("id"), "operateTxt", op.getString("operateTxt"), "time", t, "items", op.get("items")));
            if (!dayTime.containsKey(d)) dayTime.put(d, t);
        }
        JSONArray years = new JSONArray();
        int y = 0;
        for (Map.Entry<String, Map<String, JSONArray>> year : tree.entrySet()) {
            JSONArray days = new JSONArray();
            int i = 0;
            for (Map.Entry<String, JSONArray> d : year.getValue().entrySet()) {
                JSONArray list = d.getValue();
                for (int k = 0; k < list.size(); k++) list.getJSONObject(k).put("lineshow", k < list.size() - 1);
                days.add(obj("dateTime", dayTime.get(d.getKey()), "date", d.getKey(), "lineshow", ++i < year.getValue().size(), "list", list));
            }
            years.add(obj("year", year.getKey(), "lineshow", ++y < tree.size(), "list", days));
        }
        return years;
    }
}
