/*
 * Shows CategoryEntity notebook templates in a grid, each with a name, an icon chosen by position
 * and a selection mark. Selection works by account type, not position: every cell whose entity's
 * account type equals currentAtype is marked, so several cells can be marked at once. The first
 * six cells also show a "new" badge. setCurrentIndex stores an account type despite its name and
 * redraws, while addDate replaces the list without redrawing.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdalix.account.android.R;

import com.component.model.db.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class AddNoteBookAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryEntity> mLists = new ArrayList<CategoryEntity>();
    /**
     * Account type that is marked as selected. It starts at 11 unless the three-argument
     * constructor sets it.
     */
    private int currentAtype = 11;

    public AddNoteBookAdapter(Context context, List<CategoryEntity> lists) {
        this.mContext = context;
        this.mLists = lists;
    }

    public AddNoteBookAdapter(Context context, List<CategoryEntity> lists, int atype) {
        this.currentAtype = atype;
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
        // recycled rows reuse it.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_addnotebook, null);
            holder.txt_category_value = (TextView) view
                    .findViewById(R.id.txt_category_value);
            holder.txt_category_icon = (ImageView) view
                    .findViewById(R.id.txt_category_icon);
            holder.img_selected = (ImageView) view
                    .findViewById(R.id.img_selected);
            holder.img_new = (ImageView) view.findViewById(R.id.img_new);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final CategoryEntity item = mLists.get(index);
        holder.txt_category_value.setText(item.cName);
        // The icon comes from the position, not from the entity, so reordering the list changes
        // which icon each name gets.
        holder.txt_category_icon.setImageResource(getdefault(index));
        // Positions 0 to 5 show the "new" badge; all later positions hide it.
        holder.img_new.setVisibility(index < 6 ? View.VISIBLE : View.GONE);
        // In both branches a cell is marked only when its account type equals currentAtype.
        if (currentAtype != -1) {
            holder.img_selected.setVisibility(item.getAccountType() == currentAtype ? View.VISIBLE : View.GONE);
        } else {
            holder.img_selected.setVisibility(currentAtype == item.getAccountType() ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    /**
     * Takes an account type, despite the parameter name, and redraws so the marks follow it.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentAtype = currentIndex;
        notifyDataSetChanged();
    }

    public int getCurrentIndex() {
        return currentAtype;
    }

    private static class Holder {
        // 分类名称
        private TextView txt_category_value;
        private ImageView txt_category_icon;
        private ImageView img_selected;
        private ImageView img_new;
    }

    /**
     * Maps positions 0 to 5 and 7 to 9 to specific drawables. Position 6, and any position from 10
     * up, keeps icon_rc_max. For example, index 8 gives icon_zx_max and index 6 gives icon_rc_max.
     */
    private int getdefault(int index) {
        int defaultImg = R.drawable.icon_rc_max;
        switch (index) {
            case 0:
                defaultImg = R.drawable.icon_nrc_max;
                break;
            case 1:
                defaultImg = R.drawable.icon_nlx_max;
                break;
            case 2:
                defaultImg = R.drawable.icon_nzx_max;
                break;
            case 3:
                defaultImg = R.drawable.icon_nxy_max;
                break;
            case 4:
                defaultImg = R.drawable.icon_tz_max;
                break;
            case 5:
                defaultImg = R.drawable.icon_sy_max;
                break;
            case 7:
                defaultImg = R.drawable.icon_lx_max;
                break;
            case 8:
                defaultImg = R.drawable.icon_zx_max;
                break;
            case 9:
                defaultImg = R.drawable.icon_xy_max;
                break;
            default:
                break;
        }
        return defaultImg;
    }
}
