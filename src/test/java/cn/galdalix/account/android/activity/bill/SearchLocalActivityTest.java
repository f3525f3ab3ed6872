/*
 * Checks SearchLocalActivity filtering the first book's local bills by the words typed in its
 * search box. Two expense bills with different remarks are seeded, the activity receives the book
 * id under the p_paramter extra, and the list's row count is read after each text change. Tapping
 * a found row must start BillDetailActivity carrying that bill under the bundle extra.
 */
package cn.galdalix.account.android.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.bill.search.SearchLocalActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.model.db.ListItemBO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/**
 * Searching the book's local bills as the bill tab's menu opens it; a found bill opens its
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLocalActivityTest {

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void findsBillsByRemarkWordsAndOpensOne() throws Exception {
        Bills.freshLocalDb();
        Accounts.login(RuntimeEnvironment.getApplication());
        String book = Bills.firstBook();
        ListItemBO lunch = Bills.add(book, 2, LocalDate.of(2024, 3, 5), 25, "和同事吃午饭", "");
        Bills.add(book, 2, LocalDate.of(2024, 3, 6), 30, "打车回家", "");

        SearchLocalActivity search = Robolectric.buildActivity(SearchLocalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchLocalActivity.class).putExtra("p_paramter", book)).setup().get();
        EditText words = search.findViewById(R.id.edt_search);
        RecyclerView list = search.findViewById(R.id.recycleView);
        // An empty box lists nothing rather than every bill.
        assertEquals(0, list.getAdapter().getItemCount());

        words.setText("午饭");
        // The count is read right after setText with no looper idle, so the list must update
        // within the text change itself.
        assertEquals(1, list.getAdapter().getItemCount());
        // Space-separated words must all occur in one bill: 午饭 and 打车 sit in different bills, so
        // nothing matches and the empty note shows.
        words.setText("午饭 打车");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.line_no_data).getVisibility());

        // Both words occur in the lunch remark, so it becomes the single row 0 that the tap opens.
        words.setText("同事 午饭");
        Touches.tapRow(list, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lunch.itemId, ((ListItemBO) detail.getSerializableExtra("bundle")).itemId);
    }
}
