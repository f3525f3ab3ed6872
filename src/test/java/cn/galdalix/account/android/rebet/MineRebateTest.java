/*
 * Signs up a fresh phone number, registers it for two offers and adds an Alipay account through
 * RebateService. It then walks MineRebateActivity and three screens opened from it: a rebate's
 * detail, the registration records and the pay accounts. Each child screen is built from the
 * intent MineRebateActivity recorded, through opened, which also asserts which screen that intent
 * targets. The test ends by deleting the pay account with the row's swipe menu and its confirm
 * dialog.
 */
package cn.galdalix.account.android.rebet;

import cn.galdalix.account.android.Rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.rebet.model.RebateService;
import cn.galdalix.account.android.rebet.pay.JoinRecorderActivity;
import cn.galdalix.account.android.rebet.pay.PayAccountManagerActivity;
import cn.galdalix.account.android.rebet.pay.RebateDetailActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telrera.retrofit.HttpManager;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * My rebates after registering with two offers, a rebate's detail, the registration records,
 * and an Alipay account deleted with the swipe menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRebateTest {

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void rebatesRecordsAndAccountsOfARegisteredUser() throws Exception {
        String phone = Accounts.newPhone();
        // A new phone number means the account starts with no rebates, records or pay accounts.
        Accounts.login(RuntimeEnvironment.getApplication(), phone);
        RebateService rebate = HttpManager.INSTANCE.newRequest(RebateService.class);
        // Two registrations, with argument pairs "6"/"18" and "8"/"20".
        rebate.registerPhone(phone, "6", "18").execute();
        rebate.registerPhone(phone, "8", "20").execute();
        rebate.addAliPayAccount("alipay", "pay@example.com", "张三").execute();

        // MineRebateActivity is started with the int extra "p_paramter" set to 1.
        MineRebateActivity mine = Robolectric.buildActivity(MineRebateActivity.class, new Intent().putExtra("p_paramter", 1)).setup().get();
        RecyclerView rebates = mine.findViewById(R.id.recycleView);
        // Both the row count and the balance load asynchronously, so the wait covers both: one
        // rebate row and a balance of "60.00".
        Waits.until(() -> Rows.count(rebates) == 1 && "60.00".equals(((TextView) mine.findViewById(R.id.txt_balance)).getText().toString()));
        assertEquals("稳盈理财", Rows.text(rebates, 0, R.id.txt_name));
        Rows.tap(rebates, 0);
        // Tapping the rebate row starts RebateDetailActivity, which opened builds from the
        // recorded intent.
        RecyclerView detail = opened(mine, RebateDetailActivity.class).findViewById(R.id.recycleView);
        ShadowLooper.idleMainLooper();
        // The detail list is expected to have six rows, and the last one (index 5) shows today's
        // date as yyyy-MM-dd.
        assertEquals(6, Rows.count(detail));
        assertEquals(LocalDate.now().toString("yyyy-MM-dd"), Rows.text(detail, 5, R.id.txt_right));

        mine.findViewById(R.id.txt_join_recorder).performClick();
        RecyclerView records = opened(mine, JoinRecorderActivity.class).findViewById(R.id.recycleView);
        Waits.until(() -> Rows.count(records) == 2);
        assertEquals("白金信用卡", Rows.text(records, 0, R.id.txt_platform));
        // The records show today's date as yyyyMMdd, a different format from the detail screen.
        assertEquals(LocalDate.now().toString("yyyyMMdd"), Rows.text(records, 0, R.id.txt_date));

        mine.findViewById(R.id.txt_pay_account).performClick();
        RecyclerView accounts = opened(mine, PayAccountManagerActivity.class).findViewById(R.id.recycleView);
        Waits.until(() -> Rows.count(accounts) == 1);
        assertEquals("pay@example.com", Rows.text(accounts, 0, R.id.txt_value));
        // The delete control in row 0's swipe menu opens a confirm dialog.
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_del).performClick();
        // The confirm button's id comes from the app's R, while the other ids in this file resolve
        // to the R of the rebet package.
        ShadowDialog.getLatestDialog().findViewById(cn.galdalix.account.android.R.id.ny_dialog_positive).performClick();
        Waits.until(() -> Rows.count(accounts) == 0);
    }

    private static Activity opened(Activity from, Class<? extends Activity> screen) {
        // Takes the next recorded intent; it is removed from the shadow's queue, so each call sees
        // the next screen that was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the tap started a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
