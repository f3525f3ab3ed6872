/*
 * Shows CategoryEntity items as icon cells in a grid and marks one cell, chosen by position, as
 * selected. Each icon's drawable id is resolved from the entity's icon name by
 * SpacalResourceHelper and loaded with Glide. setCurrentIndex moves the mark and redraws. addDate
 * swaps in a new list without redrawing.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.galdalix.account.android.R;

import com.bumptech.glide.Glide;
import com.component.model.db.CategoryEntity;
import com.component.util.ResourceLoader;
import com.component.util.SpacalResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class AddCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryEntity> mLists = new ArrayList<CategoryEntity>();
    /**
     * Position of the marked cell; 0 marks the first cell by default.
     */
    private int currentIndex = 0;


    public AddCategoryAdapter(Context context, List<CategoryEntity> lists) {
        this.mContext = context;
        this.mLists = lists;
    }

    public void addDate(List<CategoryEntity> lists) {
        this.mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int index) {
        return mLists.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int index, View view, ViewGroup group) {
        Holder holder;
        // Child views are looked up once per inflated row and kept in a Holder in its tag, and
        // recycled rows reuse that Holder. Inflating with a null parent means the root's layout
        // params from the XML are not applied.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_add_category, null);
            holder.txt_category_icon = (ImageView) view
                    .findViewById(R.id.txt_category_icon);
            holder.img_selected = (ImageView) view
                    .findViewById(R.id.img_selected);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final CategoryEntity item = mLists.get(index);
        int icon_id = SpacalResourceHelper.getResourceId(item.icon);
        Glide.with(mContext).load(icon_id).into(holder.txt_category_icon);
        // Visibility is set in both cases, so a recycled row that carried the mark loses it.
        holder.img_selected.setVisibility(currentIndex == index ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Resolves a drawable id by name within this app's package through ResourceLoader.
     */
    private int getResourceID(String imgName) {
        return ResourceLoader.getInstance().getResourceId(imgName,mContext.getResources(), mContext.getPackageName());
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Redraws the visible cells so the mark follows the new position.
        notifyDataSetChanged();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private static class Holder {
        private ImageView txt_category_icon;
        private ImageView img_selected;
    }
}
