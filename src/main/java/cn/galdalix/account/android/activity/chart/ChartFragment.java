/*
 * Shows income or expense statistics for the current aid as a strip of bars and a ranked list of
 * categories. The tab strip picks income or expense through getInOrOutType, and the switch button
 * picks month, year or all-time. refreshUI reads both settings, rebuilds the bar data in sources
 * from ListItemDB, then reloads listItemBO into the ranking list and its summary labels. Tapping a
 * bar narrows the ranking to that bar's month or year, and tapping a row opens
 * SingleRidDetailActivity. Views are bound in onViewCreated, before onActivityCreated triggers the
 * first refresh; when DataContans.isLogin is false, refreshes show an empty state instead.
 */
package cn.galdalix.account.android.activity.chart;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import cn.galdalix.account.android.widget.AutoLocateHorizontalView;
import cn.galdalix.account.android.widget.SwitchMultiButton;
import cn.galdalix.account.android.widget.progressbar.NumberProgressBar;

import com.telrera.recyclerview.adapter.SimpleAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.listener.AddItemListener;
import com.telrera.recyclerview.listener.ItemCallback;
import com.bumptech.glide.Glide;
import com.component.activity.BaseFragment;
import com.component.constant.DataContans;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

public class ChartFragment extends BaseFragment implements NavigationTabStrip.OnTabStripSelectedIndexListener {
  /**
   * Lazily created shared instance handed out by getInstance.
   */
  private static ChartFragment instance;
  /**
   * Bar data shared with barAdapter, which receives this same list; initMonthData and initYearData
   * clear and refill it in place.
   */
  private List<BarBeanBo> sources = new ArrayList<>();
  /**
   * Current ranking rows; the init*Data methods replace this reference with a new list from
   * ListItemDB and then hand it to simpleAdapter through setDatas.
   */
  private List<ListItemBO> listItemBO = new ArrayList<>();
  private DateTime nowTime;
  private SwitchMultiButton switchBtn;
  private AutoLocateHorizontalView horizontalView;
  private RecyclerView recycleView;
  private SimpleAdapter<ListItemBO> simpleAdapter;
  private ListItemComparable listItemComparable;
  private TextView txtMonthTips, txtTips, txtTotal, txtTypeAmount, txtChangetips;
  private NavigationTabStrip navigationTabStrip;
  private BarAdapter barAdapter;
  /**
   * Year and month of the selected bar; the month is kept zero-padded to two digits for the tip
   * text in showItemTips.
   */
  private String currentBarYear, currentBarMonth;
  private String[] tabTexts4;
  private LinearLayout lineEmpty, line_content, lineInputOrOutput;
  private TextView txt_intput, txt_out, txt_intput_tip, txt_out_tip, txtEndTip;
  /**
   * Account id used in every database query; "0" when the view model holds no current aid.
   */
  private String aid = "0";
  /**
   * Row taps in the ranking list open the detail screen for the tapped category.
   */
  ItemCallback itemCallback = new ItemCallback() {
    @Override
    public void onClick(@NonNull RecyclerView.ViewHolder holder, int position) {
      // Guards against taps arriving while the list is empty, since get(position) would throw
      // there.
      if (listItemBO != null && listItemBO.size() > 0) {
        Bundle bundle = new Bundle();
        ListItemBO bundleItem = listItemBO.get(position);
        // Stamps the current aid onto the list item itself before passing it on, so the detail
        // screen queries the same account.
        bundleItem.aId = aid;
        bundle.putSerializable("bundle", bundleItem);
        // The selected switch tab (0 month, 1 year, 2 all) goes along so the detail screen knows
        // which period is meant.
        bundle.putInt("p_paramter", switchBtn.getSelectedTab());
        startActivity(SingleRidDetailActivity.class, bundle);
      }
    }
  };

  /**
   * Returns the same fragment on every call after the first.
   */
  public static ChartFragment getInstance() {
    if (instance == null) {
      instance = new ChartFragment();
    }
    return instance;
  }


  /**
   * Sets up the comparator and the default bar date before inflating; the layout is inflated with
   * no parent.
   */
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
    super.onCreateView(inflater, savedInstanceState);
    listItemComparable = new ListItemComparable();
    initBarClick();
    return inflater.inflate(R.layout.fragment_chart, null);

  }

  /**
   * Resets the selected bar date to the current month, padding months below 10, so that May gives
   * currentBarMonth "05".
   */
  private void initBarClick() {
    nowTime = new DateTime();
    currentBarYear = String.valueOf(nowTime.getYear());
    currentBarMonth = String.valueOf(nowTime.getMonthOfYear() < 10 ? "0" + nowTime.getMonthOfYear() : nowTime.getMonthOfYear());
  }

  /**
   * Order matters: initView binds the widgets, initValue creates barAdapter and the list adapter,
   * and initListener then attaches listeners to barAdapter, which would be null if it ran first.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
    initValue();
    initListener();
  }


  /**
   * Builds one bar per month from the earliest recorded month up to now, or across a padded
   * window, for the current income/expense type.
   */
  private void initMonthData() {
    sources.clear();
    nowTime = new DateTime();
    //1. read data from database, find the minimize year and month
    int[] minYearandMonth = ListItemDB.getInstance().queryMinData(aid, getInOrOutType());
    // A result of {0, 0} is treated as no data, and the start falls back to four months before
    // now.
    if (minYearandMonth[0] == 0 && minYearandMonth[1] == 0) {
      //No data yet: fall back to a default start month
      minYearandMonth[0] = nowTime.getYear();
      minYearandMonth[1] = nowTime.minusMonths(4).getMonthOfYear();
      // A start month of 9 to 12 can only come from wrapping back past January, so the year is
      // moved back too; in February 2024, minus four months gives month 10, so the start becomes
      // 2023-10.
      if (minYearandMonth[1] > 8) {
        minYearandMonth[0] = nowTime.minusYears(1).getYear();
      }
    } else {
      //Start no earlier than 2012
      if (minYearandMonth[0] < 2012) {
        minYearandMonth[0] = 2012;
        minYearandMonth[1] = 1;
      }
    }
    //we must display 5 months
    BarBeanBo item = new BarBeanBo();
    double total = 0;
    int nowMonth = nowTime.getMonthOfYear();
    // If less than five months, add five months
    int between = CalendarUtils.getMonthsAgo(minYearandMonth[0], minYearandMonth[1], nowTime.getYear(), nowMonth);
    if (between < 5) {
      // When the value from getMonthsAgo is below 5, the start moves back by 4 - between months
      // and between becomes 4, so the loop always yields five bars; for example, between 2 moves
      // the start back two months.
      DateTime dateTime = new DateTime(minYearandMonth[0], minYearandMonth[1], 1, 1, 1);
      minYearandMonth[0] = dateTime.minusMonths(4 - between).getYear();
      minYearandMonth[1] = dateTime.minusMonths(4 - between).getMonthOfYear();
      between = 4;
    }
    for (int i = 0; i <= between; i++) {
      // Each pass works on a clone of the previous bar, and every field shown is reassigned below.
      item = item.clone();
      if (i == 0) {
        item.year = String.valueOf(minYearandMonth[0]);
        item.month = String.valueOf(minYearandMonth[1]);
      } else {
        // December belongs to the previous year count
        if ((minYearandMonth[1] + i) % 12 == 0) {
          item.year = String.valueOf(minYearandMonth[0] + Integer.valueOf((minYearandMonth[1] + i) / 12 - 1));
          item.month = String.valueOf(12);
        } else {
          item.month = String.valueOf((minYearandMonth[1] + i) % 12);
          item.year = String.valueOf(minYearandMonth[0] + Integer.valueOf((minYearandMonth[1] + i) / 12));
        }

      }
      item.data = item.year + mActivity.getString(R.string.year) + item.month + mActivity.getString(R.string.month);
      double yearTotal = ListItemDB.getInstance().queryMonthTotal(aid, Integer.parseInt(getInOrOutType()), item.month, item.year);
      // Truncated to long; clickability is decided from the untruncated total.
      item.monthTotal = (long) yearTotal;
      item.canClick = yearTotal == 0 ? false : true;
      total += yearTotal;
      // Temporary value; the loop after this one replaces it with the sum of all the displayed
      // months.
      item.yearTotal = 100;
      sources.add(item);
    }
    // Every bar ends up carrying the same total, the sum over all bars in the window.
    for (BarBeanBo bar : sources) {
      bar.yearTotal = total;
    }
  }

  /**
   * Builds one bar per year from the earliest recorded year to now; month is "0" because the bar
   * stands for a whole year.
   */
  private void initYearData(String type) {
    sources.clear();
    nowTime = new DateTime();
    //1. read data from database, find the minimize year and month
    int[] minYearandMonth = ListItemDB.getInstance().queryMinData(aid, getInOrOutType());
    if (minYearandMonth[0] == 0 && minYearandMonth[1] == 0) {
      //No data yet: start two years back
      minYearandMonth[0] = nowTime.getYear() - 2;
    } else {
      //Start no earlier than 2012
      if (minYearandMonth[0] < 2012) {
        minYearandMonth[0] = 2012;
      }
    }
    int between = (nowTime.getYear() - minYearandMonth[0]);
    //show at least three years
    if (between < 2) {
      minYearandMonth[0] = nowTime.minusYears(2).getYear();
    }
    BarBeanBo item = new BarBeanBo();
    double total = 0;
    int nowYear = nowTime.getYear();
    // The total over all years is fetched once and set as yearTotal on every bar after that bar's
    // own total has been copied into monthTotal.
    total = ListItemDB.getInstance().queryAllYearsTotal(aid, Integer.valueOf(type));
    for (int i = minYearandMonth[0]; i <= nowYear; i++) {
      item = item.clone();
      item.year = String.valueOf(i);
      // First element of the year query is this year's total; it is read here only to fill
      // monthTotal and canClick before being overwritten.
      item.yearTotal = ListItemDB.getInstance().queryYearTotal(aid, Integer.valueOf(type), item.year)[0];
      item.month = "0";
      item.data = item.year + mActivity.getString(R.string.year);
      item.monthTotal = (long) item.yearTotal;
      item.canClick = item.yearTotal == 0 ? false : true;
      item.yearTotal = total;
      sources.add(item);
    }
  }


  /**
   * Binds the widgets through getView; this must run after the layout is attached, which is why it
   * is called from onViewCreated.
   */
  private void initView() {
    tabTexts4 = new String[]{mActivity.getString(R.string.month), mActivity.getString(R.string.year), mActivity.getString(R.string.total)};
    horizontalView = getView(R.id.auto_locate_horizontal_view);
    navigationTabStrip = getView(R.id.tabs);
    switchBtn = getView(R.id.switchBtn);
    txtMonthTips = getView(R.id.txt_monthtips);
    recycleView = getView(R.id.recycler_view);
    lineEmpty = getView(R.id.line_empty);
    txtTips = getView(R.id.txt_tips);
    txtTotal = getView(R.id.txt_total);
    txtTypeAmount = getView(R.id.txt_type_amount);
    txtChangetips = getView(R.id.txt_changetips);
    line_content = getView(R.id.line_contentbar);
    txt_intput = getView(R.id.txt_intput);
    txt_out = getView(R.id.txt_out);
    txt_intput_tip = getView(R.id.txt_intput_tip);
    txt_out_tip = getView(R.id.txt_out_tip);
    txtEndTip = getView(R.id.txt_end_tip);
    lineInputOrOutput = getView(R.id.line_inputoroutput);
  }

  /**
   * Needs barAdapter from initValue, so it runs last.
   */
  private void initListener() {
    navigationTabStrip.setOnTabStripSelectedIndexListener(this);
    barAdapter.setCurrentSelectListener(itemClickListener);
    switchBtn.setOnSwitchListener(onSwitchListener);
  }


  /**
   * Wires the bar strip to barAdapter, which is backed by sources, and sets up the ranking
   * RecyclerView with its own adapter over listItemBO.
   */
  private void initValue() {
    barAdapter = new BarAdapter(mActivity, sources);
    switchBtn.setText(tabTexts4);
    horizontalView.setItemCount(5);
    horizontalView.setInitPos(1000);
    horizontalView.setAdapter(barAdapter);
    horizontalView.setY(0);
    // Index 1 selects expense by default, because getInOrOutType maps index 1 to "2".
    navigationTabStrip.setTabIndex(1);
    FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(mActivity);
    fullyLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    recycleView.setLayoutManager(fullyLinearLayoutManager);
    // Routes row taps in the ranking list to itemCallback.
    new AddItemListener(recycleView, itemCallback);
    recycleView.setNestedScrollingEnabled(false);
    simpleAdapter = new SimpleAdapter<ListItemBO>(R.layout.fragment_chart_item, listItemBO) {
      @Override
      public void convert(ViewHolder holder, ListItemBO soubean, int position) {

        ImageView img_category = holder.getView(R.id.img_category);
        TextView txt_title = holder.getView(R.id.txt_title);
        TextView txt_count = holder.getView(R.id.txt_count);
        TextView txt_bill_number = holder.getView(R.id.txt_bill_number);
        TextView txt_proportion = holder.getView(R.id.txt_proportion);
        NumberProgressBar info_mlist_progress = holder.getView(R.id.info_mlist_progress);
        // Rows whose virtual flag is "1" get a separate text color.
        txt_count.setTextColor(mContext.getResources().getColor(soubean.virtual.equals("1") ? R.color.color_virtual : R.color.color_333333));
        txt_count.setText(FormatUtil.getDecimalMoney2(String.valueOf(soubean.typeAmountCount), 2));
        txt_title.setText(soubean.cName);
        txt_bill_number.setText(soubean.count + "笔");
        info_mlist_progress.setProgresOnlyDrawReached(true);
        info_mlist_progress.setProgresslenth(100);
        // Share of the total as a percentage; only its integer part drives the bar, and a share
        // below 1% still draws a bar of 1. For example, 3 out of 12 gives 25.
        if (soubean.typeAmountCount > 0 && soubean.amountCount > 0) {
          String percent = FormatUtil.afterdecimaldouble(String.valueOf((soubean.typeAmountCount / soubean.amountCount) * 100));
          String[] percentit = percent.split("\\.");
          if (Integer.valueOf(percentit[0]) > 0) {
            info_mlist_progress.setProgress(Integer.parseInt(percentit[0]));
          } else {
            info_mlist_progress.setProgress(1);
          }
          txt_proportion.setText(percent + "%");
        }
        // Types with aType 5 or above take their bar color and icon from ResourceManager by
        // iconId, and the icon is written back onto the bean before loading.
        if (Integer.valueOf(soubean.aType) >= 5) {
          info_mlist_progress.setReachedBarColor(Color.parseColor(ResourceManager.findColorValue(Integer.parseInt(soubean.iconId))));
        } else {
          info_mlist_progress.setReachedBarColor(Color.parseColor(soubean.color));
        }
        if (Integer.valueOf(soubean.aType) >= 5) {
          soubean.icon = ResourceManager.change(soubean.cType, soubean.iconId);
        }

        Glide.with(mContext).load(SpacalResourceHelper.getResourceId(soubean.icon)).into(img_category);
      }

    };
    recycleView.setAdapter(simpleAdapter);
  }

  /**
   * Shows the bar area and rebuilds it for the chosen period (0 month, 1 year, 2 all); the month
   * and year cases clear the bar selection with -1 first.
   */
  private void refreshBarUI(String type, int position) {
    txtTotal.setVisibility(View.GONE);
    txtTotal.setText("");
    lineEmpty.setVisibility(View.GONE);
    horizontalView.setVisibility(View.VISIBLE);
    line_content.setVisibility(View.VISIBLE);
    switch (position) {
      case 0:
        barAdapter.setCurrentSelectedItem(-1);
        initMonthData();
        barAdapter.addData(sources, true);
        // Scrolls to the last bar so the most recent month is in view.
        horizontalView.getLinearLayoutManager().scrollToPosition(barAdapter.getItemCount());
        break;
      case 1:
        barAdapter.setCurrentSelectedItem(-1);
        initYearData(type);
        barAdapter.addData(sources, false);
        break;
      case 2:
        // All-time has no bar strip, so the horizontal view is hidden.
        horizontalView.setVisibility(View.GONE);
        initTotalData();
        break;
    }

  }

  private void initTotalData() {

  }

  /**
   * Reloads the ranking list for the chosen period; only the all-time case adds 40 px of bottom
   * padding.
   */
  private void refreshSequenceUI(int position) {
    switch (position) {
      case 0:
        lineInputOrOutput.setPadding(0, 0, 0, 0);
        initSequenceData(null, null);
        break;
      case 1:
        lineInputOrOutput.setPadding(0, 0, 0, 0);
        initYearSequenceData(null);
        break;
      case 2:
        lineInputOrOutput.setPadding(0, 0, 0, 40);
        initAllYearsTotalData();
        break;
    }


  }

  /**
   * Loads the category ranking for one month, defaulting to the current month when both arguments
   * are null; months are unpadded, as in "5".
   */
  private void initSequenceData(String year, String month) {
    if (month == null && year == null) {
      DateTime cuurent = new DateTime();
      month = String.valueOf(cuurent.getMonthOfYear());
      year = String.valueOf(cuurent.getYear());
    }
    listItemBO = ListItemDB.getInstance().getMonthCtypeCount(aid, Integer.valueOf(getInOrOutType()), month, year);
    String monthly = ListItemDB.getInstance().getMonthCtypeCount(aid, month, year);
    // With rows, they are sorted by listItemComparable, and the maximum bill is queried for the
    // category that sorts first.
    if (listItemBO.size() > 0) {
      Collections.sort(listItemBO, listItemComparable);
      String max = ListItemDB.getInstance().queryBillMaxCount(listItemBO.get(0).cType, aid, String.valueOf(year), String.valueOf(month));
      int total = 0;
      // Bill count is the sum of each row's count string parsed as an integer.
      for (ListItemBO items : listItemBO) {
        total += Integer.valueOf(items.count);
      }
      refreshTips(max, total, monthly);
    } else {
      // Empty result: resets the summary labels to zero and still hands the empty list to the
      // adapter so stale rows disappear.
      txtTypeAmount.setText("0.00");
      txtEndTip.setText(monthly + "元");
      txt_intput_tip.setText("0.00 元");
      txt_out_tip.setText("0 笔");
      txtTips.setVisibility(listItemBO.size() > 0 ? View.GONE : View.VISIBLE);
      simpleAdapter.setDatas(listItemBO);
      simpleAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Fills the four summary labels and pushes listItemBO into the adapter; it reads
   * listItemBO.get(0), so callers only call it when the list is non-empty.
   */
  private void refreshTips(String max, int total, String monthly) {
    String billCount = total + "笔";
    String attitude = FormatUtil.getDecimalMoney2(max, 2) + "元";
    String firstType = FormatUtil.getDecimalMoney2(String.valueOf(listItemBO.get(0).amountCount), 2) + "元";
    String stringMonthly = monthly + "元";
    // Each label passes the span of only its last character, the unit, to StringUtil.makeAprStr.
    txt_intput_tip.setText(StringUtil.makeAprStr(attitude, attitude.length() - 1, attitude.length(), 12, "#584f62"));
    txt_out_tip.setText(StringUtil.makeAprStr(billCount, billCount.length() - 1, billCount.length(), 12, "#584f62"));
    txtEndTip.setText(StringUtil.makeAprStr(stringMonthly, stringMonthly.length() - 1, stringMonthly.length(), 12, "#584f62"));
    txtTypeAmount.setText(StringUtil.makeAprStr(firstType, firstType.length() - 1, firstType.length(), 12, "#584f62"));
    txtTips.setVisibility(listItemBO.size() > 0 ? View.GONE : View.VISIBLE);
    simpleAdapter.setDatas(listItemBO);
    simpleAdapter.notifyDataSetChanged();
  }

  /**
   * Same flow as initSequenceData but for one year, defaulting to the current year.
   */
  private void initYearSequenceData(String year) {
    if (year == null) {
      DateTime cuurent = new DateTime();
      year = String.valueOf(cuurent.getYear());
    }
    listItemBO = ListItemDB.getInstance().getYearCtypeCount(aid, Integer.valueOf(getInOrOutType()), year);
    String yearly = ListItemDB.getInstance().getYearCtypeCount(aid, year);
    if (listItemBO.size() > 0) {
      Collections.sort(listItemBO, listItemComparable);
      String max = ListItemDB.getInstance().queryBillMaxCount(listItemBO.get(0).cType, aid, String.valueOf(year));
      int total = 0;
      for (ListItemBO items : listItemBO) {
        total += Integer.valueOf(items.count);
      }
      refreshTips(max, total, yearly);
    } else {
      txtTypeAmount.setText("0.00");
      txt_intput_tip.setText("0.00 元");
      txt_out_tip.setText("0 笔");
      txtTips.setVisibility(listItemBO.size() > 0 ? View.GONE : View.VISIBLE);
      simpleAdapter.setDatas(listItemBO);
      simpleAdapter.notifyDataSetChanged();
    }
  }

  /**
   * All-time ranking for the current type; the maximum bill is queried by type rather than by the
   * top category.
   */
  private void initAllYearsTotalData() {
    listItemBO = ListItemDB.getInstance().getCtypeCount(aid, Integer.valueOf(getInOrOutType()));
    String yearly = ListItemDB.getInstance().getAllYearCtypeCount(aid);
    if (listItemBO.size() > 0) {
      Collections.sort(listItemBO, listItemComparable);
      String max = ListItemDB.getInstance().queryBillMaxCount(Integer.valueOf(getInOrOutType()), aid);
      int total = 0;
      for (ListItemBO items : listItemBO) {
        total += Integer.valueOf(items.count);
      }
      refreshTips(max, total, yearly);
    } else {
      txt_intput_tip.setText("0.00 元");
      txtTypeAmount.setText("0.00");
      txt_out_tip.setText("0 笔");
      txtTips.setVisibility(listItemBO.size() > 0 ? View.GONE : View.VISIBLE);
      simpleAdapter.setDatas(listItemBO);
      simpleAdapter.notifyDataSetChanged();
    }
  }


  /**
   * Handles a bar tap by selecting that bar and narrowing the ranking to its period.
   */
  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The reported position is treated as one past the index in sources.
      BarBeanBo item = sources.get(position - 1);
      barAdapter.setCurrentSelectedItem(position - 1);
      currentBarYear = item.year;
      // Pads the month for display, so "5" becomes "05"; year bars carry month "0", which becomes
      // "00".
      currentBarMonth = Integer.valueOf(item.month) < 10 ? "0" + item.month : item.month;
      // currentBarYear and currentBarMonth are set just above so that the tip text uses the tapped
      // bar.
      showItemTips(getInOrOutType(), switchBtn.getSelectedTab());
      switch (switchBtn.getSelectedTab()) {
        case 0:
          initSequenceData(item.year, item.month);
          barAdapter.notifyDataSetChanged();
          break;
        case 1:
          initYearSequenceData(item.year);
          barAdapter.notifyDataSetChanged();
          break;
        case 2:

          break;
      }

    }
  };

  /**
   * Switching period rebuilds the bars and the ranking with the newly chosen position when logged
   * in, or clears the list and shows the empty panel otherwise.
   */
  private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
    @Override
    public void onSwitch(int position, String tabText) {
      showItemTips(getInOrOutType(), position);
      if (DataContans.isLogin) {
        refreshBarUI(getInOrOutType(), position);
        refreshSequenceUI(position);
      } else {
        listItemBO.clear();
        if (simpleAdapter != null) {
          simpleAdapter.notifyDataSetChanged();
        }
        txtTips.setVisibility(View.VISIBLE);
        lineEmpty.setVisibility(View.VISIBLE);
        line_content.setVisibility(View.GONE);
      }
    }
  };

  @Override
  public void onStartTabSelected(String title, int index) {
    initBarClick();
    refreshUI();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Re-reads the aid on becoming visible, since another screen may have changed it while this
    // one was hidden.
    if (!hidden && isVisible()) {
      asyAid();
      refreshUI();
    }
  }

  @Override
  public void onEndTabSelected(String title, int index) {

  }

  /**
   * Public entry point that refreshes everything from the current tab and switch state.
   */
  public void judge() {
    refreshUI();
  }

  /**
   * Shared refresh: updates the tip labels, then the bars and the ranking, using the strip's type
   * and the switch's selected tab.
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
      lineEmpty.setVisibility(View.VISIBLE);
      line_content.setVisibility(View.GONE);
    }
  }


  /***
   * type 1收入 2支出
   * position 0月 1年 2全部
   */
  public void showItemTips(String type, int position) {
    String pone = "收入";
    if (type.equals("1")) {
      pone = "收入";
    } else {
      pone = "支出";
    }
    String ptwo = "总";
    switch (position) {
      case 0:
        ptwo = "本月";
        break;
      case 1:
        ptwo = "本年";
        break;
      case 2:
        ptwo = "总";
        break;
    }
    // For example, position 0, month "05" and type "2" produce "05月,支出总额", while position 2 gives
    // "全部,支出总额".
    txtChangetips.setText((position == 2 ? "全部," : (position == 0 ? (currentBarMonth + "月") : (currentBarYear + "年")) + ",") + pone + "总额");
    txtMonthTips.setText(ptwo + pone + "排行榜");
    txtTips.setText("暂无" + pone + "排行榜");
  }


  /**
   * Maps tab index 1 to "2" and any other index to "1".
   */
  public String getInOrOutType() {
    return String.valueOf(navigationTabStrip.getTabIndex() == 1 ? 2 : 1);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // The view model is scoped to the activity, so the aid is shared with other screens; views
    // already exist here, so the first refresh can run.
    super.onActivityCreated(savedInstanceState);
    aidHolderViewModel = ViewModelProviders.of(mActivity).get(AidHolderViewModel.class);
    asyAid();
    judge();
  }

  private void asyAid() {
    if (aidHolderViewModel != null) {
      // Falls back to "0" when the view model has no current aid.
      aid = aidHolderViewModel.getCurrentAid() == null ? "0" : aidHolderViewModel.getCurrentAid();
    }
  }

  private AidHolderViewModel aidHolderViewModel;

  @Override
  public void onResume() {
    super.onResume();
    if (isVisible()) {
      // Refreshes only when the aid has changed; a null current aid never equals the stored "0",
      // so in that case it refreshes on every resume.
      if (aidHolderViewModel != null && !aid.equals(aidHolderViewModel.getCurrentAid())) {
        asyAid();
        refreshUI();
      }
    }
  }


  @Subscribe
  public void selectAid(SelectAidAction action) {

  }

  /**
   * Deletions refresh only a visible fragment; onHiddenChanged covers the hidden case when the
   * fragment is shown again.
   */
  @Subscribe
  public void deleItem(DeleteItem item) {
    if (!isVisible()) {
      return;
    }
    refreshUI();
  }

  @Subscribe
  public void refreshBillItem(RefreshBillTem item) {
    // Bill changes also re-read the aid before refreshing.
    if (isVisible()) {
      asyAid();
      refreshUI();
    }
  }


}
