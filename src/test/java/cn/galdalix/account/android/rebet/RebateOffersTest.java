/*
 * Drives four rebate screens one after another in a single test. For each screen it builds and
 * sets up the activity, waits until its list has the expected number of rows, then checks a banner
 * or the first row's title. On the finance-rebate screen the make-money button is clicked twice,
 * before and after Accounts.login. The first click must open LoginActivity and the second
 * MineRebateActivity. The credit-card screen is clicked once with that login still in place.
 * assertMine checks the target class and the int extra that selects the rebate kind.
 */
package cn.galdalix.account.android.rebet;

import cn.galdalix.account.android.Rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.login.LoginActivity;
import cn.galdalix.account.android.rebet.pay.CreditCardRebateActivity;
import cn.galdalix.account.android.rebet.pay.FinancialDetailsActivity;
import cn.galdalix.account.android.rebet.pay.FinancialRebateActivity;
import cn.galdalix.account.android.rebet.pay.LoanDetailsActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The loan, finance-rebate, credit-card and finance-detail screens with their lists and
 * banners; "立即赚钱" asks for a login first, then opens my rebates of that kind.
 */
@RunWith(RobolectricTestRunner.class)
public class RebateOffersTest {

    @After
    public void tearDown() {
        // ARouter only allows destroy in debug mode, so openDebug comes first; without destroy the
        // router's state would carry into the next test.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void listsAndBannersShowAndMakingMoneyNeedsALogin() throws Exception {
        FinancialRebateActivity finance = Robolectric.buildActivity(FinancialRebateActivity.class).setup().get();
        RecyclerView platforms = finance.findViewById(R.id.recyclerView);
        // The rows are bound asynchronously, so the test polls until two are present instead of
        // asserting right after setup.
        Waits.until(() -> Rows.count(platforms) == 2);
        assertEquals(View.VISIBLE, finance.findViewById(R.id.rela_banner_view).getVisibility());
        finance.findViewById(R.id.rl_immediately_makemoney).performClick();
        // With no user logged in, the button routes to LoginActivity instead of the rebates list.
        assertEquals(LoginActivity.class.getName(), shadowOf(finance).getNextStartedActivity().getComponent().getClassName());
        Accounts.login(finance);
        finance.findViewById(R.id.rl_immediately_makemoney).performClick();
        // Kind 1 comes from the finance-rebate screen; the credit-card screen below must pass 2.
        assertMine(shadowOf(finance).getNextStartedActivity(), 1);

        CreditCardRebateActivity cards = Robolectric.buildActivity(CreditCardRebateActivity.class).setup().get();
        Waits.until(() -> Rows.count(cards.findViewById(R.id.recyclerView)) == 2);
        assertEquals("白金信用卡", Rows.text(cards.findViewById(R.id.recyclerView), 0, R.id.tv_card_title));
        // No login screen is expected here, because Accounts.login above is still in effect.
        cards.findViewById(R.id.rl_immediately_makemoney).performClick();
        assertMine(shadowOf(cards).getNextStartedActivity(), 2);

        LoanDetailsActivity loans = Robolectric.buildActivity(LoanDetailsActivity.class).setup().get();
        // This screen's list id is recycleView, not recyclerView as on the two screens above.
        Waits.until(() -> Rows.count(loans.findViewById(R.id.recycleView)) == 1);
        assertEquals("闪电借", Rows.text(loans.findViewById(R.id.recycleView), 0, R.id.tv_loan_title));
        assertEquals(View.VISIBLE, loans.findViewById(R.id.bannerLoan).getVisibility());

        FinancialDetailsActivity detail = Robolectric.buildActivity(FinancialDetailsActivity.class).setup().get();
        Waits.until(() -> Rows.count(detail.findViewById(R.id.recycleView)) == 1);
        assertEquals("稳盈宝首投返现", Rows.text(detail.findViewById(R.id.recycleView), 0, R.id.tv_hot_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.banner_financial).getVisibility());
    }

    private static void assertMine(Intent intent, int kind) {
        assertEquals(MineRebateActivity.class.getName(), intent.getComponent().getClassName());
        // The default is 0 when the extra is missing, so a missing extra fails the check for both
        // kind 1 and kind 2.
        assertEquals(kind, intent.getIntExtra("p_paramter", 0));
    }
}
