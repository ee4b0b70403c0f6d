/*
 * Stand-in of the Neets app's backend (the real server can't be had): plain HTTP on 127.0.0.1:80
 * and HTTPS on 127.0.0.1:443, routing on the path alone whatever the host, with a leading /api
 * optional. State lives in memory, seeded from stubs/server/data.json.
 *
 *   java -cp <classes>:<fastjson jar> stub.backend.Server [data.json] [server.p12]
 *
 * Control paths (no app code uses them): GET /__stub/ping, GET /__stub/sms-code?phone=...,
 * POST /__stub/reset, GET /__stub/analytics, GET /__stub/reports.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    final Store store;
    final Api[] apis;

    Server(Store store) {
        this.store = store;
        apis = new Api[]{new VideoApi(store), new ListApi(store), new CommunityApi(store), new UserApi(store)};
    }

    public static void main(String[] args) throws Exception {
        String data = args.length > 0 ? args[0] : "stubs/server/data.json";
        String keys = args.length > 1 ? args[1] : "target/backend/server.p12";
        char[] pass = System.getProperty("backend.password", "changeit").toCharArray();
        final Server server = new Server(new Store(data));

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.http.port", 80)), 64);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.https.port", 443)), 64);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", server::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("backend stand-in listening on 127.0.0.1:" + http.getAddress().getPort() + " and :" + https.getAddress().getPort());

        // Ends with the process that started it (the test JVM), even when that one is killed hard
        final String parent = System.getProperty("backend.parent");
        if (parent != null) {
            Thread watch = new Thread(() -> {
                while (ProcessHandle.of(Long.parseLong(parent)).map(ProcessHandle::isAlive).orElse(false)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                System.exit(0);
            });
            watch.setDaemon(true);
            watch.start();
        }
    }

    void handle(HttpExchange ex) {
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), buf.toByteArray());
            Res res;
            synchronized (store) {
                r.user = store.caller(ex.getRequestHeaders().getFirst("Authorization"));
                res = route(r);
            }
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(res.body);
            out.close();
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                byte[] msg = ("{\"code\":\"500\",\"message\":\"" + t + "\"}").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, msg.length);
                ex.getResponseBody().write(msg);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    Res route(Req r) {
        if (r.is("GET", "__stub/ping")) return Res.text("ok");
        if (r.is("POST", "__stub/reset")) {
            store.reset();
            return Res.text("reset");
        }
        if (r.is("GET", "__stub/sms-code")) {
            String code = store.smsCodes.get(r.p("phone"));
            return code == null ? new Res(404, "text/plain", new byte[0]) : Res.text(code);
        }
        if (r.is("GET", "__stub/analytics")) return Res.json(store.analytics);
        if (r.is("GET", "__stub/reports")) return Res.json(store.all("reports"));
        Res file = store.file(r);
        if (file != null) return file;
        for (Api api : apis) {
            Object o = api.route(r);
            if (o != null) return o instanceof Res ? (Res) o : Res.json(o);
        }
        return new Res(404, Res.JSON_TYPE, JSON.toJSONString(Api.fail("404", "no such path: /" + r.path)).getBytes(StandardCharsets.UTF_8));
    }
}
