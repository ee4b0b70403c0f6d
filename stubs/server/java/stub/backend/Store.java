/*
 * Stand-in of the Neets app's backend: the state, kept in memory and seeded from data.json at the
 * start and on POST /__stub/reset; also the files it serves (placeholder images, uploads, the
 * upgrade package, plain web pages).
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Store {
    final String file;
    JSONObject db;
    final Map<String, String> smsCodes = new HashMap<>();   // phone -> last code sent
    final Map<String, String> smsKeys = new HashMap<>();    // randomKey -> phone
    final JSONArray analytics = new JSONArray();
    final Map<String, Req.Part> uploads = new HashMap<>();
    int uploadSeq;
    private final Map<String, byte[]> images = new HashMap<>();

    Store(String file) {
        this.file = file;
        reset();
    }

    void reset() {
        try {
            db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        smsCodes.clear();
        smsKeys.clear();
        analytics.clear();
        uploads.clear();
        uploadSeq = 0;
    }

    JSONArray all(String coll) {
        JSONArray a = db.getJSONArray(coll);
        if (a == null) db.put(coll, a = new JSONArray());
        return a;
    }

    JSONObject get(String coll, Object id) {
        if (id == null) return null;
        for (Object o : all(coll)) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(id).equals(j.getString("id"))) return j;
        }
        return null;
    }

    /** A fresh id for a collection; ids of deleted records are not given out again. */
    String nextId(String coll) {
        JSONObject last = db.getJSONObject("lastIds");
        if (last == null) db.put("lastIds", last = new JSONObject());
        long max = last.getLongValue(coll);
        for (Object o : all(coll)) {
            try {
                max = Math.max(max, Long.parseLong(((JSONObject) o).getString("id")));
            } catch (NumberFormatException ignored) {
            }
        }
        last.put(coll, max + 1);
        return String.valueOf(max + 1);
    }

    /** The caller named by "Authorization: userId=<id>", when that user exists. */
    String caller(String auth) {
        if (auth == null || !auth.contains("userId=")) return null;
        String id = auth.substring(auth.indexOf("userId=") + 7).trim();
        return get("users", id) != null ? id : null;
    }

    /** A per-user collection kept inside the user record (subscriptions, marks, footprints...). */
    static JSONArray my(JSONObject user, String key) {
        JSONArray a = user.getJSONArray(key);
        if (a == null) user.put(key, a = new JSONArray());
        return a;
    }

    static JSONObject myObj(JSONObject user, String key) {
        JSONObject o = user.getJSONObject(key);
        if (o == null) user.put(key, o = new JSONObject(true));
        return o;
    }

    /** Files and web pages: placeholder images, uploads, the upgrade package, static pages. */
    Res file(Req r) {
        if (!r.method.equals("GET")) return null;
        if (r.is("GET", "images/**")) return new Res(200, "image/png", image(r.v[0]));
        if (r.is("GET", "uploads/*")) {
            Req.Part f = uploads.get(r.v[0]);
            return f == null ? new Res(404, "text/plain", new byte[0])
                    : new Res(200, f.type == null || f.type.contains("*") ? "image/jpeg" : f.type, f.data);
        }
        if (r.is("GET", "download/*")) return new Res(200, "application/vnd.android.package-archive", apk(r.v[0]));
        if (r.is("GET", "play/**")) return Res.html("播放", "正在播放 /" + r.path);
        if (r.is("GET", "disclaimer")) return Res.html("免责声明", "本应用内容均来自互联网，仅供学习交流。");
        if (r.is("GET", "questionGuide")) return Res.html("常见问题", "问题 " + r.p("question", "0") + " 的解决办法：请刷新页面或更换浏览器。");
        if (r.is("GET", "postDetail/*") || r.is("GET", "detail/*") || r.is("GET", "colvideolist")
                || r.is("GET", "subcriberlist") || r.is("GET", "events/*")) {
            return Res.html("分享", "/" + r.path);
        }
        return null;
    }

    private byte[] image(String name) {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            g.fillRect(0, 0, 120, 160);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            images.put(name, png = out.toByteArray());
        }
        return png;
    }

    private byte[] apk(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Neets " + db.getJSONObject("app").getString("versionName") + " (" + name + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
