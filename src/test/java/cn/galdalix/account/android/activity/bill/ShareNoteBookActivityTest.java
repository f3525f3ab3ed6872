/*
 * Takes ShareNoteBookActivity through a book's membership against the test server. The owner asks
 * for an invite link, a second user joins through a fresh link from join, and the owner's screen
 * lists both with month totals, opens the member's statement and removes the member. After a
 * second join, the member leaves from their own screen. The use helper swaps the current user by
 * setting both AccountManager and DataContans, and join ends with the owner current again. Results
 * are read back through the members request, and the invite request through the stub server's log
 * named by the stub.server.log property.
 */
package cn.galdalix.account.android.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.TestServer;
import cn.galdalix.account.android.Waits;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.constant.DataContans;
import com.component.model.MembersBo;
import com.component.model.UserEntity;
import com.component.network.IAllRequest;
import com.component.util.AccountManager;
import com.component.util.TopBar;
import com.google.gson.JsonObject;
import com.telrera.retrofit.HttpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

/**
 * Sharing a book as the bill tab's member button opens it: the invite link, a second user
 * joining through it, members with their month totals, a member row opening their statement, the
 * owner removing a member, and a member leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareNoteBookActivityTest {

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void invitesListsRemovesAndLetsAMemberLeave() throws Exception {
        Bills.freshLocalDb();
        UserEntity owner = Accounts.login(RuntimeEnvironment.getApplication());
        String book = Bills.firstBook();
        // A 20 expense on the first of the current month falls in the month whose totals the
        // member rows show, so the owner row reads 20 out and 0 in.
        Bills.add(book, 2, LocalDate.now().withDayOfMonth(1), 20, "", "");

        // Alone in the book: no members yet; the invite button asks the server for a link.
        ShareNoteBookActivity share = open(book);
        // rela_bg showing is the screen's no-members state, the same condition that open and the
        // removal step wait for.
        assertEquals(View.VISIBLE, share.findViewById(R.id.rela_bg).getVisibility());
        share.findViewById(R.id.btn_inva).performClick();
        // The click's request is confirmed in the stub server's log as a POST with the book id and
        // a result code of 0.
        Waits.until(() -> logged("POST app/account/shareBook {aId=[" + book + "]} -> 0"));

        UserEntity guest = join(owner, book);
        // A new screen is opened because the first one loaded its members before the guest joined.
        share = open(book);
        RecyclerView members = share.findViewById(R.id.recycleView);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2, members.getAdapter().getItemCount());
        // The owner is listed first and carries the admin badge.
        View ownerRow = members.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, ownerRow.findViewById(R.id.item_sharenotebook_admin_tv).getVisibility());
        assertEquals("20", text(ownerRow, R.id.item_sharenotebook_payout_tv));
        assertEquals("0", text(ownerRow, R.id.item_sharenotebook_income_tv));

        // A member row opens that member's statement.
        Touches.tapRow(members, 1);
        // The longer idle gives the row's click time to start the statement screen before the
        // started intent is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent statement = shadowOf(share).getNextStartedActivity();
        assertEquals(BillingDetailsActivity.class.getName(), statement.getComponent().getClassName());
        // The statement screen receives the whole member bean under p_paramter, and its uid must
        // be the guest's.
        assertEquals(guest.uid, ((MembersBo.MembersBean) statement.getSerializableExtra("p_paramter")).uid);

        // The owner's edit button marks the removable rows; removing takes the member out.
        TopBar topBar = share.findViewById(R.id.topBar);
        // For the owner, the top bar's right text is the edit string; for a member it is the exit
        // string, as checked later.
        assertEquals(share.getString(R.string.editer), topBar.getRightText().getText().toString());
        topBar.getRightText().performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View guestRow = members.getLayoutManager().findViewByPosition(1);
        // Edit mode shows the delete mark on the guest row; the click goes to its line_del area.
        assertEquals(View.VISIBLE, guestRow.findViewById(R.id.img_editor_del).getVisibility());
        guestRow.findViewById(R.id.line_del).performClick();
        // share is assigned more than once above, so the lambda captures this alias instead.
        ShareNoteBookActivity ownerScreen = share;
        // The removal is done once the screen falls back to its no-members background; the
        // server's member list must then be empty as well.
        Waits.until(() -> ownerScreen.findViewById(R.id.rela_bg).getVisibility() == View.VISIBLE);
        assertTrue(members().members.isEmpty());

        // Joined again, the member leaves from their own share screen.
        guest = join(owner, book);
        // The guest is made current so the share screen opens for a member rather than the owner.
        use(guest);
        ShareNoteBookActivity guestScreen = open(book);
        TopBar guestBar = guestScreen.findViewById(R.id.topBar);
        assertEquals(guestScreen.getString(R.string.exit), guestBar.getRightText().getText().toString());
        guestBar.getRightText().performClick();
        // Leaving finishes the member's screen; the owner is made current again before the server
        // is asked who remains.
        Waits.until(guestScreen::isFinishing);
        use(owner);
        assertTrue(members().members.isEmpty());
    }

    /** a second user opens a fresh invite link of the owner's book; the owner is current again */
    private static UserEntity join(UserEntity owner, String book) throws Exception {
        // The link is requested through shareBook while the owner is still current; the guest then
        // logs in and fetches it with Bills.get, and a code of 0 means the join worked. use(owner)
        // then makes the owner current again, whatever the login changed.
        String link = HttpManager.INSTANCE.request(IAllRequest.class)
                .shareNoteBook(TestServer.baseUrl() + "app/account/shareBook", book).execute().body().url;
        UserEntity guest = Accounts.login(RuntimeEnvironment.getApplication());
        JsonObject answer = Bills.get(link);
        assertEquals(0, answer.get("code").getAsInt());
        use(owner);
        return guest;
    }

    private static void use(UserEntity user) {
        // The user is set in both the account manager and DataContans so the two agree on who is
        // current.
        AccountManager.getInstance().setAccount(RuntimeEnvironment.getApplication(), user);
        DataContans.setUserEntity(user);
    }

    private static MembersBo members() throws Exception {
        // Asks the server for the members of Bills.firstBook(), not of a passed book.
        return HttpManager.INSTANCE.request(IAllRequest.class)
                .requestMembers(TestServer.baseUrl() + "app/account/members", Bills.firstBook()).execute().body();
    }

    /** as the bill tab's member button opens it */
    private static ShareNoteBookActivity open(String book) throws Exception {
        // The book goes under the aid extra. The wait ends on either outcome of the members load:
        // the empty background for a lone owner, or a filled right text once the screen knows the
        // user's role.
        ShareNoteBookActivity activity = Robolectric.buildActivity(ShareNoteBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareNoteBookActivity.class).putExtra("aid", book)).setup().get();
        TopBar topBar = activity.findViewById(R.id.topBar);
        Waits.until(() -> activity.findViewById(R.id.rela_bg).getVisibility() == View.VISIBLE
                || topBar.getRightText().getText().length() > 0);
        return activity;
    }

    private static boolean logged(String line) {
        try {
            // The whole log is read on each call, so Waits.until can poll it; an unreadable log
            // fails the test with an AssertionError instead of a checked exception.
            for (String logged : Files.readAllLines(Paths.get(System.getProperty("stub.server.log")), StandardCharsets.UTF_8)) {
                if (logged.contains(line)) {
                    return true;
                }
            }
            return false;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
