/*
 * Screen for reordering one book's categories of one direction (income or outgo) by dragging them
 * in a grid. The caller passes the category list, and its first entry supplies the book id and the
 * direction. Confirming loads that book's ATypeListEntity from the local table and replaces the
 * first sequence with the adapter's current order. It also appends the adapter's
 * getSortDelListString result to the second sequence and sends the entity through the presenter.
 * The local table is written and RESULT_OK returned only after the server accepts the change; a
 * failure shows its message.
 */
package cn.galdalix.account.android.activity.notebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.GridViewAdapter;
import cn.galdalix.account.android.activity.notebook.presenter.DragSortContract;
import cn.galdalix.account.android.activity.notebook.presenter.DragSortPresenter;

import com.telrera.toaster.Toaster;
import com.component.activity.ToolbarBaseActivity;
import com.component.constant.ConstanPool;
import com.component.dbdao.AtypeListEntityDB;
import com.component.model.db.ATypeListEntity;
import com.component.model.db.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class DragSortActivity extends ToolbarBaseActivity implements View.OnClickListener, DragSortContract.View {

    private GridView gridView;
    private GridViewAdapter adapter;
    private List<CategoryEntity> category = new ArrayList<CategoryEntity>();
    private String atype = "";
    private int cType;
    private int delPositionItem = -1;
    private DragSortPresenter dragSortPresenter;
    StringBuilder delCategoryTemp = new StringBuilder();
    private ATypeListEntity mATypeListEntity;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_drag_sort);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.drag_grid_view);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initValue() {
        dragSortPresenter = new DragSortPresenter(this);
        addPresenters(dragSortPresenter);
        Bundle bundle = getIntent().getBundleExtra("categorylist");
        // Without a "bundle" key the grid stays empty, atype stays "" and cType stays 0, and
        // confirming then looks up the book by that empty id.
        if (bundle.containsKey("bundle")) {
            category = (List<CategoryEntity>) bundle.getSerializable("bundle");
            // The list must be non-empty; the first entry's aId and cType are taken for the whole
            // list.
            atype = category.get(0).aId;
            cType = category.get(0).cType;
        }
        setToolbarBg(R.color.colorPrimary);
        setTitle(getString(R.string.cancel));
        setDefaultTitle("拖动排序");
        adapter = new GridViewAdapter(this, category);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_confirm) {
            mATypeListEntity = AtypeListEntityDB.getInstance().getAtypeDataByUidAtype(atype);
            // Income strings are edited when cType equals RECORDER_TYPE_INPUT; every other value
            // edits the outgo strings.
            if (cType == ConstanPool.RECORDER_TYPE_INPUT) {
                mATypeListEntity.incomeSeq1 = adapter.getSortListString();
                // The second sequence is appended to, not replaced, so its earlier content stays
                // in front of the new part.
                mATypeListEntity.incomeSeq2 = mATypeListEntity.incomeSeq2+adapter.getSortDelListString();
            } else {
                mATypeListEntity.outgoSeq1 = adapter.getSortListString();
                mATypeListEntity.outgoSeq2 = mATypeListEntity.outgoSeq2+adapter.getSortDelListString();
            }
            // The local table is not touched yet; the edited entity is saved only in
            // requestSortCategoryListSuccess.
            dragSortPresenter.requestSortCategoryList(mATypeListEntity);
        }
        // Returns true for every item, including ones other than confirm.
        return true;
    }

    @Override
    public void requestSortCategoryListSuccess(ATypeListEntity entity) {
        AtypeListEntityDB.getInstance().addAtypeEntiry(entity);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void requestSortCategoryListFail(String entity) {
        Toaster.show(entity);
    }

    @Override
    public int getActionBarActionId() {
        return 0;
    }

    @Override
    public int getActionBarContainerId() {
        return 0;
    }

    @Override
    public int getActionBarIconId() {
        return 0;
    }

    @Override
    public int getActionBarId() {
        return R.id.toolbar;
    }

    @Override
    public int getActionBarTitleId() {
        return R.id.actionbar_title;
    }
}
