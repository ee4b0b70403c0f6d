package com.velvenia.neets.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.my.ValidateCodeActivity;
import com.velvenia.neets.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules inside the custom views that the jobs rest on. */
public class ViewRulesTest extends AppTest {

    private static EditText input(ViewGroup codeView) {
        for (int i = 0; i < codeView.getChildCount(); i++) if (codeView.getChildAt(i) instanceof EditText) return (EditText) codeView.getChildAt(i);
        throw new AssertionError("no input in the code view");
    }

    @Test
    public void theCodeBoxesSubmitEachTimeTheLastBoxIsFilled() {
        ValidateCodeActivity screen = launch(ValidateCodeActivity.class, new Intent(context(), ValidateCodeActivity.class)
                .putExtra("mobile", "13800000001").putExtra("randomKey", "no-such-key").putExtra("timeLeft", 60000L));
        ViewGroup codeView = screen.findViewById(R.id.edit_security_code);
        EditText code = input(codeView);
        code.setText("12345");
        assertTrue(texts(codeView).startsWith("1 | 2 | 3 | 4 | 5"));
        screen.findViewById(R.id.loginBtn).performClick();
        assertEquals("请填写验证码", lastToast());

        code.setText("1234567");
        assertEquals("123456", code.getText().toString());
        waitUntil("the code's check", () -> "验证码错误".equals(lastToast()));
        ShadowToast.reset();
        code.setText("12345");
        settle(1000);
        assertNull(lastToast());
        code.setText("123450");
        waitUntil("the new code's check", () -> "验证码错误".equals(lastToast()));
    }

    @Test
    public void aChosenCategoryIsHighlightedInBothFilterViewsAndFiltersTheList() {
        MainFrameActivity main = launch(MainFrameActivity.class);
        main.findViewById(R.id.activity_main_category).performClick();
        waitUntil("the filters", () -> texts(main).contains("已完结"));
        ViewGroup header = main.findViewById(R.id.list_categoryView), bar = main.findViewById(R.id.navigation_categor_father_yview);
        TextView movies = (TextView) withText(header, "电影");
        movies.performClick();
        for (ViewGroup filters : new ViewGroup[]{header, bar}) {
            assertNotNull(choice(filters, 0, "电影").getBackground());
            assertNull(choice(filters, 0, "不限").getBackground());
            assertNotNull(choice(filters, 1, "不限").getBackground());
        }
        assertEquals("电影", ((TextView) main.findViewById(R.id.category_text)).getText().toString());
        RecyclerView list = main.findViewById(R.id.category_lrecycle);
        waitUntil("the movies", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            String shown = texts(list);
            return shown.contains("星河远航") && !shown.contains("云中书");
        });

        choice(header, 0, "不限").performClick();
        assertEquals("全部分类", ((TextView) main.findViewById(R.id.category_text)).getText().toString());
    }

    /** The choice with this name in the filter group at this row. */
    private static TextView choice(ViewGroup filters, int row, String name) {
        ViewGroup items = (ViewGroup) ((ViewGroup) filters.getChildAt(row)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            if (name.contentEquals(item.getText())) return item;
        }
        throw new AssertionError("no " + name + " in row " + row);
    }
}
