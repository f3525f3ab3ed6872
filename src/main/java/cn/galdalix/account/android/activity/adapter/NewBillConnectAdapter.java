/*
 * Splits a NewCategaryEntity list into grid pages through GridViewPagerDataAdapter, creating one
 * AddInnerBillTypeAdapter per page, and keeps a single selection across all pages. Each page
 * adapter is stored in list. lastAdapter points at the page holding the current selection and
 * starts as the first page created. On a click, the previous page's selection is cleared if the
 * click is on another page. The last cell of the last page is reported as the end item; any other
 * cell is reported by absolute index and marked selected. The listener of type T is dispatched by
 * instanceof to one of two activity callback types.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import cn.galdalix.account.android.activity.newbook.PrimaryClassificationActivity;
import cn.galdalix.account.android.activity.newbook.SecondaryClassificationActivity;

import com.telrera.logger.Logger;
import com.component.model.db.NewCategaryEntity;
import com.component.widget.GridViewPagerDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewBillConnectAdapter<T> extends GridViewPagerDataAdapter<NewCategaryEntity> {
    private List<AddInnerBillTypeAdapter> list = new ArrayList<>();
    private AddInnerBillTypeAdapter lastAdapter;

    public T onItemClickListener;
    /**
     * "-1" means no preset icon; any other id is passed to every page adapter as it is created.
     */
    private String selectId = "-1";
    private Context context;

    public NewBillConnectAdapter(Context context, List listAll, int pageSize, int numCols) {
        super(listAll, pageSize, numCols);
        this.context = context;
    }


    public NewBillConnectAdapter(Context context, List listAll, int pageSize, int numCols, String curSelectId) {
        super(listAll, pageSize, numCols);
        this.context = context;
        this.selectId = curSelectId;
    }

    @Override
    public BaseAdapter getGridViewAdapter(List<NewCategaryEntity> subList, int position) {
        AddInnerBillTypeAdapter add = new AddInnerBillTypeAdapter(context, subList, position);
        if (!selectId.equals("-1"))
            add.setCurrentIconId(selectId);


        // Every created page adapter is appended, so list grows each time the base class asks for
        // a page.
        list.add(add);
        // Only the first page created becomes the initial lastAdapter.
        if (lastAdapter == null) {
            lastAdapter = list.get(0);
        }
        return add;
    }


    @Override
    public void addData(List<NewCategaryEntity> results) {
        super.addData(results);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id, int positionHorizontal, int pageSize, ListAdapter currentAdapter) {
        // Clicks that arrive without an adapter are ignored.
        if (currentAdapter == null)
            return;

        AddInnerBillTypeAdapter currentadapter = null;
        if (currentAdapter instanceof AddInnerBillTypeAdapter) {
            currentadapter = (AddInnerBillTypeAdapter) currentAdapter;
        }


        // When the click is on a different page, every item there has isSelect reset to 0 and its
        // icon id cleared. setCurrentIconId and notifyDataSetChanged run once per item inside the
        // loop.
        if (lastAdapter != null && !lastAdapter.equals(currentadapter)) {
            for (int i = 0; i < lastAdapter.getCount(); i++) {
                NewCategaryEntity item = (NewCategaryEntity) lastAdapter.getItem(i);
                item.isSelect = 0;
                lastAdapter.setCurrentIconId("-1");
                lastAdapter.notifyDataSetChanged();
            }
        }
        // Page count is found by ceiling division: 18 items with pageSize 8 give 2 + 1 = 3 pages.
        int totalPage = listAll.size() / pageSize + (listAll.size() % pageSize == 0 ? 0 : 1);
        // The final cell of the final page triggers onClickEndItem and does not change the
        // selection or lastAdapter.
        if (positionHorizontal == totalPage - 1 && currentadapter.getCount() - 1 == position) {
            if (onItemClickListener != null) {
                if (onItemClickListener instanceof PrimaryClassificationActivity.OnItemClickCallBack) {
                    ((PrimaryClassificationActivity.OnItemClickCallBack) onItemClickListener).onClickEndItem();
                } else if (onItemClickListener instanceof SecondaryClassificationActivity.OnItemClickCallBack) {
                    ((SecondaryClassificationActivity.OnItemClickCallBack) onItemClickListener).onClickEndItem();
                }
            }
        } else {
            if (onItemClickListener != null) {
                // Absolute index across pages: page 2, pageSize 8 and cell 3 give 2 * 8 + 3 = 19.
                int finalitem = positionHorizontal * pageSize + position;

                if (onItemClickListener instanceof PrimaryClassificationActivity.OnItemClickCallBack) {
                    ((PrimaryClassificationActivity.OnItemClickCallBack) onItemClickListener).onItemCallBack(finalitem, currentadapter);
                } else if (onItemClickListener instanceof SecondaryClassificationActivity.OnItemClickCallBack) {
                    ((SecondaryClassificationActivity.OnItemClickCallBack) onItemClickListener).onItemCallBack(finalitem, currentadapter);
                }
                for (int i = 0; i < currentadapter.getCount(); i++) {
                    NewCategaryEntity item = (NewCategaryEntity) currentadapter.getItem(i);
                    // Only the clicked cell gets isSelect 1; every other cell on this page is
                    // reset to 0.
                    item.isSelect = i == position ? 1 : 0;
                    Logger.d("currentadapter=" + currentadapter + "  " + ((NewCategaryEntity) currentadapter.getItem(position)).toString());
                }
                currentadapter.notifyDataSetChanged();
                // This page is remembered so that a later click on another page clears it.
                lastAdapter = currentadapter;
            }
        }
    }

    public void setOnItemClickListener(T onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //清除上次选中的图标，并刷新传入的adapter
    public void notifyAllCacheAdapter(AddInnerBillTypeAdapter currentadapter) {
        // Does nothing until getGridViewAdapter has created at least one page. It resets only the
        // icon id, not the isSelect flags.
        if (list != null && list.size() > 0) {
            if (lastAdapter != null) {
                lastAdapter.setCurrentIconId("-1");
                lastAdapter.notifyDataSetChanged();
            }
            currentadapter.notifyDataSetChanged();
        }
    }

    public AddInnerBillTypeAdapter getLastAdapter() {
        return lastAdapter;
    }

}
