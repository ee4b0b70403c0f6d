package com.velvenia.neets.testing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in of the app's backend (stubs/server) for the tests, as its own process: inside
 * the Robolectric JVM its TLS failed. It listens on 127.0.0.1:80 and :443, which the hosts file and
 * trust store given to the test JVM (surefire's argLine) lead every call of the app to.
 */
public final class Backend {
    private static Process process;

    private Backend() {
    }

    /** Starts it once per JVM, or reuses one that already answers; it is stopped when the JVM exits. */
    public static synchronized void start() {
        if (answers()) return;
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore == null) throw new IllegalStateException("no trust store given: run the tests through Maven (surefire's argLine)");
        File dir = new File(trustStore).getParentFile();
        File log = new File(dir, "server.log");
        try {
            ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-Dbackend.parent=" + ProcessHandle.current().pid(), "-cp", System.getProperty("java.class.path"),
                    "stub.backend.Server", new File(System.getProperty("user.dir"), "stubs/server/data.json").getPath(),
                    new File(dir, "server.p12").getPath());
            process = builder.redirectErrorStream(true).redirectOutput(log).start();
            final Process started = process;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
            for (long end = System.currentTimeMillis() + 30000; !answers(); Thread.sleep(100)) {
                if ((!started.isAlive() || System.currentTimeMillis() > end) && !answers()) {
                    throw new IllegalStateException("the backend stand-in did not start, see " + log);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
    }

    /** Puts its state back to the seed (stubs/server/data.json). */
    public static void reset() {
        call("POST", "http://app.example/__stub/reset");
    }

    /** The last sign-in code it "sent" by SMS to this phone, or null. */
    public static String smsCode(String phone) {
        return call("GET", "http://app.example/__stub/sms-code?phone=" + phone);
    }

    /** The statistics calls it received (init, pv/*, event), as a JSON array of {path, tracerId, body, time}. */
    public static String analytics() {
        return call("GET", "http://app.example/__stub/analytics");
    }

    private static boolean answers() {
        return "ok".equals(call("GET", "http://app.example/__stub/ping")) && "ok".equals(call("GET", "https://app.example/__stub/ping"));
    }

    private static String call(String method, String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(2000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
