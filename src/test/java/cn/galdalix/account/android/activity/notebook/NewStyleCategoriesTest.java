/*
 * Tests a new-style book's categories, first through the screens and then directly against the
 * server's sort, delete and update endpoints. setUp logs in, adds the book, and then stores
 * freshly fetched user info in DataContans. The first test walks from the record screen to the
 * sort manager and on to the primary and secondary screens. It checks results by polling the
 * server through find and by rendering the manager's adapter views again. The second test sends
 * used and unused sequences to the sorting endpoint and checks how the server orders them, and
 * that built-in categories refuse deletion and editing.
 */
package cn.galdalix.account.android.activity.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdalix.account.android.Accounts;
import cn.galdalix.account.android.R;
import cn.galdalix.account.android.Rows;
import cn.galdalix.account.android.Waits;
import cn.galdalix.account.android.activity.newbook.PrimaryClassificationActivity;
import cn.galdalix.account.android.activity.newbook.SecondaryClassificationActivity;
import cn.galdalix.account.android.activity.notebook.adapter.SortManagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.component.constant.DataContans;
import com.component.constant.UrlConstans;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.ListItemBO;
import com.component.model.db.NewCategaryEntity;
import com.component.model.db.SubCategoryBo;
import com.component.network.IAllRequest;
import com.telrera.retrofit.HttpManager;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

/**
 * A new-style book's categories from the record grid's last cell: a primary added under a
 * base group with a sub-category, the sub-category renamed, a built-in primary stopped and the
 * added one deleted; then the used / unused sequence rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewStyleCategoriesTest {

    /**
     * The request proxy and the new book's id are set in setUp and shared by both tests.
     */
    private IAllRequest api;
    private String aid;

    @Before
    public void setUp() throws Exception {
        Accounts.login(RuntimeEnvironment.getApplication());
        api = HttpManager.INSTANCE.newRequest(IAllRequest.class);
        // addBook returns the id of the book it creates.
        aid = Accounts.addBook(11, "新日常");
        DataContans.setUserEntity(api.requestUserInfo().execute().body());
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void primaryAndSubCategoryAddedRenamedStoppedAndDeleted() throws Exception {
        // A bare bill carrying only the book id and cType 2, under the "bundle" extra, is enough
        // to open the record screen directly.
        ListItemBO bill = new ListItemBO();
        bill.aId = aid;
        bill.cType = 2;
        Bundle extras = new Bundle();
        extras.putSerializable("bundle", bill);
        NewNoteBookActivity record = Robolectric.buildActivity(NewNoteBookActivity.class, new Intent().putExtras(extras)).setup().get();
        Waits.until(() -> grid(record) != null);

        record.onItemClickCallBack.onClickEndItem();
        SortManagerActivity manager = Robolectric.buildActivity(SortManagerActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        manager.findViewById(R.id.line_addcategory).performClick();
        PrimaryClassificationActivity primary = Robolectric.buildActivity(PrimaryClassificationActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        ((TagFlowLayout) primary.findViewById(R.id.flowlayout)).getChildAt(2).performClick();   // 交通 (2103)
        ((EditText) primary.findViewById(R.id.edt_caculator)).setText("宠物");
        primary.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        Waits.until(primary::isFinishing);
        // find reads the server, so rId shows which base group the saved primary landed under.
        NewCategaryEntity pets = find("宠物");
        assertEquals(2103, pets.rId);

        SortManagerAdapter groups = (SortManagerAdapter) ((ExpandableListView) manager.findViewById(R.id.expend_listview)).getExpandableListAdapter();
        // The added primary is expected as the manager's last group.
        Waits.until(() -> title(groups, groups.getGroupCount() - 1).equals("宠物"));
        // Each child view is built fresh with null convertView and parent, so it reflects the
        // adapter's current data.
        GridView meals = groups.getChildView(0, 0, true, null, null).findViewById(R.id.grid_view);   // 餐饮: 早餐 ... 食材
        // The loop skips each grid's last cell and waits for every other icon's drawable to load.
        for (int i = 0; i < meals.getAdapter().getCount() - 1; i++) {
            ImageView icon = meals.getAdapter().getView(i, null, meals).findViewById(R.id.txt_category_icon);
            Waits.until(() -> icon.getDrawable() != null);
        }
        GridView subs = groups.getChildView(groups.getGroupCount() - 1, 0, true, null, null).findViewById(R.id.grid_view);
        subs.getAdapter().getView(subs.getAdapter().getCount() - 1, null, subs).performClick();   // 添加子类
        SecondaryClassificationActivity sub = Robolectric.buildActivity(SecondaryClassificationActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        ((EditText) sub.findViewById(R.id.edt_secondary_value)).setText("猫粮");
        sub.onOptionsItemSelected(new RoboMenuItem(R.id.action_compile));
        Waits.until(sub::isFinishing);

        // The edit screen is opened with an intent built by hand from the extras it reads:
        // p_paramter, isEditer and fromData.
        Intent edit = new Intent().putExtra("p_paramter", pets).putExtra("isEditer", true)   // the sub-category's 编辑子类
                .putExtra("fromData", find("宠物").subCategory.get(0));
        SecondaryClassificationActivity rename = Robolectric.buildActivity(SecondaryClassificationActivity.class, edit).setup().get();
        ((EditText) rename.findViewById(R.id.edt_secondary_value)).setText("狗粮");
        rename.onOptionsItemSelected(new RoboMenuItem(R.id.action_compile));
        Waits.until(rename::isFinishing);
        assertEquals("狗粮", find("宠物").subCategory.get(0).cSubName);
        GridView renamed = groups.getChildView(groups.getGroupCount() - 1, 0, true, null, null).findViewById(R.id.grid_view);
        // The renamed name shows up both on the server and in a freshly built manager view.
        assertEquals("狗粮", ((SubCategoryBo) renamed.getAdapter().getItem(0)).cSubName);   // the manager reloads the new name

        // The second argument to InnerClick indexes this list: 0 stops a category and 1 deletes
        // it.
        List<String> menu = Arrays.asList("停用分类", "删除分类");
        manager.callBackInnerClick.InnerClick(0, 0, menu);   // stop 餐饮
        Waits.until(() -> !name(grid(record), 0).equals("餐饮"));
        // Position groupCount−2 is used for the delete only after this wait confirms 宠物 sits
        // there.
        Waits.until(() -> title(groups, groups.getGroupCount() - 2).equals("宠物"));
        manager.callBackInnerClick.InnerClick(groups.getGroupCount() - 2, 1, menu);
        // A deleted primary stays in the category list; deleteStatus "1" marks it.
        Waits.until(() -> "1".equals(find("宠物").deleteStatus));

        ATypeBookListEntity seqs = api.requestCatagory(aid).execute().body().list.get(0);
        // After the stop, the unused outgo sequence is exactly "2101".
        assertEquals("2101", seqs.outgoUnusedSeq);
        assertFalse(seqs.outgoUsedSeq.contains(String.valueOf(pets.cId)));
        assertEquals("零食烟酒", name(grid(record), 0));
    }

    @Test
    public void sequencesMoveBetweenUsedAndUnusedAndBuiltInsStay() throws Exception {
        // left out of the used sequence: to the end of the unused one, after those named there
        ATypeBookListEntity seqs = api.requestPrimarySortCategory(UrlConstans.BASE_URL + "app/book/sortCategory",
                Integer.parseInt(aid), "1102,1101", "", "2102", "2117").execute().body();
        assertEquals("1102,1101", seqs.incomeUsedSeq);
        assertEquals("1103,1104,1105,1106,1107,1108,1109,1110,1111", seqs.incomeUnusedSeq);
        assertEquals("2102", seqs.outgoUsedSeq);
        // Three four-digit ids plus two commas make 14 characters; the two ids checked later take
        // 9.
        assertEquals("2117,2101,2103", seqs.outgoUnusedSeq.substring(0, 14));
        // named in both: used wins; back into use from unused
        seqs = api.requestPrimarySortCategory(UrlConstans.BASE_URL + "app/book/sortCategory",
                Integer.parseInt(aid), "", "", "2101,2102", "2101,2117").execute().body();
        assertEquals("2101,2102", seqs.outgoUsedSeq);
        assertEquals("2117,2103", seqs.outgoUnusedSeq.substring(0, 9));

        // built-in primaries (4-digit ids) and sub-categories (5-digit) can't be deleted or edited
        assertEquals("系统分类不能删除", api.deleteBookCategory("2101").execute().body().msg);
        assertEquals("系统子类不能删除", api.delSubCategory(21011).execute().body().msg);
        assertEquals("系统子类不能修改", api.updateSubCategory(aid, 2101, "21011", "早饭", "21011").execute().body().msg);
        assertNotEquals(null, find("餐饮"));
        assertEquals("早餐", find("餐饮").subCategory.get(0).cSubName);
    }

    /**
     * Returns null when no category has the name. IOException becomes an AssertionError so
     * callers, including wait lambdas, need no throws clause.
     */
    private NewCategaryEntity find(String name) {
        try {
            for (NewCategaryEntity c : api.requestCatagory(aid).execute().body().list.get(0).category) {
                if (c.cName.equals(name)) return c;
            }
            return null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String title(SortManagerAdapter groups, int position) {
        // While the groups are empty, the callers' positions can be negative; returning "" lets
        // the waits keep polling instead of failing.
        if (position < 0) return "";
        View row = groups.getGroupView(position, false, null, null);
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    private static String name(GridView grid, int position) {
        return ((NewCategaryEntity) grid.getAdapter().getItem(position)).cName;
    }

    /**
     * A new-style book's grid lives under mViewPager, not gridviewpager.
     */
    private static GridView grid(NewNoteBookActivity activity) {
        return Rows.grid(activity.findViewById(R.id.mViewPager));
    }
}
