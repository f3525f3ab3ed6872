/*
 * Lets the user choose and order account categories for one account book in two grids: the top
 * grid holds the categories in use for the selected tab (expense 0, income 1), the bottom one
 * holds categories waiting to be added, ending with a "手动添加" entry. Four lists arrive through the
 * intent, and the adapters are repointed at the pair matching the tab. Tapping a waiting item
 * moves it into use and sends all four comma-separated cId sequences to the presenter, whose
 * success callback stores them and posts an AddCategoryEvent. Drag sorting and manual adding run
 * in other activities whose results come back through onActivityResult.
 */
package cn.galdalix.account.android.activity.notebook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.SortCategoryAdapter;
import cn.galdalix.account.android.activity.notebook.presenter.SortCategoryContract;
import cn.galdalix.account.android.activity.notebook.presenter.SortCategoryPresenter;
import cn.galdalix.account.android.widget.SwitchMultiButton;

import com.telrera.logger.Logger;
import com.component.activity.BaseActivity;
import com.component.activity.EventBusHelper;
import com.component.dbdao.AtypeListEntityDB;
import com.component.dbdao.CategeryDB;
import com.component.model.UserEntity;
import com.component.model.db.ATypeListEntity;
import com.component.model.db.CategoryEntity;
import com.component.model.evenbus.AddCategoryEvent;
import com.component.util.AccountManager;
import com.component.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账目分类排序页面
 */
public class TaskSortActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
        , SortCategoryContract.View, AdapterView.OnItemLongClickListener {

    private ImageView txtLeft;
    private SwitchMultiButton switchBtn;
    private GridView currentGridView;
    private TextView txtRight;
    private GridView waitAddGridView;
    private List<CategoryEntity> category1 = new ArrayList<>();//收入
    /**
     * Waiting income categories; from initValue on, its last element is the add entry, which
     * onItemClick relies on by position.
     */
    private List<CategoryEntity> category2 = new ArrayList<>();
    private List<CategoryEntity> outCategory3 = new ArrayList<>();//支出
    private List<CategoryEntity> outCategory4 = new ArrayList<>();


    private int currentSelectedIndex;//当前选中的是支出(0)还是收入(1)
    private SortCategoryAdapter currentAdapter;
    private SortCategoryAdapter waitAddAdapter;
    private SortCategoryPresenter sortCategoryPresenter;
    private List<List<CategoryEntity>> categoryListEntities = new ArrayList<>();//集合的集合,放着四个集合,前两个是收入的,后两个是支出的

    private String mAid = "";//账本id,取自第一个收入分类


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_task_sort);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The cast is unchecked; the caller must put a list of four category lists under
            // "categorylist".
            categoryListEntities = (List<List<CategoryEntity>>) bundle.getSerializable("categorylist");
        }
        // The page closes when the first list is missing or empty, because mAid below is read from
        // its first element.
        if (null == categoryListEntities || null == categoryListEntities.get(0) || categoryListEntities.get(0).size() == 0) {
            Logger.e("categorylistEntities is null or size lasted 1");
            finish();
            return;
        }
        // getInt falls back to 0, so a missing tab key opens the expense tab.
        currentSelectedIndex = bundle.getInt("currentSelectedTab");
        category1 = categoryListEntities.get(0);
        // Indexes 1 to 3 are read without a size check, so the extra must hold all four lists.
        category2 = categoryListEntities.get(1);
        outCategory3 = categoryListEntities.get(2);
        outCategory4 = categoryListEntities.get(3);
        mAid = categoryListEntities.get(0).get(0).aId;
    }

    @Override
    protected void initView() {
        currentGridView = getView(R.id.grid_view);
        waitAddGridView = getView(R.id.add_grid_view);
        txtLeft = getView(R.id.txt_left);
        switchBtn = getView(R.id.switchBtn);
        txtRight = getView(R.id.txt_add_item);
    }

    /**
     * Reloads only the current tab's two lists: it reads the stored sequences for mAid, queries
     * that book's categories for the logged-in user, and rebuilds each list in sequence order. It
     * returns without touching the grids if either lookup yields nothing.
     */
    private void unpdateDb() {//排序以后,从数据库重新读取当前选中的分类
        long starTime = SystemClock.currentThreadTimeMillis();
        UserEntity user = AccountManager.getInstance().getAccount(this);
        String[] category1Array, category2Array;
        ATypeListEntity atypeEntity = AtypeListEntityDB.getInstance().getAtypeDataByUidAtype(mAid);
        if (null == atypeEntity) {
            return;
        }
        List<CategoryEntity> queryList = CategeryDB.getInstance().queryCategery(mAid, user.uid);
        if (queryList.size() == 0) {
            Logger.e("query category size is zero, please confirm query condition!");
            return;
        }
        if (currentSelectedIndex == 0) {//0 支出
            // Each sequence is a comma-separated list of cIds, e.g. "5,2,9" splits into three ids.
            category1Array = atypeEntity.outgoSeq1.split(",");
            category2Array = atypeEntity.outgoSeq2.split(",");
            outCategory3 = getDisplayCategory(queryList, category1Array);//3
            outCategory4 = getDisplayCategory(queryList, category2Array);//4
            // The rebuilt waiting list has no add entry, so one is appended again to keep it last.
            outCategory4.add(getCategoryEntity());

        } else {//1 收入
            category1Array = atypeEntity.incomeSeq1.split(",");//1 收入
            category2Array = atypeEntity.incomeSeq2.split(",");//2
            category1 = getDisplayCategory(queryList, category1Array);
            category2 = getDisplayCategory(queryList, category2Array);
            category2.add(getCategoryEntity());
        }
        // The adapters receive the freshly built lists, replacing their references to the old
        // ones.
        currentAdapter.addDate(currentSelectedIndex == 0 ? outCategory3 : category1);
        waitAddAdapter.addDate(currentSelectedIndex == 0 ? outCategory4 : category2);
        currentAdapter.notifyDataSetChanged();
        waitAddAdapter.notifyDataSetChanged();
        long endTime = SystemClock.currentThreadTimeMillis();
        // The time logged is the thread's CPU time, in seconds.
        Logger.d("总耗时 =" + (endTime - starTime) / (float) 1000);


    }


    //返回按id顺序排列的category
    private List<CategoryEntity> getDisplayCategory(List<CategoryEntity> allCategory, String[] categoryArray) {
        // The result follows the order of categoryArray, not that of allCategory; ids with no
        // matching category are skipped. Example: ids ["7","3"] against categories with cId 3 and
        // 7 give [7, 3]. Each id scans the whole category list, so the cost is ids times
        // categories.
        List<CategoryEntity> outCategory = new ArrayList<>();
        for (int i = 0; i < categoryArray.length; i++) {
            for (CategoryEntity categoryEntity : allCategory) {
                if (String.valueOf(categoryEntity.cId).equals(categoryArray[i])) {
                    outCategory.add(categoryEntity);
                    break;
                }
            }
        }
        return outCategory;
    }


    @Override
    protected void initListener() {
        ((SwitchMultiButton) findViewById(R.id.switchBtn))
                .setText("支出", "收入")
                .setOnSwitchListener(onSwitchListener)
                .setSelectedTab(currentSelectedIndex);
        txtLeft.setOnClickListener(this);
        // Only the waiting grid takes taps; the in-use grid only reacts to long presses.
        waitAddGridView.setOnItemClickListener(this);
        txtRight.setOnClickListener(this);
        currentGridView.setOnItemLongClickListener(this);
    }

    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
            // Returns early while no adapter exists yet.
            if (null == currentAdapter && null == waitAddAdapter) {
                return;
            }
            // Switching tabs reuses the lists in memory and does not reload them from the
            // database.
            currentSelectedIndex = position;
            currentAdapter.addDate(position == 0 ? outCategory3 : category1);
            waitAddAdapter.addDate(position == 0 ? outCategory4 : category2);
            currentAdapter.notifyDataSetChanged();
            waitAddAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initValue() {
        sortCategoryPresenter = new SortCategoryPresenter(this);
        addPresenters(sortCategoryPresenter);
        txtRight.setText(getString(R.string.sort));
        // The add entry is appended to both waiting lists here, once, so either tab shows it last.
        outCategory4.add(getCategoryEntity());
        category2.add(getCategoryEntity());
        // Each adapter starts on the list for the tab chosen in init.
        currentAdapter = new SortCategoryAdapter(this, currentSelectedIndex == 0 ? outCategory3 : category1);
        waitAddAdapter = new SortCategoryAdapter(this, currentSelectedIndex == 0 ? outCategory4 : category2);
        currentGridView.setAdapter(currentAdapter);
        waitAddGridView.setAdapter(waitAddAdapter);
    }

    public CategoryEntity getCategoryEntity() {
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.icon = "icon_add_hand.png";
        // cType is 2 for expense and 1 for income; cId is not set, which is how requetSort tells
        // this entry apart.
        categoryEntity.cType = currentSelectedIndex == 0 ? 2 : 1;
        categoryEntity.cName = "手动添加";
        return categoryEntity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_left:
                finish();
                break;

            case R.id.txt_add_item:
                jumpToDragSortActivity();
                break;
        }
    }

    private void jumpToDragSortActivity() {
        Bundle bundle = new Bundle();
        // Sends the current tab's in-use list, nested in a bundle under "categorylist"; request
        // code 1 routes the result to the reload branch.
        bundle.putSerializable("bundle", (Serializable) (currentSelectedIndex == 0 ? outCategory3 : category1));
        Intent intent = new Intent(TaskSortActivity.this, DragSortActivity.class);
        intent.putExtra("categorylist", bundle);
        startActivityForResult(intent, 1);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<CategoryEntity> list = new ArrayList<>();
        if (currentSelectedIndex == 0) {//支出
            // The last position is the add entry; e.g. with five waiting items, a tap at position
            // 4 opens the add page.
            if (outCategory4.size() - 1 == position) {//最后一个itemview
                List<CategoryEntity> allOutOrInCategory = new ArrayList<>();
                allOutOrInCategory.addAll(outCategory4);
                // The copy drops its last element, the add entry, so only real categories go to
                // the add page.
                allOutOrInCategory.remove(allOutOrInCategory.get(allOutOrInCategory.size() - 1));
                // The add page gets in-use categories first, then waiting ones, under request code
                // 100.
                list.addAll(outCategory3);
                list.addAll(allOutOrInCategory);
                startAddCategoryActivity(list);
            } else {
                // The item is read before it is removed, then appended to the end of the in-use
                // list; e.g. tapping position 1 of [A, B, add] leaves [A, add] waiting.
                outCategory3.add(outCategory4.get(position));
                outCategory4.remove(position);
                currentAdapter.addDate(outCategory3);
                waitAddAdapter.addDate(outCategory4);
                waitAddAdapter.notifyDataSetChanged();
                currentAdapter.notifyDataSetChanged();
                // Every move is sent to the server at once.
                requetSort();
            }

        } else {//收入
            if (category2.size() - 1 == position) {//最后一个itemview
                List<CategoryEntity> allOutOrInCategory = new ArrayList<>();
                allOutOrInCategory.addAll(category2);
                allOutOrInCategory.remove(allOutOrInCategory.get(allOutOrInCategory.size() - 1));
                list.addAll(category1);
                list.addAll(allOutOrInCategory);
                startAddCategoryActivity(list);
            } else {
                // currentAdapter holds the same list object, so the later removal from category2
                // still shows after notify.
                category1.add(category2.get(position));
                currentAdapter.addDate(category1);
                category2.remove(position);
                waitAddAdapter.addDate(category2);
                waitAddAdapter.notifyDataSetChanged();
                currentAdapter.notifyDataSetChanged();
                requetSort();
            }
        }
    }

    private void requetSort() {

        // All four lists are serialized, so both tabs' orders are sent together whichever tab is
        // shown.
        StringBuilder category1SortBuilder = new StringBuilder();
        StringBuilder category2SortBuilder = new StringBuilder();
        StringBuilder outCategory3SortBuilder = new StringBuilder();
        StringBuilder outCategory4SortBuilder = new StringBuilder();

        for (CategoryEntity entity1 : category1) {
            category1SortBuilder.append(entity1.cId + ",");
        }
        // The waiting lists end with the "手动添加" entry (cId 0), which is not a category.
        for (CategoryEntity entity2 : category2) {
            if (entity2.cId != 0) category2SortBuilder.append(entity2.cId + ",");
        }
        for (CategoryEntity entity3 : outCategory3) {
            outCategory3SortBuilder.append(entity3.cId + ",");
        }
        for (CategoryEntity entity4 : outCategory4) {
            if (entity4.cId != 0) outCategory4SortBuilder.append(entity4.cId + ",");
        }
        ATypeListEntity atypeEntity = new ATypeListEntity();
        atypeEntity.aId = mAid;
        // The trailing comma is cut off: cIds 4 and 9 build "4,9," and become "4,9". The other
        // three sequences become "" when their list adds nothing.
        atypeEntity.incomeSeq1 = category1SortBuilder.toString().substring(0, category1SortBuilder.length() - 1);
        atypeEntity.incomeSeq2 = StringUtil.isEmpty(category2SortBuilder.toString()) ? ""
                : category2SortBuilder.toString().substring(0, category2SortBuilder.length() - 1);
        atypeEntity.outgoSeq1 = StringUtil.isEmpty(outCategory3SortBuilder.toString()) ? ""
                : outCategory3SortBuilder.toString().substring(0, outCategory3SortBuilder.length() - 1);
        atypeEntity.outgoSeq2 = StringUtil.isEmpty(outCategory4SortBuilder.toString()) ? ""
                : outCategory4SortBuilder.toString().substring(0, outCategory4SortBuilder.length() - 1);
        // The presenter calls sortCategoryListSuccess with the saved entity.
        sortCategoryPresenter.requestSortCategoryList(atypeEntity);
    }

    private void startAddCategoryActivity(List<CategoryEntity> allOutOrInCategory) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", (Serializable) allOutOrInCategory);
        Intent intent = new Intent(this, AddCategoryActivity.class);
        intent.putExtra("categorylist", bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void sortCategoryListSuccess(ATypeListEntity atypeListEntity) {
        // The returned sequences are stored locally, then an event carrying only the book's aId
        // tells listeners which book changed.
        AtypeListEntityDB.getInstance().addAtypeEntiry(atypeListEntity);
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.aId = mAid;
        EventBusHelper.post(new AddCategoryEvent(categoryEntity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After drag sorting, the current tab is rebuilt from the stored sequences and listeners
        // are told the book changed.
        if (1 == requestCode && RESULT_OK == resultCode) {
            unpdateDb();
            CategoryEntity categoryEntity = new CategoryEntity();
            categoryEntity.aId = mAid;
            EventBusHelper.post(new AddCategoryEvent(categoryEntity));
        } else if (100 == requestCode && RESULT_OK == resultCode) {
            // The added category comes back under "bundle" and is appended to the in-use list; the
            // waiting list is left as it was, and no sort request is sent here.
            Serializable serializable = data.getSerializableExtra("bundle");
            CategoryEntity categoryEntity = (CategoryEntity) serializable;
            if (currentSelectedIndex == 0) {
                outCategory3.add(outCategory3.size(), categoryEntity);
                currentAdapter.addDate(outCategory3);
            } else {
                category1.add(category1.size(), categoryEntity);
                currentAdapter.addDate(category1);
            }
            currentAdapter.notifyDataSetChanged();
            waitAddAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Any long press on the in-use grid opens drag sorting, whatever the position; returning
        // false reports the press as not consumed.
        jumpToDragSortActivity();
        return false;
    }
}
