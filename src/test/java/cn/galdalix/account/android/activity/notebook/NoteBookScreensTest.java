/*
 * Drives two bill-entry screens under Robolectric against the backend reached through the
 * IAllRequest proxy. One test records an expense with a sub-category in a newly added book. The
 * other opens an existing bill with the extras the detail screen sends, changes its amount and
 * checks the stored bill. setUp logs in and builds the proxy that the tests and the bills helper
 * share, and tearDown tears down the ARouter singleton. Results are read back from the server's
 * bill list, not from the screen.
 */
package cn.galdalix.account.android.activity.notebook;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Rows;
import cn.galdalix.account.android.Waits;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.constant.DataContans;
import com.component.constant.UrlConstans;
import com.component.dbdao.NewCategeryDB;
import com.component.model.UserEntity;
import com.component.model.db.ListItemBO;
import com.component.model.db.NewCategaryEntity;
import com.component.model.db.SubCategoryBo;
import com.component.network.IAllRequest;
import com.telrera.retrofit.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A bill with a sub-category in a new-style book; editing a bill with the intent the
 * detail screen builds.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteBookScreensTest {

    /**
     * The Robolectric application, used here only to log in.
     */
    private Context context;
    /**
     * One proxy per test, shared by both test bodies and the bills helper.
     */
    private IAllRequest api;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Accounts.login(context);
        api = HttpManager.INSTANCE.newRequest(IAllRequest.class);
    }

    @After
    public void tearDown() {
        // ARouter's destroy is honoured only in debug mode, so debug is switched on before the
        // singleton is destroyed.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void recordsWithASubCategoryInANewStyleBook() throws Exception {
        // Adds a fresh book, so its bill list starts empty and index 0 below is the bill this test
        // records.
        String aid = Accounts.addBook(11, "新日常");
        // The user info is fetched again after the book is added and stored in DataContans before
        // the screen is built.
        UserEntity user = api.requestUserInfo().execute().body();
        DataContans.setUserEntity(user);
        // bundle(newBill(aid), false) passes a blank bill of cType 2 with the edit flag off, so
        // the screen creates a bill rather than editing one.
        NewNoteBookActivity activity = Robolectric.buildActivity(NewNoteBookActivity.class, bundle(newBill(aid), false)).setup().get();
        // Clicking is only possible once the pager has produced its grid and the local category
        // table holds rows for this book; the grid helper returns null until then.
        Waits.until(() -> grid(activity, R.id.mViewPager) != null && NewCategeryDB.getInstance().queryCategery(aid).size() > 0);

        grid(activity, R.id.mViewPager).performItemClick(null, 0, 0);
        SubCategoryBo lunch = null;
        // Finds the category named 餐饮 in the first group of the server's category list and takes
        // its second sub-category (index 1); lunch stays null if no category matches.
        for (NewCategaryEntity category : api.requestCatagory(aid).execute().body().list.get(0).category) {
            if (category.cName.equals("餐饮")) lunch = category.subCategory.get(1);
        }
        // Calls the sub-category popup's callback directly with a throwaway Dialog instead of
        // tapping inside the popup.
        activity.switchNotebookPop.callBack(lunch, new Dialog(activity), 2);
        ((EditText) activity.findViewById(R.id.edtCaculator)).setText("35");
        // Saving finishes the activity, and the wait returns only after that, so the bill has been
        // sent before it is read back.
        activity.findViewById(R.id.txt_add_item).performClick();
        Waits.until(activity::isFinishing);

        ListItemBO bill = bills(aid).get(0);
        assertEquals(35, bill.amount, 0);
        assertEquals(2, bill.cType);
        assertEquals("餐饮", bill.cName);
        assertEquals(lunch.cSubId, bill.cSubId);
        assertEquals("午餐", bill.cSubName);
    }

    @Test
    public void editsABillFromItsDetailScreen() throws Exception {
        // Uses the first book of the account that setUp logged in, taken from DataContans.
        String aid = DataContans.userEntity.data.list.get(0).aId;
        // The bill count before adding, so the new bill is expected at index none.size() of the
        // list.
        List<ListItemBO> none = bills(aid);
        // A remark longer than forty characters; the last assertion compares it in full.
        String remark = "这是一条很长很长的备注, 超过四十个字, 用来确认修改时不会被截断, 仍然保存完整的原文内容, 一个字也不少";
        // The id of the first category in the first group, turned into a string and parsed back to
        // an int for addItem.
        String cId = "" + api.requestNoteBookCategory(aid).execute().body().list.get(0).category.get(0).cId;
        // Creates the bill through the API with amount "10", so the edit screen is the only UI
        // involved.
        api.addItem(UrlConstans.BASE_URL + "app/account/addItem", aid, 1, Integer.parseInt(cId), "0", 1, 1, "",
                "20240105", "10", remark).execute();
        ListItemBO bill = bills(aid).get(none.size());

        // The edit flag is true here, which puts the screen in edit mode for this existing bill.
        NoteBookActivity activity = Robolectric.buildActivity(NoteBookActivity.class, bundle(bill, true)).setup().get();
        Waits.until(() -> grid(activity, R.id.gridviewpager) != null);
        EditText amount = activity.findViewById(R.id.edt_caculator);
        // The stored amount 10 is shown with two decimals as "10.00".
        assertEquals("10.00", amount.getText().toString());
        amount.setText("30");
        activity.findViewById(R.id.txt_add_item).performClick();
        Waits.until(activity::isFinishing);

        // The same index and the same itemId show that the bill was changed in place, not added
        // again.
        ListItemBO edited = bills(aid).get(none.size());
        assertEquals(bill.itemId, edited.itemId);
        assertEquals(30, edited.amount, 0);
        assertEquals(1, edited.cType);
        assertEquals("20240105", edited.aDate);
        assertEquals(remark, edited.remark);
    }

    /**
     * A blank bill carrying only the book id and cType 2, the type the first test expects on the
     * saved bill.
     */
    private static ListItemBO newBill(String aid) {
        ListItemBO bill = new ListItemBO();
        bill.aId = aid;
        bill.cType = 2;
        return bill;
    }

    /** the extras the calendar and detail screens pass: the bill under "bundle", edit flag "p_paramter" */
    private Intent bundle(ListItemBO bill, boolean fromDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", bill);
        bundle.putBoolean("p_paramter", fromDetail);
        // putExtras copies the bundle's entries into the intent's top-level extras, so "bundle"
        // and "p_paramter" are read directly from the intent, unlike NotebookTest, which nests a
        // Bundle.
        return new Intent().putExtras(bundle);
    }

    private List<ListItemBO> bills(String aid) throws Exception {
        // Fetches the book's bills from the bookItemList endpoint; callers pick bills by position
        // in this list.
        return api.requestItems(UrlConstans.BASE_URL + "app/account/bookItemList", aid, 0, 0).execute().body().list;
    }

    /**
     * Looks up the pager by id and asks Rows for its grid; the waits above treat a null result as
     * not ready yet.
     */
    private static GridView grid(android.app.Activity activity, int pagerId) {
        return Rows.grid(activity.findViewById(pagerId));
    }
}
