/*
 * Binds a list of category entities to an expandable list in which every group row shows one
 * category and its single child row shows a grid of that category's sub-categories. Group rows
 * come from getGroupView: it fills the icon and title, dims entities whose isUse is false, and
 * inserts a header where the in-use state changes between neighbours. Each row's more button opens
 * a popup menu, and the picked index goes back to the activity through the CallBackInnerClick
 * given to the constructor. Child rows hand the entity and the presenter to a fresh grid adapter.
 * Only the grid's trailing cell, one past the sub-category list, opens another screen.
 */
package cn.galdalix.account.android.activity.notebook.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.AddSubCategoryAdapter;
import cn.galdalix.account.android.activity.newbook.SecondaryClassificationActivity;
import cn.galdalix.account.android.activity.notebook.SortManagerActivity;
import cn.galdalix.account.android.activity.notebook.presenter.SortManagerPresenter;
import cn.galdalix.account.android.utils.MesureGrid;

import com.telrera.frame.utils.Utils;
import com.bumptech.glide.Glide;
import com.component.model.db.NewCategaryEntity;
import com.component.util.SpacalResourceHelper;
import com.component.widget.NyPopWindow;
import com.component.widget.PopWindowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adapter is also the dismiss listener of every popup it creates, so dismissal of any row's
 * menu arrives at onDismiss below.
 */
public class SortManagerAdapter extends BaseExpandableListAdapter implements PopupWindow.OnDismissListener {

    //二级分类实体
    private List<NewCategaryEntity> subCategaryEntities = new ArrayList<>();
    /**
     * This holds the popup from the most recent tap on any row's more button. It is shared by all
     * rows and replaced on every tap.
     */
    private NyPopWindow vPopWindow;
    private final Context context;
    private final LayoutInflater inflater;
    private SortManagerPresenter sortCategoryPresenter;
    /**
     * The callback that receives popup item picks. It may be null, and the item handler checks it
     * before use.
     */
    private SortManagerActivity.CallBackInnerClick currentSelectedIndex;

    public SortManagerAdapter(Context context, List<NewCategaryEntity> subCategaryEntities, SortManagerPresenter sortCategoryPresenter, SortManagerActivity.CallBackInnerClick CallBackInnerClick) {
        // The adapter keeps the caller's list reference, so group count and row contents are read
        // from that list at bind time.
        this.subCategaryEntities = subCategaryEntities;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sortCategoryPresenter = sortCategoryPresenter;
        this.currentSelectedIndex = CallBackInnerClick;
    }

    /**
     * This swaps in a new list. getGroupCount and the view methods read it on their next call.
     */
    public void addDate(List<NewCategaryEntity> subCategaryEntities) {
        this.subCategaryEntities = subCategaryEntities;
    }

    @Override
    public int getGroupCount() {
        return subCategaryEntities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the row holding the sub-category grid, whatever the
        // entity holds.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group and child objects are just their positions. Views look the entity up in the list
        // by position.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag. Only a new inflation looks the
        // views up and attaches a holder.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_category_manager, null);
            viewHolder.imgRotateArrow = (ImageView) convertView.findViewById(R.id.img_rotate);
            viewHolder.imgCategory = (ImageView) convertView.findViewById(R.id.img_category);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.imgMore = (ImageView) convertView.findViewById(R.id.img_more);
            viewHolder.txtStop = (TextView) convertView.findViewById(R.id.txt_stop);
            viewHolder.fraTips = (FrameLayout) convertView.findViewById(R.id.fra);
            viewHolder.line = convertView.findViewById(cn.galdalix.account.android.rebet.R.id.view);
            convertView.setTag(viewHolder);
        }
        // This runs on every bind, so a recycled row is fully re-filled for the entity now at this
        // position.
        final NewCategaryEntity subCategaryEntity = subCategaryEntities.get(groupPosition);
        Glide.with(context).load(SpacalResourceHelper.getResourceId(subCategaryEntity.icon)).into(viewHolder.imgCategory);
        viewHolder.txtTitle.setText(subCategaryEntity.cName);
        // The listener is set again on every bind because a recycled row may now show another
        // entity. It captures this entity, the holder and groupPosition.
        viewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> integerColor = new ArrayList();
                // This is the default when neither branch runs. Both branches overwrite it with
                // the first item enabled and the second enabled only when the decimal cId is not
                // four characters long.
                Boolean[] booleans = {false, false};
                if (subCategaryEntity.isUse) {
                    String[] strings = context.getResources().getStringArray(R.array.sub_more);
                    // Worked values: cId 1001 gives "1001", whose length is 4, so the flag is
                    // false and the second item gets color_7777. cId 25 gives "25", so the flag is
                    // true and the item is white.
                    booleans = new Boolean[]{true, String.valueOf(subCategaryEntity.cId).length() != 4};
                    integerColor.add(context.getResources().getColor(R.color.white));
                    integerColor.add(context.getResources().getColor(booleans[1] ? R.color.white : R.color.color_7777));
                    vPopWindow = new NyPopWindow(context,
                            viewHolder.imgMore, Arrays.asList(strings), Arrays.asList(booleans), integerColor);
                } else {
                    // Entities not in use take their labels from a different string array. The
                    // popup is built through the constructor that also takes the value 5.
                    String[] strings = context.getResources().getStringArray(R.array.sub_nouse_more);
                    booleans = new Boolean[]{true, String.valueOf(subCategaryEntity.cId).length() != 4};
                    integerColor.add(context.getResources().getColor(R.color.white));
                    integerColor.add(context.getResources().getColor(booleans[1] ? R.color.white : R.color.color_7777));
                    vPopWindow = new NyPopWindow(context,
                            viewHolder.imgMore, Arrays.asList(strings), 5, Arrays.asList(booleans), integerColor);
                }
                // The dismiss listener and item callback must be attached to each new popup, since
                // a fresh instance is built on every tap.
                vPopWindow.setOnDismissListener(SortManagerAdapter.this);
                vPopWindow.setOnItemClick(new PopWindowLayout.OnClickCallback() {
                    @Override
                    public void onItemClick(LinearLayout itemView, List<String> msg, int index) {
                        // The menu is closed before the callback runs, so the activity's handler
                        // starts with no popup showing.
                        vPopWindow.dismiss();
                        //把操作位置和二级分类position集合回调给activity
                        if (currentSelectedIndex != null) {
                            // The activity gets the group position captured at bind time, the
                            // picked menu index and the list of item labels.
                            currentSelectedIndex.InnerClick(groupPosition, index, msg);
                        }
                    }
                });

                // The menu drops down from the more button, shifted 80dp left and 20dp up. The dp
                // values are converted to pixels for the current screen.
                if (!vPopWindow.isShowing()) {
                    vPopWindow.showVpAsDropDown(viewHolder.imgMore, (int) -Utils.dp2px(context, 80), (int) -Utils.dp2px(context, 20));
                } else {
                    vPopWindow.dismiss();
                }
            }
        });
        // The "stop" header and tip frame appear only on a row whose isUse differs from the
        // previous row. The first row never shows them. The divider is hidden on a row whose next
        // row has a different isUse. On the last row the divider is shown.
        viewHolder.line.setVisibility(groupPosition < subCategaryEntities.size() - 1 && subCategaryEntity.isUse != subCategaryEntities.get(groupPosition + 1).isUse ? View.GONE : View.VISIBLE);
        // Row 0 has no previous row to compare with, so it never shows the header or tip frame.
        if (groupPosition > 0) {
            if (subCategaryEntities.get(groupPosition - 1).isUse != subCategaryEntity.isUse) {
                viewHolder.txtStop.setVisibility(View.VISIBLE);
                viewHolder.fraTips.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtStop.setVisibility(View.GONE);
                viewHolder.fraTips.setVisibility(View.GONE);
                viewHolder.txtTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            viewHolder.txtStop.setVisibility(View.GONE);
            viewHolder.fraTips.setVisibility(View.GONE);
        }
        // Entities not in use are drawn at half opacity with grey title text. Entities in use get
        // full opacity and color_333333.
        viewHolder.imgCategory.setAlpha(subCategaryEntity.isUse ? 1.0f : 0.5f);
        viewHolder.txtTitle.setTextColor(context.getResources().getColor(subCategaryEntity.isUse ? R.color.color_333333 : R.color.color_999999));
        viewHolder.txtStop.setTextColor(context.getResources().getColor(!subCategaryEntity.isUse ? R.color.color_999999 : R.color.color_333333));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.view_sub_category_manager, null);
            holder.gridView = (MesureGrid) convertView.findViewById(R.id.grid_view);
            convertView.setTag(holder);
        }
        // The click listener is set again on every bind so that it refers to the current
        // groupPosition of a recycled row.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell one past the last sub-category reacts. With 3 sub-categories,
                // positions 0 to 2 do nothing here, and position 3 opens
                // SecondaryClassificationActivity with the entity passed as a Serializable extra
                // under "p_paramter".
                if (position == subCategaryEntities.get(groupPosition).subCategory.size()) {
                    Intent intent = new Intent(context, SecondaryClassificationActivity.class);
                    intent.putExtra("p_paramter", (Serializable) subCategaryEntities.get(groupPosition));
                    context.startActivity(intent);
                }
            }
        });
        // A new grid adapter is built on each bind from the entity and the shared presenter.
        holder.gridView.setAdapter(new AddSubCategoryAdapter(context, subCategaryEntities.get(groupPosition), sortCategoryPresenter));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows themselves are never selectable. Taps are handled by the grid's own item
        // listener.
        return false;
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Caches the views of one group row and is stored as that row's tag, which avoids repeated
     * lookups on recycled rows.
     */
    private static class ViewHolder {
        public ImageView imgRotateArrow;
        public ImageView imgCategory;
        public TextView txtTitle;
        public View line;
        public TextView txtStop;
        public ImageView imgMore;
        public FrameLayout fraTips;
    }

    /**
     * Caches the grid of a child row and is stored as that row's tag.
     */
    private static class Holder {
        public MesureGrid gridView;
    }
}
