/*
 * Shows income, expense and net totals for one account book (bookNoteAid), then a month-by-month
 * expandable list, either for the whole book or for one member's uid when a member bean was passed
 * in. init reads the bundle. initView queries the all-time totals on a background thread, then on
 * the UI thread either shows the no-data view or calls initMonthData. initMonthData builds one
 * GroupBean per month, newest first, with that month's totals and items, binds the list to
 * DataAdapter and sets up a pinned header refilled from the same list by group position.
 */
package cn.galdalix.account.android.activity.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.bill.test.DataAdapter;
import cn.galdalix.account.android.activity.bill.test.GroupBean;
import cn.galdalix.account.android.activity.bill.test.PinnedHeaderExpandableListView;
import cn.galdalix.account.android.utils.ListItemAdateComparable;
import cn.galdalix.account.android.widget.progressbar.NumberProgressBar;

import com.telrera.recyclerview.delegate.ViewHolder;
import com.component.activity.ToolbarBaseActivity;
import com.component.dbdao.ListItemDB;
import com.component.model.MembersBo;
import com.component.model.db.ListItemBO;
import com.component.util.FormatUtil;
import com.component.util.StringUtil;
import com.elrolin.calendar.widget.calendar.CalendarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class BillingDetailsActivity extends ToolbarBaseActivity {

       /**
        * When this and its uid are non-null, every total and item query below uses the
        * member-filtered variant; its nickname also prefixes the title.
        */
       private MembersBo.MembersBean memerBean;

    @Override
    protected void init() {
        super.init();
        if (getBundle() != null) {
            // The extras are read only when a bundle exists; if the "aid" key is missing,
            // getString returns null and replaces the "" default.
            memerBean = (MembersBo.MembersBean) getBundle().getSerializable("p_paramter");
            bookNoteAid = getBundle().getString("aid");
        }
        listItemAdateComparable = new ListItemAdateComparable();

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_billing_details);
    }

    private PinnedHeaderExpandableListView explistview;
    private TextView inputTotal,outputTotal,total;
    /**
     * Written on the background thread in initView and read later on the UI thread and in
     * initMonthData.
     */
    private double totalValue,inputTotalValue,outPutTotalValue;
    private LinearLayout lineNoData;
    private DataAdapter adapter;
    private String bookNoteAid = "";
    private ListItemAdateComparable listItemAdateComparable;

    @Override
    protected void initView() {
        explistview = getView(R.id.explistview);
        inputTotal = getView(R.id.txt_total_input);
        outputTotal = getView(R.id.txt_total_out);
        lineNoData = getView(R.id.line_no_data);
        total = getView(R.id.txt_total);
        // The total queries run off the main thread; the view updates are posted back through
        // runOnUiThread, since views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (memerBean != null && memerBean.uid != null) {
                    // Type 1 is the income total and type 2 the expense total, here and in the
                    // monthly queries.
                    inputTotalValue = ListItemDB.getInstance().billingDetailQueryAllYearsTotal(bookNoteAid, 1, memerBean.uid);
                    outPutTotalValue = ListItemDB.getInstance().billingDetailQueryAllYearsTotal(bookNoteAid, 2, memerBean.uid);
                }else {
                    inputTotalValue = ListItemDB.getInstance().queryAllYearsTotal(bookNoteAid, 1);
                    outPutTotalValue = ListItemDB.getInstance().queryAllYearsTotal(bookNoteAid, 2);
                }

                // Net balance, e.g. income 500 and expense 320 give 180.
                totalValue = inputTotalValue - outPutTotalValue;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inputTotal.setText(getDouble(String.valueOf(inputTotalValue)));
                        outputTotal.setText(getDouble(String.valueOf(outPutTotalValue)));
                        total.setText(getDouble(String.valueOf(totalValue)));

                        // The month list is built only when there is some amount; if the two
                        // totals add up to zero, initMonthData never runs and the list gets no
                        // adapter.
                        if (inputTotalValue + outPutTotalValue == 0) {
                            lineNoData.setVisibility(View.VISIBLE);
                        } else {
                            lineNoData.setVisibility(View.GONE);
                            initMonthData();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Prefixes the yuan sign to the amount formatted by FormatUtil.getDecimalMoney2 with 2 as its
     * second argument.
     */
    private String getDouble(String temp) {
        return "￥" + FormatUtil.getDecimalMoney2(temp, 2);
    }
    @Override
    protected void initValue() {
        super.initValue();
        explistview.setGroupIndicator(null);
        explistview.setDivider(null);
        if (memerBean != null && memerBean.nickname != null) {
            setDefaultTitle(memerBean.nickname + "的" +  getString(R.string.bill_detail));
        }else
        setDefaultTitle(getString(R.string.bill_detail));

    }

    /**
     * Built in chronological order and then reversed, so the latest month comes first; the adapter
     * and the header listener index this same list.
     */
    private List<GroupBean> groupBeans = new ArrayList<>();


    private void initMonthData() {

        DateTime dateNow = new DateTime();
        // Holds {year, month} of the earliest record; a pair of zeros is treated as having no
        // start month.
        int[] minDate;
        if (memerBean != null && memerBean.uid != null) {
            minDate = ListItemDB.getInstance().querybillingDetailMinDataByAid(bookNoteAid,memerBean.uid);
        }else
        minDate = ListItemDB.getInstance().queryMinDataByAid(bookNoteAid);
        // Without a start month, the range is derived from today: take the month four months
        // ahead, and go two years back, or one year back when that month is after August. Now in
        // March of year Y gives July of Y-2; now in June gives October of Y-1.
        if (minDate[0] == 0 && minDate[1] == 0) {

            minDate[0] = dateNow.getYear() - 2;
            minDate[1] = dateNow.minusMonths(-4).getMonthOfYear();
            if (minDate[1] > 8) {
                minDate[0] = dateNow.minusYears(1).getYear();
            }
        } else if (minDate[0] < 2012) {
            minDate[0] = 2012;
            minDate[1] = 1;
        }
        int endMonth = dateNow.getMonthOfYear();
        // The loop runs to monthsSpace inclusive, so it builds monthsSpace + 1 groups.
        int monthsSpace = CalendarUtils.getMonthsAgo(minDate[0], minDate[1], dateNow.getYear(), endMonth);

        for (int i = 0; i <= monthsSpace; i++) {
            GroupBean detailByMonth = new GroupBean();
            if (i == 0) {
                detailByMonth.year = String.valueOf(minDate[0]);
                detailByMonth.month = String.valueOf(minDate[1]);
            } else if ((minDate[1] + i) % 12 == 0) {
                detailByMonth.year = String.valueOf(minDate[0] + Integer.valueOf((minDate[1] + i) / 12-1));
                detailByMonth.month = String.valueOf(12);
            } else {
                detailByMonth.month = String.valueOf((minDate[1] + i) % 12);
                detailByMonth.year = String.valueOf(minDate[0] + Integer.valueOf((minDate[1] + i) / 12));
            }
            double totalInput, totalOutPut;
            if (memerBean != null && memerBean.uid != null) {
                totalInput = ListItemDB.getInstance().queryBillingDetaillMonthTotalByUid(bookNoteAid, 1, detailByMonth.month, detailByMonth.year,memerBean.uid);
                totalOutPut = ListItemDB.getInstance().queryBillingDetaillMonthTotalByUid(bookNoteAid, 2, detailByMonth.month, detailByMonth.year,memerBean.uid);
            }else {
                totalInput = ListItemDB.getInstance().queryMonthTotalByUid(bookNoteAid, 1, detailByMonth.month, detailByMonth.year,"");
                totalOutPut = ListItemDB.getInstance().queryMonthTotalByUid(bookNoteAid, 2, detailByMonth.month, detailByMonth.year,"");
            }

            // Every group carries the all-time totals, which the header uses as progress-bar
            // maximums.
            detailByMonth.allInputTotal = inputTotalValue;
            detailByMonth.allOutTotal = outPutTotalValue;
            detailByMonth.inputTotal = totalInput;
            detailByMonth.outputTotal = totalOutPut;
            detailByMonth.difInputOrOutPut = detailByMonth.inputTotal-detailByMonth.outputTotal;

            List<ListItemBO> listItemBOs  ;
            if (memerBean != null && memerBean.uid != null) {
                listItemBOs = ListItemDB.getInstance().queryBillDetailGroupDayByUid(bookNoteAid, detailByMonth.year, detailByMonth.month,memerBean.uid);
            }else
             listItemBOs = ListItemDB.getInstance().queryBillDetailGroupDay(bookNoteAid, detailByMonth.year, detailByMonth.month);
            // Each entry supplies aId, year, month and day for a per-day query whose items are
            // appended; the whole month is then ordered by ListItemAdateComparable.
            for (ListItemBO itemBO : listItemBOs) {
                if (memerBean !=null && memerBean.uid != null) {
                    List<ListItemBO> lists = ListItemDB.getInstance().queryBillingDetailDetailDayByUid(itemBO.aId,itemBO.year,itemBO.month,itemBO.day,memerBean.uid);
                    detailByMonth.childs.addAll(lists);
                }else
                {
                    List<ListItemBO> lists = ListItemDB.getInstance().queryDetailDayByUid(itemBO.aId,itemBO.year,itemBO.month,itemBO.day,"");
                    detailByMonth.childs.addAll(lists);
                }
            }
            Collections.sort(detailByMonth.childs,listItemAdateComparable);
            // A month with no day entries gets one blank ListItemBO, so every group has at least
            // one child.
            if (listItemBOs.size() == 0)
                detailByMonth.childs.add(new ListItemBO());
            groupBeans.add(detailByMonth);
            explistview.setGroupClickStatus(i, 0);
        }
        Collections.reverse(groupBeans);

        adapter = new DataAdapter(groupBeans, getApplicationContext());
        explistview.setAdapter(adapter);
        // The header's views are refilled in place by the listener below rather than inflated
        // again.
        headView = View.inflate(this, R.layout.group, null);

        explistview.setHeaderView(headView);

        // 刷新headview上内容的监听
        explistview.setGroupdataListener(new PinnedHeaderExpandableListView.HeaderDataListener() {
            @Override
            public void setData(int groupPosition) {
                // A negative position means there is no group to show, and the header is left
                // unchanged.
                if (groupPosition < 0) {
                    return;
                }
                ViewHolder viewHolder = new ViewHolder(BillingDetailsActivity.this, headView);
                TextView txtMonth = viewHolder.getView(R.id.txt_month);
                TextView txtYear = viewHolder.getView(R.id.txt_year);
                TextView inputTotal = viewHolder.getView(R.id.txt_input_total);
                TextView outputTotal = viewHolder.getView(R.id.txt_output_total);
                TextView difInputOrOutput = viewHolder.getView(R.id.txt_dif_total);
                ImageView imgArrow = viewHolder.getView(R.id.img_arrow);

                NumberProgressBar proInput = viewHolder.getView(R.id.pro_input);
                NumberProgressBar proOutput = viewHolder.getView(R.id.pro_output);
                GroupBean groupItem = groupBeans.get(groupPosition);
                proInput.setProgresOnlyDrawReached(true);
                proInput.setProgresslenth(400);
                proOutput.setProgresOnlyDrawReached(true);
                proOutput.setProgresslenth(400);
                // The bar maximums are the all-time totals and the progress values are the month
                // totals, all cast to int, so fractions are dropped.
                proOutput.setMax((int) groupItem.allOutTotal);
                proInput.setMax((int) groupItem.allInputTotal);
                txtYear.setText(groupItem.year);
                // Pads single-digit months, e.g. "7" becomes "07".
                txtMonth.setText(Integer.valueOf(groupItem.month)>=10?groupItem.month:"0"+groupItem.month);

                proInput.setProgress((int) groupItem.inputTotal);
                proOutput.setProgress((int) groupItem.outputTotal);

                String temp = "收入 " + "￥" + FormatUtil.afterdecimaldouble(String.valueOf(groupItem.inputTotal));
                String outTem = "支出 " + "￥" + FormatUtil.afterdecimaldouble(String.valueOf(groupItem.outputTotal));
                inputTotal.setText(temp);
                outputTotal.setText(outTem);
                // Small months get a minimum bar. tem is 12% of the all-time total (total / 10 *
                // 1.2); when it is at least the month total, progress is raised to tem and the
                // text is restyled by makeAprStr from index 3, just past the three-character
                // label. With an all-time expense of 1000, a month of 50 gives tem 120 and the bar
                // shows 120, while a month of 200 keeps 200.
                if (groupItem.inputTotal != 0 || groupItem.outputTotal != 0) {
                    if (groupItem.outputTotal > 0) {
                        double tem = groupItem.allOutTotal/10 * 1.2f;
                        double tes = Math.max(tem, groupItem.outputTotal);
                        if (tem == tes) {
                            proOutput.setProgress((int) tem);
                            outputTotal.setText(StringUtil.makeAprStr(outTem, 3, outTem.length(), 9, "#9e8bbb"));
                        }
                    }

                    if (groupItem.inputTotal > 0) {
                        double  tem = groupItem.allInputTotal/10 * 1.2f;
                        double tes = Math.max(tem, groupItem.inputTotal);
                        if (tem == tes) {
                            proInput.setProgress((int) tem);
                            inputTotal.setText(StringUtil.makeAprStr(temp, 3, temp.length(), 9, "#33c58d"));
                        }
                    }
                }
                // The amounts are drawn in the bar colour: the bars are thin and drawn below the text.
                inputTotal.setTextColor(getResources().getColor(R.color.color_33c58d));
                outputTotal.setTextColor(getResources().getColor(R.color.color_9e8bbb));


                difInputOrOutput.setText("￥" + FormatUtil.afterdecimaldouble(String.valueOf(groupItem.difInputOrOutPut)));
                // Uses color_33c58d when the month's net is zero or positive, and color_9e8bbb
                // when it is negative.
                difInputOrOutput.setTextColor(getResources().getColor(groupItem.difInputOrOutPut >= 0 ? R.color.color_33c58d:R.color.color_9e8bbb));
            }
        });
    }

    private View headView;

    /**
     * The toolbar id serves as both the action-bar id and the container id; the icon and action
     * ids are returned as 0.
     */
    @Override
    public int getActionBarId(){
        return R.id.toolbar;
    };
    @Override
    public int getActionBarIconId(){
        return 0;
    };
    @Override
    public int getActionBarTitleId(){
        return R.id.actionbar_title;
    };
    @Override
    public int getActionBarActionId(){
        return 0;
    };
    @Override
    public int getActionBarContainerId(){
        return R.id.toolbar;
    };
}
