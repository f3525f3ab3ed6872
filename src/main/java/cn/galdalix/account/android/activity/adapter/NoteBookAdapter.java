/*
 * Lays out CategoryEntity items over grid pages, builds a BillCategoryAdapter for each page and
 * tracks the page holding the selection in lastAdapter. A page built with an item already selected
 * becomes lastAdapter, so the first tap on another page clears that mark. Tapping the final cell
 * of the final page calls onClickEndItem. Any other tap, while a listener is set, reports the
 * overall index, selects only that cell and makes its page lastAdapter.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import cn.galdalix.account.android.activity.notebook.NoteBookActivity;

import com.telrera.logger.Logger;
import com.component.model.db.CategoryEntity;
import com.component.widget.GridViewPagerDataAdapter;

import java.util.List;

public class NoteBookAdapter extends GridViewPagerDataAdapter<CategoryEntity> {

  private Context              context;
  private BillCategoryAdapter lastAdapter; // 最近一个用于选中不同adapter中
  public NoteBookActivity.OnItemClickCallBack onItemClickListener;

  public NoteBookAdapter(Context context, List listAll, int itemCount, int numColumns) {
    super(listAll, itemCount, numColumns);
    this.context = context;
  }

  @Override
  public BaseAdapter getGridViewAdapter(List<CategoryEntity> datas, int postion) {
    BillCategoryAdapter innerAdapter = new BillCategoryAdapter(context, datas);
    // 记住含有选中项的页面adapter
    for (int i = 0; i < datas.size(); i++) {
      if (datas.get(i).isSelect == 1) {
        lastAdapter = innerAdapter;
        break;
      }
    }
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
    // When the tap lands on another page, all marks on the old page are cleared and that page is
    // redrawn once.
    if (lastAdapter != null && lastAdapter.equals(currentInnerAdapter) == false) {
      for (int i = 0; i < lastAdapter.getCount(); i++) {
        lastAdapter.getItem(i).isSelect = 0;
      }
      lastAdapter.notifyDataSetChanged();
    }
    // Holds the index of the last page, e.g. 9 items at 4 per page give 2 + 1 - 1 = 2.
    int lastPageItemCount = listAll.size() / itemCount + (listAll.size() % itemCount == 0 ? 0 :
        1) - 1;
    // The final cell of that page is the end item, not a category to select.
    if (pageIndex == lastPageItemCount && ((currentInnerAdapter.getCount() - 1) == position)) {
      //应该是最后一项
      if (onItemClickListener != null) {
        onItemClickListener.onClickEndItem();
      }
    } else {
      if (onItemClickListener != null) {
        // Overall index, e.g. page 2, cell 0 at 4 per page gives 8.
        onItemClickListener.onItemCallBack(pageIndex * itemCount + position, currentInnerAdapter);
        for(int i=0;i<currentInnerAdapter.getCount();i++){
          currentInnerAdapter.getItem(i).isSelect=(i==position?1:0);
          Logger.d("currentadapter="+currentInnerAdapter+"  "+currentInnerAdapter.getItem(position).toString());
        }
        currentInnerAdapter.notifyDataSetChanged();
        lastAdapter = currentInnerAdapter;
      }
    }
  }

  public void setOnItemClickListener(NoteBookActivity.OnItemClickCallBack onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }
}
