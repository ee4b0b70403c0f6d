/*
 * Stand-in of the Neets app's backend: lists of videos (清单) created and collected by users,
 * the recommended ones (discovery, recommend tab, search), and the discovery banners.
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ListApi extends Api {
    ListApi(Store s) {
        super(s);
    }

    @Override
    Object route(Req r) {
        String u = r.user;
        if (r.is("GET", "banner-posters")) return s.all("banners");
        if (r.is("GET", "banners/list")) return ok(s.all("banners"));
        if (r.is("GET", "discover")) return page(listsOut(recommended(), u), r);
        if (r.is("GET", "col-videos-recommend/list") || r.is("GET", "col-videos-recommend/list-qualities")) {
            return ok(page(listsOut(recommended(), u), r));
        }
        if (r.is("GET", "col-videos-recommend/query")) {
            String key = r.p("key", "");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject l : objs(s.all("lists"))) {
                boolean hit = has(l.getString("title"), key) || has(l.getString("remark"), key);
                for (Object i : l.getJSONArray("items")) {
                    JSONObject v = video(((JSONObject) i).getString("videoId"));
                    hit |= v != null && has(v.getString("title"), key);
                }
                if (hit && !l.getJSONArray("items").isEmpty()) found.add(l);
            }
            found.sort(Comparator.comparing(l -> -Store.my(l, "fans").size()));
            return ok(page(listsOut(found, u), r));
        }
        if (r.is("GET", "col-videos-recommend/other-create/*") || r.is("GET", "col-videos-recommend/other-favorite/*")) {
            if (s.get("users", r.v[0]) == null) return fail("用户不存在");
            return ok(page(listsOut(of(r.v[0], r.path.contains("other-create")), u), r));
        }
        if (r.is("GET", "col-videos/detail/*") || r.is("GET", "col-videos-recommend/detail/*")) {
            JSONObject l = s.get("lists", r.v[0]);
            return l == null ? fail("清单不存在") : ok(listOut(l, u));
        }
        if (r.is("GET", "col-videos/series/*") || r.is("GET", "col-videos-recommend/series/*")) {
            JSONObject l = s.get("lists", r.v[0]);
            if (l == null) return fail("清单不存在");
            JSONArray items = new JSONArray();
            for (JSONObject i : objs(l.getJSONArray("items"))) {
                JSONObject v = video(i.getString("videoId"));
                if (v == null) continue;
                JSONObject o = videoOut(v, u);
                o.put("videoId", v.getString("id"));
                o.put("recommendReason", i.getString("reason"));
                items.add(o);
            }
            return ok(page(items, r));
        }
        if (!r.path.startsWith("col-videos/")) return null;
        if (u == null) return needLogin();
        if (r.is("GET", "col-videos/list") || r.is("GET", "col-videos/private-list")) return ok(page(listsOut(of(u, true), u), r));
        if (r.is("GET", "col-videos/favorite-list") || r.is("GET", "col-videos/private-favorite-list")) {
            return ok(page(listsOut(of(u, false), u), r));
        }
        if (r.is("POST", "col-videos/create")) {
            String title = r.any("title", "name");
            if (title == null || title.trim().isEmpty()) return fail("清单名称不能为空");
            JSONObject l = obj("id", s.nextId("lists"), "title", title.trim(), "remark", r.p("remark", r.p("description", "")),
                    "imageUrl", r.p("imageUrl", ""), "userId", u, "recommended", false, "blongto", "", "time", System.currentTimeMillis(),
                    "fans", new JSONArray(), "items", new JSONArray());
            if (video(r.p("videoId")) != null) l.getJSONArray("items").add(item(r, r.p("videoId")));
            s.all("lists").add(l);
            return ok("创建成功", listOut(l, u));
        }
        String id = r.seg.length > 2 ? r.seg[2] : r.any("colId", "id");
        JSONObject l = s.get("lists", id);
        if (l == null) return fail("清单不存在");
        boolean own = u.equals(l.getString("userId"));
        JSONArray fans = Store.my(l, "fans"), items = l.getJSONArray("items");
        if (r.is("POST", "col-videos/add-favorite/*")) {
            if (own) return fail("不能收藏自己创建的清单");
            if (!fans.contains(u)) fans.add(u);
            return ok("收藏成功", null);
        }
        if (r.is("POST", "col-videos/remove-favorite/*")) {
            fans.remove(u);
            return ok("取消收藏成功", null);
        }
        if (!own) return fail("只能修改自己创建的清单");
        if (r.is("POST", "col-videos/update")) {
            for (String k : new String[]{"title", "remark", "imageUrl"}) if (r.p(k) != null) l.put(k, r.p(k));
            if (l.getString("title").trim().isEmpty()) return fail("清单名称不能为空");
            return ok("修改成功", listOut(l, u));
        }
        if (r.is("POST", "col-videos/delete/*")) {
            s.all("lists").remove(l);
            return ok("删除成功", null);
        }
        String videoId = r.p("videoId");
        JSONObject present = find(items, "videoId", videoId);
        if (r.is("POST", "col-videos/add-item")) {
            if (video(videoId) == null) return fail("视频不存在");
            if (present != null) return fail("该视频已在清单中");
            items.add(item(r, videoId));
            return ok("添加成功", null);
        }
        if (r.is("POST", "col-videos/remove-item")) {
            if (present == null) return fail("清单中没有该视频");
            items.remove(present);
            return ok("删除条目成功", null);
        }
        return null;
    }

    private JSONObject item(Req r, String videoId) {
        return obj("videoId", videoId, "reason", r.p("recommendReason", ""), "time", System.currentTimeMillis());
    }

    private List<JSONObject> recommended() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : objs(s.all("lists"))) if (l.getBooleanValue("recommended")) out.add(l);
        return out;
    }

    /** The lists a user created (newest first), or the ones they collected. */
    private List<JSONObject> of(String userId, boolean created) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : objs(s.all("lists"))) {
            if (created ? userId.equals(l.getString("userId")) : Store.my(l, "fans").contains(userId)) out.add(l);
        }
        Collections.reverse(out);
        return out;
    }
}
