/*
 * Stand-in of the Neets app's backend: the community (home modules, topics, notes, comments and
 * replies, likes, shares, reports, image uploads). Replies are bare bodies; success carries the
 * message "操作成功" and a refusal is {"extension":{"message":...}}.
 */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CommunityApi extends Api {
    CommunityApi(Store s) {
        super(s);
    }

    static JSONObject done(String message) {
        return obj("code", "0", "message", message);
    }

    @Override
    Object route(Req r) {
        if (!r.path.startsWith("community/")) return null;
        String u = r.user;
        if (r.is("GET", "community/home")) return home();
        if (r.is("GET", "community/home/notes")) {
            List<JSONObject> notes = objs(s.all("notes"));
            Collections.reverse(notes);
            JSONObject page = page(notesOut(notes, u), r);
            page.put("title", "最新帖子");
            return page;
        }
        if (r.is("GET", "community/particpate-hot-topics")) {
            List<JSONObject> all = objs(s.all("topics"));
            all.sort(Comparator.comparing(t -> -participants(t.getString("id")).size()));
            JSONArray hot = new JSONArray(), mine = new JSONArray();
            for (JSONObject t : all) {
                if (t.getBooleanValue("hidden")) continue;
                if (u != null && participants(t.getString("id")).contains(u)) mine.add(topicOut(t));
                if (hot.size() < 10) hot.add(topicOut(t));
            }
            return obj("particpateTopics", mine, "hotTopics", hot);
        }
        if (r.is("GET", "community/topics")) {
            JSONArray found = new JSONArray();
            String key = r.p("keyWord", "");
            for (JSONObject t : objs(s.all("topics"))) {
                if (!t.getBooleanValue("hidden") && (key.isEmpty() || has(t.getString("topicName"), key))) found.add(topicOut(t));
            }
            return found;
        }
        if (r.is("GET", "community/topic/particpate/note")) {
            if (u == null) return refuse("请先登录");
            List<JSONObject> notes = new ArrayList<>();
            for (JSONObject n : objs(s.all("notes"))) if (participants(n.getString("topicId")).contains(u)) notes.add(n);
            Collections.reverse(notes);
            JSONObject page = page(notesOut(notes, u), r);
            return obj("total", page.get("total"), "notes", page.get("list"));
        }
        if (r.is("GET", "community/topic/*") || r.is("GET", "community/topic/paging/*")) {
            JSONObject t = s.get("topics", r.v[0]);
            if (t == null) return refuse("话题不存在");
            List<JSONObject> notes = new ArrayList<>();
            for (JSONObject n : objs(s.all("notes"))) if (t.getString("id").equals(n.getString("topicId"))) notes.add(n);
            Collections.reverse(notes);
            JSONObject page = page(notesOut(notes, u), r);
            return obj("topicId", t.getString("id"), "topicName", t.getString("topicName"), "imageUrl", t.getString("imageUrl"),
                    "remark", t.getString("remark"), "particTotal", participants(t.getString("id")).size(),
                    "total", page.get("total"), "notes", page.get("list"));
        }
        if (r.is("GET", "community/user/detail/*")) {
            JSONObject owner = s.get("users", r.v[0]);
            if (owner == null) return refuse("用户不存在");
            List<JSONObject> notes = new ArrayList<>();
            for (JSONObject n : objs(s.all("notes"))) if (owner.getString("id").equals(n.getString("userId"))) notes.add(n);
            Collections.reverse(notes);
            JSONObject page = page(notesOut(notes, u), r);
            return obj("id", owner.getString("id"), "nickName", owner.getString("nickName"), "avter", owner.getString("avter"),
                    "sign", owner.getString("sign"), "total", page.get("total"), "notes", page.get("list"));
        }
        if (r.is("GET", "community/note/comment/spread/*/*") || r.is("GET", "community/note/comment/spread/paging/*/*")) {
            JSONObject main = s.get("comments", r.v[1]);
            if (main == null) return refuse("评论不存在");
            JSONArray subs = new JSONArray();
            for (JSONObject c : subComments(main.getString("id"))) subs.add(commentOut(c, u));
            JSONObject page = page(subs, r);
            if (r.path.contains("/paging/")) return obj("total", subs.size(), "comments", page.get("list"));
            return obj("total", subs.size(), "mainComment", commentOut(main, u), "sumComments", page.get("list"));
        }
        if (r.is("GET", "community/note/*")) {
            JSONObject n = s.get("notes", r.v[0]);
            return n == null ? refuse("该帖子已被删除") : noteDetail(n, r);
        }
        if (r.is("POST", "community/images")) {
            JSONArray urls = new JSONArray();
            for (Req.Part f : r.files) {
                String name = (++s.uploadSeq) + "-" + (f.filename == null ? "image.jpg" : f.filename.replaceAll("[^\\w.-]", "_"));
                s.uploads.put(name, f);
                urls.add("http://app.example/uploads/" + name);
            }
            return urls.isEmpty() ? refuse("请选择图片") : urls;
        }
        if (r.is("DELETE", "community/images")) {
            if (r.body instanceof JSONArray) {
                for (Object url : (JSONArray) r.body) s.uploads.remove(String.valueOf(url).replaceAll(".*/uploads/", ""));
            }
            return done("操作成功");
        }
        // everything below changes something and needs the caller
        if (u == null) return refuse("请先登录");
        if (r.is("POST", "community/note")) return publish(r, u);
        if (r.is("POST", "community/feedback")) {
            s.all("reports").add(obj("kind", "0".equals(r.p("feedbackType")) ? "note" : "comment", "resourceId", r.p("resourceId"),
                    "reasonFlag", r.p("reasonFlag"), "reason", r.p("reason"), "user", u, "time", System.currentTimeMillis()));
            return done("操作成功");
        }
        if (r.is("POST|DELETE", "community/note/like/*")) {
            JSONObject n = s.get("notes", r.v[0]);
            return n == null ? refuse("该帖子已被删除") : like(n, u, r.method.equals("POST"));
        }
        if (r.is("POST", "community/note/share/*")) {
            JSONObject n = s.get("notes", r.v[0]);
            if (n == null) return refuse("该帖子已被删除");
            n.put("shareCount", n.getIntValue("shareCount") + 1);
            return done("操作成功");
        }
        if (r.is("DELETE", "community/note/*")) {
            JSONObject n = s.get("notes", r.v[0]);
            if (n == null) return refuse("该帖子已被删除");
            if (!u.equals(n.getString("userId"))) return refuse("只能删除自己的帖子");
            s.all("notes").remove(n);
            s.all("comments").removeIf(c -> n.getString("id").equals(((JSONObject) c).getString("noteId")));
            return done("操作成功");
        }
        if (r.is("POST", "community/note/*/comment")) {
            JSONObject n = s.get("notes", r.v[0]);
            return n == null ? refuse("该帖子已被删除") : comment(r, u, n.getString("id"), "", null);
        }
        if (r.is("POST|DELETE", "community/comment/like/*/*")) {
            JSONObject c = s.get("comments", r.v[1]);
            return c == null ? refuse("评论不存在") : like(c, u, r.method.equals("POST"));
        }
        if (r.is("POST", "community/comment/*/*/reply")) {
            JSONObject target = s.get("comments", r.v[1]);
            if (target == null) return refuse("评论不存在");
            String main = target.getString("parentId").isEmpty() ? target.getString("id") : target.getString("parentId");
            return comment(r, u, target.getString("noteId"), main, target);
        }
        if (r.is("DELETE", "community/comment/*/*")) {
            JSONObject c = s.get("comments", r.v[1]);
            if (c == null) return refuse("评论不存在");
            if (!u.equals(c.getString("userId"))) return refuse("只能删除自己的评论");
            if (c.getString("parentId").isEmpty() && !subComments(c.getString("id")).isEmpty()) c.put("valid", false);
            else s.all("comments").remove(c);
            return done("操作成功");
        }
        return null;
    }

    private Object like(JSONObject target, String u, boolean add) {
        JSONArray likes = Store.my(target, "likes");
        JSONObject mine = find(likes, "userId", u);
        if (add && mine != null) return refuse("您已经赞过了");
        if (!add && mine == null) return refuse("您还没有赞过");
        if (add) likes.add(obj("userId", u, "time", System.currentTimeMillis()));
        else likes.remove(mine);
        return done("操作成功");
    }

    private Object comment(Req r, String u, String noteId, String parentId, JSONObject target) {
        JSONObject body = r.body instanceof JSONObject ? (JSONObject) r.body : obj();
        String content = body.getString("content");
        JSONArray images = new JSONArray();
        JSONArray given = body.getJSONArray("imageUrls");
        if (given != null) for (Object o : given) images.add(o instanceof JSONObject ? o : obj("imageUrl", o));
        if ((content == null || content.trim().isEmpty()) && images.isEmpty()) return refuse("内容不能为空");
        s.all("comments").add(obj("id", s.nextId("comments"), "noteId", noteId, "userId", u, "parentId", parentId,
                "repliedId", target == null ? "" : target.getString("userId"), "targetId", target == null ? "" : target.getString("id"),
                "content", content == null ? "" : content, "images", images, "time", System.currentTimeMillis(), "likes", new JSONArray(), "valid", true));
        return done("操作成功");
    }

    private Object publish(Req r, String u) {
        JSONObject body = r.body instanceof JSONObject ? (JSONObject) r.body : obj();
        JSONObject topic = "0".equals(body.getString("topicId")) ? null : s.get("topics", body.getString("topicId"));
        String name = body.getString("topicName");
        if (topic == null) topic = find(s.all("topics"), "topicName", name);
        if (topic == null) {
            if (name == null || name.trim().isEmpty()) return refuse("请先选择话题");
            topic = obj("id", s.nextId("topics"), "topicName", name.trim(), "imageUrl", "", "remark", "");
            s.all("topics").add(topic);
        }
        JSONArray images = body.getJSONArray("imageUrls") == null ? new JSONArray() : body.getJSONArray("imageUrls");
        String title = body.getString("title"), content = body.getString("content");
        if ((title == null || title.trim().isEmpty()) && (content == null || content.trim().isEmpty()) && images.isEmpty()) {
            return refuse("内容不能为空");
        }
        s.all("notes").add(obj("id", s.nextId("notes"), "topicId", topic.getString("id"), "userId", u, "title", title == null ? "" : title,
                "content", content == null ? "" : content, "images", images, "itemId", body.getString("itemId"),
                "time", System.currentTimeMillis(), "likes", new JSONArray(), "shareCount", 0));
        return done("发布成功");
    }

    /** Users who took part in a topic: authors of its notes and of comments on them. */
    private Set<String> participants(String topicId) {
        Set<String> out = new LinkedHashSet<>();
        for (JSONObject n : objs(s.all("notes"))) {
            if (!n.getString("topicId").equals(topicId)) continue;
            out.add(n.getString("userId"));
            for (JSONObject c : objs(s.all("comments"))) if (c.getString("noteId").equals(n.getString("id"))) out.add(c.getString("userId"));
        }
        return out;
    }

    private JSONObject topicOut(JSONObject t) {
        return obj("id", t.getString("id"), "topicName", t.getString("topicName"), "imageUrl", t.getString("imageUrl"),
                "joinCount", participants(t.getString("id")).size(), "remark", t.getString("remark"));
    }

    private List<JSONObject> subComments(String mainId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : objs(s.all("comments"))) if (mainId.equals(c.getString("parentId"))) out.add(c);
        return out;
    }

    private JSONObject commentOut(JSONObject c, String u) {
        JSONObject author = s.get("users", c.getString("userId")), replied = s.get("users", c.getString("repliedId"));
        JSONArray likes = Store.my(c, "likes");
        boolean valid = c.getBooleanValue("valid");
        JSONArray images = new JSONArray();
        for (Object o : c.getJSONArray("images")) images.add(o);
        List<JSONObject> subs = subComments(c.getString("id"));
        JSONArray firstSubs = new JSONArray();
        for (JSONObject sub : subs.subList(0, Math.min(2, subs.size()))) firstSubs.add(commentOut(sub, u));
        return obj("id", c.getString("id"), "noteId", c.getString("noteId"), "replyId", c.getString("userId"),
                "replyName", author == null ? "" : author.getString("nickName"), "avter", author == null ? "" : author.getString("avter"),
                "repliedId", c.getString("repliedId"), "repliedName", replied == null ? "" : replied.getString("nickName"),
                "content", valid ? c.getString("content") : "该条评论已经删除", "dataValid", valid ? "1" : "0",
                "commentTime", fmt(c.getLongValue("time")), "likeCount", likes.size(), "liked", find(likes, "userId", u) != null ? 1 : 0,
                "imageList", images, "subComentTotal", subs.size(), "subComments", firstSubs);
    }

    JSONObject noteOut(JSONObject n, String u) {
        JSONObject author = s.get("users", n.getString("userId")), topic = s.get("topics", n.getString("topicId"));
        JSONArray likes = Store.my(n, "likes"), images = new JSONArray();
        int order = 0;
        for (Object o : n.getJSONArray("images")) {
            JSONObject img = (JSONObject) o;
            images.add(obj("imageUrl", img.getString("imageUrl"), "width", img.getString("width"), "height", img.getString("height"),
                    "displayOrder", order++));
        }
        int comments = 0;
        for (JSONObject c : objs(s.all("comments"))) if (c.getString("noteId").equals(n.getString("id"))) comments++;
        String title = n.getString("title"), content = n.getString("content");
        return obj("id", n.getString("id"), "topicId", n.getString("topicId"), "topicName", topic == null ? "" : topic.getString("topicName"),
                "title", title, "briefTitle", title.length() > 20 ? title.substring(0, 20) + "…" : title,
                "content", content, "briefContent", content.length() > 60 ? content.substring(0, 60) + "…" : content,
                "commentCount", comments, "likeCount", likes.size(), "liked", find(likes, "userId", u) != null ? 1 : 0,
                "shareCount", String.valueOf(n.getIntValue("shareCount")), "imageList", images,
                "updateUserId", n.getString("userId"), "updateUserName", author == null ? "" : author.getString("nickName"),
                "avter", author == null ? "" : author.getString("avter"), "noteTime", fmt(n.getLongValue("time")));
    }

    private JSONArray notesOut(List<JSONObject> notes, String u) {
        JSONArray a = new JSONArray();
        for (JSONObject n : notes) a.add(noteOut(n, u));
        return a;
    }

    private Object noteDetail(JSONObject n, Req r) {
        JSONObject o = noteOut(n, r.user);
        JSONArray mains = new JSONArray();
        List<JSONObject> all = objs(s.all("comments"));
        Collections.reverse(all);
        for (JSONObject c : all) {
            if (c.getString("noteId").equals(n.getString("id")) && c.getString("parentId").isEmpty()) mains.add(commentOut(c, r.user));
        }
        JSONObject page = page(mains, r);
        o.put("total", mains.size());
        o.put("comments", page.get("list"));
        JSONObject v = video(n.getString("itemId"));
        if (v != null) {
            JSONObject vo = videoOut(v, r.user);
            o.put("itemVideo", obj("itemId", v.getString("id"), "itemImage", v.getString("image"), "itemName", v.getString("title"),
                    "hot", vo.getString("hot")));
        }
        return o;
    }

    private Object home() {
        JSONObject h = s.db.getJSONObject("home");
        JSONArray noteModules = new JSONArray(), topicModules = new JSONArray();
        for (JSONObject m : objs(h.getJSONArray("noteModules"))) {
            JSONArray notes = new JSONArray(), topics = new JSONArray();
            for (Object id : m.getJSONArray("noteIds")) {
                JSONObject n = s.get("notes", id);
                if (n == null) continue;
                JSONObject t = s.get("topics", n.getString("topicId"));
                String image = n.getJSONArray("images").isEmpty() ? t.getString("imageUrl")
                        : n.getJSONArray("images").getJSONObject(0).getString("imageUrl");
                JSONObject no = noteOut(n, null);
                notes.add(obj("id", n.getString("id"), "topicId", t.getString("id"), "topicName", t.getString("topicName"),
                        "title", n.getString("title"), "moduleImage", image, "moduleRemark", no.getString("briefContent"), "resourceType", 1));
                topics.add(obj("id", t.getString("id"), "topicId", t.getString("id"), "topicName", t.getString("topicName"), "moduleImage", image));
            }
            noteModules.add(obj("id", m.getString("id"), "title", m.getString("title"), "displayOrder", m.getString("displayOrder"),
                    "displayType", m.getIntValue("displayType"), "resourceType", 1, "notes", notes, "topics", topics));
        }
        for (JSONObject m : objs(h.getJSONArray("topicModules"))) {
            JSONArray topics = new JSONArray();
            for (Object id : m.getJSONArray("topicIds")) {
                JSONObject t = s.get("topics", id);
                if (t != null) {
                    topics.add(obj("id", t.getString("id"), "topicId", t.getString("id"), "topicName", t.getString("topicName"),
                            "moduleImage", t.getString("imageUrl"), "resourceType", 0));
                }
            }
            topicModules.add(obj("id", m.getString("id"), "title", m.getString("title"), "displayOrder", m.getString("displayOrder"),
                    "displayType", m.getIntValue("displayType"), "resourceType", 0, "topics", topics));
        }
        return obj("noteModules", noteModules, "topicModules", topicModules);
    }
}
