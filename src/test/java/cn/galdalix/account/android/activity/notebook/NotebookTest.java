/*
 * Exercises account-book management across MainActivity, the book picker SlideDelActivity,
 * CreatNoteBookActivity, EditNotebookActivity and DragOrderActivity under Robolectric. A started
 * screen is only recorded by its shadow, so each test builds the next screen from the recorded
 * intent and hands its result back with receiveResult, replaying the flow one step at a time.
 * Assertions check what is on screen, the SP_User preferences "aid" and "orderlist", DataContans
 * and the server's user info. The helpers lay RecyclerViews out at a fixed 480×800 so view holders
 * exist before rows are clicked.
 */
package cn.galdalix.account.android.activity.notebook;

import cn.galdalix.account.android.Rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;

import android.arch.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.AppConfig;
import com.component.constant.DataContans;
import com.component.constant.UrlConstans;
import com.component.model.ListEntity;
import com.component.model.UserEntity;
import com.component.network.IAllRequest;
import com.component.util.AccountManager;
import com.telrera.retrofit.HttpManager;
import com.telrera.sptool.SpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The account books: switching book from the bill tab, creating and renaming, deleting
 * (owner) and leaving (member), reordering.
 */
@RunWith(RobolectricTestRunner.class)
public class NotebookTest {

    /**
     * The Robolectric application, passed to the logins, intents and AccountManager.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void switchesBookFromTheBillTab() throws Exception {
        // Logs in and puts one bill into the first book, so the bill list has a row that must
        // disappear after the switch.
        Bills.add(Accounts.login(app).data.list.get(0).aId, 2, java.time.LocalDate.now(), 10, "", "");
        // A second book; choosing it in the picker is the switch under test.
        String travel = request().addBook(13, "旅行", "旅行").execute().body().aId;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.txt_mid);
        RecyclerView bills = main.findViewById(R.id.bill_list);
        Waits.until(() -> bills.getAdapter().getItemCount() == 1);

        // The title starts the picker for a result, which is only recorded, so the picker is built
        // from that intent.
        title.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        SlideDelActivity slide = Robolectric.buildActivity(SlideDelActivity.class, pick.intent).setup().get();
        RecyclerView list = slide.findViewById(R.id.recyclerView);
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
        // The tap finishes the picker with its result once tap has idled the looper.
        tap(list, position(slide, travel));
        assertTrue(slide.isFinishing());

        // Hands the picker's result code and intent back to MainActivity, as the system would on
        // return.
        shadowOf(main).receiveResult(pick.intent, shadowOf(slide).getResultCode(), shadowOf(slide).getResultIntent());
        assertEquals("旅行", title.getText().toString());
        // The chosen book is expected in three places: the title, the "aid" preference and the
        // AidHolderViewModel.
        assertEquals(travel, SpManager.getCommonSp(AppConfig.config.SP_User).getString("aid", null));
        assertEquals(travel, ViewModelProviders.of(main).get(AidHolderViewModel.class).getCurrentAid());
        // the empty book shows no rows of the other book, and the list draws
        Waits.until(() -> main.findViewById(R.id.view_holder).getVisibility() == View.VISIBLE);
        // Draws into an off-screen 480×800 bitmap so the list goes through a draw pass; afterwards
        // no child views may remain from the first book's bill.
        bills.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        assertEquals(0, bills.getChildCount());
    }

    @Test
    public void createsAndRenamesABook() throws Exception {
        UserEntity user = Accounts.login(app);
        // Opens the picker and waits for at least one row.
        SlideDelActivity slide = startSlide(user);

        slide.findViewById(R.id.txt_add_item).performClick();
        // The add button starts CreatNoteBookActivity for a result; it is built from that recorded
        // intent.
        ShadowActivity.IntentForResult create = shadowOf(slide).getNextStartedActivityForResult();
        CreatNoteBookActivity creat = Robolectric.buildActivity(CreatNoteBookActivity.class, create.intent).setup().get();
        ((EditText) creat.findViewById(R.id.edt)).setText("装修");
        GridView types = creat.findViewById(R.id.grid_view);
        // Picks the type at grid position 2; the result's aType is expected to be 12.
        types.performItemClick(null, 2, 2);
        creat.findViewById(R.id.txt_right_btn).performClick();
        Waits.until(creat::isFinishing);
        shadowOf(slide).receiveResult(create.intent, shadowOf(creat).getResultCode(), shadowOf(creat).getResultIntent());
        // The created book comes back serialised under "bundle" in the result intent.
        ListEntity made = (ListEntity) shadowOf(creat).getResultIntent().getSerializableExtra("bundle");
        assertEquals(12, made.aType);
        // The new book's aid is expected first in the "orderlist" preference, with each aid
        // followed by ';'.
        assertTrue(SpManager.getCommonSp(AppConfig.config.SP_User).getString("orderlist", "").startsWith(made.aId + ";"));
        // DataContans is refreshed asynchronously, so the test waits until it lists both books.
        Waits.until(() -> DataContans.getUserEntity().data.list.size() == 2);

        // rename from the edit list's pencil
        slide.findViewById(R.id.txt_editor).performClick();
        // The edit list is also started for a result and built from the intent the picker
        // recorded.
        EditNotebookActivity edit = Robolectric.buildActivity(EditNotebookActivity.class,
                shadowOf(slide).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        layout(list);
        // Row 0 is expected to be the new book, which the order list put first; its pencil opens
        // the creator in rename mode.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_editor).performClick();
        ShadowActivity.IntentForResult rename = shadowOf(edit).getNextStartedActivityForResult();
        creat = Robolectric.buildActivity(CreatNoteBookActivity.class, rename.intent).setup().get();
        // The rename screen comes up filled with the current name.
        assertEquals("装修", ((EditText) creat.findViewById(R.id.edt)).getText().toString());
        ((EditText) creat.findViewById(R.id.edt)).setText("新家装修");
        creat.findViewById(R.id.txt_right_btn).performClick();
        Waits.until(creat::isFinishing);
        shadowOf(edit).receiveResult(rename.intent, shadowOf(creat).getResultCode(), shadowOf(creat).getResultIntent());
        // Lays the list out again after the result so row 0 is bound to the renamed book.
        layout(list);
        assertEquals("新家装修", Rows.text(list, 0, R.id.txt_title));
        // The new name is checked on the server as well as on screen.
        assertEquals("新家装修", name(request().requestUserInfo().execute().body(), made.aId));
    }

    @Test
    public void memberLeavesAndOwnerDeletesABook() throws Exception {
        UserEntity owner = Accounts.login(app);
        // The owner creates the book that will be shared.
        String shared = request().addBook(15, "合伙", "合伙").execute().body().aId;
        // Asks the server for a share link to that book.
        String link = request().shareNoteBook(UrlConstans.BASE_URL + "app/account/shareBook", shared).execute().body().url;
        UserEntity member = Accounts.login(app);
        // Opens the share link with the member's token in the "token" header; only the request's
        // effect matters, so the response is just closed.
        new OkHttpClient().newCall(new Request.Builder().url(link).header("token", member.token).build()).execute().close();

        // the member leaves
        EditNotebookActivity edit = startEdit(request().requestUserInfo().execute().body());
        removeRow(edit, shared);
        Waits.until(() -> ((RecyclerView) edit.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        // name returns "" for an aid that is absent, so "" means the book is gone from this
        // account's list.
        assertEquals("", name(request().requestUserInfo().execute().body(), shared));

        // the owner deletes
        AccountManager.getInstance().setAccount(app, owner);
        DataContans.setUserEntity(owner);
        EditNotebookActivity ownerEdit = startEdit(request().requestUserInfo().execute().body());
        removeRow(ownerEdit, shared);
        Waits.until(() -> ((RecyclerView) ownerEdit.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        // The server is expected to list one book after the owner deletes the shared one.
        assertEquals(1, request().requestUserInfo().execute().body().data.list.size());
        // DataContans is expected to hold no name for the deleted book.
        assertFalse(DataContans.getBookNameByAid(shared).length() > 0);
    }

    @Test
    public void reordersBooksAndKeepsTheOrder() throws Exception {
        UserEntity user = Accounts.login(app);
        String second = request().addBook(14, "校园", "校园").execute().body().aId;
        String first = user.data.list.get(0).aId;
        // The controller is kept so the picker can be paused before the saved order is read.
        ActivityController<SlideDelActivity> controller = slideController(user);
        SlideDelActivity slide = controller.get();
        Waits.until(() -> ((RecyclerView) slide.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);

        // The right button starts DragOrderActivity for a result.
        slide.findViewById(R.id.txt_right_btn).performClick();
        ShadowActivity.IntentForResult sort = shadowOf(slide).getNextStartedActivityForResult();
        DragOrderActivity drag = Robolectric.buildActivity(DragOrderActivity.class, sort.intent).setup().get();
        RecyclerView dragList = drag.findViewById(R.id.recyclerView);
        // Layout comes first, because onMove needs the view holders at positions 0 and 1.
        layout(dragList);
        // Calls the drag callback's onMove directly to swap rows 0 and 1 instead of simulating a
        // touch drag.
        drag.dragCallback.onMove(dragList, dragList.findViewHolderForAdapterPosition(0), dragList.findViewHolderForAdapterPosition(1));
        drag.findViewById(R.id.txt_right_btn).performClick();
        shadowOf(slide).receiveResult(sort.intent, shadowOf(drag).getResultCode(), shadowOf(drag).getResultIntent());
        // The picker is paused before the preference is read, and the assertion below expects the
        // new order to be stored by then.
        controller.pause();
        // The order is stored as aids joined by ';'; after the swap the second book comes first.
        assertEquals(second + ";" + first, SpManager.getCommonSp(AppConfig.config.SP_User).getString("orderlist", ""));

        // a later visit shows the kept order
        SlideDelActivity again = startSlide(user);
        // A fresh picker is expected to list the second book first, read from the adapter's data.
        assertEquals(second, ((ListEntity) positionEntity(again, 0)).aId);
    }

    // ------------------------------------------------------------------

    private ActivityController<SlideDelActivity> slideController(UserEntity user) {
        // The picker's extras nest a Bundle under "bundle" that holds the first book's aid under
        // "aid".
        Bundle bundle = new Bundle();
        bundle.putString("aid", user.data.list.get(0).aId);
        Intent intent = new Intent(app, SlideDelActivity.class).putExtra("bundle", bundle);
        // setup() takes the picker through create, start and resume before it is returned.
        return Robolectric.buildActivity(SlideDelActivity.class, intent).setup();
    }

    private SlideDelActivity startSlide(UserEntity user) throws InterruptedException {
        SlideDelActivity slide = slideController(user).get();
        RecyclerView list = slide.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously, so this waits until at least one book is listed.
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        return slide;
    }

    /** the edit list as SlideDelActivity opens it */
    private EditNotebookActivity startEdit(UserEntity user) {
        // DataContans is set before the screen is built, so the screen is created with this user
        // stored.
        DataContans.setUserEntity(user);
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        // Passes a copy of the user's book list as a serialisable ArrayList, with index 0.
        bundle.putSerializable("data", (Serializable) new ArrayList<>(user.data.list));
        Intent intent = new Intent(app, EditNotebookActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(EditNotebookActivity.class, intent).setup().get();
    }

    /** the row's swipe menu (delete or leave) and the dialog's confirm */
    private static void removeRow(EditNotebookActivity edit, String aid) {
        RecyclerView list = edit.findViewById(R.id.recycler_view);
        layout(list);
        // Finds the row by matching aids in the adapter's data; if the aid is absent the loop runs
        // past the end and get throws.
        List<?> books = ((com.telrera.recyclerview.adapter.SimpleAdapter<?>) list.getAdapter()).getDatas();
        int position = 0;
        while (!((ListEntity) books.get(position)).aId.equals(aid)) {
            position++;
        }
        // Clicks the row's delete control, then confirms in the dialog shown last.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.line_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ny_dialog_positive).performClick();
    }

    /**
     * Linear search over the adapter's rows; it throws an AssertionError carrying the aid when no
     * row matches.
     */
    private static int position(SlideDelActivity slide, String aid) {
        RecyclerView list = slide.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((ListEntity) positionEntity(slide, i)).aId.equals(aid)) {
                return i;
            }
        }
        throw new AssertionError(aid);
    }

    private static Object positionEntity(SlideDelActivity slide, int i) {
        RecyclerView list = slide.findViewById(R.id.recyclerView);
        // Reads the adapter's data rather than the views, so it works without a layout pass.
        return ((com.telrera.recyclerview.adapter.SimpleAdapter<?>) list.getAdapter()).getDatas().get(i);
    }

    /** a finger's tap on the row, then the row's delayed handling */
    private static void tap(RecyclerView list, int position) {
        layout(list);
        Rows.tap(list, position);
        // Advances the main looper by 300 ms so the row's delayed handling runs before the caller
        // checks the result.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static void layout(RecyclerView list) {
        // Idles 100 ms first so pending adapter updates are applied, then measures and lays out at
        // exactly 480×800 so view holders exist for findViewHolderForAdapterPosition.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }


    /**
     * Returns the name of the book with this aid in the user's list, or "" when the book is not
     * there.
     */
    private static String name(UserEntity user, String aid) {
        for (ListEntity book : user.data.list) {
            if (book.aId.equals(aid)) {
                return book.aname;
            }
        }
        return "";
    }

    private static IAllRequest request() {
        // Builds a new request proxy on each call.
        return HttpManager.INSTANCE.newRequest(IAllRequest.class);
    }
}
