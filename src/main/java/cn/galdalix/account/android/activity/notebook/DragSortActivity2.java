/*
 * Drag-to-reorder screen for the main book's used categories, in one direction: income or outgo.
 * The caller passes a list of NewCategaryEntity; its first entry supplies the book id and, through
 * itemType, the direction. Confirming loads the book's ATypeBookListEntity from the local table
 * and overwrites only the matching used-order string with the adapter's current order. It then
 * sends the entity through the presenter. The entity is saved locally and RESULT_OK returned only
 * after the server accepts it; a failure shows the message and keeps the screen open.
 */
package cn.galdalix.account.android.activity.notebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.GridViewAdapter2;
import cn.galdalix.account.android.activity.notebook.presenter.DragPrimarySortContract;
import cn.galdalix.account.android.activity.notebook.presenter.DragPrimarySortPresenter;

import com.telrera.toaster.Toaster;
import com.component.activity.ToolbarBaseActivity;
import com.component.constant.ConstanPool;
import com.component.dbdao.AtypeBookListEntityDB;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.NewCategaryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主账本拖拽排序
 */

public class DragSortActivity2 extends ToolbarBaseActivity implements View.OnClickListener, DragPrimarySortContract.View {

    private GridView gridView;
    private GridViewAdapter2 adapter;
    private List<NewCategaryEntity> category = new ArrayList<NewCategaryEntity>();
    private String atype = "";
    private int cType;
    private int delPositionItem = -1;
    private DragPrimarySortPresenter dragSortPresenter;
    private StringBuilder delCategoryTemp = new StringBuilder();
    private ATypeBookListEntity mATypeListEntity;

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
        dragSortPresenter = new DragPrimarySortPresenter(this);
        addPresenters(dragSortPresenter);
        Bundle bundle = getIntent().getBundleExtra("categorylist");
        // Without a "bundle" key the grid stays empty, atype stays "" and cType stays 0, and
        // confirming then looks up the book by that empty id.
        if (bundle.containsKey("bundle")) {
            category = (List<NewCategaryEntity>) bundle.getSerializable("bundle");
            // The list must be non-empty; the first entry's aId and itemType are taken for the
            // whole list.
            atype = category.get(0).aId;
            cType = category.get(0).itemType;
        }
        setToolbarBg(R.color.colorPrimary);
        setTitle(getString(R.string.cancel));
        setDefaultTitle("拖动排序");
        adapter = new GridViewAdapter2(this, category);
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
            mATypeListEntity = AtypeBookListEntityDB.getInstance().getAtypeDataByUidAtype(atype);
            // itemType is compared with RECORDER_TYPE_INPUT: equal means income, and every other
            // value edits the outgo order.
            if (cType == ConstanPool.RECORDER_TYPE_INPUT) {
                // The old used order is replaced outright; unlike the category sort screen, no
                // removed-item string is kept.
                mATypeListEntity.incomeUsedSeq = adapter.getSortListString();
            } else {
                mATypeListEntity.outgoUsedSeq = adapter.getSortListString();
            }
            // The local table is not touched yet; the edited entity is saved only in
            // requestSortCategoryListSuccess.
            dragSortPresenter.requestSortCategoryList(mATypeListEntity);
        }
        // Returns true for every item, including ones other than confirm.
        return true;
    }

    @Override
    public void requestSortCategoryListSuccess(ATypeBookListEntity entity) {
        // Persisting after the server reply keeps the local order in step with what the server
        // accepted.
        AtypeBookListEntityDB.getInstance().addAtypeEntiry(entity);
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
