/*
 * Shows a parent category's sub-categories in a grid, followed by one extra "add" cell. Tapping
 * the add cell opens SecondaryClassificationActivity with the parent entity. Tapping a
 * sub-category opens a popup menu: its first entry opens the same activity in edit mode for that
 * sub-category, and any other entry asks SortManagerPresenter to delete it. The popup's style and
 * offset depend on the last digit of the tapped position. The list starts as the parent's
 * subCategory list, and addData replaces it without refreshing the grid.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.newbook.SecondaryClassificationActivity;
import cn.galdalix.account.android.activity.notebook.presenter.SortManagerPresenter;

import com.telrera.frame.utils.Utils;
import com.bumptech.glide.Glide;
import com.component.model.db.NewCategaryEntity;
import com.component.model.db.SubCategoryBo;
import com.component.util.ResourceLoader;
import com.component.widget.NyPopWindow;
import com.component.widget.PopWindowLayout;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 添加二级分类的Adapter
 */

public class AddSubCategoryAdapter extends BaseAdapter implements PopupWindow.OnDismissListener {

    private static final int NORMAL_VIEW = 0;
    private static final int SPECIAL_VIEW = 1;

    private Context mContext;
    private List<SubCategoryBo> mLists;
    private final Resources res;
    private final String packageName;
    private SortManagerPresenter sortCategoryPresenter;
    private NewCategaryEntity parentEntity;

    public AddSubCategoryAdapter(Context context, NewCategaryEntity parentEntity, SortManagerPresenter presenter) {
        this.mContext = context;
        this.parentEntity = parentEntity;
        // The adapter shares the parent's subCategory list reference. getCount calls size on it,
        // so it has to be non-null from here on.
        this.mLists = parentEntity.subCategory;
        res = mContext.getResources();
        packageName = ContextUtil.getPackageName();
        sortCategoryPresenter = presenter;
    }

    public void addData(List<SubCategoryBo> lists) {
        if (lists == null) {
            this.mLists = new ArrayList<>();
        } else {
            this.mLists = lists;
        }
    }

    @Override
    public int getCount() {
        // One more than the list size, because the last position, which equals mLists.size(), is
        // the add cell. With 4 sub-categories getCount returns 5, and position 4 is the add cell.
        return mLists.size() + 1;
    }

    @Override
    public SubCategoryBo getItem(int index) {
        // Valid only for positions below mLists.size(); the trailing add cell has no item.
        return mLists.get(index);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        View convertView;
        SubCategoryBo finalCategoryEntity = null;
        if (view == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_child_add, null);
            holder.txt_category_value = (TextView) convertView.findViewById(R.id.txt_category_value);
            holder.txt_category_icon = (ImageView) convertView.findViewById(R.id.txt_category_icon);
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (Holder) convertView.getTag();
        }
        // The position equal to the list size is the add cell; with an empty list, position 0 is
        // that cell.
        if (mLists.size() == 0 || mLists.size() == position) {
            holder.txt_category_value.setText("添加子类");
            holder.txt_category_icon.setImageResource(R.drawable.icon_icon_addcategory);
        } else {
            finalCategoryEntity = mLists.get(position);
            holder.txt_category_value.setText(finalCategoryEntity.cSubName);
            // setTextSize uses sp units here: names longer than three characters get 10sp, others
            // 11sp.
            holder.txt_category_value.setTextSize(finalCategoryEntity.cSubName.length() > 3 ? 10 : 11);
            // The icon name is built from the sub-category's iconId; for example, iconId 12 gives
            // "icon_12_pre".
            int id = getResourceID("icon_" + finalCategoryEntity.iconId + "_pre");
            Glide.with(mContext).load(id).into(holder.txt_category_icon);
        }
        // Effectively-final copies let the click listener capture this row view and its entity,
        // which is null for the add cell.
        View finalConvertView = convertView;
        SubCategoryBo finalCategoryEntity1 = finalCategoryEntity;
        // A new listener is set on every bind, so a recycled row always acts for its current
        // position and entity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLists.size() != 0 && mLists.size() != position) {
                    // The last decimal digit of the position picks the popup style. Digits 0, 1, 5
                    // and 6 use style 3 and the rest use style 5; for example, position 15 gets 3
                    // and position 12 gets 5.
                    String pot = String.valueOf(position);
                    pot = pot.substring(pot.length() - 1);
                    int ys = Integer.parseInt(pot);
                    if (ys == 1 || ys == 0 || ys == 5 || ys == 6) {
                        showChildMultiSelectMenu(finalConvertView, 3, finalCategoryEntity1);
                    } else {
                        showChildMultiSelectMenu(finalConvertView, 5, finalCategoryEntity1);
                    }
                } else { //添加子类
                    Intent intent = new Intent(mContext, SecondaryClassificationActivity.class);
                    intent.putExtra("p_paramter", parentEntity);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * The popup currently in use, kept so the next tap can close it first.
     */
    private NyPopWindow vPopWindow2;

    private void showChildMultiSelectMenu(View view, int lt, SubCategoryBo finalCategoryEntity) {
        // Only one popup is open at a time: an open one is dismissed before a new one is built.
        if (vPopWindow2 != null && vPopWindow2.isShowing()) {
            vPopWindow2.dismiss();
        }
        String[] items = mContext.getResources().getStringArray(R.array.sub_child);
        List<Integer> colors = new ArrayList<>();
        // Both flags are true unless the sub-category id is exactly five characters long. Both
        // menu colors are color_7777 for a five-character id and white otherwise.
        Boolean[] vis = {(finalCategoryEntity.getCSubId().length() != 5), finalCategoryEntity.getCSubId().length() != 5};
        colors.add(mContext.getResources().getColor(!vis[1] ? R.color.color_7777 : R.color.white));
        colors.add(mContext.getResources().getColor(!vis[1] ? R.color.color_7777 : R.color.white));
        vPopWindow2 = new NyPopWindow(mContext, view, Arrays.asList(items), lt, Arrays.asList(vis), colors);
        vPopWindow2.setOnDismissListener(this);
        vPopWindow2.setOnItemClick(new PopWindowLayout.OnClickCallback() {
            @Override
            public void onItemClick(LinearLayout popRoot, List<String> vlist, int index) {
                // The popup closes before the chosen action runs.
                vPopWindow2.dismiss();
                if (index == 0) { //编辑二级分类
                    Intent intent = new Intent(mContext, SecondaryClassificationActivity.class);
                    intent.putExtra("p_paramter", parentEntity);
                    intent.putExtra("isEditer", true);
                    intent.putExtra("fromData", finalCategoryEntity);
                    mContext.startActivity(intent);
                } else {
                    // Deletion is skipped when the list is empty. cSubId is parsed as an int, so a
                    // non-numeric id throws NumberFormatException.
                    if (mLists == null || mLists.size() <= 0) {
                        return;
                    }
                    sortCategoryPresenter.deleteSubBookCategory(parentEntity, Integer.parseInt(finalCategoryEntity.cSubId));
                }
            }
        });
        // Style 5 passes an x offset of -65dp and style 3 passes +27dp; both pass -13dp for y,
        // converted to pixels by Utils.dp2px.
        if (lt == 5) {
            vPopWindow2.showVpAsDropDown(view, -(int) Utils.dp2px(mContext, 65), (int) -Utils.dp2px(mContext, 13));
        } else {
            vPopWindow2.showVpAsDropDown(view, (int) Utils.dp2px(mContext, 27), (int) -Utils.dp2px(mContext, 13));
        }
    }


    @Override
    public void onDismiss() {

    }

    private static class Holder {
        // 分类名称
        private TextView txt_category_value;
        private ImageView txt_category_icon;
    }

    private int getResourceID(String imgName) {
        return ResourceLoader.getInstance().getResourceId(imgName, mContext.getResources(), mContext.getPackageName());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
