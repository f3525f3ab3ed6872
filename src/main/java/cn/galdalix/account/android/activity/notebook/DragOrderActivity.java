/*
 * Lets the user reorder books by dragging rows up and down, then returns the new order to the
 * caller. init copies the incoming list into noteBookListEntity. initValue binds that same list to
 * a SimpleAdapter and attaches an ItemTouchHelper, whose onMove swaps entries in the list and
 * tells the adapter. Done packs the list into the result intent with RESULT_OK; cancel only
 * finishes.
 */
package cn.galdalix.account.android.activity.notebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.utils.ResourceManager;

import com.telrera.recyclerview.adapter.SimpleAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.component.activity.BaseActivity;
import com.component.model.ListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 账本排序: 由 SlideDelActivity 以 "p_paramter" 里的 "data" 交来账本列表, 拖动调整顺序;
 * 点完成以 "bundle" 里的 "data" 交回新顺序 (RESULT_OK), 取消则不交回
 */
public class DragOrderActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView txtLeft, txtMid, txtRight;
    /**
     * The single list that both the adapter and the drag callback work on. Swapping in place keeps
     * the screen and the returned order in step. Because it is an ArrayList, the Serializable cast
     * on Done also holds.
     */
    private List<ListEntity> noteBookListEntity = new ArrayList<>();
    private SimpleAdapter<ListEntity> mAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_drag_order);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getBundleExtra("p_paramter");
        if (bundle != null && bundle.getSerializable("data") != null) {
            // The entries are added to this field's own list, which the adapter is built on later
            // in initValue. With no bundle or no data, the list stays empty and no rows are shown.
            noteBookListEntity.addAll((List<ListEntity>) bundle.getSerializable("data"));
        }
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        txtLeft = (TextView) getView(R.id.txt_cancel);
        txtMid = (TextView) getView(R.id.txt_mid);
        txtRight = (TextView) getView(R.id.txt_right_btn);
    }

    @Override
    protected void initListener() {
        txtLeft.setOnClickListener(this);
        txtRight.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        txtMid.setText("账本排序");
        txtRight.setText(getString(R.string.notebook_done));
        txtRight.setTextColor(getResources().getColor(R.color.h10));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SimpleAdapter<ListEntity>(R.layout.item_drag_order, noteBookListEntity) {
            @Override
            public void convert(@NonNull ViewHolder holder, @NonNull ListEntity data, int position) {
                ImageView imgIcon = holder.getView(R.id.img_icon);
                TextView txtTitle = holder.getView(R.id.txt_title);
                imgIcon.setImageResource(ResourceManager.getResbyIndexSmall(data.aType));
                txtTitle.setText(data.aname);
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Without this attachment rows cannot be dragged. The callback is a field so it can reach
        // the list and mAdapter.
        new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                // No result is set, so the caller receives RESULT_CANCELED and keeps its old
                // order.
                finish();
                break;
            case R.id.txt_right_btn:
                Bundle bundle = new Bundle();
                // The "data" key and the "bundle" extra name must match what the opening screen
                // reads back.
                bundle.putSerializable("data", (Serializable) noteBookListEntity);
                setResult(Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
                finish();
                break;
        }
    }

    /**
     * 上下拖动一行, 列表跟着换位
     */
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Moves happen one neighbour at a time. Dragging A onto B in [A, B, C] gives [B, A,
            // C], and carrying on onto C gives [B, C, A]. notifyItemMoved then animates the same
            // move.
            Collections.swap(noteBookListEntity, from, to);
            mAdapter.notifyItemMoved(from, to);
            return true;
        }

        // Swipe directions are 0, so this is never triggered and rows cannot be swiped away.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };
}
