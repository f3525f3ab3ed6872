/*
 * Drives the classic-book category flow under Robolectric. It logs in, opens the record screen
 * from the main screen's record button, and then follows each started-activity intent by hand:
 * from the record grid's end cell to the sort screen, then to the add screen and the drag screen.
 * Robolectric does not pass results between activities built this way, so each child's result is
 * handed back to the sort screen with receiveResult. The test then checks the record grid and the
 * book's outgo sequences fetched from the server.
 */
package cn.galdalix.account.android.activity.newbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Rows;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.adapter.GridViewAdapter;
import cn.galdalix.account.android.activity.notebook.AddCategoryActivity;
import cn.galdalix.account.android.activity.notebook.DragSortActivity;
import cn.galdalix.account.android.activity.notebook.TaskSortActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.model.db.ATypeListEntity;
import com.component.model.db.CategoryEntity;
import com.component.network.IAllRequest;
import com.telrera.retrofit.HttpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * In a classic book the record grid's last cell opens the category screen; a category added
 * there by hand, dragged first, and another taken out of use, and the record grid follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicCategoriesTest {

    /**
     * ARouter is torn down after each test so the next test's activities start it afresh;
     * openDebug comes first because ARouter's destroy works in debug mode only.
     */
    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void addedCategoryDraggedFirstAndAnotherTakenOutReachTheRecordGrid() throws Exception {
        // The first book's id from the login response is kept for the server query at the end.
        String aid = Accounts.login(RuntimeEnvironment.getApplication()).data.list.get(0).aId;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_main_record).performClick();
        NewBookActivity record = Robolectric.buildActivity(NewBookActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The grid fills asynchronously, so the wait needs both a non-null grid and at least two
        // cells before position 1 can be read.
        Waits.until(() -> grid(record) != null && grid(record).getCount() > 1);
        // The category at position 1 is the one the drag step later takes out of use.
        String second = name(grid(record), 1);

        // The end-cell callback is called directly rather than by tapping the cell.
        record.onItemClickCallBack.onClickEndItem();
        TaskSortActivity sort = Robolectric.buildActivity(TaskSortActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        GridView waiting = sort.findViewById(R.id.add_grid_view);
        // The waiting grid's last cell opens the add screen for a result.
        waiting.performItemClick(null, waiting.getCount() - 1, 0);
        ShadowActivity.IntentForResult add = shadowOf(sort).getNextStartedActivityForResult();
        AddCategoryActivity addScreen = Robolectric.buildActivity(AddCategoryActivity.class, add.intent).setup().get();
        ((EditText) addScreen.findViewById(R.id.edt)).setText("宠物");
        addScreen.onRightClick();
        Waits.until(addScreen::isFinishing);
        // The add screen's result intent is delivered to the sort screen by hand.
        shadowOf(sort).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(addScreen).getResultIntent());

        sort.findViewById(R.id.txt_add_item).performClick();
        ShadowActivity.IntentForResult drag = shadowOf(sort).getNextStartedActivityForResult();
        DragSortActivity dragScreen = Robolectric.buildActivity(DragSortActivity.class, drag.intent).setup().get();
        GridViewAdapter cells = (GridViewAdapter) ((GridView) dragScreen.findViewById(R.id.drag_grid_view)).getAdapter();
        cells.swapView(cells.getCount() - 1, 0);   // what the grid does while 宠物 is dragged to the front
        cells.removeView(2);                        // the delete mark on the old second category
        dragScreen.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        Waits.until(dragScreen::isFinishing);
        // The drag screen's result carries no data, so null is passed.
        shadowOf(sort).receiveResult(drag.intent, Activity.RESULT_OK, null);

        // If the removed category were still in use, inserting 宠物 at the front would shift it from
        // 1 to 2; for example [宠物, A, B] would put B at position 2, which the next line rules out.
        Waits.until(() -> name(grid(record), 0).equals("宠物"));
        assertFalse(second.equals(name(grid(record), 2)));
        // outgoSeq1 and outgoSeq2 are comma-separated id lists. The first id of each is looked up
        // among the book's categories.
        ATypeListEntity seqs = HttpManager.INSTANCE.newRequest(IAllRequest.class).requestNoteBookCategory(aid)
                .execute().body().list.get(0);
        List<CategoryEntity> all = seqs.category;
        assertEquals("宠物", byId(all, seqs.outgoSeq1.split(",")[0]).cName);
        assertEquals(second, byId(all, seqs.outgoSeq2.split(",")[0]).cName);
    }

    /**
     * Ids are compared as text through String.valueOf. A miss returns null, so the caller's .cName
     * would throw NullPointerException instead of failing the assertion.
     */
    private static CategoryEntity byId(List<CategoryEntity> all, String cId) {
        for (CategoryEntity c : all) if (String.valueOf(c.cId).equals(cId)) return c;
        return null;
    }

    private static String name(GridView grid, int position) {
        return ((CategoryEntity) grid.getAdapter().getItem(position)).cName;
    }

    /**
     * The grid can be null until the pager has built its pages, which is why the waits check for
     * null first.
     */
    private static GridView grid(NewBookActivity activity) {
        return Rows.grid(activity.findViewById(R.id.gridviewpager));
    }
}
