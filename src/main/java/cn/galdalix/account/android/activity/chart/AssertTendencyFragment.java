/*
 * Shows a per-year asset tendency screen: a ViewPager of yearly chart pages from 2012 through the
 * current year, a year picker popup, and a RecyclerView of monthly totals read from ListItemDB.
 * The text of txtDisplayYear is the shared state: getYear parses it, and refreshRecycleView, the
 * popup and the page listener all read it or rewrite it. onViewCreated runs initView, initValue
 * and initListener. onActivityCreated then sets up the view model, the list adapter and the first
 * data load, and onResume and onHiddenChanged reload the list and pages. The two checkboxes post
 * LineAction events through EventBusHelper.
 */
package cn.galdalix.account.android.activity.chart;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.AssertLineFragmentAdapter;
import cn.galdalix.account.android.activity.bill.MonthBillDetailActivity;
import cn.galdalix.account.android.activity.bill.test.GroupBean;
import cn.galdalix.account.android.activity.login.LoginActivity;
import cn.galdalix.account.android.activity.notebook.NoteBookActivity;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;
import cn.galdalix.account.android.widget.linechart.ChartBean;

import com.telrera.recyclerview.adapter.SimpleAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.listener.AddItemListener;
import com.telrera.recyclerview.listener.ItemCallback;
import com.component.activity.BaseFragment;
import com.component.activity.EventBusHelper;
import com.component.constant.DataContans;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ListItemBO;
import com.component.model.evenbus.LineAction;
import com.component.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AssertTendencyFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private TextView txtDisplayYear;

    /**
     * Cached by getInstance, so repeated calls return the same fragment; onDestroy clears it only
     * when the destroyed fragment is the cached one, so a newer cached instance is not dropped.
     */
    public static AssertTendencyFragment instance;

    /**
     * Toggles for the two chart lines; onClick keeps at least one of them checked.
     */
    private CheckBox txtOutPut;
    private CheckBox txtInPut;
    private TextView txtTotal;
    private TextView inputTotal;
    private TextView outputTotal;
    /**
     * Anchor below which the year popup drops down.
     */
    private RelativeLayout ralTips;
    /**
     * Empty-state view shown when the displayed year has no amounts; tapping it opens
     * LoginActivity or NoteBookActivity.
     */
    private LinearLayout linePlaceHolder;

    public static Fragment getInstance() {
        if (instance == null) {
            instance = new AssertTendencyFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private RecyclerView recyclerView;
    private SimpleAdapter<GroupBean> simAdapter;
    private AidHolderViewModel aidHolderViewModel;
    private ViewPager viewPager;
    private NestedScrollView scrollView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, since initValue and initListener use the views it looks up.
        initView();
        initValue();
        initListener();
    }

    private AssertLineFragmentAdapter lineChartAdaper;
    private ImageView imageView;
    private PopupWindow popupWindow;

    private void initView() {
        txtDisplayYear = getView(R.id.txt_display_year);

        txtOutPut = getView(R.id.txt_output);
        txtInPut = getView(R.id.txt_input);
        txtTotal = getView(R.id.txt_total);
        inputTotal = getView(R.id.txt_total_input);
        outputTotal = getView(R.id.txt_total_out);
        ralTips = getView(R.id.ral_tips);
        recyclerView = getView(R.id.recycler_view_tab);
        linePlaceHolder = getView(R.id.line_place_holder);
        viewPager = getView(R.id.vp_line);
        scrollView = getView(R.id.scrollView);
        imageView = getView(R.id.img_rotate_arrow);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes shown and the user is logged in; asyAid runs
        // first so the list and pages use the current aid.
        if (!hidden && isVisible() && DataContans.isLogin()) {
            asyAid();
            refreshRecycleView();
            initLineData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the host activity, so this fragment shares the aid with any other user of the
        // same activity's view model.
        aidHolderViewModel = ViewModelProviders.of(mActivity).get(AidHolderViewModel.class);
        asyAid();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list scrolls together with the rest of the
        // NestedScrollView content.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setFillViewport(true);
        recyclerView.setLayoutManager(manager);
        new AddItemListener(recyclerView, itemCallback);
        simAdapter = new SimpleAdapter<GroupBean>(R.layout.item_tender_layout, groupBeans) {
            @Override
            public void convert(@NonNull ViewHolder holder, @NonNull GroupBean object, int position) {
                TextView textViewTotal = holder.getView(R.id.txt_total);
                TextView textViewInputTotal = holder.getView(R.id.txt_total_input);
                TextView textViewOutputTotal = holder.getView(R.id.txt_total_out);
                TextView txtMonth = holder.getView(R.id.txt_month_value);
                TextView txtYear = holder.getView(R.id.txt_years_value);
                LinearLayout lineFill = holder.getView(R.id.line_fill);
                textViewInputTotal.setText(getDouble(String.valueOf(object.inputTotal)));
                textViewOutputTotal.setText(getDouble(String.valueOf(object.outputTotal)));
                textViewTotal.setText(getDouble(object.difInputOrOutPut + ""));
                txtMonth.setText(object.month + "月");
                txtYear.setText(object.year + "年");
                // A month with both totals zero shows the lineFill overlay with its own month and
                // year labels. Any other month hides the overlay, which also clears it from a
                // recycled row.
                if (object.inputTotal == 0 && object.outputTotal == 0) {
                    lineFill.setVisibility(View.VISIBLE);
                    TextView txtNoneYears = holder.getView(R.id.txt_none_years);
                    TextView textViewMonth = holder.getView(R.id.txt_none_b);
                    textViewMonth.setText(object.month + "月");
                    txtNoneYears.setText(object.year + "年");
                } else {
                    lineFill.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(simAdapter);
        // initLineData sizes its array from year, which initValue set in onViewCreated.
        refreshRecycleView();
        initLineData();

    }

    private String[] years;

    private void initLineData() {
        // One entry per year from 2012 through year inclusive; for 2024 that is 13 entries, "2012"
        // to "2024", so page index i stands for year 2012 + i.
        years = new String[year - 2012 + 1];
        for (int i = 2012; i <= year; i++) {
            years[i - 2012] = String.valueOf(i);
        }

        if (lineChartAdaper == null) {
            // Every year page is kept alive, so swiping between years does not rebuild chart
            // fragments.
            viewPager.setOffscreenPageLimit(years.length);
            lineChartAdaper = new AssertLineFragmentAdapter(getChildFragmentManager());
            lineChartAdaper.updateYears(years);
            viewPager.setAdapter(lineChartAdaper);
            // Opens on the last page, the current year, without animation.
            viewPager.setCurrentItem(years.length - 1, false);
        } else {
            // Later calls jump back to the current year and tell the adapter to refresh its pages.
            viewPager.setCurrentItem(years.length - 1, false);
            lineChartAdaper.notifyDataSetChanged();
        }
    }

    private void asyAid() {
        if (aidHolderViewModel != null) {
            // A missing aid becomes "0"; onResume uses "-1" for the logged-out state instead.
            aid = aidHolderViewModel.getCurrentAid() == null ? "0" : aidHolderViewModel.getCurrentAid();
        }
    }

    List<GroupBean> groupBeans = new ArrayList<>();
    List<ChartBean> inputchartBean = new ArrayList<>();
    List<ChartBean> outputChartBean = new ArrayList<>();

    private int year;
    public DateTime dateTime;

    private void initValue() {
        // The moment taken here fixes year and the month cut-off in refreshRecycleView until the
        // view is created again.
        dateTime = new DateTime();
        year = dateTime.getYear();
        txtDisplayYear.setText(year + "年");
        // Both lines start checked, which the guard in onClick relies on.
        txtOutPut.setChecked(true);
        txtInPut.setChecked(true);
        linePlaceHolder.setVisibility(View.GONE);
    }

    private void initListener() {
        txtDisplayYear.setOnClickListener(this);
        txtOutPut.setOnClickListener(this);
        txtInPut.setOnClickListener(this);
        linePlaceHolder.setOnClickListener(this);
        getView(R.id.btn_holder_action).setOnClickListener(this);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out, the aid is forced to "-1" and the list and pages reload whether or not
        // the fragment is visible.
        if (!DataContans.isLogin()) {
            aid = "-1";
            refreshRecycleView();
            initLineData();
            return;
        }
        if (isVisible() && aidHolderViewModel != null) {
            asyAid();
            refreshRecycleView();
            initLineData();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tendency, null);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txt_display_year: {
                showPopWindow();
            }
            break;
            case R.id.btn_holder_action:
            case R.id.line_place_holder: {
                // Logged-out users go to LoginActivity instead of the note book.
                if (!DataContans.isLogin) {
                    startActivity(LoginActivity.class);
                    return;
                }
                Bundle bundle = new Bundle();
                ListItemBO listItemBO = new ListItemBO();
                listItemBO.aId = aid;
                // itemCallback sends the same cType 2 to MonthBillDetailActivity.
                listItemBO.cType = 2;
                bundle.putSerializable("bundle", listItemBO);
                startActivity(NoteBookActivity.class, bundle);
                mActivity.overridePendingTransition(R.anim.slide_in_forom_bottom, R.anim.hold);
            }
            break;

            case R.id.txt_output:
                // The CheckBox has already toggled when this runs, so both unchecked means the
                // last checked line was just cleared. It is re-checked and no event is posted.
                if (!txtInPut.isChecked() && !txtOutPut.isChecked()) {
                    txtOutPut.setChecked(!txtOutPut.isChecked());
                    return;
                }
                // Code 1 is posted for the output box and 0 for the input box.
                EventBusHelper.post(new LineAction(1));
                break;
            case R.id.txt_input:
                if (!txtInPut.isChecked() && !txtOutPut.isChecked()) {
                    txtInPut.setChecked(!txtInPut.isChecked());
                    return;
                }
                EventBusHelper.post(new LineAction(0));
                break;
        }

    }

    private void showPopWindow() {
        String currentYear = getYear();
        List<TextView> list = initDateValue(currentYear);
        View view = View.inflate(mActivity, R.layout.view_dialog_fragment, null);
        LinearLayout linearLayout = view.findViewById(R.id.line_container);
        linearLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            linearLayout.addView(list.get(i));
            TextView child = (TextView) linearLayout.getChildAt(i);
            // The label matching the displayed year gets the pressed background and white text;
            // the others get colorPrimary text.
            if (currentYear.equals(list.get(i).getText().toString().trim())) {
                child.setBackgroundResource(R.drawable.tender_radius_bg_press);
            }
            child.setTextColor(mActivity.getResources().getColor(currentYear.equals(child.getText().toString().trim()) ? R.color.white : R.color.colorPrimary));
        }
        // The PopupWindow is built only once; later calls give it the newly inflated view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view);
        } else {
            popupWindow.setContentView(view);
        }
        popupWindow.setOnDismissListener(this);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Works as a toggle: a tap while the popup is open closes it. When opened, it appears one
        // pixel below ralTips.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(ralTips, 0, 1);
        } else {
            popupWindow.dismiss();
        }
        // The arrow turns to 180 while the popup shows and back to 0 once it is closed; onDismiss
        // repeats this for closes that start elsewhere.
        if (popupWindow.isShowing()) {
            imageView.setRotation(180);
        } else {
            imageView.setRotation(0);
        }
    }

    private List<TextView> initDateValue(String currentYear) {
        // Builds year - 2012 + 1 labels in the same order as the pager's years array, so a label's
        // value minus 2012 is its page index.
        List<TextView> viewList = new ArrayList<>(year - 2012);
        for (int i = 0; i <= year - 2012; i++) {
            TextView textView = new TextView(mActivity);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String dateValue = ((TextView) view).getText().toString();
                    txtDisplayYear.setText(dateValue + "年");
                    refreshRecycleView();
                    // Tapping "2019" selects page 7. When that differs from the current page,
                    // onPageSelected also sets the title and schedules another refresh.
                    viewPager.setCurrentItem(Integer.valueOf(dateValue) - 2012);
                    popupWindow.dismiss();
                }
            });
            textView.setText(String.valueOf(i + 2012));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) dp2px(55), (int) dp2px(25));
            params.rightMargin = (int) dp2px(10);
            textView.setLayoutParams(params);
            viewList.add(textView);
        }
        return viewList;
    }

    private String aid;

    ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder view, int position) {
            // position indexes groupBeans, which refreshRecycleView orders with December first.
            if (groupBeans == null) return;
            GroupBean object = groupBeans.get(position);

            // Empty months do nothing on tap, matching the overlay drawn in convert.
            if (object.inputTotal == 0 && object.outputTotal == 0) {
                return;
            }
            ListItemBO itemBO = new ListItemBO();
            itemBO.cType = 2;
            itemBO.year = object.year;
            itemBO.month = object.month;
            itemBO.aId = aid;
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", itemBO);
            startActivity(MonthBillDetailActivity.class, bundle);
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The title follows the swiped page. The list reloads 400 ms later, on a Handler
            // created on the calling thread.
            txtDisplayYear.setText(years[i] + "年");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshRecycleView();
                }
            }, 400);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Rebuilds groupBeans for the year in txtDisplayYear: twelve rows ordered December to January,
     * each filled from two ListItemDB month queries, plus header totals for the whole year.
     */
    private void refreshRecycleView() {
        groupBeans.clear();
        GroupBean groupBean = new GroupBean();
        inputchartBean.clear();
        outputChartBean.clear();
        String year = getYear();
        double outTotal, inTotal;
        double totalInputAll = 0, totalOutputAll = 0;
        for (int i = 12; i >= 1; i--) {
            GroupBean groupBeanItem = groupBean.clone();
            // The type 1 result fills inputTotal and the type 2 result fills outputTotal; the row
            // difference is type 1 minus type 2.
            outTotal = ListItemDB.getInstance().queryAssertMonthTotal(1, String.valueOf(i), year);
            inTotal = ListItemDB.getInstance().queryAssertMonthTotal(2, String.valueOf(i), year);
            groupBeanItem.inputTotal = outTotal;
            groupBeanItem.outputTotal = inTotal;
            groupBeanItem.difInputOrOutPut = outTotal - inTotal;
            // Yearly sums are accumulated in double, like each month.
            totalInputAll += outTotal;
            totalOutputAll += inTotal;
            groupBeanItem.year = year;
            groupBeanItem.month = String.valueOf(i);
            groupBeans.add(groupBeanItem);
        }
        // The header shows the type 1 sum, the type 2 sum and their difference, each prefixed with
        // ￥.
        inputTotal.setText("￥" + FormatUtil.afterdecimaldouble(totalInputAll + ""));
        outputTotal.setText("￥" + FormatUtil.afterdecimaldouble(totalOutputAll + ""));
        txtTotal.setText("￥" + FormatUtil.afterdecimaldouble((totalInputAll - totalOutputAll) + ""));
        // A year with no amounts at all gets an empty list and the placeholder instead of twelve
        // zero rows.
        if (totalInputAll == 0f && totalOutputAll == 0f) {
            groupBeans = new ArrayList<>();
            linePlaceHolder.setVisibility(View.VISIBLE);
        } else {
            linePlaceHolder.setVisibility(View.GONE);
        }
        // For the current year only, rows after this month are dropped. The list runs from
        // December at index 0 to January at index 11, and size - 1 - i is a row's distance from
        // January. In March (month 3), rows at distance 3 or more, April to December, are removed,
        // leaving March, February and January.
        if (this.year == Integer.valueOf(getYear())) {
            for (int i = groupBeans.size() - 1; i >= 0; i--) {
                if ((groupBeans.size() - 1 - i) > dateTime.getMonthOfYear() - 1) {
                    groupBeans.remove(groupBeans.get(i));
                }
            }
        }

        // setDatas is needed because groupBeans may have been replaced by a new list above.
        simAdapter.setDatas(groupBeans);
        simAdapter.notifyDataSetChanged();
    }

    public String getYear() {
        // Takes the text before 年, so "2023年" gives "2023"; callers parse the result as an integer
        // or pass it to ListItemDB.
        return txtDisplayYear.getText().toString().split("年")[0];
    }

    @Override
    public void onDismiss() {
        // Keeps the arrow in line with the popup after any dismissal, including a tap outside it.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                imageView.setRotation(180);
            } else {
                imageView.setRotation(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Brings the arrow back in line with the popup state when the fragment pauses.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                imageView.setRotation(180);
            } else {
                imageView.setRotation(0);
            }
        }
    }

    /**
     * Closes the year popup on back press.
     *
     * @return true when the key event was consumed
     */
    public boolean customOnkeyDown(int keyCode, KeyEvent event) {
        // A hidden fragment never consumes the key, so the host can handle it.
        if (!isVisible()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && imageView != null) {
                if (popupWindow.isShowing()) {
                    // Resets the arrow before dismissing, then returns true so the back press does
                    // not also reach the host.
                    imageView.setRotation(0);
                    popupWindow.dismiss();
                    return true;
                }
            }
        }
        return false;
    }

    private String getDouble(String value) {
        // Prefixes ￥ to the value as formatted by FormatUtil.getDecimalMoney2 with 2 as its second
        // argument.
        return "￥" + FormatUtil.getDecimalMoney2(value, 2);
    }

}
