/*
 * Exercises BillDetailActivity against the in-process server, after a logged-in setup with a fresh
 * local database. Bills are created through Bills.add, and the detail screen is opened with the
 * bill serialized in its intent. The child screens it starts, the remark editor and the photo
 * viewer, are built by hand from the captured intents, and their results are fed back with
 * receiveResult. The test object subscribes on the event bus to collect DeleteItem events. Each
 * step is checked against both the local table and the server's copy, matched by itemId.
 */
package cn.galdalix.account.android.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.Bills;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.notebook.NoteBookActivity;
import cn.galdalix.account.android.activity.notebook.ZoomActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.EventBusHelper;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ListItemBO;
import com.component.model.evenbus.DeleteItem;
import com.component.util.TopBar;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A bill's detail as a bill row opens it; its remark edited, a photo removed, the edit button,
 * and a bill deleted after the confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class BillDetailActivityTest {

    /**
     * Every DeleteItem received while this object is registered, in arrival order; the delete step
     * reads the first one.
     */
    private final List<DeleteItem> deleted = new ArrayList<>();
    private String book;

    @Subscribe
    public void onEvent(DeleteItem event) {
        deleted.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Bills.freshLocalDb();
        Accounts.login(RuntimeEnvironment.getApplication());
        // The id of the first book, used by every add and lookup in the test.
        book = Bills.firstBook();
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so this instance stops receiving events after its test.
        EventBusHelper.unregister(this);
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void showsEditsTheRemarkRemovesAPhotoAndDeletes() throws Exception {
        // Two photo URLs joined by ';', which is why the detail is expected to lay out two photo
        // views.
        ListItemBO lunch = Bills.add(book, 2, LocalDate.of(2024, 3, 5), 12.5, "午饭", "http://img/a.jpg;http://img/b.jpg");
        ListItemBO taxi = Bills.add(book, 2, LocalDate.of(2024, 3, 6), 30, "打车", "");

        BillDetailActivity detail = open(lunch);
        // An expense (cType 2) of 12.5 is shown with a minus sign, and the date is shown as
        // year.month.day with dots.
        assertEquals("-12.5", text(detail, R.id.txt_count));
        assertEquals("2024.03.05", text(detail, R.id.txt_bill_date));
        assertEquals("午饭", text(detail, R.id.txt_des_value));
        LinearLayout photos = detail.findViewById(R.id.line_img_container);
        assertEquals(2, photos.getChildCount());

        // The remark editor saves on the server and hands the new remark back; a long one moves
        // to the long field.
        detail.findViewById(R.id.txt_des_value).performClick();
        // The captured intent is passed back unchanged to receiveResult below, so the detail gets
        // the result for the request it made.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        DescriptContentActivity remark = Robolectric.buildActivity(DescriptContentActivity.class, edit).setup().get();
        ((EditText) remark.findViewById(R.id.edt_des)).setText("和同事一起吃的午饭");
        ((TopBar) remark.findViewById(R.id.topBar2)).getRightText().performClick();
        // The editor finishes only after the server has answered the save, so this polls the
        // looper until then.
        Waits.until(remark::isFinishing);
        shadowOf(detail).receiveResult(edit, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_des).getVisibility());
        assertEquals("和同事一起吃的午饭", text(detail, R.id.txt_des));
        // The new remark must reach the local table as well as the screen.
        assertEquals("和同事一起吃的午饭", local(lunch).remark);

        // Removing the first photo in the viewer updates the bill with the one left.
        photos.getChildAt(0).performClick();
        Intent zoomIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        ZoomActivity zoom = Robolectric.buildActivity(ZoomActivity.class, zoomIntent).setup().get();
        zoom.findViewById(R.id.img_del).performClick();
        // The viewer's own result intent is returned with RESULT_OK, as the viewer does when a
        // photo is deleted.
        shadowOf(detail).receiveResult(zoomIntent, Activity.RESULT_OK, shadowOf(zoom).getResultIntent());
        // The bill update is answered asynchronously; this polls until the local image list holds
        // only the second URL.
        Waits.until(() -> "http://img/b.jpg".equals(local(lunch).img));
        assertEquals(1, photos.getChildCount());
        // The photo update must carry the remark edited earlier, not the one the bill was opened
        // with.
        assertEquals("和同事一起吃的午饭", serverCopy(lunch).remark);

        // Editing a classic book's bill opens its record screen with the bill.
        detail.findViewById(R.id.txt_editor).performClick();
        Intent record = shadowOf(detail).getNextStartedActivity();
        assertEquals(NoteBookActivity.class.getName(), record.getComponent().getClassName());
        // The record screen gets the flag true and the same bill (matched by itemId) under
        // "bundle".
        assertTrue(record.getBooleanExtra("p_paramter", false));
        assertEquals(lunch.itemId, ((ListItemBO) record.getSerializableExtra("bundle")).itemId);

        // Deleting waits for the confirm, then the bill leaves the server and the local table.
        BillDetailActivity other = open(taxi);
        other.findViewById(R.id.txt_right).performClick();
        // Tapping delete only opens the confirm; the screen must still be open.
        assertFalse(other.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ny_dialog_positive).performClick();
        Waits.until(other::isFinishing);
        assertNull(local(taxi));
        // The only delete in this test, so the first event must be for the taxi bill.
        assertEquals(taxi.itemId, deleted.get(0).listItemBO.itemId);
        assertNull(serverCopy(taxi));
    }

    /** as a bill row of the bill tab opens it */
    private BillDetailActivity open(ListItemBO bill) {
        // The bill is serialized under "bundle", the key the detail screen reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", bill);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(BillDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans the book's local bills for a matching itemId; returns null when there is none, which
     * the delete check relies on.
     */
    private ListItemBO local(ListItemBO bill) {
        for (ListItemBO item : ListItemDB.getInstance().queryBillByNoteId(book)) {
            if (item.itemId.equals(bill.itemId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same scan against the server's list for the book; each call is a network round trip.
     */
    private ListItemBO serverCopy(ListItemBO bill) throws Exception {
        for (ListItemBO item : Bills.onServer(book)) {
            if (item.itemId.equals(bill.itemId)) {
                return item;
            }
        }
        return null;
    }
}
