/*
 * Shows CategoryEntity items as grid cells, each with a name and an icon. Cells are recycled
 * through a Holder kept in each view's tag. The icon is loaded with Glide from the drawable id
 * that SpacalResourceHelper returns for the entry's icon name. The list is held by reference and
 * can be swapped through addDate.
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

import com.bumptech.glide.Glide;
import com.component.model.db.CategoryEntity;
import com.component.util.ResourceLoader;
import com.component.util.SpacalResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class SortCategoryAdapter extends BaseAdapter {

  private Context mContext;
  /**
   * The constructor argument replaces this empty list.
   */
  private List<CategoryEntity> mLists = new ArrayList<CategoryEntity>();


  public SortCategoryAdapter(Context context, List<CategoryEntity> lists) {
    mContext = context;
    mLists = lists;
  }

  /**
   * Replaces the list, using an empty one for null. No refresh is triggered, so
   * notifyDataSetChanged has to be called afterwards to redraw.
   */
  public void addDate(List<CategoryEntity> lists) {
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
  public Object getItem(int position) {
    return mLists.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder;
    if (null == convertView) {
      holder = new Holder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.notebook_gridview_item, null);
      holder.txt_category_value = (TextView) convertView.findViewById(R.id.txt_category_value);
      holder.txt_category_icon = (ImageView) convertView.findViewById(R.id.txt_category_icon);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    CategoryEntity temp = mLists.get(position);
    holder.txt_category_value.setText(temp.cName);

    // The id is boxed as an Integer, so Glide loads it as a resource id.
    Glide.with(mContext).load(Integer.valueOf(SpacalResourceHelper.getResourceId(temp.icon))).into(holder
        .txt_category_icon);

    return convertView;
  }

  /**
   * Looks up a drawable id by name within the app's package through ResourceLoader.
   */
  private int getResourceID(String name) {
    return ResourceLoader.getInstance().getResourceId(name, mContext.getResources(), mContext
        .getPackageName());
  }

  private static class Holder {
    private TextView txt_category_value;
    private ImageView txt_category_icon;
  }
}
