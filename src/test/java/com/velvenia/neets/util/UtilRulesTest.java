/*
 * Checks that HttpTask hands its callback code -1 when the app's host refuses a path, for GET and
 * POST, and when the host cannot be resolved at all.
 */
package com.velvenia.neets.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.testing.AppTest;

import org.junit.Test;

/** The rules of the request layer (http/) that the jobs rest on. */
public class UtilRulesTest extends AppTest {

    /**
     * Runs one request and blocks until its callback fires. The one-element array lets the lambda
     * pass the result out, since a lambda may capture only effectively final locals. A null param
     * sends no parameter; any other name is sent with the value "1".
     */
    private static HttpResult send(String url, String action, String param) {
        HttpResult[] got = new HttpResult[1];
        HttpTask task = new HttpTask(context());
        if (param != null) task.addParam(param, "1");
        task.execute(url, action, (HttpTaskCallBack) result -> got[0] = result);
        waitUntil("the reply to " + url, () -> got[0] != null);
        return got[0];
    }

    @Test
    public void httpTaskReportsAFailedOrRefusedCallAsMinusOneWithoutABody() {
        HttpResult refusedGet = send("https://app.example/api/no/such/path", "GET", "a");
        assertEquals(-1, refusedGet.code);
        assertNull(refusedGet.result);
        assertEquals(-1, send("https://app.example/api/no/such/path", "POST", "a").code);
        // The .invalid top-level domain is reserved never to resolve, so this call fails before
        // any reply comes back.
        assertEquals(-1, send("https://nowhere.invalid/api/video/allCategories", "GET", null).code);
    }
}
