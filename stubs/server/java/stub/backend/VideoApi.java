/*
 * Stand-in of the Neets app's backend: videos, episodes, sources and play links, web themes,
 * categories and search, subscriptions and watched marks.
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
import java.util.regex.Pattern;

final class VideoApi extends Api {
    private static final Pattern PLAY = Pattern.compile("/play/t?\\d+/\\d+");

    VideoApi(Store s) {
        super(s);
    }

    @Override
    Object route(Req r) {
        String u = r.user;
        if (r.is("GET", "video/allCategories")) return ok(s.all("categories"));
        if (r.is("GET", "video/detail/*")) {
            JSONObject v = video(r.v[0]);
            return v == null ? fail("视频不存在") : ok(videoOut(v, u));
        }
        if (r.is("GET|POST", "videoSeries/list/*/*/*")) return episodes(r);
        if (r.is("GET", "videoSource/list/*/*")) return sources(r);
        if (r.is("GET", "videoSource/vsCol/*/*/*")) return sourceEpisodes(r);
        if (r.is("GET", "item-series/recommend-links/*") || r.is("GET", "item-series/relate-links/*")) return links(r.v[0]);
        if (r.is("POST", "play-links/*")) return score(r, r.v[0]);
        if (r.is("POST", "vs/parsers/intercept")) {
            String url = r.p("url", "");
            return ok(obj("data", PLAY.matcher(url).find() ? url : ""));
        }
        if (r.is("GET", "domain-scripts/intercept")) return adScripts(r);
        if (r.is("GET", "black-white")) return obj("blackList", s.all("blackList"), "whiteList", s.all("whiteList"));
        if (r.is("GET", "video/searchByES") || r.is("GET", "video/asearch") || r.is("GET", "video/search")) return search(r);
        if (r.is("GET", "hotsearch/words")) return ok(s.all("hotWords"));
        if (r.is("GET", "hotsearch/list")) return suggest(r.p("content", ""), r.i("pageSize", 10));
        if (r.is("GET", "full-text/grab-datas")) return webSearch(r, r.p("key", ""), null);
        if (r.is("GET", "full-text/videos/*/grab-datas")) return webSearch(r, null, r.v[0]);
        if (r.is("GET", "full-text/grab-themes")) return siteThemes(r);
        if (r.is("GET", "full-text/grab-themes/*")) return themeSeries(r, r.v[0]);
        if (r.is("GET", "websites")) return ok(s.all("sites"));
        // what the caller follows and has watched
        if (r.is("GET", "subscribe-logs")) {
            return u == null ? page(new ArrayList<>(), 1, 10) : page(videosOut(subscribed(me(r), false), u), 1, 1000);
        }
        if (r.is("GET", "video/subscribe-records/*")) {
            JSONObject other = s.get("users", r.v[0]);
            return other == null ? fail("用户不存在") : ok(page(videosOut(subscribed(other, false), u), r));
        }
        if (r.is("*", "subscriber/cancle/*") || r.is("*", "subscriber/reach/*") || r.is("*", "subscriber/*")
                || r.is("*", "video/reach/cancle/*") || r.is("POST", "videos/enable-top/*") || r.is("POST", "videos/cancel-top/*")
                || r.is("GET|POST", "videoSeries/watch/*/*") || r.is("POST", "videoSeries/recently-watch")
                || r.is("GET|POST", "videoSeries/latest-watch/*") || r.is("GET", "videoSeries/watchlogs/*/*")
                || r.is("GET", "videoSeries/recentlyUpdated/*/*") || r.is("GET", "video/reach/*/*")) {
            return u == null ? needLogin() : mine(r, me(r));
        }
        return null;
    }

    private Object mine(Req r, JSONObject me) {
        JSONArray subs = Store.my(me, "subs"), reached = Store.my(me, "reached"), seen = Store.my(me, "seen");
        if (!r.path.startsWith("video/reach/cancle/") && (r.is("GET", "videoSeries/watchlogs/*/*")
                || r.is("GET", "videoSeries/recentlyUpdated/*/*") || r.is("GET", "video/reach/*/*"))) {
            List<JSONObject> videos = new ArrayList<>();
            if (r.path.startsWith("videoSeries/watchlogs")) {
                List<Object> log = new ArrayList<>(Store.my(me, "watchlog"));
                Collections.reverse(log);
                Set<String> ids = new LinkedHashSet<>();
                for (Object o : log) ids.add(((JSONObject) o).getString("videoId"));
                for (String id : ids) if (video(id) != null) videos.add(video(id));
            } else if (r.path.startsWith("video/reach")) {
                for (int i = reached.size() - 1; i >= 0; i--) if (video(reached.get(i)) != null) videos.add(video(reached.get(i)));
            } else {
                videos = subscribed(me, true);
            }
            return ok(page(videosOut(videos, r.user), Integer.parseInt(r.v[0]), Integer.parseInt(r.v[1])));
        }
        if (r.is("POST", "videoSeries/recently-watch")) {
            String sid = r.p("videoSeriesId", "");
            JSONObject v = sid.length() > 3 ? video(sid.substring(0, sid.length() - 3)) : null;
            if (v == null) return fail("剧集不存在");
            watched(me, v, Integer.parseInt(sid.substring(sid.length() - 3)), r.p("encodeUrl", ""));
            return ok(null);
        }
        if (r.is("GET|POST", "videoSeries/watch/*/*")) {
            String sid = r.v[0];
            JSONObject v = sid.length() > 3 ? video(sid.substring(0, sid.length() - 3)) : null;
            if (v == null) return fail("剧集不存在");
            seen.remove(sid);
            if (r.v[1].equals("0")) {
                seen.add(sid);
                watched(me, v, Integer.parseInt(sid.substring(sid.length() - 3)), null);
                return ok("已标记为已看", null);
            }
            return ok("已标记为未看", null);
        }
        JSONObject v = video(r.v[0]);
        if (v == null) return fail("视频不存在");
        String id = v.getString("id");
        JSONObject sub = sub(me, id);
        if (r.is("GET|POST", "videoSeries/latest-watch/*")) {
            JSONObject w = lastWatch(me, id);
            if (w == null) return ok("");
            return ok(obj("videoId", id, "videoName", v.getString("title"), "videoSeriesId", w.getString("seriesId"),
                    "videoSeriesName", seriesName(v, w.getIntValue("num")), "decodeUrl", w.getString("url"), "url", w.getString("url")));
        }
        if (r.is("*", "subscriber/cancle/*")) {
            subs.remove(sub);
            return ok("取消订阅成功", null);
        }
        if (r.is("*", "subscriber/reach/*")) {
            subs.remove(sub);
            if (!reached.contains(id)) reached.add(id);
            if ("1".equals(r.p("reachAllSeries"))) {
                for (int n = 1; n <= v.getIntValue("currentSeries"); n++) if (!seen.contains(seriesId(v, n))) seen.add(seriesId(v, n));
            }
            return ok("已标记为看完", null);
        }
        if (r.is("*", "video/reach/cancle/*")) {
            reached.remove(id);
            return ok("已取消看完", null);
        }
        if (r.is("POST", "videos/enable-top/*") || r.is("POST", "videos/cancel-top/*")) {
            if (sub == null) return fail("请先订阅该视频");
            boolean top = r.path.startsWith("videos/enable-top");
            sub.put("top", top ? "1" : "0");
            return ok(top ? "置顶成功" : "取消置顶成功", null);
        }
        // subscriber/{id}
        reached.remove(id);
        if (sub == null) subs.add(obj("videoId", id, "top", "0", "time", System.currentTimeMillis()));
        return ok("订阅成功", null);
    }

    private void watched(JSONObject me, JSONObject v, int n, String url) {
        if (url == null || url.isEmpty()) {
            JSONObject src = find(s.all("sources"), "videoId", v.getString("id"));
            url = src == null ? "" : linkUrl(src, n);
        }
        Store.my(me, "watchlog").add(obj("videoId", v.getString("id"), "seriesId", seriesId(v, n), "num", n, "url", url,
                "time", System.currentTimeMillis()));
    }

    /** The user's subscriptions, pinned first, then by the latest episode (or by the time subscribed). */
    private List<JSONObject> subscribed(JSONObject user, final boolean byUpdate) {
        List<JSONObject> subs = objs(Store.my(user, "subs"));
        subs.sort(Comparator.comparing((JSONObject o) -> "1".equals(o.getString("top")) ? 0 : 1)
                .thenComparing(o -> -(byUpdate ? video(o.getString("videoId")).getLongValue("lastUpdate") : o.getLongValue("time"))));
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject o : subs) if (video(o.getString("videoId")) != null) videos.add(video(o.getString("videoId")));
        return videos;
    }

    private Object episodes(Req r) {
        JSONObject v = video(r.v[0]);
        if (v == null) return fail("视频不存在");
        JSONObject me = me(r), last = lastWatch(me, v.getString("id"));
        JSONArray all = new JSONArray();
        for (int n = 1; n <= v.getIntValue("currentSeries"); n++) {
            String sid = seriesId(v, n);
            all.add(obj("id", sid, "videoId", v.getString("id"), "seriesNum", n, "name", seriesName(v, n), "title", seriesName(v, n),
                    "state", me != null && Store.my(me, "seen").contains(sid) ? "0" : "1",
                    "recentlyWatch", last != null && sid.equals(last.getString("seriesId")), "updateTime", episodeTime(v, n)));
        }
        if ("1".equals(r.p("direction"))) Collections.reverse(all);
        return ok(page(all, Integer.parseInt(r.v[1]), Integer.parseInt(r.v[2])));
    }

    private Object sources(Req r) {
        JSONObject v = video(r.p("videoId"));
        if (v == null) return fail("视频不存在");
        JSONArray all = new JSONArray();
        int current = v.getIntValue("currentSeries");
        for (JSONObject src : objs(s.all("sources"))) {
            if (!src.getString("videoId").equals(v.getString("id")) || current == 0) continue;
            JSONObject site = s.get("sites", src.getString("siteId"));
            all.add(obj("id", src.getString("id"), "videoId", v.getString("id"), "videoName", v.getString("title"),
                    "videoSource", site.getString("name"), "domainName", site.getString("domainName"), "tags", src.getString("tags"),
                    "colUrls", movie(v) ? 0 : current, "url", linkUrl(src, current), "videoSeriesName", seriesName(v, current),
                    "imageUrl", site.getString("imageUrl")));
        }
        return ok(page(all, Integer.parseInt(r.v[0]), Integer.parseInt(r.v[1])));
    }

    private Object sourceEpisodes(Req r) {
        JSONObject src = s.get("sources", r.v[0]);
        if (src == null) return fail("来源不存在");
        JSONObject v = video(src.getString("videoId")), site = s.get("sites", src.getString("siteId")), me = me(r);
        JSONArray all = new JSONArray();
        for (int n = 1; n <= v.getIntValue("currentSeries"); n++) {
            String url = linkUrl(src, n);
            all.add(obj("id", String.valueOf(src.getLongValue("id") * 1000 + n), "num", n, "seriesNum", n, "name", seriesName(v, n),
                    "title", v.getString("title") + " " + seriesName(v, n), "url", url, "decodeUrl", url, "linkName", site.getString("name"),
                    "domainName", site.getString("domainName"), "videoId", v.getString("id"), "seriesId", seriesId(v, n),
                    "state", me != null && Store.my(me, "seen").contains(seriesId(v, n)) ? "0" : "1"));
        }
        if ("1".equals(r.p("direction"))) Collections.reverse(all);
        return ok(page(all, Integer.parseInt(r.v[1]), Integer.parseInt(r.v[2])));
    }

    /** Every link to one episode: the sources' pages and the web themes of the same video. */
    private Object links(String seriesId) {
        JSONArray out = new JSONArray();
        JSONObject v = seriesId.length() > 3 ? video(seriesId.substring(0, seriesId.length() - 3)) : null;
        if (v == null) return out;
        int n = Integer.parseInt(seriesId.substring(seriesId.length() - 3));
        for (JSONObject src : objs(s.all("sources"))) {
            if (!src.getString("videoId").equals(v.getString("id"))) continue;
            JSONObject site = s.get("sites", src.getString("siteId"));
            out.add(link(String.valueOf(src.getLongValue("id") * 1000 + n), v, n, linkUrl(src, n), site, 2, src.getString("tags")));
        }
        for (JSONObject t : objs(s.all("themes"))) {
            if (!v.getString("id").equals(t.getString("videoId")) || n > t.getIntValue("episodes")) continue;
            JSONObject site = s.get("sites", t.getString("siteId"));
            out.add(link(String.valueOf(t.getLongValue("id") * 1000 + n), v, n, themeUrl(t, n), site, 0, t.getString("aux")));
        }
        return out;
    }

    private JSONObject link(String id, JSONObject v, int n, String url, JSONObject site, int type, String label) {
        return obj("id", id, "itemId", v.getString("id"), "itemTitle", v.getString("title"), "seriesName", seriesName(v, n),
                "seriesNum", n, "url", url, "linkName", site.getString("name"), "linkType", type, "likeCount", likes().getIntValue(url),
                "label", label, "domainName", site.getString("domainName"), "auxiliaryInfo", site.getString("label"), "insertUserAvatar", "");
    }

    private JSONObject likes() {
        JSONObject l = s.db.getJSONObject("linkLikes");
        if (l == null) s.db.put("linkLikes", l = new JSONObject(true));
        return l;
    }

    /** The page URL a resource id stands for: a source, an episode, a source's episode link or a theme episode. */
    private String resourceUrl(String resourceId) {
        try {
            long id = Long.parseLong(resourceId);
            JSONObject t = s.get("themes", id / 1000), src = s.get("sources", id >= 10000 ? id / 1000 : id);
            if (id >= 500000 && t != null) return themeUrl(t, (int) (id % 1000));
            if (id >= 10000 && src != null) return linkUrl(src, (int) (id % 1000));
            JSONObject v = video(id / 1000);
            if (id >= 1000 && v != null) src = find(s.all("sources"), "videoId", v.getString("id"));
            if (src != null) return linkUrl(src, id >= 1000 ? (int) (id % 1000) : video(src.getString("videoId")).getIntValue("currentSeries"));
        } catch (NumberFormatException ignored) {
        }
        return "resource:" + resourceId;
    }

    private Object score(Req r, String what) {
        String url = what.startsWith("footurl") || what.equals("count-urls") ? r.p("url", "") : resourceUrl(r.p("resourceId", ""));
        url = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        int count = likes().getIntValue(url);
        if (what.equals("plus-score") || what.equals("footurl-plus-score")) likes().put(url, ++count);
        else if (what.equals("unlike")) likes().put(url, count = Math.max(0, count - 1));
        else if (what.endsWith("reduce-score")) {
            s.all("reports").add(obj("kind", "link", "url", url, "reason", r.p("reason"), "deviceId", r.p("deviceId"),
                    "user", r.user, "time", System.currentTimeMillis()));
            JSONObject o = ok("感谢您的反馈", null);
            o.put("total", String.valueOf(count));
            return o;
        } else if (!what.equals("count-urls")) return null;
        JSONObject o = ok(null);
        o.put("total", String.valueOf(count));
        return o;
    }

    private Object adScripts(Req r) {
        long since;
        try {
            since = Long.parseLong(r.p("updateTime", "0"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        long current = since;
        JSONArray added = new JSONArray();
        for (JSONObject a : objs(s.all("adScripts"))) {
            if (a.getLongValue("updateTime") > since) added.add(a);
            current = Math.max(current, a.getLongValue("updateTime"));
        }
        JSONObject map = obj();
        if (!added.isEmpty()) map.put("0", added);
        return ok(obj("current", String.valueOf(current), "map", map));
    }

    private Object search(Req r) {
        String key = r.any("key", "keyWord", "keyword", "content");
        String state = r.p("state", ""), type = r.p("type", ""), country = r.p("country", ""), year = r.p("year", ""), week = r.p("week", "");
        boolean byKey = !r.path.equals("video/searchByES");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject v : objs(s.all("videos"))) {
            if (byKey && !(has(v.getString("title"), key) || has(v.getString("casts"), key) || has(v.getString("genres"), key))) continue;
            if (!byKey && key != null && !key.isEmpty() && !has(v.getString("title"), key)) continue;
            if (!byKey && !state.isEmpty() && !state.equals(v.getString("state"))) continue;
            if (!byKey && !type.isEmpty() && !type.equals(v.getString("subtype"))) continue;
            if (!byKey && !country.isEmpty() && !has(v.getString("countries"), country)) continue;
            if (!byKey && !year.isEmpty() && !year.equals(v.getString("year"))) continue;
            if (!byKey && !week.isEmpty() && !week.equals(v.getString("week"))) continue;
            found.add(v);
        }
        String order = r.p("order", "");
        if (order.equals("1")) found.sort(Comparator.comparing(v -> -v.getIntValue("hot")));
        if (order.equals("2")) found.sort(Comparator.comparing(v -> -v.getLongValue("lastUpdate")));
        if (order.equals("3")) found.sort(Comparator.comparing(v -> -v.getDoubleValue("rating")));
        int pageNo = r.path.equals("video/asearch") ? r.i("page-no", 1) : r.i("pageNo", 1);
        JSONObject page = page(videosOut(found, r.user), pageNo, r.i("pageSize", 10));
        // searchByES: its callers (category tab, day lists) take a page without data as the end
        return ok(!byKey && page.getJSONArray("list").isEmpty() ? null : page);
    }

    private Object suggest(String content, int size) {
        Set<String> out = new LinkedHashSet<>();
        for (Object w : s.all("hotWords")) if (has((String) w, content)) out.add((String) w);
        for (JSONObject v : objs(s.all("videos"))) if (has(v.getString("title"), content) || has(v.getString("casts"), content)) out.add(v.getString("title"));
        for (JSONObject t : objs(s.all("themes"))) if (has(t.getString("name"), content)) out.add(t.getString("name"));
        List<String> list = new ArrayList<>(out);
        return ok(list.subList(0, Math.min(size, list.size())));
    }

    private String themeUrl(JSONObject t, int n) {
        return "http://" + s.get("sites", t.getString("siteId")).getString("domainName") + "/play/t" + t.getString("id") + "/" + n;
    }

    private JSONObject episodeOut(JSONObject t, int n) {
        String url = themeUrl(t, n);
        return obj("id", String.valueOf(t.getLongValue("id") * 1000 + n), "seriesNum", n, "seriesName", "第" + n + "集",
                "seriesUrl", url, "videoUrl", url, "url", url, "domainName", s.get("sites", t.getString("siteId")).getString("domainName"),
                "videoName", t.getString("name"), "auxiliaryInfo", t.getString("aux"));
    }

    private JSONObject themeOut(JSONObject t, int seriesSize) {
        JSONArray series = new JSONArray();
        for (int n = 1; n <= Math.min(seriesSize, t.getIntValue("episodes")); n++) series.add(episodeOut(t, n));
        return obj("themeId", t.getString("id"), "themeName", t.getString("name"), "auxiliaryInfo", t.getString("aux"),
                "domainName", s.get("sites", t.getString("siteId")).getString("domainName"), "seriesCount", t.getIntValue("episodes"),
                "videoUrl", themeUrl(t, 1), "videoId", t.getString("videoId"), "series", series);
    }

    private boolean themeMatches(JSONObject t, String key, String videoId) {
        if (videoId != null) return videoId.equals(t.getString("videoId"));
        JSONObject v = video(t.getString("videoId"));
        return has(t.getString("name"), key) || has(key, t.getString("name")) || (v != null && has(v.getString("title"), key));
    }

    /** The web sites that carry themes matching the key (or the video), each with its first themes. */
    private Object webSearch(Req r, String key, String videoId) {
        int themeSize = r.i("themeSize", 6), seriesSize = r.i("seriesSize", 6);
        JSONArray sites = new JSONArray();
        for (JSONObject site : objs(s.all("sites"))) {
            JSONArray themes = new JSONArray();
            for (JSONObject t : objs(s.all("themes"))) {
                if (t.getString("siteId").equals(site.getString("id")) && themeMatches(t, key, videoId) && themes.size() < themeSize) {
                    themes.add(themeOut(t, seriesSize));
                }
            }
            if (!themes.isEmpty()) {
                sites.add(obj("id", site.getString("id"), "name", site.getString("name"), "title", site.getString("name"),
                        "domainName", site.getString("domainName"), "label", site.getString("label"), "imageUrl", site.getString("imageUrl"),
                        "seriesCount", themes.size(), "themes", themes));
            }
        }
        return ok(page(sites, r));
    }

    /** One site's themes matching the key (ThemeBean). */
    private Object siteThemes(Req r) {
        String name = r.p("domainName", ""), key = r.p("key", "");
        JSONObject site = find(s.all("sites"), "name", name);
        if (site == null) site = find(s.all("sites"), "domainName", name);
        if (site == null) return fail("没有该网站的内容");
        List<JSONObject> themes = new ArrayList<>();
        for (JSONObject t : objs(s.all("themes"))) {
            if (t.getString("siteId").equals(site.getString("id")) && (key.isEmpty() || themeMatches(t, key, null))) {
                themes.add(themeOut(t, r.i("seriesSize", 5)));
            }
        }
        JSONObject page = page(themes, r);
        return ok(obj("label", site.getString("label"), "domainName", site.getString("domainName"), "name", site.getString("name"),
                "total", page.get("total"), "hasNextPage", page.get("hasNextPage"), "themes", page.get("list")));
    }

    private Object themeSeries(Req r, String themeId) {
        JSONObject t = s.get("themes", themeId);
        if (t == null) return fail("主题不存在");
        JSONArray all = new JSONArray();
        for (int n = 1; n <= t.getIntValue("episodes"); n++) all.add(episodeOut(t, n));
        if ("1".equals(r.p("direction"))) Collections.reverse(all);
        JSONObject page = page(all, r);
        // a page past the end is refused: the theme's series list (WebSourceChildActivity) takes that as the end
        if (page.getJSONArray("list").isEmpty() && r.i("pageNo", 1) > 1) return fail("没有更多了");
        return ok(obj("domainName", s.get("sites", t.getString("siteId")).getString("domainName"), "themeName", t.getString("name"),
                "seriesCount", all.size(), "total", all.size(), "hasNextPage", page.get("hasNextPage"), "series", page.get("list")));
    }
}
