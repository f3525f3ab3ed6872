/*
 * Supplies category cells for an AdapterView. Each cell shows the category name, with a font size
 * chosen by name length, and an icon chosen by the entity's isSelect flag. Cells are recycled
 * through a Holder stored as the view tag. addData swaps the list without notifying, so the caller
 * must refresh the view afterwards.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdalix.account.android.R;

import com.bumptech.glide.Glide;
import com.component.model.db.CategoryEntity;
import com.component.util.ResourceLoader;
import com.component.util.SpacalResourceHelper;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class BillCategoryAdapter extends BaseAdapter {
    private Context mContext;

    private List<CategoryEntity> mLists;
    /**
     * res and packageName are captured once in the constructor; getResourceID reads the resources
     * and package name from mContext again instead.
     */
    private final Resources res;
    private final String packageName;

    public BillCategoryAdapter(Context context, List<CategoryEntity> mLists) {
        this.mContext = context;
        this.mLists = mLists;
        res = mContext.getResources();
        packageName = ContextUtil.getPackageName();
    }

    /**
     * A null argument becomes an empty list. notifyDataSetChanged is not called here.
     */
    public void addData(List<CategoryEntity> results) {
        if (results == null)
            mLists = new ArrayList<>();
        else
            mLists = results;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public CategoryEntity getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notebook_gridview_item, null);
            holder.txt_category_value = (TextView) convertView.findViewById(R.id.txt_category_value);
            holder.txt_category_icon = (ImageView) convertView.findViewById(R.id.txt_category_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CategoryEntity categoryEntity = mLists.get(position);
        holder.txt_category_value.setText(categoryEntity.cName);
        // Names of 7 or more characters use size 8, names of 4 to 6 use size 10, and shorter names
        // use size 11. For example, a 5-character name gets 10.
        if (categoryEntity.cName.length() > 6)
            holder.txt_category_value.setTextSize(8);
        else if (categoryEntity.cName.length() > 3)
            holder.txt_category_value.setTextSize(10);
        else
            holder.txt_category_value.setTextSize(11);

        // isSelect 0 is the unselected state. "icon_cus.png" maps to a fixed drawable. Any other
        // name is cut at the first match of the ".png" pattern (split takes a regular expression)
        // and looked up by name, so "food.png" becomes "food".
        if (categoryEntity.isSelect == 0) {
            if (categoryEntity.icon.equals("icon_cus.png")) {
                holder.txt_category_icon.setImageResource(R.drawable.icon_cus_pre);
            } else {
                int resourceID = getResourceID(categoryEntity.icon.split(".png")[0]);
                Glide.with(mContext)
                        .load(resourceID)
                        .into(holder.txt_category_icon);
            }
        } else {
            // In the selected state, the full icon name goes to SpacalResourceHelper to get the
            // resource id.
            Glide.with(mContext)
                    .load(SpacalResourceHelper.getResourceId(categoryEntity.icon))
                    .into(holder.txt_category_icon);
        }
        return convertView;
    }

    /**
     * 获取resource id;
     *
     * @param resourceName
     * @return
     */
    private int getResourceID(String resourceName) {
        // Resolves a drawable by name through the ResourceLoader singleton, using this context's
        // resources and package.
        return ResourceLoader.getInstance().getResourceId(resourceName, mContext.getResources(), mContext.getPackageName());
    }

    private static class Holder {
        private TextView txt_category_value;
        private ImageView txt_category_icon;
    }
}
