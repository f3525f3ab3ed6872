/*
 * Searches the bills of one book stored on the device and lists them. The book aid comes from the
 * intent in init. search reads the query from the edit box, gets matching bills from
 * ListItemDB.searchBills and hands the new list to the adapter, which binds each ListItemBO into
 * the bill item layout. search runs on every text change and in onResume, so results refresh after
 * returning from a detail screen. The bills field is shared by the adapter and the click callback,
 * which opens the tapped bill.
 */
package cn.galdalix.account.android.activity.bill.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.bill.BillDetailActivity;
import cn.galdalix.account.android.utils.ResourceManager;

import com.component.activity.BaseActivity;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ListItemBO;
import com.component.util.FormatUtil;
import com.component.util.SpacalResourceHelper;
import com.component.util.StringUtil;
import com.telrera.recyclerview.adapter.SimpleAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.listener.AddItemListener;
import com.telrera.recyclerview.listener.ItemCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索本地账单: 账本 (intent 的 "p_paramter") 里分类名或备注包含输入的每个词的账单, 从新到旧;
 * 点一条打开账单详情, 回来时按当前的词重新搜索
 */
public class SearchLocalActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private String aid;
    private EditText edtSearch;
    private RecyclerView recycleView;
    private View lineNoData;
    private SimpleAdapter<ListItemBO> simpleAdapter;
    /**
     * Replaced on each search. The click callback reads it by position, so it has to be the same
     * list the adapter was last given.
     */
    private List<ListItemBO> bills = new ArrayList<>();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search_local);
    }

    @Override
    protected void init() {
        // The activity finishes when the extra is missing or empty.
        aid = getIntent().getStringExtra("p_paramter");
        if (StringUtil.isEmpty(aid)) {
            finish();
        }
    }

    @Override
    protected void initView() {
        edtSearch = getView(R.id.edt_search);
        recycleView = getView(R.id.recycleView);
        lineNoData = getView(R.id.line_no_data);
    }

    @Override
    protected void initListener() {
        edtSearch.addTextChangedListener(this);
        getView(R.id.txt_cancel).setOnClickListener(this);
        // Attaches itemCallback to recycleView through AddItemListener; the listener instance
        // itself is not kept.
        new AddItemListener(recycleView, itemCallback);
    }

    @Override
    protected void initValue() {
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on the empty bills list; search supplies the real data.
        simpleAdapter = new SimpleAdapter<ListItemBO>(R.layout.fragment_bill_item, bills) {
            @Override
            public void convert(ViewHolder holder, ListItemBO data, int position) {
                ImageView imgCategory = holder.getView(R.id.img_category);
                TextView txtTitle = holder.getView(R.id.txt_title);
                TextView txtValue = holder.getView(R.id.txt_value);
                TextView txtCount = holder.getView(R.id.txt_count);
                // The item layout is shared with the bill page. The local-bill tip is hidden and
                // the image container cleared on every bind, because rows are recycled and could
                // keep an earlier bill's views.
                holder.getView(R.id.img_local_bill_tip).setVisibility(View.GONE);
                ((android.view.ViewGroup) holder.getView(R.id.img_container)).removeAllViews();
                // For book types 5 and above, the icon is recomputed from cType and iconId through
                // ResourceManager.change before the resource lookup.
                if (data.aType != null && Integer.valueOf(data.aType) >= 5) {
                    data.icon = ResourceManager.change(data.cType, data.iconId);
                }
                imgCategory.setImageResource(SpacalResourceHelper.getResourceId(data.icon));
                // Category name, plus "-" and the subcategory when there is one. For example, a
                // "Food" bill with sub "Lunch" shows "Food-Lunch".
                txtTitle.setText(data.cName + (StringUtil.isEmpty(data.cSubName) ? "" : "-" + data.cSubName));
                // 日期与备注, 如 "2019.03.08 午饭"
                txtValue.setVisibility(View.VISIBLE);
                // Year, month and day are joined as stored, with no zero padding added here.
                txtValue.setText(StringUtil.formatString(24, data.year + "." + data.month + "." + data.day
                        + (StringUtil.isEmpty(data.remark) ? "" : " " + data.remark)));
                // Virtual bills (virtual "1") show the bare amount in the virtual color.
                if ("1".equals(data.virtual)) {
                    txtCount.setText(FormatUtil.getDecimalMoney2(String.valueOf(data.amount), 2));
                    txtCount.setTextColor(getResources().getColor(R.color.color_virtual));
                } else {
                    // Other bills show "+" in one color for cType 1 and "-" in another for any
                    // other type. For example, a cType 2 bill shows "-" before its formatted
                    // amount.
                    txtCount.setText((data.cType == 1 ? "+" : "-") + FormatUtil.getDecimalMoney2(String.valueOf(data.amount), 2));
                    txtCount.setTextColor(getResources().getColor(data.cType == 1 ? R.color.color_49cb99 : R.color.color_53486a));
                }
            }
        };
        recycleView.setAdapter(simpleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        search();
    }

    private void search() {
        // Skips calls that arrive before initValue has created the adapter.
        if (simpleAdapter == null) {
            return;
        }
        // The raw text is passed as typed; an empty box still runs the query, and the no-data tip
        // stays hidden.
        String words = edtSearch.getText().toString();
        bills = ListItemDB.getInstance().searchBills(aid, words);
        simpleAdapter.setDatas(bills);
        simpleAdapter.notifyDataSetChanged();
        // 输入了词却没有结果时显示空白提示
        lineNoData.setVisibility(bills.isEmpty() && words.trim().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit runs a complete new query.
        search();
    }

    @Override
    public void onClick(View v) {
        // The cancel button only closes the screen.
        if (v.getId() == R.id.txt_cancel) {
            finish();
        }
    }

    private ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A position outside the current list is ignored, for example a stale tap after a new
            // search shrank the results.
            if (position < 0 || position >= bills.size()) return;
            Bundle bundle = new Bundle();
            // The tapped ListItemBO is passed to BillDetailActivity under the key "bundle".
            bundle.putSerializable("bundle", bills.get(position));
            startActivity(BillDetailActivity.class, bundle);
        }
    };
}
