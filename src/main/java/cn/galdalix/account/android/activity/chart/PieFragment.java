/*
 * Shows a ranking list and a pie chart of one account's income or expense totals per category, for
 * one month, one year or all time, plus a list of monthly or yearly bars built from ListItemDB
 * queries. The tab strip picks income or expense through getInOrOutType, the switch button picks
 * month, year or total, and refreshUI turns both into header text (showItemTips), bar entries
 * (refreshBarUI) and ranking rows (refreshSequenceUI). The fields shared by these methods are
 * sources, listItemBO, mIsSubCategory, aid and timePickStrings. Views are bound in onViewCreated,
 * and the first load waits until onActivityCreated has read the account id from the activity's
 * AidHolderViewModel.
 */
package cn.galdalix.account.android.activity.chart;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.BarAdapter;
import cn.galdalix.account.android.activity.bill.SingleRidDetailActivity;
import cn.galdalix.account.android.utils.FullyLinearLayoutManager;
import cn.galdalix.account.android.utils.ListItemComparable;
import cn.galdalix.account.android.utils.ResourceManager;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;
import cn.galdalix.account.android.widget.SwitchMultiButton;
import cn.galdalix.account.android.widget.piechart.CircleStatisticalView;
import cn.galdalix.account.android.widget.piechart.StatisticalItem;
import cn.galdalix.account.android.widget.progressbar.NumberProgressBar;

import com.telrera.frame.utils.DeviceUtils;
import com.telrera.logger.Logger;
import com.telrera.recyclerview.adapter.SimpleAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.listener.AddItemListener;
import com.telrera.recyclerview.listener.ItemCallback;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.component.activity.BaseFragment;
import com.component.constant.DataContans;
import com.component.constant.SpConstans;
import com.component.dbdao.ListItemDB;
import com.component.model.BarBeanBo;
import com.component.model.db.ListItemBO;
import com.component.model.evenbus.DeleteItem;
import com.component.model.evenbus.RefreshBillTem;
import com.component.model.evenbus.SelectAidAction;
import com.component.util.FormatUtil;
import com.component.util.SpacalResourceHelper;
import com.component.util.StringUtil;
import com.component.widget.NavigationTabStrip;
import com.elrolin.calendar.widget.calendar.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

public class PieFragment extends BaseFragment implements NavigationTabStrip.OnTabStripSelectedIndexListener, View.OnClickListener {

    /**
     * Shared instance handed out by getInstance; onDestroy clears it only when it still points at
     * the fragment being destroyed.
     */
    private static PieFragment instance;
    private NavigationTabStrip navigationTabStrip;
    private String[] tabTexts4;
    private SwitchMultiButton switchBtn;
    private RecyclerView recycleView;
    private BarAdapter barAdapter;
    /**
     * Bar entries for the month or year list; the same list object is given to BarAdapter, and
     * initMonthData and initYearData clear and refill it in place rather than replacing it.
     */
    private List<BarBeanBo> sources = new ArrayList<>();
    private ListItemComparable listItemComparable;
    private DateTime nowTime;
    private TextView txtMonthTips, txtTips, txtChangetips;
    /**
     * Year and month of the period shown in the header; the month is kept as two digits, for
     * example "03", by initBarClick and the bar click listener.
     */
    private String currentBarYear, currentBarMonth;
    private SimpleAdapter<ListItemBO> simpleAdapter;
    /**
     * Ranking rows; the loader methods replace this field with a new list and pass it to
     * simpleAdapter.setDatas, and convert reads the previous row from this field by position, so
     * the two must stay the same list.
     */
    private List<ListItemBO> listItemBO = new ArrayList<>();
    private TextView txtAccountType;
    /**
     * Account id used in every ListItemDB query; "0" is used until, or whenever, the view model
     * has no current account.
     */
    private String aid = "0";
    CircleStatisticalView csv;
    private TextView txtCurrentCategory;
    List<StatisticalItem> list;

    public PieFragment() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards until onDestroy
     * clears it.
     */
    public static PieFragment getInstance() {
        if (instance == null) {
            instance = new PieFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance, already stored by getInstance, from being
        // dropped when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        // The comparator is created here, before any loader can sort listItemBO with it.
        listItemComparable = new ListItemComparable();
        // Sets the header year and month to now, so showItemTips has values before any bar has
        // been clicked.
        initBarClick();
        return inflater.inflate(R.layout.fragment_pie, null);
    }

    private void initBarClick() {
        nowTime = new DateTime();
        currentBarYear = String.valueOf(nowTime.getYear());
        // Months below 10 get a leading zero, so month 3 becomes "03" while month 11 stays "11".
        currentBarMonth = String.valueOf(nowTime.getMonthOfYear() < 10 ? ("0" + nowTime.getMonthOfYear()) : nowTime.getMonthOfYear());
    }

    /**
     * initView must run first because initValue and initListener use the views it finds, and
     * initValue must run before initListener because it creates barAdapter, which initListener
     * registers a listener on.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initValue();
        initListener();
    }

    /**
     * Builds one bar entry per month, from the earliest month with records up to the current
     * month, with at least five entries. Each entry's monthTotal is that month's total truncated
     * to a long, canClick is true only when it is non-zero, and after the loop every entry's
     * yearTotal holds the sum over all listed months.
     */
    private void initMonthData() {
        BarBeanBo mBarBean = null;
        sources.clear();
        nowTime = new DateTime();
        int[] dayDate = ListItemDB.getInstance().queryMinData(aid, getInOrOutType());  // 数据库最早日期
        // queryMinData returns {year, month}, and two zeros mean no records. Going back four
        // months crosses into the previous year exactly when the result is 9 to 12: in month 3 it
        // gives month 11 of last year, while in month 10 it gives month 6 of this year.
        if (dayDate[0] == 0 && dayDate[1] == 0) {
            dayDate[0] = nowTime.getYear();
            dayDate[1] = nowTime.minusMonths(4).getMonthOfYear(); // 开始时间
            if (dayDate[1] > 8) {
                dayDate[0] = nowTime.minusYears(1).getYear(); // 开始时间
            }
        } else {
            // Records older than 2012 are clamped to January 2012, the same lower bound the date
            // picker uses.
            if (dayDate[0] < 2012) {
                dayDate[0] = 2012;
                dayDate[1] = 1;
            }
        }
        mBarBean = new BarBeanBo();
        int currentMonth = nowTime.getMonthOfYear();
        // 获取滑动轴上的月份条目数
        int monthSpan = CalendarUtils.getMonthsAgo(dayDate[0], dayDate[1], nowTime.getYear(), currentMonth);
        // With fewer than five months, the start is moved back by 4 - monthSpan months and the
        // span is fixed at 4. For example, a span of 2 starting in month 3 moves the start to
        // month 1, and the loop then lists months 1 to 5, ending at the current month.
        if (monthSpan < 5) {
            DateTime dateTime = new DateTime(dayDate[0], dayDate[1], 1, 1, 1);
            dayDate[0] = dateTime.minusMonths(4 - monthSpan).getYear();
            dayDate[1] = dateTime.minusMonths(4 - monthSpan).getMonthOfYear();
            monthSpan = 4; // 不足5个月时向前补齐，保证是5个月的条目
        }

        double yearTotal = 0.0;
        // The month is (start + i) % 12, and a result of 0 means December of the year before the
        // one that integer division gives. From start month 11 of year Y: i = 1 gives 12 % 12 = 0,
        // so month 12 of Y + 1 - 1 = Y; i = 2 gives month 1 of Y + 1. Month strings here are not
        // zero-padded.
        for (int i = 0; i <= monthSpan; i++) {
            // Cloning gives each entry its own object, so changing one entry does not change the
            // ones already added to sources.
            mBarBean = mBarBean.clone();
            if (i == 0) {
                mBarBean.year = String.valueOf(dayDate[0]);
                mBarBean.month = String.valueOf(dayDate[1]);
            } else {
                if ((dayDate[1] + i) % 12 == 0) {
                    mBarBean.year = String.valueOf(dayDate[0] + Integer.valueOf((dayDate[1] + i) / 12) - 1);
                    mBarBean.month = String.valueOf(12);
                } else {
                    mBarBean.month = String.valueOf((dayDate[1] + i) % 12);
                    mBarBean.year = String.valueOf(dayDate[0] + Integer.valueOf((dayDate[1] + i) / 12));
                }
            }
            mBarBean.data = mBarBean.year + mActivity.getString(R.string.year) + mBarBean.month + mActivity.getString(R.string.month);
            double monthTotal = ListItemDB.getInstance().queryMonthTotal(aid, Integer.parseInt(getInOrOutType()), mBarBean.month, mBarBean.year);
            mBarBean.monthTotal = (long) monthTotal;
            mBarBean.canClick = mBarBean.monthTotal == 0 ? false : true;
            yearTotal += monthTotal;
            // Placeholder only; the loop after this one overwrites yearTotal on every entry with
            // the final sum.
            mBarBean.yearTotal = 100.0;
            sources.add(mBarBean);

        }
        for (BarBeanBo bean : sources) {
            bean.yearTotal = yearTotal;
        }

    }

    /**
     * Builds one bar entry per year, from the earliest year with records (clamped to 2012, or two
     * years back if there are none) to the current year, with at least three entries. barType is
     * the "1" or "2" code from getInOrOutType, and month is "0" on every year entry.
     */
    private void initYearData(String barType) {
        BarBeanBo mBarBean = null;
        sources.clear();
        nowTime = new DateTime();
        int[] dayDate = ListItemDB.getInstance().queryMinData(aid, getInOrOutType());  // 数据库最早日期
        if (dayDate[0] == 0 && dayDate[1] == 0) {
            dayDate[0] = nowTime.getYear() - 2;
        } else {
            if (dayDate[0] < 2012) {
                dayDate[0] = 2012;
            }
        }

        // Ensures at least three years: with the current year Y and earliest records in Y - 1, the
        // start moves to Y - 2, giving Y - 2, Y - 1 and Y.
        if ((nowTime.getYear() - dayDate[0]) < 2) {
            dayDate[0] = nowTime.minusYears(2).getYear();
        }

        mBarBean = new BarBeanBo();
        int currentYear = nowTime.getYear();
        double yearTotal = ListItemDB.getInstance().queryAllYearsTotal(aid, Integer.valueOf(barType));

        for (int i = dayDate[0]; i <= currentYear; i++) {
            mBarBean = mBarBean.clone();
            mBarBean.year = String.valueOf(i);
            // Only the first element of the returned array is used, as that year's total.
            double[] cAmount = ListItemDB.getInstance().queryYearTotal(aid, Integer.valueOf(barType), mBarBean.year);
            mBarBean.yearTotal = cAmount[0];
            mBarBean.month = String.valueOf(0);
            mBarBean.data = mBarBean.year + mActivity.getString(R.string.year);
            mBarBean.monthTotal = (long) mBarBean.yearTotal;
            // yearTotal briefly holds the year's own total so that canClick and monthTotal can be
            // set from it; the next line then replaces it with the all-years total, which is the
            // same for every entry.
            mBarBean.canClick = mBarBean.yearTotal == 0 ? false : true;
            mBarBean.yearTotal = yearTotal;
            sources.add(mBarBean);
        }
    }

    private void initView() {
        csv = getView(R.id.csv);
        // Switch labels in the order month, year, total, which matches positions 0, 1 and 2 in
        // every switch on getSelectedTab in this class.
        tabTexts4 = new String[]{mActivity.getString(R.string.month), mActivity.getString(R.string.year), mActivity.getString(R.string.total)};
        navigationTabStrip = getView(R.id.navigation_tab_strip);
        switchBtn = getView(R.id.switchBtn);
        txtMonthTips = getView(R.id.txt_monthtips);
        recycleView = getView(R.id.recycleView);
        txtTips = getView(R.id.txt_tips);
        txtChangetips = getView(R.id.txt_changetips);
        llSubCategory = getView(R.id.ll_sub_category);  // 子类和大类切换按钮
        txtType = getView(R.id.txtype);
        llTypeSwitch = getView(R.id.ll_type_switch);
        txtCurrentCategory = getView(R.id.txt_current_category);
        txtAccountType = getView(R.id.txt_account_type);
    }

    /**
     * Both the input/output switch and the type switch go through onClick, which flips the tab
     * strip for either of them.
     */
    private void initListener() {
        navigationTabStrip.setOnTabStripSelectedIndexListener(this);
        barAdapter.setCurrentSelectListener(itemClickListener);
        switchBtn.setOnSwitchListener(onSwitchListener);
        txtChangetips.setOnClickListener(this);
        llSubCategory.setOnClickListener(this);
        llTypeSwitch.setOnClickListener(this);
        getView(R.id.ll_input_output_switch).setOnClickListener(this);
    }

    private void initValue() {
        barAdapter = new BarAdapter(mActivity, sources);
        switchBtn.setText(tabTexts4);
        // Tab index 1 makes getInOrOutType return "2", so the screen opens on the expense side.
        navigationTabStrip.setTabIndex(1);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);
        // Attaches itemCallback to the ranking list so that tapping a row opens its detail screen.
        new AddItemListener(recycleView, itemCallback);
        recycleView.setNestedScrollingEnabled(false);
        simpleAdapter = new SimpleAdapter<ListItemBO>(R.layout.fragment_piechart_item, listItemBO) {

            // Binds one ranking row: the amount, the title, an optional parent-category header,
            // the bill count, a share bar and the category icon.
            @Override
            public void convert(ViewHolder holder, ListItemBO bo, int position) {

                ImageView imgCategory = holder.getView(R.id.img_category);
                TextView txtTitle = holder.getView(R.id.txt_title);
                TextView txtCategoryName = holder.getView(R.id.txt_category_name);
                TextView txtCount = holder.getView(R.id.txt_count);
                TextView txtBillNumber = holder.getView(R.id.txt_bill_number);
                TextView txtProportion = holder.getView(R.id.txt_proportion);
                NumberProgressBar progressBar = holder.getView(R.id.info_mlist_progress);

                // Rows whose virtual field is "1" get a separate amount colour.
                txtCount.setTextColor(mContext.getResources().getColor(bo.virtual.equals("1") ?
                        R.color.color_virtual : R.color.color_4e3f61));
                txtCount.setText("￥" + FormatUtil.getDecimalMoney2(String.valueOf((bo.typeAmountCount)), 2));
                txtCategoryName.setVisibility(View.GONE);
                // In sub-category mode, a parent-category name is shown above the first row and
                // above any row whose cName differs from the row before it. The headers therefore
                // group correctly only when rows of the same parent are next to each other in
                // listItemBO.
                if (mIsSubCategory) {
                    if (position == 0) {
                        txtCategoryName.setVisibility(View.VISIBLE);
                        txtCategoryName.setText(bo.cName);
                    } else {
                        // Reads from the fragment's field rather than from the adapter, which
                        // works because setDatas was given this same list.
                        ListItemBO listItemBO = PieFragment.this.listItemBO.get(position - 1);
                        if (!bo.cName.equals(listItemBO.cName)) {
                            txtCategoryName.setVisibility(View.VISIBLE);
                            txtCategoryName.setText(bo.cName);
                        } else {
                            txtCategoryName.setVisibility(View.GONE);
                        }
                    }
                    // Sub-category rows with no sub-name fall back to the parent category name.
                    txtTitle.setText(StringUtil.isEmpty(bo.cSubName) ? bo.cName : bo.cSubName);
                } else {
                    txtTitle.setText(bo.cName);
                }
                txtBillNumber.setText(bo.count + "笔");

                progressBar.setProgresOnlyDrawReached(true);
                progressBar.setProgresslenth(100);
                // The share is typeAmountCount / amountCount * 100; only the integer part before
                // the dot is used as progress, and it is raised to at least 1. For example, 30 of
                // 400 gives 7.5, so progress 7, while a share below 1% gives 0, which becomes 1.
                if (bo.typeAmountCount > 0 && bo.amountCount > 0) {
                    String i = FormatUtil.afterdecimaldouble(String.valueOf(bo.typeAmountCount / bo.amountCount * 100));
                    String[] part = i.split("\\."); //此处一定要转义
                    if (Integer.valueOf(part[0]) > 0) {
                        progressBar.setProgress(Integer.parseInt(part[0]));
                    } else {
                        progressBar.setProgress(1);
                    }
                    txtProportion.setText(i + "%");
                }

                // Category types 5 and above take their colour from ResourceManager by icon id;
                // lower types carry a colour string that Color.parseColor must be able to read.
                if (Integer.valueOf(bo.aType) >= 5) {
                    progressBar.setReachedBarColor(Color.parseColor(ResourceManager.
                            findColorValue(Integer.parseInt(bo.iconId))));
                } else {
                    progressBar.setReachedBarColor(Color.parseColor(bo.color));
                }

                // For types 5 and above, bo.icon is rewritten on the row object itself before
                // Glide loads it, so later bindings see the rewritten value.
                if (Integer.valueOf(bo.aType) >= 5) {
                    bo.icon = ResourceManager.change(bo.cType, bo.iconId);
                }

                Glide.with(mContext).load(SpacalResourceHelper.getResourceId(bo.icon)).into(imgCategory);
            }
        };

        recycleView.setAdapter(simpleAdapter);
    }

    ItemCallback itemCallback = new ItemCallback() {
        // Opens the detail screen for the tapped row. It first stamps the current account id on
        // the row, marks it as a sub-type when cSubId is not empty, and passes the selected month,
        // year or total tab.
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder itemHholder, int position) {
            // Guards against taps arriving while the list has just been cleared, for example after
            // logging out.
            if (listItemBO != null && listItemBO.size() > 0) {
                Bundle bundle = new Bundle();
                ListItemBO bo = listItemBO.get(position);
                bo.aId = aid;
                boolean isSubType = StringUtil.isNotEmpty(bo.cSubId);
                bundle.putBoolean(SpConstans.isSubType, isSubType);
                bundle.putSerializable("bundle", bo);
                bundle.putInt("p_paramter", switchBtn.getSelectedTab());
                startActivity(SingleRidDetailActivity.class, bundle);
            }
        }
    };

    private LinearLayout llSubCategory;
    private TextView txtType;
    private LinearLayout llTypeSwitch;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // The position this listener receives is one more than the index in sources, so position 1
        // selects sources[0]. The selected bar becomes the header period, the month is padded to
        // two digits, and the ranking is reloaded for that month or year. Nothing is reloaded on
        // the total tab.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BarBeanBo mBarBean = sources.get(position - 1);
            barAdapter.setCurrentSelectedItem(position - 1);
            currentBarYear = mBarBean.year;
            currentBarMonth = Integer.valueOf(mBarBean.month) < 10 ? ("0" + mBarBean.month) : mBarBean.month;
            showItemTips(getInOrOutType(), switchBtn.getSelectedTab());
            switch (switchBtn.getSelectedTab()) {
                case 0:
                    initSequenceData(mBarBean.year, mBarBean.month);
                    barAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    initYearSequenceData(mBarBean.year);
                    barAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Chooses between parent-category and sub-category rows; it is toggled only by the
     * ll_sub_category click and read by convert and every loader.
     */
    private boolean mIsSubCategory = false;

    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() { //月,年,总计切换按钮监听事件

        // When logged in, the period text is plain and not clickable on the total tab, and
        // elsewhere has a border and an arrow and opens the date picker. Both the bars and the
        // ranking are then reloaded. When logged out, the ranking is emptied and the empty-list
        // tip is shown.
        @Override
        public void onSwitch(int position, String tabText) {
            showItemTips(getInOrOutType(), position);
            if (DataContans.isLogin) {
                if (switchBtn.getSelectedTab() == 2) {
                    txtChangetips.setBackground(null);
                    txtChangetips.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    txtChangetips.setClickable(false);
                } else {
                    txtChangetips.setBackground(getResources().getDrawable(R.drawable.app_gray_half_border));
                    txtChangetips.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_year, 0);
                    txtChangetips.setClickable(true);
                }
                refreshBarUI(getInOrOutType(), position);  // 刷新柱状图头部日期数
                refreshSequenceUI(position);       // 刷新饼状图月年数据切换
            } else {
                PieFragment.this.listItemBO.clear();
                if (simpleAdapter != null) {
                    simpleAdapter.notifyDataSetChanged();
                }
                txtTips.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Clears the selected bar (-1) before rebuilding sources, so no stale index points into the
     * new list. The second addData argument is true for months and false for years, and the total
     * tab calls initTotalData.
     */
    private void refreshBarUI(String inOrOut, int position) {
        switch (position) {
            case 0:
                barAdapter.setCurrentSelectedItem(-1);
                initMonthData();
                barAdapter.addData(sources, true);
                break;
            case 1:
                barAdapter.setCurrentSelectedItem(-1);
                initYearData(inOrOut);
                barAdapter.addData(sources, false);
                break;
            case 2:
                initTotalData();
                break;
        }
    }

    /**
     * A date chosen earlier in the picker takes priority. It becomes the header period and the
     * period to load, while an empty timePickStrings makes the loaders fall back to the current
     * month or year. Picked months are not zero-padded, for example "3".
     */
    private void refreshSequenceUI(int position) {
        if (timePickStrings.length > 0) {
            currentBarYear = timePickStrings[0];
            currentBarMonth = timePickStrings[1];
        }
        switch (position) {
            case 0:
                initSequenceData(timePickStrings.length == 0 ? null : timePickStrings[0],
                        timePickStrings.length == 0 ? null : timePickStrings[1]);
                break;
            case 1:
                initYearSequenceData(timePickStrings.length == 0 ? null : timePickStrings[0]);
                break;
            case 2:
                initAllYearsTotalData();
                break;
        }
    }

    /**
     * Loads per-category totals for one month. In sub-category mode each parent row is replaced by
     * the sub-category rows queried with its cId, so the list may grow or shrink. Non-empty
     * results are sorted with listItemComparable and shown through refreshTips. An empty result
     * shows the tip and gives the pie chart an empty list, which leaves it with no slices.
     */
    private void initSequenceData(String year, String month) {
        if (month == null && year == null) {
            DateTime now = new DateTime();
            month = String.valueOf(now.getMonthOfYear());
            year = String.valueOf(now.getYear());
        }
        // Replaces the field with a new list; the adapter only sees it through the setDatas call
        // made further down.
        listItemBO = ListItemDB.getInstance().getMonthCtypeCount(aid, Integer.valueOf(getInOrOutType()),
                month, year);
        ListItemDB.getInstance().getMonthCtypeCount(aid, month, year);
        List<ListItemBO> listItemBOs = new ArrayList<>();
        if (mIsSubCategory) {
            List<ListItemBO> listItemBOTemp = new ArrayList<>();
            for (int i = 0; i < listItemBO.size(); i++) {
                ListItemBO item = listItemBO.get(i);
                listItemBOTemp.addAll(
                        ListItemDB.getInstance().getSubCategoryMonthCtypeCount(aid,
                                Integer.valueOf(getInOrOutType()), month, year, String.valueOf(item.getCId())));
            }
            listItemBO = listItemBOTemp;
        }
        if (listItemBO.size() > 0) {
            Collections.sort(listItemBO, listItemComparable);
            listItemBOs.addAll(listItemBO);
            refreshTips(listItemBOs);
        } else {
            // This branch is reached only with an empty list, so the tip always becomes visible
            // here.
            int visibility = listItemBO.size() > 0 ? View.GONE : View.VISIBLE;
            txtTips.setVisibility(visibility);
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
            initPieChart(listItemBOs);
        }
    }

    /**
     * Hides the tip when there are rows, points the adapter at the current listItemBO field, and
     * draws the pie chart from the list passed in, which the month and year loaders pass as a
     * sorted copy.
     */
    private void refreshTips(List<ListItemBO> listItemBOs) {
        int visibility = listItemBO.size() > 0 ? View.GONE : View.VISIBLE;
        txtTips.setVisibility(visibility);
        simpleAdapter.setDatas(listItemBO);
        simpleAdapter.notifyDataSetChanged();
        initPieChart(listItemBOs);
    }

    /**
     * Same flow as initSequenceData, but for a whole year, with the sub-category expansion done
     * per parent cId for that year.
     */
    private void initYearSequenceData(String year) {
        if (year == null) {
            DateTime now = new DateTime();
            year = String.valueOf(now.getYear());
        }
        listItemBO = ListItemDB.getInstance().getYearCtypeCount(aid, Integer.valueOf(getInOrOutType()), year);
        List<ListItemBO> listItemBOs = new ArrayList<>();
        ListItemDB.getInstance().getYearCtypeCount(aid, year);
        if (mIsSubCategory) {
            List<ListItemBO> listItemBOTemp = new ArrayList<>();
            for (int i = 0; i < listItemBO.size(); i++) {
                ListItemBO item = listItemBO.get(i);
                listItemBOTemp.addAll(
                        ListItemDB.getInstance().getSubCategoryYearCtypeCount(aid,
                                Integer.valueOf(getInOrOutType()), year, String.valueOf(item.getCId())));
            }
            listItemBO = listItemBOTemp;
        }
        if (listItemBO.size() > 0) {
            Collections.sort(listItemBO, listItemComparable);
            listItemBOs.addAll(listItemBO);
            refreshTips(listItemBOs);
        } else {
            int visibility = listItemBO.size() > 0 ? View.GONE : View.VISIBLE;
            txtTips.setVisibility(visibility);
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
            initPieChart(listItemBOs);
        }
    }

    /**
     * Builds every header label from the type code and the tab: "1" gets the income label and
     * anything else the expense label. The period text uses currentBarMonth on tab 0,
     * currentBarYear on tab 1, and an "all" wording on tab 2, so those fields must be set before
     * this runs.
     */
    public void showItemTips(String inOrOut, int position) {
        String inOutType = "支出";
        if (inOrOut.equals("1")) {
            inOutType = "收入";
        }
        String monthOrYear = position == 0 ? "本月" : position == 1 ? "本年" : "总";

        txtChangetips.setText(position == 2 ? "全部," + inOutType + "总额" : (position == 0 ?
                currentBarMonth + "月" : currentBarYear + "年") + "," + inOutType + "总额");
        txtType.setText(mIsSubCategory ? "子类" : "大类");
        txtMonthTips.setText(monthOrYear + inOutType + "排行榜");
        txtTips.setText("暂无" + inOutType + "排行榜");
        txtAccountType.setText(inOutType);
        txtCurrentCategory.setText(inOutType + (mIsSubCategory ? "子类" : "大类"));
    }

    /**
     * 初始化所有年数据
     */
    private void initAllYearsTotalData() {
        // All-time version of the category loader; unlike the month and year loaders, it passes
        // listItemBO itself to refreshTips, so the pie chart and the adapter read the same list.
        listItemBO = ListItemDB.getInstance().getCtypeCount(aid, Integer.valueOf(getInOrOutType()));
        List<ListItemBO> listItemBOs = new ArrayList<>();
        ListItemDB.getInstance().getAllYearCtypeCount(aid);
        if (mIsSubCategory) {
            List<ListItemBO> listItemBOTemp = new ArrayList<>();
            for (int i = 0; i < listItemBO.size(); i++) {
                ListItemBO item = listItemBO.get(i);
                listItemBOTemp.addAll(ListItemDB.getInstance().
                        getSubCategoryCtypeCount(aid, Integer.valueOf(getInOrOutType()), String.valueOf(item.getCId())));
            }
            listItemBO = listItemBOTemp;
        }
        if (listItemBO.size() > 0) {
            if (mIsSubCategory) {
                Collections.sort(listItemBO, listItemComparable);

            } else {
                Collections.sort(listItemBO, listItemComparable);
            }
            refreshTips(listItemBO);
        } else {
            int visibility = listItemBO.size() > 0 ? View.GONE : View.VISIBLE;
            txtTips.setVisibility(visibility);
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
            initPieChart(listItemBOs);
        }
    }

    private void initTotalData() {

    }


    private TimePickerView pvCustomLunar;

    /**
     * Turns the sorted rows into pie slices. Rows 0 to 5 each become a slice labelled with their
     * percentage, and a seventh row, if there is one, stands for all remaining rows as one "other"
     * slice, after which the loop stops. Slice sizes are fractions with a floor of 0.08 so that
     * small shares still get a visible sector.
     */
    private void initPieChart(List<ListItemBO> listItemBOs) {
        csv.setUseAnimation(false);
        float sum = 0F;
        List<StatisticalItem> statisticalItems = new ArrayList<>();
        int size = listItemBOs.size();
        for (int i = 0; i < size; i++) {
            if (i < 6) {
                ListItemBO boTop5 = listItemBOs.get(i);
                // The slice fraction is typeAmountCount / amountCount; for example 30 of 400 gives
                // 0.075, which the floor raises to 0.08.
                String inOrOut = FormatUtil.afterdecimaldouble(String.valueOf(boTop5.typeAmountCount / boTop5.amountCount));
                StatisticalItem item = new StatisticalItem();
                item.setPercent(Float.valueOf(inOrOut) < .08 ? .08f : Float.valueOf(inOrOut));
                if (Integer.valueOf(boTop5.aType) >= 5) {
                    item.setColor(Color.parseColor(ResourceManager.findColorValue(Integer.parseInt(boTop5.iconId))));
                } else {
                    item.setColor(Color.parseColor(boTop5.color));
                }
                item.setMarkTextColor(mActivity.getResources().getColor(R.color.color_333333));
                // The label percentage is computed separately on the 0 to 100 scale, and sum adds
                // up these labelled percentages for the "other" slice.
                String s = FormatUtil.afterdecimaldouble(String.valueOf(boTop5.typeAmountCount * 100 / boTop5.amountCount));
                sum += Float.valueOf(s);
                Logger.d("i =" + sum);
                item.setTopMarkText(s + "% " + boTop5.cName);
                item.setBottomMarkText("");
                statisticalItems.add(item);
            } else {
                ListItemBO boTopOther = listItemBOs.get(i);
                StatisticalItem item = new StatisticalItem();
                // sum 为百分数，扇区比例需换算为小数
                float other = 1f - sum / 100f < .08f ? .08f : 1f - sum / 100f;
                item.setPercent(other);

                // The "other" slice takes its colour from the seventh row, using the same type
                // rule as the named slices.
                if (Integer.valueOf(boTopOther.aType) >= 5) {
                    item.setColor(Color.parseColor(ResourceManager.findColorValue(Integer.parseInt(boTopOther.iconId))));
                } else {
                    item.setColor(Color.parseColor(boTopOther.color));
                }
                Logger.d("最后i =" + sum);
                item.setMarkTextColor(mActivity.getResources().getColor(R.color.color_333333));
                item.setTopMarkText(FormatUtil.afterdecimaldouble(String.valueOf(100f - sum)) + "% 其他");
                item.setBottomMarkText("");
                statisticalItems.add(item);
                break;

            }
        }
        csv.setStatisticalItems(statisticalItems);
    }

    /**
     * Tab index 1 maps to "2", which the labels treat as expense, and any other index maps to "1",
     * income.
     */
    public String getInOrOutType() {
        String inOrOut = String.valueOf(navigationTabStrip.getTabIndex() == 1 ? 2 : 1);
        return inOrOut;
    }

    @Override
    public void onEndTabSelected(String title, int index) {

    }

    /**
     * Switching between income and expense resets the header period to the current month before
     * reloading.
     */
    @Override
    public void onStartTabSelected(String title, int index) {
        initBarClick();
        refreshUI();
    }

    /**
     * When the fragment becomes visible again, it rereads the account id first so that the refresh
     * queries the right account.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && isVisible()) {
            asyAid();
            refreshUI();
        }
    }

    /**
     * 判断是否登录
     */
    public void judge() {
        // refreshUI itself checks DataContans.isLogin and either loads data or shows the empty
        // state.
        refreshUI();
    }

    /**
     * Main refresh used by every lifecycle and event hook: header labels first, then, when logged
     * in, the bar entries followed by the ranking for the selected tab.
     */
    private void refreshUI() {
        showItemTips(getInOrOutType(), switchBtn.getSelectedTab());
        if (DataContans.isLogin) {
            refreshBarUI(getInOrOutType(), switchBtn.getSelectedTab());
            refreshSequenceUI(switchBtn.getSelectedTab());
        } else {
            listItemBO.clear();
            if (simpleAdapter != null) {
                simpleAdapter.notifyDataSetChanged();
            }
            txtTips.setVisibility(View.VISIBLE);
        }
    }

    private AidHolderViewModel aidHolderViewModel;

    @Subscribe
    public void selectAid(SelectAidAction event) {

    }

    /**
     * The view model is scoped to the host activity, so the account id read here is the one shared
     * through that activity; the first asyAid and refresh happen here, after the views exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        aidHolderViewModel = ViewModelProviders.of(mActivity).get(AidHolderViewModel.class);
        asyAid();
        judge();
    }

    /**
     * Does nothing until onActivityCreated has set the view model, and maps a null current id to
     * "0".
     */
    private void asyAid() {
        if (aidHolderViewModel != null) {
            aid = aidHolderViewModel.getCurrentAid() == null ? "0" : aidHolderViewModel.getCurrentAid();
        }
    }

    /**
     * On resume, reloads only when the view model's account differs from the one last used.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            if (aidHolderViewModel != null && !aid.equals(aidHolderViewModel.getCurrentAid())) {
                asyAid();
                refreshUI();
            }
        }
    }

    /**
     * Deletion events are ignored while the fragment is not visible.
     */
    @Subscribe
    public void deleItem(DeleteItem item) {
        if (!isVisible()) {
            return;
        }
        refreshUI();
    }

    /**
     * Bill-change events also resync the account id before refreshing, since the change may
     * concern another account.
     */
    @Subscribe
    public void refreshBillItem(RefreshBillTem dteItem) {
        if (!isVisible()) {
            return;
        }
        asyAid();
        refreshUI();
    }

    /**
     * Empty until the first picker selection; afterwards holds {year, month} from getDateFormat,
     * with an unpadded month.
     */
    String[] timePickStrings = new String[]{};

    /**
     * Opens a year/month picker limited to January 2012 through now, starting at the last picked
     * date. The month column is shown only on the month tab. Selecting a date reloads the ranking
     * and rewrites the period header, and the confirm button's bottom margin is set to the virtual
     * navigation bar height so it stays above that bar.
     */
    private void displayDate() { // 年，月日期选择器
        int virtualBarHeigh = DeviceUtils.getVirtualBarHeigh(mActivity);
        new DateTime();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2012, 0, 1);

        Calendar endDate = Calendar.getInstance();

        if (timePickStrings.length > 0) {
            // Calendar months start at 0, so a picked month string "3" is set as 2.
            selectDate.set(Calendar.YEAR, Integer.valueOf(timePickStrings[0]));
            selectDate.set(Calendar.MONTH, Integer.valueOf(timePickStrings[1]) - 1);
        }

        //时间选择器
        pvCustomLunar = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            // The total tab (2) matches no case, so only the header text changes there.
            @Override
            public void onTimeSelect(Date date, View v) {
                pvCustomLunar.dismiss();
                timePickStrings = getDateFormat(date);
                switch (switchBtn.getSelectedTab()) {
                    case 0:
                        initSequenceData(timePickStrings[0], timePickStrings[1]);
                        break;
                    case 1:
                        initYearSequenceData(timePickStrings[0]);
                        break;
                }
                // 点击日期插件后更改头部年月
                int selectedTab = switchBtn.getSelectedTab();
                String inOutType = "支出";
                if (getInOrOutType().equals("1")) {
                    inOutType = "收入";
                }
                txtChangetips.setText(selectedTab == 2 ? "全部," + inOutType + "总额" : (selectedTab == 0 ?
                        timePickStrings[1] + "月" : timePickStrings[0] + "年") + "," + inOutType + "总额");
            }
        }).setLayoutRes(R.layout.view_pick_calendar, new CustomListener() {

            // The custom layout supplies its own confirm button; returnData passes the wheel's
            // current date to the OnTimeSelectListener above before the picker is dismissed.
            @Override
            public void customLayout(View v) {
                final Button btnSure = (Button) v.findViewById(R.id.btn_submit);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomLunar.returnData();
                        pvCustomLunar.dismiss();
                    }
                });

            }
        }).setType(new boolean[]{true, switchBtn.getSelectedTab() == 0 ? true : false, false, false, false, false})
                .isCenterLabel(false).setDividerColor(Color.GRAY).setRangDate(startDate, endDate)
                .setDate(selectDate).setLineSpacingMultiplier(2.5f).setOutSideCancelable(true).build();
        Button btnSure = (Button) pvCustomLunar.findViewById(R.id.btn_submit);
        ((ViewGroup.MarginLayoutParams) btnSure.getLayoutParams()).bottomMargin = virtualBarHeigh;
        pvCustomLunar.show();
    }

    /**
     * The "yyyy-M" pattern gives an unpadded month, so splitting on "-" yields {year, month}, with
     * March as "3".
     */
    private String[] getDateFormat(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M");
        return sdf.format(date).split("-");
    }

    /**
     * Initial picker date; it starts at now and is moved only when timePickStrings already holds a
     * choice.
     */
    Calendar selectDate = Calendar.getInstance();

    /**
     * The two switch views flip the tab strip between indexes 0 and 1. The category toggle
     * switches between parent and sub-category mode and reloads only the ranking, leaving the bars
     * as they are. The period text restyles itself for the current tab and then opens the picker.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_input_output_switch:
            case R.id.ll_type_switch:
                navigationTabStrip.setTabIndex(navigationTabStrip.getTabIndex() == 1 ? 0 : 1);
                break;
            case R.id.ll_sub_category: // 大类小类切换
                if (mIsSubCategory) {
                    mIsSubCategory = false;
                    txtCurrentCategory.setText(getInOrOutType().equals("2") ? "支出大类" : "收入大类");
                    txtType.setText("大类");
                } else {
                    mIsSubCategory = true;
                    txtCurrentCategory.setText(getInOrOutType().equals("2") ? "支出子类" : "收入子类");
                    txtType.setText("子类");
                }
                refreshSequenceUI(switchBtn.getSelectedTab());
                break;
            case R.id.txt_changetips:
                if (switchBtn.getSelectedTab() == 2) {
                    txtChangetips.setBackground(null);
                    txtChangetips.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    txtChangetips.setClickable(false);
                } else {
                    txtChangetips.setBackground(getResources().getDrawable(R.drawable.app_gray_half_border));
                    txtChangetips.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_year, 0);
                    txtChangetips.setClickable(true);
                }
                displayDate();
                break;
        }
    }
}
