/*
 * Stand-in of the Neets app's backend: one request, read the way the app's helpers send it
 * (query string, JSON body, form body or multipart parts, all merged into one parameter map).
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    final String[] seg;
    final Headers headers;
    final Map<String, String> p = new HashMap<>();
    final List<Part> files = new ArrayList<>();
    Object body;
    String user;
    String[] v = new String[0];

    static final class Part {
        String name, filename, type;
        byte[] data;
    }

    Req(String method, String rawPath, String rawQuery, Headers headers, byte[] raw) {
        this.method = method;
        this.headers = headers;
        List<String> s = new ArrayList<>();
        for (String part : rawPath.split("/")) if (!part.isEmpty()) s.add(decode(part, false));
        if (!s.isEmpty() && s.get(0).equals("api")) s.remove(0);
        seg = s.toArray(new String[0]);
        path = String.join("/", seg);
        form(rawQuery, false);
        String type = headers.getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded") && !text.startsWith("{")) {
            form(text, true);
        } else if (text.startsWith("{") || text.startsWith("[")) {
            try {
                body = JSON.parse(text);
            } catch (Exception e) {
                body = null;
            }
            if (body instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) body).entrySet()) {
                    if (e.getValue() != null && !p.containsKey(e.getKey())) p.put(e.getKey(), e.getValue().toString());
                }
            }
        }
    }

    /** Matches the method ("*" or "GET|POST") and the path pattern ("*" one segment, "**" the rest); fills v. */
    boolean is(String methods, String pattern) {
        if (!methods.equals("*") && !Arrays.asList(methods.split("\\|")).contains(method)) return false;
        String[] pat = pattern.split("/");
        List<String> vars = new ArrayList<>();
        for (int i = 0; i < pat.length; i++) {
            if (pat[i].equals("**")) {
                vars.add(String.join("/", Arrays.copyOfRange(seg, Math.min(i, seg.length), seg.length)));
                v = vars.toArray(new String[0]);
                return true;
            }
            if (i >= seg.length) return false;
            if (pat[i].equals("*")) vars.add(seg[i]);
            else if (!pat[i].equals(seg[i])) return false;
        }
        if (pat.length != seg.length) return false;
        v = vars.toArray(new String[0]);
        return true;
    }

    String p(String k) {
        return p.get(k);
    }

    String p(String k, String def) {
        String s = p.get(k);
        return s == null || s.isEmpty() ? def : s;
    }

    int i(String k, int def) {
        try {
            return Integer.parseInt(p.get(k).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The first of these parameters that is present. */
    String any(String... keys) {
        for (String k : keys) if (p.get(k) != null) return p.get(k);
        return null;
    }

    private void form(String q, boolean plusIsSpace) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), plusIsSpace);
            p.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1), plusIsSpace));
        }
    }

    /** Percent-decoding as UTF-8; a "+" is a space only in form bodies (OkHttp writes %20 in URLs). */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int end = i + Character.charCount(s.codePointAt(i));
                byte[] b = (c == '+' && plusIsSpace ? " " : s.substring(i, end)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i = end - 1;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private void multipart(byte[] raw, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (low.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            part.data = Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (part.filename != null) files.add(part);
            else if (part.name != null) p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        int i = line.indexOf(" " + name + "=\"");
        if (i < 0) i = line.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = line.indexOf('"', i) + 1;
        return line.substring(from, line.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
