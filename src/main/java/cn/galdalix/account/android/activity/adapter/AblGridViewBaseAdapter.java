/*
 * Binds a list of AccountInfoBo records to grid cells that each hold a radio button with the
 * account name. Only the cell whose accountId matches the selected account id is enabled.
 * Selection is kept in two separate fields: a string account id that getView reads, and an int
 * position that callers only store and read back. setDate, addAll and setselected replace fields
 * without calling notifyDataSetChanged, so the caller must refresh the grid afterwards.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import cn.galdalix.account.android.R;

import com.component.model.db.AccountInfoBo;

import java.util.ArrayList;
import java.util.List;

public class AblGridViewBaseAdapter extends BaseAdapter {

    private Context mContext;
    private List<AccountInfoBo> accountInfoBos = new ArrayList<>();
    /**
     * "0" means no account is chosen, and getView then enables the first cell instead.
     */
    private String selectedAccountId = "0";
    /**
     * Position stored through setselected(int) and returned by getSelected; drawing never reads
     * it.
     */
    private int selected = 0;

    public AblGridViewBaseAdapter(Context context, List<AccountInfoBo> lists) {
        this.accountInfoBos = lists;
        this.mContext = context;
    }

    public AblGridViewBaseAdapter(Context context, List<AccountInfoBo> lists, String id) {
        this.accountInfoBos = lists;
        this.mContext = context;
        this.selectedAccountId = id;
    }

    public void setDate(List<AccountInfoBo> lists) {
        this.accountInfoBos = lists;
    }

    @Override
    public int getCount() {
        return accountInfoBos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the AccountInfoBo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return loadHomeHyOrYs(position, convertView, parent);
    }

    public int getSelected(){
        return this.selected;
    }
    /**
     * Inflates item_accountinfo only when no recycled view is given. accountInfoBos must hold an
     * entry for the position.
     */
    public View loadHomeHyOrYs(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_accountinfo, parent, false);
        }
        AccountInfoBo accountInfo = accountInfoBos.get(position);
        RadioButton rb = get(view, R.id.btn_type);
        rb.setText(accountInfo.accountName);
        // With the default id "0", position 0 is enabled and every other cell is compared by id.
        // With any other id, only cells whose accountId equals it are enabled; for example, id "7"
        // enables just the rows with accountId "7".
        if (selectedAccountId.equals("0") && position == 0){
            rb.setEnabled(true);   //默认第一项为被选中
        }else {
            rb.setEnabled(selectedAccountId.equals(accountInfo.accountId));
        }
        return view;
    }

    /**
     * Caches child views in a SparseArray stored as the row's tag, so findViewById runs once per
     * id per row view and recycled rows reuse the cached lookups. The tag must not hold anything
     * else, or the cast fails.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * Replaces the list reference rather than appending to it.
     */
    public void addAll(List<AccountInfoBo> accountInfoBos) {
        this.accountInfoBos = accountInfoBos;
    }

    /**
     * 设置选中的account
     * @param id
     */
    public void setselected(String id){
        this.selectedAccountId = id;
    }
    /**
     * 设置选中的位置
     * @param id
     */
    public void setselected(int id){
        this.selected = id;
    }

}
