/*
 * Drives LoginActivity under Robolectric against the test server: a phone number is typed, the
 * code button asks the server for an SMS code, the code the server logged is read back through
 * TestServer and typed in, and login is tapped. Each test gets a freshly built activity from
 * setUp, and the events list is filled by the two subscriber methods once setUp has registered
 * this object. The asserts then read the in-memory login state, the account stored by
 * AccountManager, and the events in arrival order.
 */
package cn.galdalix.account.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.TestServer;
import cn.galdalix.account.android.Waits;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.EventBusHelper;
import com.component.constant.DataContans;
import com.component.model.UserEntity;
import com.component.model.evenbus.LoginLose;
import com.component.model.evenbus.LoginSuccess;
import com.component.network.IAllRequest;
import com.component.util.AccountManager;
import com.telrera.retrofit.HttpManager;
import com.telrera.retrofit.callback.HttpCallback;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Logging in with a phone number and the SMS code the server wrote to its log.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Filled in arrival order by the onEvent subscribers, so events.get(0) is the first login
     * outcome posted after setUp.
     */
    private final List<Object> events = new ArrayList<>();
    private LoginActivity activity;

    /**
     * Called only while this object is registered, between setUp and tearDown.
     */
    @Subscribe
    public void onEvent(LoginSuccess event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(LoginLose event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registered before the activity is built, so an event posted while it starts is recorded
        // too.
        EventBusHelper.register(this);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBusHelper.unregister(this);
        // ARouter's destroy acts only in debug mode, so debug is switched on first; the router is
        // then reset before the next test starts its own activity.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void logsInWithTheCodeFromTheServer() throws Exception {
        String phone = "13800000001";
        askCode(phone);
        // The code request is asynchronous, so this polls until the server has logged a code for
        // the number.
        Waits.until(() -> code(phone) != null);
        type(R.id.edit_login_code, code(phone));
        activity.findViewById(R.id.btn_login).performClick();
        // The activity finishes on a successful login, so waiting for that means the server's
        // reply has been handled.
        Waits.until(activity::isFinishing);

        assertTrue(DataContans.isLogin());
        UserEntity saved = AccountManager.getInstance().getAccount(activity);
        // The stored account must carry the same token as the in-memory user.
        assertEquals(DataContans.userEntity.token, saved.token);
        assertEquals(1, saved.data.list.size());
        assertTrue(events.get(0) instanceof LoginSuccess);
    }

    @Test
    public void refusesABadPhoneOrAWrongCode() throws Exception {
        // Seven digits are refused on the device, before any request, so the toast can be read
        // right away.
        type(R.id.edit_login_phone, "1380000");
        activity.findViewById(R.id.btn_login_code).performClick();
        assertEquals(activity.getString(R.string.login_phone_error), ShadowToast.getTextOfLatestToast());

        String phone = "13800000002";
        askCode(phone);
        Waits.until(() -> code(phone) != null);
        // An empty code is refused on the device with login_code_error.
        type(R.id.edit_login_code, "");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.login_code_error), ShadowToast.getTextOfLatestToast());

        String good = code(phone);
        // Changes only the last digit, adding one modulo 10, so "123459" becomes "123450": same
        // length, passes the local checks, and reaches the server as a wrong code.
        String wrong = good.substring(0, good.length() - 1) + (char) ('0' + (good.charAt(good.length() - 1) - '0' + 1) % 10);
        type(R.id.edit_login_code, wrong);
        activity.findViewById(R.id.btn_login).performClick();
        // The text still shows the local error until the server's reply replaces it, so a change
        // means the reply has arrived.
        Waits.until(() -> !activity.getString(R.string.login_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(DataContans.isLogin());
        assertNull(AccountManager.getInstance().getAccount(activity));
    }

    @Test
    public void anUnknownTokenEndsAsALostLogin() throws Exception {
        UserEntity stale = new UserEntity();
        stale.token = "no-such-token";
        DataContans.setUserEntity(stale);
        // The callback overrides nothing, so the outcome the assert reads comes from the request
        // path's own handling of a token the server does not know.
        HttpManager.INSTANCE.request(IAllRequest.class).requestUserInfo().enqueue(new HttpCallback<UserEntity>() {
        });
        Waits.until(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof LoginLose);
    }

    private void askCode(String phone) {
        type(R.id.edit_login_phone, phone);
        activity.findViewById(R.id.btn_login_code).performClick();
    }

    /**
     * Sets the text directly, as typed input would end up.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null until the server has logged a code for the phone, which is what the waits poll
     * for.
     */
    private static String code(String phone) {
        try {
            return TestServer.smsCode(phone);
        } catch (java.io.IOException e) {
            // Rethrown unchecked so the helper can be called inside the Waits.until lambdas.
            throw new AssertionError(e);
        }
    }
}
