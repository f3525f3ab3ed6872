/*
 * Shows one book's income and outgo categories in an expandable list, one tab at a time, and keeps
 * them in step with stored comma-separated order strings. init splits the four lists passed in the
 * "categorylist" extra into used and unused income and outgo lists, then merges each pair with
 * used entries first. The switch button picks which merged list the adapter shows. Stop, start,
 * delete and reorder requests go through the presenter, and its success callbacks and the
 * event-bus handlers call updateDb, which rebuilds the selected tab's lists from the database and
 * posts a NewCategaryEvent. The drag-sort and add screens return their results through
 * onActivityResult.
 */
package cn.galdalix.account.android.activity.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.newbook.PrimaryClassificationActivity;
import cn.galdalix.account.android.activity.notebook.adapter.SortManagerAdapter;
import cn.galdalix.account.android.activity.notebook.presenter.SortManagerContract;
import cn.galdalix.account.android.activity.notebook.presenter.SortManagerPresenter;
import cn.galdalix.account.android.widget.SwitchMultiButton;

import com.telrera.logger.Logger;
import com.telrera.toaster.Toaster;
import com.component.activity.BaseActivity;
import com.component.activity.EventBusHelper;
import com.component.constant.ConstanPool;
import com.component.dbdao.AtypeBookListEntityDB;
import com.component.dbdao.NewCategeryDB;
import com.component.dbdao.SubCategeryDB;
import com.component.model.DelSubCategoryBo;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.NewCategaryEntity;
import com.component.model.db.SubCategoryBo;
import com.component.model.evenbus.AtypeBookTypeEvent;
import com.component.model.evenbus.NewCategaryEvent;
import com.component.model.evenbus.UpdateSubEntity;
import com.component.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 账本分类排序
 */
public class SortManagerActivity extends BaseActivity implements View.OnClickListener, SortManagerContract.View,
        AdapterView.OnItemLongClickListener,
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener {
    /**
     * Tab in view: 0 selects the outgo lists and any other value selects the income lists. It is
     * read from the extras and then changed by the switch listener.
     */
    private int currentSelectedIndex;
    private SortManagerPresenter sortCategoryPresenter;
    private LinearLayout lineAddCategory;
    private ImageView txtLeft;
    private TextView txtRight;
    /**
     * The four split lists: used income, unused income, used outgo and unused outgo. requetSort
     * joins their cIds in this order to build the stored sequences, so list order is the saved
     * order.
     */
    private List<NewCategaryEntity> category1 = new ArrayList<>();
    private List<NewCategaryEntity> inputNoUse = new ArrayList<>();
    private List<NewCategaryEntity> outCategory3 = new ArrayList<>();
    private List<NewCategaryEntity> outputNoUse = new ArrayList<>();
    private ExpandableListView extListView;
    private SortManagerAdapter sortManagerAdapter;
    private SwitchMultiButton switchBtn;
    /**
     * Merged lists hold used entries followed by unused ones. The adapter is given whichever one
     * matches the tab, and updateDb clears and refills these same list objects.
     */
    private List<NewCategaryEntity> inputMergeDate = new ArrayList<>();
    private List<NewCategaryEntity> outputMergeDate = new ArrayList<>();
    /**
     * Four lists are expected here: 0 used income, 1 unused income, 2 used outgo, 3 unused outgo.
     */
    private List<List<NewCategaryEntity>> categoryListEntities = new ArrayList<>();
    /**
     * Book id taken from the first used income category, and the key for every database lookup
     * below.
     */
    private String mAid = "";

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_category_manager);
    }

    @Override
    protected void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryListEntities = (List<List<NewCategaryEntity>>) extras.getSerializable("categorylist");
        }
        // The screen closes without showing anything when the first list is missing or empty,
        // because mAid is read from its first entry further down.
        if (categoryListEntities == null || categoryListEntities.get(0) == null || categoryListEntities.get(0).size() == 0) {
            Logger.e("categorylistEntities is null or size lasted 1");
            finish();
            return;
        }
        currentSelectedIndex = extras.getInt("currentSelectedTab");

        //1.对传过来的数据进行分割
        category1 = categoryListEntities.get(0); //收入，使用中
        inputNoUse = categoryListEntities.get(1);  //收入，未使用
        // Entries passed in as unused are flagged isUse false so each merged entry carries its own
        // used or unused state. The used lists keep whatever flag they arrived with.
        for (int i = 0; i < inputNoUse.size(); i++) {
            inputNoUse.get(i).isUse = false;
        }
        outCategory3 = categoryListEntities.get(2);   //支出，使用中
        outputNoUse = categoryListEntities.get(3);  //支出，未使用
        for (int i = 0; i < outputNoUse.size(); i++) {
            outputNoUse.get(i).isUse = false;
        }
        // Used entries come first, so with 3 used and 2 unused, groups 0 to 2 are used and groups
        // 3 and 4 are unused.
        inputMergeDate.addAll(category1);
        inputMergeDate.addAll(inputNoUse);

        outputMergeDate.addAll(outCategory3);
        outputMergeDate.addAll(outputNoUse);
        mAid = categoryListEntities.get(0).get(0).aId;
    }

    @Override
    protected void initView() {
        txtLeft = getView(R.id.img_back);
        switchBtn = getView(R.id.switchBtn);
        txtRight = getView(R.id.txt_add_item);
        extListView = getView(R.id.expend_listview);
        lineAddCategory = getView(R.id.line_addcategory);
    }

    @Override
    protected void initListener() {
        ((SwitchMultiButton) findViewById(R.id.switchBtn)).setText("支出", "收入")
                .setOnSwitchListener(onSwitchListener).setSelectedTab(currentSelectedIndex);
        txtLeft.setOnClickListener(this);
        txtRight.setOnClickListener(this);
        extListView.setOnGroupClickListener(this);
        extListView.setOnChildClickListener(this);
        extListView.setOnGroupExpandListener(this);
        extListView.setOnGroupCollapseListener(this);
        lineAddCategory.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        sortCategoryPresenter = new SortManagerPresenter(this);
        addPresenters(sortCategoryPresenter);

        txtRight.setText("排序");
        extListView.setGroupIndicator(null);
        extListView.setDividerHeight(0);

        // The adapter gets the current tab's merged list, the presenter, and the inner-click
        // callback that handles stop, start and delete actions.
        sortManagerAdapter = new SortManagerAdapter(this, currentSelectedIndex == 0 ? outputMergeDate : inputMergeDate, sortCategoryPresenter, callBackInnerClick);
        extListView.setAdapter(sortManagerAdapter);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_back) {
            finish();
        } else if (i == R.id.txt_add_item) {
            jumpToDragSortActivity();
        } else if (i == R.id.line_addcategory) {   //添加分类
            // The whole merged list for the tab, used and unused, is handed to the add screen
            // under the "bundle" key.
            List<NewCategaryEntity> categoryDate = currentSelectedIndex == 0 ? outputMergeDate : inputMergeDate;
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", (Serializable) categoryDate);
            startActivity(PrimaryClassificationActivity.class, bundle);
        }
    }

    /**
     * Rebuilds only the tab selected at call time from the stored sequences, on the UI thread,
     * since the adapter shows these lists. A null entity, or one with neither used
     * sequence set, makes it reload the relation for mAid from the database.
     */
    private void updateDb(final ATypeBookListEntity aTypeBookListEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long startTime = SystemClock.currentThreadTimeMillis();
                ATypeBookListEntity atypeBookRelation = aTypeBookListEntity;
                // The passed entity is used as is only when at least one of its used sequences is
                // set. Otherwise the stored relation for mAid is read.
                if (aTypeBookListEntity == null || (aTypeBookListEntity.incomeUsedSeq == null && atypeBookRelation.outgoUsedSeq == null)) {
                    atypeBookRelation = AtypeBookListEntityDB.getInstance().getAtypeDataByUidAtype(mAid);

                }
                if (atypeBookRelation == null) return;
                //要从数据库拿新的数据并初始化值
                List<NewCategaryEntity> categaryEntities = NewCategeryDB.getInstance().querySubCategery(mAid);
                // An empty category query ends the refresh and leaves the current lists untouched.
                if (categaryEntities.size() == 0) {
                    Logger.e("query category size is zero, please confirm query condition!");
                    return;
                }
                if (currentSelectedIndex == 0) {  //支出
                    outputMergeDate.clear();
                    // Sequence order drives display order. For example, outgoUsedSeq "5,2,9" gives
                    // outCategory3 in the order 5, 2, 9, and any id with no matching category is
                    // dropped.
                    String[] incomeSeq = atypeBookRelation.outgoUsedSeq.split(",");
                    String[] seq = atypeBookRelation.outgoUnusedSeq.split(",");
                    outCategory3 = getDisplayCategory(categaryEntities, incomeSeq);
                    outputNoUse = getDisplayCategory(categaryEntities, seq);
                    // Unlike init, both flags are reset here from the sequences, so an entry that
                    // moved between used and unused shows its new state.
                    for (int i = 0; i < outputNoUse.size(); i++) {
                        outputNoUse.get(i).isUse = false;
                    }
                    for (int i = 0; i < outCategory3.size(); i++) {
                        outCategory3.get(i).isUse = true;
                    }
                    outputMergeDate.addAll(outCategory3);
                    outputMergeDate.addAll(outputNoUse);


                    // Each group's subSeq string is resolved into SubCategoryBo objects in
                    // sequence order. An empty subSeq clears the group's existing subCategory
                    // list, which must therefore be non-null.
                    List<SubCategoryBo> subCategoryEntities = SubCategeryDB.getInstance().queryCategery(mAid);
                    for (int i = 0; i < outputMergeDate.size(); i++) {
                        if (StringUtil.isNotEmpty(outputMergeDate.get(i).subSeq)) {
                            String[] subCateorySeq = outputMergeDate.get(i).subSeq.split(",");
                            List<SubCategoryBo> list = getDisplaySubCategory(subCategoryEntities, subCateorySeq);
                            outputMergeDate.get(i).subCategory = list;
                        } else {
                            outputMergeDate.get(i).subCategory.clear();
                        }
                    }
                } else {  //收入
                    inputMergeDate.clear();
                    String[] incomeSeq = atypeBookRelation.incomeUsedSeq.split(",");
                    String[] seq = atypeBookRelation.incomeUnusedSeq.split(",");
                    category1 = getDisplayCategory(categaryEntities, incomeSeq);
                    inputNoUse = getDisplayCategory(categaryEntities, seq);

                    for (int i = 0; i < inputNoUse.size(); i++) {
                        inputNoUse.get(i).isUse = false;
                    }
                    for (int i = 0; i < category1.size(); i++) {
                        category1.get(i).isUse = true;
                    }
                    inputMergeDate.addAll(category1);
                    inputMergeDate.addAll(inputNoUse);
                    for (int i = 0; i < inputMergeDate.size(); i++) {
                        if (StringUtil.isNotEmpty(inputMergeDate.get(i).subSeq)) {
                            String[] subCateorySeq = inputMergeDate.get(i).subSeq.split(",");
                            List<SubCategoryBo> list = getDisplaySubCategory(null, subCateorySeq);
                            inputMergeDate.get(i).subCategory = list;
                        } else {
                            inputMergeDate.get(i).subCategory.clear();
                        }
                    }
                }
                // This block already runs on the UI thread, so runOnUiThread runs each nested
                // action at once and in order.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sortManagerAdapter.addDate(currentSelectedIndex == 0 ? outputMergeDate : inputMergeDate);
                        sortManagerAdapter.notifyDataSetChanged();
                    }
                });
                // currentThreadTimeMillis counts this thread's running time in milliseconds, so
                // dividing by 1000 logs seconds.
                Logger.d("总耗时 =" + ((SystemClock.currentThreadTimeMillis() - startTime) / (float) 1000));
                // The refresh event is posted after the adapter update.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //请求新数据
                        EventBusHelper.post(new NewCategaryEvent());
                    }
                });
            }
        });
    }

    /**
     * Output follows the order of seq, not the order of list, and each id takes the first entity
     * with that cId. For example, cIds [1,2,3] with seq ["3","1","7"] give [3,1]. An empty
     * sequence string splits to [""], which matches nothing and gives an empty list.
     */
    private List<NewCategaryEntity> getDisplayCategory(List<NewCategaryEntity> list, String[] seq) {
        List<NewCategaryEntity> displayNo1UserEntities = new ArrayList<>();
        for (int i = 0; i < seq.length; i++) {
            for (NewCategaryEntity caategoryBookRelationEntity : list) {
                if (String.valueOf(caategoryBookRelationEntity.cId).equals(seq[i])) {
                    displayNo1UserEntities.add(caategoryBookRelationEntity);
                    break;
                }
            }
        }
        return displayNo1UserEntities;
    }

    /**
     * Each id is looked up on its own through queryCategeryBycSubId. Ids with no row are skipped,
     * and the remaining results keep sequence order.
     */
    private List<SubCategoryBo> getDisplaySubCategory(List<SubCategoryBo> list, String[] seq) {
        List<SubCategoryBo> displayNo1UserEntities = new ArrayList<>();
        for (int i = 0; i < seq.length; i++) {
            SubCategoryBo item = SubCategeryDB.getInstance().queryCategeryBycSubId(seq[i]);
            if (item != null) {
                displayNo1UserEntities.add(item);
            }
        }
        return displayNo1UserEntities;
    }

    /**
     * Switching tabs only swaps the adapter's data to the other merged list and does not reload
     * from the database.
     */
    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
            if (sortManagerAdapter == null) return;
            currentSelectedIndex = position;
            sortManagerAdapter.addDate(position == 0 ? outputMergeDate : inputMergeDate);
            sortManagerAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Only the used list of the current tab goes to the drag-sort screen. Its result, request code
     * 1, triggers a full reload.
     */
    private void jumpToDragSortActivity() {
        if (categoryListEntities == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", (Serializable) (currentSelectedIndex == 0 ? outCategory3 : category1));
        Intent intent = new Intent(this, DragSortActivity2.class);
        intent.putExtra("categorylist", bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Each list's cIds are joined with a trailing comma, which is then cut off, so cIds 4 and 7
     * become "4,7," and then "4,7". Empty unused lists become "". The used sequences are cut
     * without an emptiness check, so both used lists need at least one entry.
     */
    private void requetSort() {
        StringBuilder input1Builder = new StringBuilder();
        StringBuilder input2Builder = new StringBuilder();
        StringBuilder output1Bulider = new StringBuilder();
        StringBuilder output2Bulider = new StringBuilder();
        for (NewCategaryEntity entity : category1) {
            input1Builder.append(entity.cId + ",");
        }
        for (NewCategaryEntity entity : inputNoUse) {
            input2Builder.append(entity.cId + ",");
        }
        for (NewCategaryEntity entity : outCategory3) {
            output1Bulider.append(entity.cId + ",");
        }
        for (NewCategaryEntity entity : outputNoUse) {
            output2Bulider.append(entity.cId + ",");
        }
        ATypeBookListEntity atypeBookRelation = new ATypeBookListEntity();
        atypeBookRelation.aId = mAid;
        atypeBookRelation.incomeUsedSeq = input1Builder.toString().substring(0, input1Builder.length() - 1);
        atypeBookRelation.incomeUnusedSeq = StringUtil.isEmpty(input2Builder.toString()) ? "" : input2Builder.toString().substring(0, input2Builder.length() - 1);
        atypeBookRelation.outgoUsedSeq = output1Bulider.toString().substring(0, output1Bulider.length() - 1);
        atypeBookRelation.outgoUnusedSeq = StringUtil.isEmpty(output2Bulider.toString()) ? "" : output2Bulider.toString().substring(0, output2Bulider.length() - 1);

        sortCategoryPresenter.requestSortCategoryList(atypeBookRelation);
    }

    /**
     * Opens the add screen with request code 100, and onActivityResult appends the returned entity
     * to the current tab.
     */
    private void startAddCategoryActivity(List<NewCategaryEntity> categorEntities) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", (Serializable) categorEntities);
        Intent intent = new Intent(this, AddCategoryActivity.class);
        intent.putExtra("categorylist", bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void sortCategoryListSuccess(ATypeBookListEntity atypeBookRelationEntity) {
        // The returned relation is saved locally before the refresh, so any later lookup by mAid
        // in updateDb sees the new sequences.
        AtypeBookListEntityDB.getInstance().addAtypeEntiry(atypeBookRelationEntity);
        updateDb(atypeBookRelationEntity);
    }

    @Override
    public void deleteCategorySuccess(ATypeBookListEntity atypeBookRelationEntity) {
        // The returned relation drives the refresh directly, with no local save here.
        updateDb(atypeBookRelationEntity);
    }

    @Override
    public void deleteSubCategorySuccess(DelSubCategoryBo delSubCategoryBo) {
        // Passing null makes updateDb read the relation for mAid from the database.
        updateDb(null);
        Toaster.show("删除子类成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful drag sort is followed by a full reload of the current tab from the
        // database.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                updateDb(null);
                new NewCategaryEntity().aId = mAid;
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The entity is appended to the used list and inserted into the merged list at the
                // same index, which is just before the first unused entry. With 3 used outgo
                // entries, it goes to index 3 in both lists.
                NewCategaryEntity entity = (NewCategaryEntity) data.getSerializableExtra("bundle");
                if (currentSelectedIndex == 0) {
                    // The new category is appended to the end of the current tab's used list, and
                    // the adapter is pointed at that tab's merged list.
                    outCategory3.add(outCategory3.size(), entity);
                    outputMergeDate.add(outCategory3.size() - 1, entity);
                    sortManagerAdapter.addDate(outputMergeDate);
                } else {
                    category1.add(category1.size(), entity);
                    inputMergeDate.add(category1.size() - 1, entity);
                    sortManagerAdapter.addDate(inputMergeDate);
                }
                sortManagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false so the long click is not consumed.
        jumpToDragSortActivity();
        return false;
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returns false so the list's default group-click handling still runs after this collapse.
        extListView.collapseGroup(groupPosition);
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * Index of the group most recently expanded, or -1 before any group has expanded.
     */
    private int extListViewExpandPosition = -1;

    @Override
    public void onGroupExpand(int groupPosition) {
        extListViewExpandPosition = groupPosition;
        // Collapses every other group so only one stays open at a time.
        for (int i = 0; i < extListView.getCount(); i++) {  //收起所有已经展开的组
            if (i != groupPosition) {
                extListView.collapseGroup(i);
            }
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Subscribe
    public void updateSubEntity(UpdateSubEntity updateSubEntity) {
        updateDb(null);
    }

    @Subscribe
    public void unpdateAtypeDb(AtypeBookTypeEvent event){
        // Events that carry no relation are ignored.
        if (event.aTypeBookListEntity!=null){
            updateDb(event.aTypeBookListEntity);
        }
    }

    /**
     * The adapter reports which action button of a group was tapped. datas holds the button
     * labels, indexed by childPosition.
     */
    public interface CallBackInnerClick {
        void InnerClick(int groupPosition, int childPosition, List<String> datas);
    }

    CallBackInnerClick callBackInnerClick = new CallBackInnerClick() {
        @Override
        public void InnerClick(int groupPosition, int childPosition, List<String> datas) {
            // groupPosition indexes the merged list of the tab shown at the moment of the click.
            List<NewCategaryEntity> dataEntities = currentSelectedIndex == 0 ? outputMergeDate : inputMergeDate;
            int index = currentSelectedIndex;
            NewCategaryEntity item = dataEntities.get(groupPosition);
            // Button 0 toggles stop or start depending on its label, and any other button deletes
            // the category.
            if (childPosition == 0) {  //点击的是两个tv中的第一个
                // The relation is read fresh by the item's aId, edited, and sent to the presenter.
                // The local lists change only when sortCategoryListSuccess later calls updateDb.
                ATypeBookListEntity relationEntity = AtypeBookListEntityDB.getInstance().getAtypeDataByUidAtype(item.aId);
                // The income branch runs when the tab index equals
                // ConstanPool.RECORDER_TYPE_INPUT, and the outgo branch runs when it is 0.
                if (index == ConstanPool.RECORDER_TYPE_INPUT) {  //收入
                    String[] incomeUseSeq = relationEntity.incomeUsedSeq.split(",");
                    String[] incomeNoUsedSeq = relationEntity.incomeUnusedSeq.split(",");
                    StringBuilder useBuffer = new StringBuilder();
                    if (datas.get(childPosition).equals("停用分类")) {   //停用该选项
                        // Stopping removes the id from the used sequence and appends it to the
                        // unused one. For example, used "3,5,8" with unused "1", stopping 5, gives
                        // used "3,8" and unused "1,5".
                        for (int i = 0; i < incomeUseSeq.length; i++) {
                            if (!incomeUseSeq[i].equals(String.valueOf(item.cId))) {
                                useBuffer.append(incomeUseSeq[i] + ",");
                            }
                        }
                        if (StringUtil.isNotEmpty(useBuffer.toString())) {
                            String sequen = useBuffer.toString();
                            relationEntity.incomeUsedSeq = sequen.substring(0, sequen.lastIndexOf(","));
                        } else {
                            // An emptied sequence is stored as ",", which splits to no ids.
                            // Appending later gives strings like ",,5", whose empty pieces match
                            // no category.
                            relationEntity.incomeUsedSeq = ",";
                        }
                        //加入未使用序列
                        relationEntity.incomeUnusedSeq = relationEntity.incomeUnusedSeq + "," + item.cId;
                    } else {   //启用

                        // Starting mirrors stopping: the id leaves the unused sequence and is
                        // appended to the end of the used one.
                        for (int i = 0; i < incomeNoUsedSeq.length; i++) {
                            if (!incomeNoUsedSeq[i].equals(String.valueOf(item.cId))) {
                                useBuffer.append(incomeNoUsedSeq[i] + ",");
                            }
                        }
                        if (StringUtil.isNotEmpty(useBuffer.toString())) {
                            String sequen = useBuffer.toString();
                            relationEntity.incomeUnusedSeq = sequen.substring(0, sequen.lastIndexOf(","));
                        } else {
                            relationEntity.incomeUnusedSeq = ",";
                        }
                        //加入使用序列
                        relationEntity.incomeUsedSeq = relationEntity.incomeUsedSeq + "," + item.cId;
                    }
                } else if (index == 0) {  //支出
                    // The outgo branch repeats the income logic on the outgo sequences.
                    String[] incomeUseSeq = relationEntity.outgoUsedSeq.split(",");
                    String[] incomeNoUsedSeq = relationEntity.outgoUnusedSeq.split(",");
                    StringBuilder useBuffer = new StringBuilder();
                    if (datas.get(childPosition).equals("停用分类")) {   //停用该选项
                        for (int i = 0; i < incomeUseSeq.length; i++) {
                            if (!incomeUseSeq[i].equals(String.valueOf(item.cId))) {
                                useBuffer.append(incomeUseSeq[i] + ",");
                            }
                        }
                        if (StringUtil.isNotEmpty(useBuffer.toString())) {
                            String sequen = useBuffer.toString();
                            relationEntity.outgoUsedSeq = sequen.substring(0, sequen.lastIndexOf(","));
                        } else {
                            relationEntity.outgoUsedSeq = ",";
                        }
                        //加入未使用序列
                        relationEntity.outgoUnusedSeq = relationEntity.outgoUnusedSeq + "," + item.cId;
                    } else {   //启用

                        for (int i = 0; i < incomeNoUsedSeq.length; i++) {
                            if (!incomeNoUsedSeq[i].equals(String.valueOf(item.cId))) {
                                useBuffer.append(incomeNoUsedSeq[i] + ",");
                            }
                        }
                        if (StringUtil.isNotEmpty(useBuffer.toString())) {
                            String sequen = useBuffer.toString();
                            relationEntity.outgoUnusedSeq = sequen.substring(0, sequen.lastIndexOf(","));
                        } else {
                            relationEntity.outgoUnusedSeq = ",";
                        }
                        //加入使用序列
                        relationEntity.outgoUsedSeq = relationEntity.outgoUsedSeq + "," + item.cId;
                    }
                }
                sortCategoryPresenter.requestSortCategoryList(relationEntity);
            } else {  //要删除该项
                // Deletion goes through the presenter by cId, and deleteCategorySuccess then
                // refreshes the lists.
                sortCategoryPresenter.deleteBookCategory(String.valueOf(item.cId));
            }
        }
    };
}
