/*
 * A variant of the drag-to-reorder category grid for NewCategaryEntity that shows no delete
 * button. Hiding, moving, removing and building the id strings follow the same rules: one hidden
 * placeholder position, at least one entity kept, and removed entities collected in delList. The
 * caller's list is kept and changed in place. Removal can only be started from outside, since no
 * cell wires up a delete click.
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
import cn.galdalix.account.android.activity.notebook.RemoveItemListener;

import com.bumptech.glide.Glide;
import com.component.model.db.NewCategaryEntity;
import com.component.util.ResourceLoader;
import com.component.util.SpacalResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * gridviewadapter
 */
public class GridViewAdapter2 extends BaseAdapter {

    RemoveItemListener removeItemListener;
    private List<NewCategaryEntity> strList = new ArrayList<NewCategaryEntity>();
    /**
     * Holds entities passed to removeView, in order, for getSortDelListString.
     */
    private List<NewCategaryEntity> delList = new ArrayList<NewCategaryEntity>();
    /**
     * -1 means no cell is blanked.
     */
    private int hidePosition = -1;
    private Context mcontext;

    public GridViewAdapter2(Context context, List<NewCategaryEntity> list) {
        mcontext = context;
        strList = list == null ? new ArrayList<NewCategaryEntity>() : list;
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public NewCategaryEntity getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_drag_gridview, null);
            holder.txt_category_value = (TextView) convertView.findViewById(R.id.txt_category_value);
            holder.txt_category_icon = (ImageView) convertView.findViewById(R.id.txt_category_icon);
            // The delete icon is hidden once, at inflation. A recycled view keeps it GONE, so
            // binding never touches it, and holder.img_del is never assigned.
            convertView.findViewById(R.id.img_del).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        NewCategaryEntity categoryEntity = strList.get(position);

        // The hidden position shows no text and no icon, which is how the dragged slot appears
        // empty.
        if (position != hidePosition) {
            holder.txt_category_value.setText(strList.get(position).cName);
            Glide.with(mcontext).load(SpacalResourceHelper.getResourceId(categoryEntity.icon)).into(holder.txt_category_icon);
        } else {
            holder.txt_category_value.setText("");
            holder.txt_category_icon.setImageResource(0);
        }
        holder.txt_category_value.setId(position);
        return convertView;
    }

    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }


    public void removeView(int pos) {
        // Removal stops when only one entity is left.
        if (strList.size() == 1) {
            return;
        }
        delList.add(strList.get(pos));
        strList.remove(pos);
        notifyDataSetChanged();
    }


    public void swapView(int draggedPos, int destPos) {
        // 从前向后拖动，其他item依次前移
        if (draggedPos < destPos) {
            strList.add(destPos + 1, getItem(draggedPos));
            strList.remove(draggedPos);
        }
        // 从后向前拖动，其他item依次后移
        else if (draggedPos > destPos) {
            strList.add(destPos, getItem(draggedPos));
            strList.remove(draggedPos + 1);
        }
        // The destination stays blank until showHideView resets hidePosition to -1.
        hidePosition = destPos;
        notifyDataSetChanged();
    }

    /**
     * 获取resource id;
     *
     * @param resourceName
     * @return
     */
    private int getResourceID(String resourceName) {
        return ResourceLoader.getInstance().getResourceId(resourceName, mcontext.getResources(), mcontext.getPackageName());
    }

    private static class Holder {
        TextView txt_category_value;
        ImageView txt_category_icon;
        ImageView img_del;
    }

    public List<NewCategaryEntity> getStrList() {
        // Returns the live list, so the caller sees the current order.
        return strList;
    }

    /**
     * 获取数据库ID,并拼接为字符串返回
     *
     * @return
     */
    public String getSortListString() {
        // Builds "id1,id2,..." by appending trailing commas and trimming the last one; for example
        // 2 and 5 give "2,5". An empty list gives "".
        StringBuilder sbr = null;
        if (strList != null && strList.size() > 0) {
            sbr = new StringBuilder();
            for (NewCategaryEntity categoryEntity : strList) {
                sbr.append(categoryEntity.cId + ",");
            }
        } else if (strList.size() == 0) {
            return "";
        }
        String result = sbr.toString();
        return result.substring(0, result.length() - 1);
    }

    /**
     * 获取删除数据库主键
     *
     * @return
     */
    public String getSortDelListString() {
        // Every deleted cId gets a leading comma, so deleting 6 gives ",6". With no deletions the
        // result is "".
        StringBuilder sbr = null;
        if (delList != null && delList.size() > 0) {
            sbr = new StringBuilder();
            for (NewCategaryEntity categoryEntity : delList) {
                sbr.append("," + categoryEntity.cId);
            }
        } else
            return "";
        return sbr.toString();
    }

    public void setRemoveItemListener(RemoveItemListener removeItemListener) {
        this.removeItemListener = removeItemListener;
    }
}
