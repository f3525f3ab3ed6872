/*
 * Opens MainActivity on its rebate tab and checks RebateFragment against the test server's data:
 * the grid, the labelled lists switched through the tab callback, and the screen each grid cell
 * opens. openTheTab switches to tab 2 and idles the looper before looking the fragment up by its
 * tag. The helpers read views from the fragment's root view and take started intents from
 * MainActivity's shadow.
 */
package cn.galdalix.account.android.rebet;

import cn.galdalix.account.android.Rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.rebet.model.RebateExploreBo;
import cn.galdalix.account.android.rebet.pay.FinancialDetailsActivity;
import cn.galdalix.account.android.rebet.pay.LoanDetailsActivity;
import cn.galdalix.account.android.TestServer;
import cn.galdalix.account.android.Waits;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.constant.FragmentConstant;
import com.component.widget.webview.WebActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rebate tab of MainActivity, its grid and labelled lists from the server's data file.
 */
@RunWith(RobolectricTestRunner.class)
public class RebateFragmentTest {

    private MainActivity main;
    private RebateFragment tab;

    @Before
    public void openTheTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches MainActivity to tab 2.
        main.SwitchByTag(2);
        // Runs the pending main-looper work so the fragment can be found by its tag in the next
        // step.
        ShadowLooper.idleMainLooper();
        tab = (RebateFragment) main.getSupportFragmentManager().findFragmentByTag(FragmentConstant.TAG_FRAGMENT_REBATE);
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void gridAndListsComeFromTheDataFileAndTapsGoByLinkType() throws Exception {
        RecyclerView grid = list(R.id.recycleView);
        // Waits for five grid cells and for the first labelled list to be visible.
        Waits.until(() -> Rows.count(grid) == 5 && shown(R.id.recycleView_list1));
        assertEquals("借款", Rows.text(grid, 0, R.id.txt_category_value));
        assertEquals("闪电借", Rows.text(list(R.id.recycleView_list1), 0, R.id.tv_hot_title));

        // Calls the tab callback directly with the label and its index instead of tapping the
        // strip.
        tab.onStartTabSelected("理财", 1);
        // Only one list is shown at a time: selecting 理财 shows list2 and hides list1.
        Waits.until(() -> shown(R.id.recycleView_list2) && !shown(R.id.recycleView_list1));
        assertEquals("银行存管 · 随存随取", Rows.text(list(R.id.recycleView_list2), 0, R.id.tv_loan_descript));
        tab.onStartTabSelected("信用卡", 2);
        Waits.until(() -> shown(R.id.recycleView_list) && Rows.count(list(R.id.recycleView_list)) == 2);
        assertEquals("白金信用卡", Rows.text(list(R.id.recycleView_list), 0, R.id.tv_card_title));

        // Tapping grid cells 0, 2 and 4 opens three different screens; each next() call takes the
        // intent started by the tap just before it.
        Rows.tap(grid, 0);
        assertEquals(LoanDetailsActivity.class.getName(), next().getComponent().getClassName());
        Rows.tap(grid, 2);
        assertEquals(FinancialDetailsActivity.class.getName(), next().getComponent().getClassName());
        Rows.tap(grid, 4);
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Cell 4 opens WebActivity and passes the page title in the "webTitle" extra.
        assertEquals("新手攻略", web.getStringExtra("webTitle"));
    }

    @Test
    public void aSingleLabelLoadsTheListOfItsType() throws Exception {
        Waits.until(() -> shown(R.id.recycleView_list1));
        // Feeds a hand-built response with an empty item list and a single label of type "204"
        // whose url points at the test server's financelist endpoint.
        tab.getExploreSuccess(new Gson().fromJson("{\"itemlist\":{\"max_row\":1,\"list\":[]},\"labellist\":[{\"title\":\"理财\","
                + "\"label_type\":\"204\",\"url\":\"" + TestServer.baseUrl() + "app/explore/financelist\"}]}", RebateExploreBo.class));
        Waits.until(() -> shown(R.id.recycleView_list2));
        // The two rows come from the label's url, since the item list in the response is empty.
        assertEquals(2, Rows.count(list(R.id.recycleView_list2)));
        // With a single label, neither the card list nor the tab strip is shown.
        assertFalse(shown(R.id.recycleView_list) || shown(R.id.navigationTabStrip));
    }

    private RecyclerView list(int id) {
        // Looks the view up under the fragment's root view.
        return tab.getView().findViewById(id);
    }

    private boolean shown(int id) {
        return tab.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent next() {
        // Removes and returns the next intent MainActivity recorded; it is null if nothing more
        // was started.
        return shadowOf(main).getNextStartedActivity();
    }
}
