package com.velvenia.neets.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.search.SearchVideoActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.testing.AppTest;

import org.junit.Test;

/** The rules of util/ and http/ that the jobs rest on. */
public class UtilRulesTest extends AppTest {

    private static SearchVideoActivity searchFor(String... keywords) {
        SearchVideoActivity search = launch(SearchVideoActivity.class);
        EditText input = search.findViewById(R.id.public_searchEditText);
        for (String keyword : keywords) {
            input.setText(keyword);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        return search;
    }

    private static HttpResult send(String url, String action, String param) {
        HttpResult[] got = new HttpResult[1];
        HttpTask task = new HttpTask(context());
        if (param != null) task.addParam(param, "1");
        task.execute(url, action, (HttpTaskCallBack) result -> got[0] = result);
        waitUntil("the reply to " + url, () -> got[0] != null);
        return got[0];
    }

    @Test
    public void searchedKeywordsReadBackNewestFirstOnceEachUntilCleared() {
        searchFor("云中书", "迷雾之城", "云中书");
        SearchVideoActivity search = searchFor();
        assertEquals("云中书 | 迷雾之城", texts(search.findViewById(R.id.historyWordWrapView)));
        search.findViewById(R.id.iamge_clear).performClick();
        assertEquals(View.GONE, searchFor().findViewById(R.id.historyWrapperLayout).getVisibility());
    }

    @Test
    public void theStoredUserReadsBackWithOrWithoutItsClassAndSignsGetRequests() {
        User user = new User();
        user.setId("10001");
        user.setNickName("追剧小能手");
        user.setLogin(true);
        SPUtils.setObject(context(), "user", user);
        assertEquals("追剧小能手", SPUtils.getObject(context(), "user", User.class).getNickName());
        assertEquals("10001", ((User) SPUtils.getObject(context(), "user", null)).getId());
        String subscriptions = "https://app.example/api/subscribe-logs";
        assertTrue(send(subscriptions, "GET", null).result.contains("云中书"));

        SPUtils.remove(context(), "user");
        assertNull(SPUtils.getObject(context(), "user", null));
        assertTrue(send(subscriptions, "GET", null).result.contains("\"total\":0"));
    }

    @Test
    public void httpTaskReportsAFailedCallAsMinusOneAndARefusedGetWithoutABody() {
        HttpResult refusedGet = send("https://app.example/api/no/such/path", "GET", "a");
        assertEquals(0, refusedGet.code);
        assertNull(refusedGet.result);
        assertEquals(-1, send("https://app.example/api/no/such/path", "POST", "a").code);
        assertEquals(-1, send("https://nowhere.invalid/api/video/allCategories", "GET", null).code);
    }
}
