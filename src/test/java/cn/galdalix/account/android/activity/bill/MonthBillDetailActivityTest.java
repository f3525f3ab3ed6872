/*
 * Drives MonthBillDetailActivity under Robolectric with an emptied local store and a logged-in
 * user. Four bills are seeded across two types and two months, and the screen opens with a
 * ListItemBO holding book, year, month and type under the bundle extra. After each step,
 * assertShows reads the header text, the total and the list's row count. The pick and collect
 * helpers work the year-month dialog through its NumberPicker wheels, and Touches sends real touch
 * events.
 */
package cn.galdalix.account.android.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ListItemBO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One month's expenses of a book as the bill tab's month expense total opens them; the type
 * switch, the year-month picker, a row opening its detail, and the list reloaded on return.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthBillDetailActivityTest {

    /**
     * ARouter's destroy only takes effect in debug mode, so debug is switched on first; the router
     * is destroyed after each test so the next test can set it up again.
     */
    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void showsAMonthsBillsByTypeAndMonth() throws Exception {
        // The local store starts fresh, so every total below counts only the four bills added
        // here.
        Bills.freshLocalDb();
        Accounts.login(RuntimeEnvironment.getApplication());
        String book = Bills.firstBook();
        // Seeded: March expenses of 10 and 20, a March income of 100 and an April expense of 7,
        // which gives 30.00, 100.00, 0.00 and 7.00 for the four month and type pairs checked
        // below.
        Bills.add(book, 2, LocalDate.of(2024, 3, 5), 10, "早饭", "");
        // The taxi bill is kept so its itemId can be matched on the opened detail and so it can be
        // deleted later.
        ListItemBO taxi = Bills.add(book, 2, LocalDate.of(2024, 3, 6), 20, "打车", "");
        Bills.add(book, 1, LocalDate.of(2024, 3, 5), 100, "", "");
        Bills.add(book, 2, LocalDate.of(2024, 4, 1), 7, "", "");

        // Year and month travel as unpadded strings, and cType 2 picks expenses, so the screen
        // opens on March's expense total.
        ListItemBO month = new ListItemBO();
        month.aId = book;
        month.year = "2024";
        month.month = "3";
        month.cType = 2;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", month);
        // setup runs create, start and resume; the controller is kept so the lifecycle can be
        // replayed after the deletion.
        ActivityController<MonthBillDetailActivity> controller = Robolectric.buildActivity(MonthBillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MonthBillDetailActivity.class).putExtras(bundle)).setup();
        MonthBillDetailActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.bill_fragment_recycleveiw);
        // 30.00 is 10 + 20, the two March expenses; the 100 income and April's 7 are left out.
        assertShows(activity, "2024年3月总支出", "30.00", 2);

        // The right half of the switch shows the month's income.
        View switchBtn = activity.findViewById(R.id.switchBtn);
        // Three quarters across and half down lands on the switch's right half.
        Touches.tap(switchBtn, switchBtn.getWidth() * 3 / 4f, switchBtn.getHeight() / 2f);
        assertShows(activity, "2024年3月总收入", "100.00", 1);

        // Picking April in the year-month picker: no income then, so the empty note shows.
        pick(activity, 2024, 4);
        // The income type stays chosen across the month change, so April shows 0.00 and no rows.
        assertShows(activity, "2024年4月总收入", "0.00", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_no_data).getVisibility());
        // A quarter across lands on the left half, back to expenses, where April has its single
        // bill of 7.
        Touches.tap(switchBtn, switchBtn.getWidth() / 4f, switchBtn.getHeight() / 2f);
        assertShows(activity, "2024年4月总支出", "7.00", 1);

        // Back in March, a row opens that bill's detail; a bill gone meanwhile leaves on return.
        pick(activity, 2024, 3);
        // The itemId check below expects row 0 to be the taxi bill of 6 March, ahead of the
        // breakfast bill of 5 March.
        Touches.tapRow(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(taxi.itemId, ((ListItemBO) detail.getSerializableExtra("bundle")).itemId);
        // The bill is removed straight from the local table; replaying pause through resume makes
        // the screen reload, leaving only the 10 breakfast bill.
        ListItemDB.getInstance().deleteBill(taxi);
        controller.pause().stop().restart().start().resume();
        assertShows(activity, "2024年3月总支出", "10.00", 1);
    }

    /**
     * Clicks the header tip to open the year-month dialog, sets the first wheel found to the year
     * and the second to the month, then confirms with btn_submit. It takes the dialog from
     * ShadowDialog's latest one.
     */
    private static void pick(MonthBillDetailActivity activity, int year, int month) {
        activity.findViewById(R.id.txt_monthtips).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        picker.findViewById(R.id.btn_submit).performClick();
    }

    private static void assertShows(MonthBillDetailActivity activity, String tips, String total, int rows) {
        // The 100 ms idle lets loads and adapter updates posted to the main looper finish before
        // the three values are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(tips, ((TextView) activity.findViewById(R.id.txt_monthtips)).getText().toString());
        assertEquals(total, ((TextView) activity.findViewById(R.id.txt_monthtips_value)).getText().toString());
        assertEquals(rows, ((RecyclerView) activity.findViewById(R.id.bill_fragment_recycleveiw)).getAdapter().getItemCount());
    }

    /**
     * Depth-first walk in child order that gathers every NumberPicker, so wheel indices follow
     * their order in the dialog's layout.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
