/*
 * Spreads NewCategaryEntity items across grid pages, one NewCategoryInnerAdapter per page, and
 * tracks the page that holds the selection. When a page is built with an item already selected, it
 * is remembered in lastAdapter, so a tap on another page can clear that mark; addData redraws the
 * remembered page. A tap on the last cell of the last page goes to onClickEndItem. Any other tap,
 * while a listener is set, reports the overall index and selects the tapped cell. getLastAdapter
 * lets the screen reach the remembered page.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import cn.galdalix.account.android.activity.notebook.NewNoteBookActivity;

import com.telrera.logger.Logger;
import com.component.model.db.NewCategaryEntity;
import com.component.widget.GridViewPagerDataAdapter;

import java.util.List;

public class NewNoteBookAdapter extends GridViewPagerDataAdapter<NewCategaryEntity> {

  private Context              context;
  private NewCategoryInnerAdapter lastAdapter; // 最近一个用于选中不同adapter中
  public  NewNoteBookActivity.OnItemClickCallBack onItemClickListener;

  public NewNoteBookAdapter(Context context, List listAll, int itemCount, int numColumns) {
    super(listAll, itemCount, numColumns);
    this.context = context;
  }

  @Override
  public BaseAdapter getGridViewAdapter(List<NewCategaryEntity> datas, int postion) {
    NewCategoryInnerAdapter innerAdapter = new NewCategoryInnerAdapter(context, datas);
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
  public void addData(List<NewCategaryEntity> listAll) {
    super.addData(listAll);
    // Redraws the remembered page after new data arrives.
    if (lastAdapter != null) {
      lastAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id, int pageIndex, int
      itemCount, ListAdapter viewPagerAdapter) {
    if (viewPagerAdapter == null) {
      return;
    }
    NewCategoryInnerAdapter currentInnerAdapter = null;
    if (viewPagerAdapter instanceof NewCategoryInnerAdapter) {
      currentInnerAdapter = (NewCategoryInnerAdapter) viewPagerAdapter;
    }

    if (lastAdapter != null && lastAdapter.equals(currentInnerAdapter) == false) {
      for (int i = 0; i < lastAdapter.getCount(); i++) {
        lastAdapter.getItem(i).isSelect = 0;
      }
      // Redraws the cleared page once, after all its flags are reset.
      lastAdapter.notifyDataSetChanged();
    }

    // Holds the index of the last page, e.g. 16 items at 8 per page give 2 + 0 - 1 = 1.
    int lastPageItemCount = listAll.size() / itemCount + (listAll.size() % itemCount == 0 ? 0 :
        1) - 1;
    if (pageIndex == lastPageItemCount && ((currentInnerAdapter.getCount() - 1) == position)) {
      //应该是最后一项
      if (onItemClickListener != null) {
        onItemClickListener.onClickEndItem();
      }
    } else {
      if (onItemClickListener != null) {
        // Overall index is pageIndex*itemCount+position, e.g. page 2, cell 0 at 8 per page gives
        // 16.
        onItemClickListener.onItemCallBack(pageIndex * itemCount + position, currentInnerAdapter);
        for(int i=0;i<currentInnerAdapter.getCount();i++){
          // Exactly one cell on this page ends up with isSelect 1.
          currentInnerAdapter.getItem(i).isSelect = (i==position ?1:0);
          Logger.d("currentadapter="+currentInnerAdapter+"  "+currentInnerAdapter.getItem(position).toString());
        }
        currentInnerAdapter.notifyDataSetChanged();
        lastAdapter = currentInnerAdapter;
      }
    }
  }

  public void setOnItemClickListener(NewNoteBookActivity.OnItemClickCallBack onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public NewCategoryInnerAdapter getLastAdapter() {
    return lastAdapter;
  }
}
