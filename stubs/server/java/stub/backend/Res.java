/*
 * Stand-in of the Neets app's backend: one reply (status, content type, bytes).
 */
package stub.backend;

import java.nio.charset.StandardCharsets;

final class Res {
    static final String JSON_TYPE = "application/json;charset=UTF-8";
    final int status;
    final String type;
    final byte[] body;

    Res(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Res json(Object o) {
        return json(200, o);
    }

    static Res json(int status, Object o) {
        return new Res(status, JSON_TYPE, com.alibaba.fastjson.JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    static Res text(String s) {
        return new Res(200, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Res html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
        return new Res(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
