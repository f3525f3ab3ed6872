/*
 * Drives the mine tab's screens under Robolectric against the in-process test server. Each test
 * logs in through Accounts, opens MainActivity, switches to the mine tab and clicks a row; the
 * Intent that row started is used to build the next screen, so its extras carry over. The results
 * are checked in memory (DataContans), in the stored account (AccountManager) and on the server
 * through a separate request proxy made in setUp. Screens that return a result are answered with
 * receiveResult, and asynchronous replies are awaited with Waits.until.
 */
package cn.galdalix.account.android.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.TestServer;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.login.LoginActivity;
import cn.galdalix.account.android.activity.mine.punch.MinePunchWalletActivity;
import cn.galdalix.account.android.activity.mine.punch.WXPayResultActivity;
import cn.galdalix.account.android.rebet.model.AliPayAccountBo;
import cn.galdalix.account.android.rebet.model.RebateService;
import cn.galdalix.account.android.rebet.pay.ApplyWithdrawActivity;
import cn.galdalix.account.android.wxapi.WXPayEntryActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.AppConfig;
import com.component.constant.DataContans;
import com.component.model.UserEntity;
import com.component.network.IAllRequest;
import com.component.util.AccountManager;
import com.telrera.retrofit.HttpManager;
import com.telrera.sptool.SpManager;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Logging out and the mine tab's screens against the in-process server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private Application app;
    /**
     * A request proxy of its own, called synchronously with execute() to read the server's state
     * apart from the screens.
     */
    private IAllRequest api;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        api = HttpManager.INSTANCE.newRequest(IAllRequest.class);
    }

    @After
    public void tearDown() {
        // destroy only acts in debug mode, so debug is switched on first, resetting the router
        // between tests.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** MainActivity on the mine tab, then a tap on one of its rows: the screen it starts */
    private Intent tapMineRow(MainActivity main, int rowId) {
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.tab_mine);
        // Idling the main looper runs the posted tab switch, so the mine fragment's rows exist
        // before the row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(rowId).performClick();
        // Pops the most recently started Intent; null when the tap started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private MainActivity main() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private UserEntity serverUser() throws Exception {
        // Synchronous call; the body is the user as the server now has it.
        return api.requestUserInfo().execute().body();
    }

    @Test
    public void nicknameIsSavedAndShownOnReturn() throws Exception {
        Accounts.login(app);
        MainActivity main = main();
        Intent intent = tapMineRow(main, R.id.rl_mine_nickname);
        ModifyNIckNameActivity modify = Robolectric.buildActivity(ModifyNIckNameActivity.class, intent).setup().get();
        // the bill and mine tabs' user info, asked for before the change, has come back
        java.lang.reflect.Field client = HttpManager.class.getDeclaredField("mClient");
        client.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(HttpManager.INSTANCE)).dispatcher();
        Waits.until(() -> calls.runningCallsCount() == 0);
        ((EditText) modify.findViewById(R.id.et_nickname_modify)).setText("小鹿");
        // Saving is a menu action, so the menu item is fed to the screen directly.
        modify.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        Waits.until(modify::isFinishing);

        // The new nickname must reach all three layers: memory, the stored account and the server.
        assertEquals("小鹿", DataContans.getUserEntity().data.nickname);
        assertEquals("小鹿", AccountManager.getInstance().getAccount(app).data.nickname);
        assertEquals("小鹿", serverUser().data.nickname);
        // Hands the nickname screen's result back to MainActivity as if it had returned, which is
        // what updates the name row.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertEquals("小鹿", ((TextView) main.findViewById(R.id.txt_mine_name)).getText().toString());
    }

    @Test
    public void phoneIsBoundWithTheSmsCodeAndAWrongCodeIsRefused() throws Exception {
        Accounts.login(app);
        String phone = Accounts.newPhone();
        BindPhoneNumActivity number = Robolectric.buildActivity(BindPhoneNumActivity.class,
                tapMineRow(main(), R.id.rl_mine_phone)).setup().get();
        ((EditText) number.findViewById(R.id.et_mobile_phone)).setText(phone);
        // Next starts BindPhoneActivity with the number, and that screen asks the server for the
        // code as it opens.
        number.findViewById(R.id.btn_next).performClick();

        // the code is asked for as the screen opens
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Waits.until(() -> code(phone) != null);
        String code = code(phone);
        EditText captcha = bind.findViewById(R.id.et_captcha);
        // Two digits are refused on the device with login_code_error.
        captcha.setText("12");
        bind.findViewById(R.id.btn_next_step2).performClick();
        assertEquals(bind.getString(R.string.login_code_error), ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code that cannot equal the real one: "111111" when the real code is
        // "000000", else "000000".
        captcha.setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_next_step2).performClick();
        // The server's refusal arrives as this toast, and the screen stays open.
        Waits.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());

        captcha.setText(code);
        bind.findViewById(R.id.btn_next_step2).performClick();
        Waits.until(bind::isFinishing);
        // Binding is confirmed on the server, not only on the screen.
        assertEquals(phone, serverUser().data.mobile);
    }

    private static String code(String phone) {
        try {
            return TestServer.smsCode(phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lastMonthsBillsAreMailedToTheOutbox() throws Exception {
        UserEntity user = Accounts.login(app);
        String aid = user.data.list.get(0).aId;
        int cId = api.addCategory(TestServer.baseUrl() + "app/account/addBookCategory", aid, 201, "测试", "", "")
                .execute().body().cId;
        // Day 15 exists in every month, so this date stays inside last month whatever its length.
        DateTime lastMonth = new DateTime().minusMonths(1).withDayOfMonth(15);
        addBill(aid, cId, lastMonth.toString("yyyyMMdd"), "上月午饭");
        // A bill in this month, which a last-month export must leave out.
        addBill(aid, cId, new DateTime().toString("yyyyMMdd"), "本月午饭");

        Intent intent = tapMineRow(main(), R.id.txt_mine_export);
        ExportExcelActivity export = Robolectric.buildActivity(ExportExcelActivity.class, intent).setup().get();
        // The book id reaches the export screen as the "p_paramter" extra.
        assertEquals(aid, intent.getStringExtra("p_paramter"));
        export.findViewById(R.id.rl_data_output1).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        ExportDateTypeActivity period = Robolectric.buildActivity(ExportDateTypeActivity.class, pick).setup().get();
        ((RadioGroup) period.findViewById(R.id.radio_group)).check(R.id.rb_last_month);
        assertTrue(period.isFinishing());
        shadowOf(export).receiveResult(pick, 1002, shadowOf(period).getResultIntent());
        assertEquals("上个月", ((TextView) export.findViewById(R.id.tv_date_type)).getText().toString());

        // A unique recipient per run, so only this run's mail matches the file filter below.
        String to = "u" + System.nanoTime() + "@example.com";
        ((EditText) export.findViewById(R.id.et_email)).setText(to);
        export.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        Waits.until(export::isFinishing);

        // The server writes each mail as a file ending in the recipient plus ".eml", in the
        // directory named by the server.outbox property or the default path.
        File[] mails = new File(System.getProperty("server.outbox", "stubs/server/outbox"))
                .listFiles((dir, name) -> name.endsWith(to + ".eml"));
        assertEquals(1, mails.length);
        String mail = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8);
        // Takes the text after the first "base64" marker up to the last "--" found at least five
        // characters before the end, which cuts off the closing boundary line and leaves the
        // encoded attachment.
        String base64 = mail.substring(mail.indexOf("base64") + 6, mail.lastIndexOf("--", mail.length() - 5)).trim();
        // The MIME decoder accepts the line breaks inside the encoded body.
        String csv = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        assertTrue(csv.contains("上月午饭"));
        assertFalse(csv.contains("本月午饭"));
    }

    private void addBill(String aid, int cId, String date, String remark) throws Exception {
        // Puts a 12.50 bill with the given date and remark on the server; only the server copy is
        // made, not a local one.
        api.addItem(TestServer.baseUrl() + "app/account/addItem", aid, 2, cId, "0", 0, 0, "", date, "12.50", remark, "", "")
                .execute();
    }

    @Test
    public void walletWithdrawalOverTheBalanceIsRefused() throws Exception {
        Accounts.login(app);
        RebateService rebate = HttpManager.INSTANCE.newRequest(RebateService.class);
        rebate.getUpSign().execute();
        rebate.addAliPayAccount("alipay", "pay@example.com", "张三").execute();

        MinePunchWalletActivity wallet = Robolectric.buildActivity(MinePunchWalletActivity.class,
                tapMineRow(main(), R.id.txt_mine_wallet)).setup().get();
        // After the calls above the wallet is waited on to show a 0.50 balance, which the dialog
        // text and the withdrawals below rely on.
        Waits.until(() -> ((TextView) wallet.findViewById(R.id.txt_balance)).getText().toString().equals("0.50 元"));
        wallet.findViewById(R.id.button).performClick();
        AliPayAccountBo.ListEntity weChat = new AliPayAccountBo.ListEntity();
        weChat.setId(-2);
        // Calls the chooser's callback directly with the open dialog, as picking a row in it
        // would.
        wallet.getCallBackId().callBack(weChat, ShadowDialog.getLatestDialog());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // This choice leads to a confirmation to withdraw the whole 0.50 balance, not to the
        // withdraw screen.
        assertEquals("将余额 0.50 元全部提现到微信", ((TextView) confirm.findViewById(R.id.ny_dialog_content)).getText().toString());
        // Dismissed, then the button is tapped again to try the other choice.
        confirm.dismiss();
        wallet.findViewById(R.id.button).performClick();
        AliPayAccountBo.ListEntity alipay = new AliPayAccountBo.ListEntity();
        alipay.setId(-3);
        wallet.getCallBackId().callBack(alipay, ShadowDialog.getLatestDialog());
        Intent intent = shadowOf(app).getNextStartedActivity();
        // This choice starts the withdraw screen with 1 in the "p_paramter" extra.
        assertEquals(1, intent.getIntExtra("p_paramter", 0));

        ApplyWithdrawActivity apply = Robolectric.buildActivity(ApplyWithdrawActivity.class, intent).setup().get();
        Waits.until(() -> ((TextView) apply.findViewById(R.id.txt_withdraw_account)).getText().toString().contains("pay@example.com"));
        EditText amount = apply.findViewById(R.id.et_withdraw_amount);
        // 100 is over the 0.50 balance: refused with "余额不足", the screen stays open and the server
        // balance is unchanged.
        amount.setText("100");
        apply.findViewById(R.id.btn_withdraw_submit).performClick();
        Waits.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        assertEquals("0.50", rebate.getWalletBalance().execute().body().getBalance());

        // Exactly the balance goes through, leaving 0.00 on the server.
        amount.setText("0.50");
        apply.findViewById(R.id.btn_withdraw_submit).performClick();
        Waits.until(apply::isFinishing);
        assertEquals("0.00", rebate.getWalletBalance().execute().body().getBalance());
    }

    @Test
    public void payResultScreenOpensOnlyWhenPaid() throws Exception {
        Accounts.login(app);
        PayResp resp = new PayResp();
        // -2 is the WeChat SDK's user-cancel code; the same response is reused below, so what
        // differs between the two cases is only the order kept in preferences.
        resp.errCode = -2;
        // no order kept: nothing was paid
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // an order the pay service reports paid
        SpManager.getCommonSp(AppConfig.config.SP_User).putLong("payorderid", 42L);
        SpManager.getCommonSp(AppConfig.config.SP_User).putString("prepayId", "wx42");
        SpManager.getCommonSp(AppConfig.config.SP_User).putString("payid", "42");
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        paid.onResp(resp);
        // Polls the started activities, discarding others, until WXPayResultActivity is among
        // them.
        Waits.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WXPayResultActivity.class.getName());
        });
    }

    @Test
    public void logOutClearsTheAccountAndShowsTheLoginRow() throws Exception {
        Accounts.login(app);
        MainActivity main = main();
        tapMineRow(main, R.id.txt_mine_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(AccountManager.getInstance().getAccount(app));
        assertFalse(DataContans.isLogin());
        // After logout the login row is shown, and tapping it opens LoginActivity.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.txt_mine_login).getVisibility());
        main.findViewById(R.id.txt_mine_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
