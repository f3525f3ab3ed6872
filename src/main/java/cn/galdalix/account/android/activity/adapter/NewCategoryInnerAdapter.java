/*
 * Binds NewCategaryEntity items to grid cells that show a name label, an icon and a marker for
 * entries with subcategories. The label's text size shrinks as the name gets longer, and when a
 * sub-name is set the label reads "name-subname". An unselected item (isSelect 0) uses the
 * drawable named after its icon file, or a fixed custom icon when the icon is null or
 * "icon_cus.png". A selected item uses the icon from SpacalResourceHelper, or the "_pre" variant
 * when it has a sub-name. The list is stored by reference, so selection flags set elsewhere show
 * up on the next refresh.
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

import com.component.model.db.NewCategaryEntity;
import com.component.util.ResourceLoader;
import com.component.util.SpacalResourceHelper;
import com.component.util.StringUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class NewCategoryInnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewCategaryEntity> mLists;

    private final String packageName;
    private final Resources res;

    public NewCategoryInnerAdapter(Context mContext, List<NewCategaryEntity> lists) {
        this.mContext = mContext;
        this.mLists = lists;
        res = mContext.getResources();
        packageName = ContextUtil.getPackageName();
    }

    /**
     * Swaps in the given list by reference, or an empty list for null. It does not call
     * notifyDataSetChanged, so the grid keeps its old cells until something notifies it.
     */
    public void addData(List<NewCategaryEntity> lists) {
        if (lists == null) {
            mLists = new ArrayList<>();
        } else {
            mLists = lists;
        }
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public NewCategaryEntity getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder caches a cell's views in the view tag, so recycled cells skip findViewById.
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_notebook, null);
            holder.txt_category_value = (TextView) convertView.findViewById(R.id.txt_category_value);
            holder.txt_category_icon = (ImageView) convertView.findViewById(R.id.txt_category_icon);
            holder.imgSubTag = (ImageView) convertView.findViewById(R.id.img_sub_tag);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        NewCategaryEntity temp = mLists.get(position);
        // Text size is set on every bind because a recycled cell keeps its last size: names over 6
        // chars get 8, 4 to 6 chars get 10, up to 3 chars get 11.
        if (temp.cName.length() > 6) {
            holder.txt_category_value.setTextSize(8);
        } else if (temp.cName.length() > 3) {
            holder.txt_category_value.setTextSize(10);
        } else {
            holder.txt_category_value.setTextSize(11);
        }
        holder.txt_category_value.setText(temp.cName);
        // The marker is hidden at the start of each bind, so a recycled cell does not keep the
        // marker of an earlier item.
        holder.imgSubTag.setVisibility(View.GONE);

        if (temp.isSelect == 0) {
            //未被选中
            if (temp.icon != null && !temp.icon.equals("icon_cus.png")) {
                // subCategory must be non-null here, since size() is called on it.
                if (temp.subCategory.size() > 0) {
                    holder.imgSubTag.setVisibility(View.VISIBLE);
                    holder.imgSubTag.setImageResource(R.drawable.icon_more_pre);
                }
                if (temp.cSubName != null) {
                    // An empty sub-name gives just cName; "Food" with "Lunch" gives "Food-Lunch",
                    // which has 10 chars, so the size drops to 8.
                    String fullName = temp.cName + (StringUtil.isNotEmpty(temp.cSubName) ? ("-" + temp.cSubName):"");
                    holder.txt_category_value.setText(fullName);
                    //重新设置字体大小为8
                    if (fullName.length() > 6) {
                        holder.txt_category_value.setTextSize(8);
                    }
                }

                // The icon file name without ".png" is the resource name, e.g. "food.png" gives
                // "food".
                int resid = getResourceID(temp.icon.split(".png")[0]);
                holder.txt_category_icon.setImageResource(resid);
            } else {
                holder.txt_category_icon.setImageResource(R.drawable.icon_cus_pre);
            }
        } else {
            // The selected icon comes from SpacalResourceHelper; the branch below replaces it when
            // a sub-name is present.
            holder.txt_category_icon.setImageResource(SpacalResourceHelper.getResourceId(temp.icon));
            if (temp.subCategory.size() > 0) {
                holder.imgSubTag.setVisibility(View.VISIBLE);
                holder.imgSubTag.setImageResource(R.drawable.icon_more_nor);
            }

            if (temp.cSubName != null) {
                String fullName = temp.cName + (StringUtil.isNotEmpty(temp.cSubName) ? ("-" + temp.cSubName):"");
                holder.txt_category_value.setText(fullName);
                //重新设置字体大小为8
                if (fullName.length() > 6) {
                    holder.txt_category_value.setTextSize(8);
                }
                // With a sub-name, the selected icon is the "_pre" drawable, e.g. "food.png" gives
                // "food_pre".
                int resid = getResourceID(temp.icon.split(".png")[0] + "_pre");
                holder.txt_category_icon.setImageResource(resid);
            }
        }
        return convertView;
    }

    /**
     * Looks up a drawable id by name within the app's package through ResourceLoader.
     */
    private int getResourceID(String name) {
        return ResourceLoader.getInstance().getResourceId(name, mContext.getResources(), mContext.getPackageName());
    }

    private static class Holder {
        private TextView txt_category_value;
        private ImageView txt_category_icon;
        private ImageView imgSubTag;
    }
}
