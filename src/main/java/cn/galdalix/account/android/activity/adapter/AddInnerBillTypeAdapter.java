/*
 * Shows NewCategaryEntity items as icon cells and marks every cell whose icon name equals
 * currentIconId. Each icon is drawn from the "_pre" variant of the entity's icon file name, looked
 * up by name and loaded with Glide. On page 0, while nothing is selected, drawing adopts the first
 * item's icon as the selection, so that page opens with its first item marked. Item ids are the
 * entities' icon ids rather than positions.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.galdalix.account.android.R;

import com.bumptech.glide.Glide;
import com.component.model.db.NewCategaryEntity;
import com.component.util.ResourceLoader;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class AddInnerBillTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewCategaryEntity> mLists;
    /**
     * "0" means nothing is selected yet; getView may replace it with the first item's icon name.
     */
    private String currentIconId = "0";
    /**
     * Page number of this grid; only page 0 picks a default selection.
     */
    private int pageIndex = 0;
    private final Resources res;
    private final String packageName;


    public AddInnerBillTypeAdapter(Context context, List<NewCategaryEntity> lists) {
        this.mContext = context;
        this.mLists = lists;
        res = mContext.getResources();
        packageName = ContextUtil.getPackageName();
    }

    public AddInnerBillTypeAdapter(Context context, List<NewCategaryEntity> lists, int pageIndex) {
        this.mContext = context;
        this.mLists = lists;
        res = mContext.getResources();
        packageName = ContextUtil.getPackageName();
        this.pageIndex = pageIndex;
    }

    /**
     * A null list becomes an empty list so getCount still works. The grid is not refreshed.
     */
    public void addData(List<NewCategaryEntity> lists) {
        if (lists == null) {
            this.mLists = new ArrayList<>();
        } else {
            this.mLists = lists;
        }
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public NewCategaryEntity getItem(int index) {
        return mLists.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is the entity's icon id, not its position.
        return mLists.get(index).getIconId();
    }

    @Override
    public View getView(final int index, View view, ViewGroup group) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_inner_bill_type_item, null);
            holder.txt_category_value = (ImageView) view
                    .findViewById(R.id.txt_category_icon);
            holder.img_selected = (ImageView) view
                    .findViewById(R.id.img_selected);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        final NewCategaryEntity item = mLists.get(index);

        // This runs while drawing. On page 0 with no selection, the first item's icon becomes
        // currentIconId and stays selected for later redraws. mLists.get(0) exists whenever
        // getView is called, since getCount is then at least 1.
        if (pageIndex == 0 && currentIconId.equals("0")) {
            currentIconId = String.valueOf(mLists.get(0).icon);
        }
        holder.img_selected.setVisibility(currentIconId.equals(item.icon) ? View.VISIBLE : View.GONE);
        // Every path shows a "_pre" image. The one special case is an entity with isSelect 0 and
        // icon "icon_cus.png", which uses the bundled icon_cus_pre drawable directly instead of a
        // name lookup.
        if (item.isSelect == 0) {
            if (item.icon.equals("icon_cus.png")) {
                holder.txt_category_value.setImageResource(R.drawable.icon_cus_pre);
            } else {
                // split takes a regex, so "icon_food.png" splits into "icon_food", and the
                // looked-up name becomes "icon_food_pre".
                int id = getResourceID(item.icon.split(".png")[0] + "_pre");
                Glide.with(mContext).load(id).into(holder.txt_category_value);
            }
        } else {
            int id = getResourceID(item.icon.split(".png")[0] + "_pre");
            Glide.with(mContext).load(id).into(holder.txt_category_value);
        }
        return view;
    }

    private int getResourceID(String imgName) {
        return ResourceLoader.getInstance().getResourceId(imgName, mContext.getResources(), mContext.getPackageName());
    }

    /**
     * Changes the selection without redrawing; the caller must call notifyDataSetChanged.
     */
    public void setCurrentIconId(String currentIconId) {
        this.currentIconId = currentIconId;
    }

    private static class Holder {
        private ImageView txt_category_value;
        private ImageView img_selected;
    }


}
