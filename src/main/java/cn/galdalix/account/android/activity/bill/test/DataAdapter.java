/*
 * Feeds an ExpandableListView from a list of GroupBean months. Group rows show a month's totals
 * and two progress bars scaled against the all-years totals. Child rows show one ListItemBO each,
 * or a no-bill message for a placeholder item. The list is kept by reference, so later changes to
 * it appear after a data-change notification. Ids are plain positions, and hasStableIds reports
 * false.
 */
package cn.galdalix.account.android.activity.bill.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.utils.ResourceManager;
import cn.galdalix.account.android.widget.progressbar.NumberProgressBar;

import com.component.model.db.ListItemBO;
import com.component.util.FormatUtil;
import com.component.util.SpacalResourceHelper;
import com.component.util.StringUtil;

import java.util.List;

/**
 * 账本流水明细的列表: 每月一组 (R.layout.group: 年月、当月收支与差额、收支进度条), 组内是当月的账单;
 * 没有账单的月份只有一条空的 ListItemBO, 显示为 "本月没有账单"
 */
public class DataAdapter extends BaseExpandableListAdapter {

    /**
     * The same list object passed to the constructor; the adapter never copies or changes it.
     */
    private final List<GroupBean> groupBeans;
    private final Context context;

    public DataAdapter(List<GroupBean> groupBeans, Context context) {
        this.groupBeans = groupBeans;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupBeans.get(groupPosition).childs.size();
    }

    @Override
    public GroupBean getGroup(int groupPosition) {
        return groupBeans.get(groupPosition);
    }

    @Override
    public ListItemBO getChild(int groupPosition, int childPosition) {
        return groupBeans.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so child ids repeat across groups; hasStableIds returning false keeps
        // the list from relying on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are reused. Every field below is set again on each call, so no stale
        // month shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group, parent, false);
        }
        // The month label is padded to two digits: "3" becomes "03" and "11" stays "11". month
        // must be a numeric string for Integer.valueOf.
        GroupBean group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.txt_year)).setText(group.year);
        ((TextView) convertView.findViewById(R.id.txt_month)).setText(Integer.valueOf(group.month) >= 10 ? group.month : "0" + group.month);
        ((TextView) convertView.findViewById(R.id.txt_input_total)).setText("收入 ￥" + FormatUtil.afterdecimaldouble(String.valueOf(group.inputTotal)));
        ((TextView) convertView.findViewById(R.id.txt_output_total)).setText("支出 ￥" + FormatUtil.afterdecimaldouble(String.valueOf(group.outputTotal)));
        TextView dif = convertView.findViewById(R.id.txt_dif_total);
        dif.setText("￥" + FormatUtil.afterdecimaldouble(String.valueOf(group.difInputOrOutPut)));
        // A difference of zero or more gets the first color, a negative one the second. For
        // example, income 100 and expense 150 give -50 and the second color.
        dif.setTextColor(context.getResources().getColor(group.difInputOrOutPut >= 0 ? R.color.color_33c58d : R.color.color_9e8bbb));
        bar((NumberProgressBar) convertView.findViewById(R.id.pro_input), group.allInputTotal, group.inputTotal);
        bar((NumberProgressBar) convertView.findViewById(R.id.pro_output), group.allOutTotal, group.outputTotal);
        // The arrow turns 90 degrees while the group is expanded and back to 0 when collapsed.
        convertView.findViewById(R.id.img_arrow).setRotation(isExpanded ? 90 : 0);
        return convertView;
    }

    /**
     * 进度条: 最大值为全部年份的合计, 当月有收支时至少画出合计的 12%
     */
    private void bar(NumberProgressBar bar, double all, double month) {
        bar.setProgresOnlyDrawReached(true);
        bar.setProgresslenth(400);
        // The cast truncates the all-years total, so 999.9 becomes a max of 999.
        bar.setMax((int) all);
        // A month with any amount draws at least all/10*1.2, which is 12% of the total. For
        // example, with all 1000, a month of 30 draws 120 and a month of 500 draws 500. A month of
        // 0 or less draws nothing.
        bar.setProgress((int) (month > 0 ? Math.max(month, all / 10 * 1.2f) : 0));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_billing_detail_child, parent, false);
        }
        ListItemBO item = getChild(groupPosition, childPosition);
        // The placeholder for a month without bills is recognised by having neither itemId nor
        // aDate.
        boolean empty = item.itemId == null && item.aDate == null;
        convertView.findViewById(R.id.line_bill).setVisibility(empty ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.txt_no_bill).setVisibility(empty ? View.VISIBLE : View.GONE);
        // For the placeholder only the no-bill text is made visible. The bill fields keep old
        // values but stay hidden.
        if (empty) {
            return convertView;
        }
        // Same icon rule as the search list: book types 5 and above remap the icon from cType and
        // iconId.
        if (item.aType != null && Integer.valueOf(item.aType) >= 5) {
            item.icon = ResourceManager.change(item.cType, item.iconId);
        }
        ((ImageView) convertView.findViewById(R.id.img_category)).setImageResource(SpacalResourceHelper.getResourceId(item.icon));
        ((TextView) convertView.findViewById(R.id.txt_category)).setText(item.cName + (StringUtil.isEmpty(item.cSubName) ? "" : "-" + item.cSubName));
        ((TextView) convertView.findViewById(R.id.txt_remark)).setText(StringUtil.isEmpty(item.remark) ? "" : item.remark);
        ((TextView) convertView.findViewById(R.id.txt_date)).setText(item.month + "月" + item.day + "日");
        // Virtual bills get no sign and the virtual color; the rest get "+" for cType 1 and "-"
        // otherwise. The date above is written without padding, for example "3月8日".
        TextView amount = convertView.findViewById(R.id.txt_count);
        if ("1".equals(item.virtual)) {
            amount.setText(FormatUtil.afterdecimaldouble(String.valueOf(item.amount)));
            amount.setTextColor(context.getResources().getColor(R.color.color_virtual));
        } else {
            amount.setText((item.cType == 1 ? "+" : "-") + FormatUtil.afterdecimaldouble(String.valueOf(item.amount)));
            amount.setTextColor(context.getResources().getColor(item.cType == 1 ? R.color.color_49cb99 : R.color.color_53486a));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so tapping a bill here opens nothing through the list.
        return false;
    }
}
