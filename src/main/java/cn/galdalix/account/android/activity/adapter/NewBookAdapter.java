/*
 * Pages a list of CategoryEntity items across grid pages, builds one BillCategoryAdapter per page
 * and handles taps on those pages. A tap on the final cell of the final page goes to
 * onClickEndItem. Any other tap first clears the marks on the page adapter that was last touched.
 * It then reports the item's overall index and marks the tapped item as the only selected one on
 * its page. The lastAdapter field carries that page from tap to tap, and selection changes only
 * while a listener is set.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import cn.galdalix.account.android.activity.newbook.NewBookActivity;

import com.telrera.logger.Logger;
import com.component.model.db.CategoryEntity;
import com.component.widget.GridViewPagerDataAdapter;

import java.util.List;

public class NewBookAdapter extends GridViewPagerDataAdapter<CategoryEntity> {

  private Context              context;
  /**
   * Page adapter whose items were last marked as selected; only onItemClick sets it here.
   */
  private BillCategoryAdapter lastAdapter; // 最近一个用于选中不同adapter中
  public NewBookActivity.OnItemClickCallBack onItemClickListener;

  public NewBookAdapter(Context context, List listAll, int itemCount, int numColumns) {
    super(listAll, itemCount, numColumns);
    this.context = context;
  }

  @Override
  public BaseAdapter getGridViewAdapter(List<CategoryEntity> datas, int postion) {
    BillCategoryAdapter innerAdapter = new BillCategoryAdapter(context, datas);
    return innerAdapter;
  }

  @Override
  public void addData(List<CategoryEntity> listAll) {
    super.addData(listAll);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id, int pageIndex, int
      itemCount, ListAdapter viewPagerAdapter) {
    if (viewPagerAdapter == null) {
      return;
    }
    BillCategoryAdapter currentInnerAdapter = null;
    if (viewPagerAdapter instanceof BillCategoryAdapter) {
      currentInnerAdapter = (BillCategoryAdapter) viewPagerAdapter;
    }
    // Clears every mark on the page that was selected before, so only one page shows a selection
    // at a time.
    if (lastAdapter != null && lastAdapter.equals(currentInnerAdapter) == false) {
      for (int i = 0; i < lastAdapter.getCount(); i++) {
        lastAdapter.getItem(i).isSelect = 0;
        lastAdapter.notifyDataSetChanged();
      }
    }
    // Holds the index of the last page. With 10 items at 8 per page: 10/8 = 1, plus 1 for the
    // remainder, minus 1, gives page 1.
    int lastPageItemCount = listAll.size() / itemCount + (listAll.size() % itemCount == 0 ? 0 :
        1) - 1;
    // The final cell of the final page is an end item, not a category to select.
    if (pageIndex == lastPageItemCount && ((currentInnerAdapter.getCount() - 1) == position)) {
      //应该是最后一项
      if (onItemClickListener != null) {
        onItemClickListener.onClickEndItem();
      }
    } else {
      if (onItemClickListener != null) {
        // Overall index is page times page size plus cell, e.g. page 1, cell 2 at 8 per page gives
        // 10.
        onItemClickListener.onItemCallBack(pageIndex * itemCount + position, currentInnerAdapter);
        // 用于改变ITEM选中状态
        for(int i=0;i<currentInnerAdapter.getCount();i++){
          currentInnerAdapter.getItem(i).isSelect=(i==position?1:0);
          Logger.d("currentadapter="+currentInnerAdapter+"  "+currentInnerAdapter.getItem(position).toString());
        }
        currentInnerAdapter.notifyDataSetChanged();
        lastAdapter = currentInnerAdapter;
      }
    }
  }

  public void setOnItemClickListener(NewBookActivity.OnItemClickCallBack onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
