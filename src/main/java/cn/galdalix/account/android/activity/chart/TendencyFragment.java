/*
 * Shows a per-year income and expense trend screen: a pager of yearly line charts, a header with
 * the year's totals, and a list of monthly rows read from ListItemDB for the current account id.
 * The chosen year lives only in txtDisplayYear's text, which getYear parses and every refresh
 * reads, so the pager, the year popup and the list stay in step by writing that text first.
 * onActivityCreated, onResume and onHiddenChanged take the aid from the activity-scoped
 * AidHolderViewModel and then rebuild the list and the pager. Clicks post chart line toggles on
 * the event bus, open a year picker popup, or launch notebook and month detail screens.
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.LineFragmentAdapter;
import cn.galdalix.account.android.activity.bill.MonthBillDetailActivity;
import cn.galdalix.account.android.activity.bill.test.GroupBean;
import cn.galdalix.account.android.activity.login.LoginActivity;
import cn.galdalix.account.android.activity.notebook.NewNoteBookActivity;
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

public class TendencyFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Static holder shared by all callers of getInstance; onDestroy clears it only when it still
     * points at the instance being destroyed.
     */
    public static TendencyFragment instance;

    private CheckBox txtOutPut, txtInPut;
    private TextView inputTotal, outputTotal;
    private TextView txtDisplayYear, txtTotal;
    private SimpleAdapter<GroupBean> simAdapter;
    /**
     * Month rows for the displayed year, newest month first; refreshRecycleView may replace the
     * reference, so the adapter is re-fed with setDatas on every refresh.
     */
    List<GroupBean> groupBeans = new ArrayList<>();
    private LinearLayout linePlaceHolder;
    private RecyclerView recyclerView;
    private RelativeLayout ralTips;

    /**
     * Year labels from 2012 to the current year, rebuilt by initLineData; onPageSelected maps a
     * pager position to its label through this array.
     */
    private String[] years;
    private ViewPager viewPager;
    private LineFragmentAdapter lineChartAdaper;

    List<ChartBean> inputchartBean = new ArrayList<>();
    List<ChartBean> outputChartBean = new ArrayList<>();

    public DateTime dateTime;
    /**
     * Current calendar year, set once in initValue; initLineData, initDateValue and the row
     * trimming in refreshRecycleView all take it as the last valid year.
     */
    private int year;
    private PopupWindow popupWindow;
    private ImageView imageView;
    /**
     * Account id used in every ListItemDB query and passed to launched screens: the view model's
     * current aid, "0" when that is null, or "-1" when logged out.
     */
    private String aid;
    private NestedScrollView scrollView;

    /**
     * Returns the shared static fragment instance, created on first use or after the previous one was destroyed.
     */
    public static Fragment getInstance() {
        if (instance == null) {
            instance = new TendencyFragment();
        }
        return instance;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initValue runs last because it writes the year text that getYear parses;
        // onActivityCreated, which comes after this callback in the support fragment lifecycle,
        // already relies on that text.
        initView();
        initListener();
        initValue();
    }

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

        // Reloads only when the fragment is shown again and a user is logged in; the aid may have
        // changed while it was hidden.
        if (!hidden && isVisible() && DataContans.isLogin()) {
            asyAid();
            refreshRecycleView();
            initLineData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the host activity, so this fragment reads the same AidHolderViewModel instance
        // as the activity's other fragments.
        aidHolderViewModel = ViewModelProviders.of(mActivity).get(AidHolderViewModel.class);
        asyAid();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is turned off so the enclosing NestedScrollView scrolls the rows
        // together with the header and chart.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setFillViewport(true);
        recyclerView.setLayoutManager(manager);
        new AddItemListener(recyclerView, itemCallback);
        simAdapter = new SimpleAdapter<GroupBean>(R.layout.item_tender_layout, groupBeans) {
            @Override
            public void convert(@NonNull ViewHolder holder, @NonNull GroupBean t, int position) {

                TextView view = holder.getView(R.id.txt_total);
                TextView inputView = holder.getView(R.id.txt_total_input);
                TextView outputView = holder.getView(R.id.txt_total_out);

                TextView monthView = holder.getView(R.id.txt_month_value);
                TextView yearView = holder.getView(R.id.txt_years_value);
                LinearLayout fillView = holder.getView(R.id.line_fill);


                inputView.setText(getDouble(String.valueOf(t.inputTotal)));
                outputView.setText(getDouble(String.valueOf(t.outputTotal)));
                view.setText(getDouble(String.valueOf(t.difInputOrOutPut)));


                monthView.setText(t.month + "月");
                yearView.setText(t.year + "年");

                // Months with no income and no expense show the fill view with their own month and
                // year; the else branch hides it again, because holders are reused for rows that
                // do have data.
                if (t.inputTotal == 0 && t.outputTotal == 0) {
                    fillView.setVisibility(View.VISIBLE);
                    TextView noneYearsView = holder.getView(R.id.txt_none_years);
                    TextView noneTips = holder.getView(R.id.txt_none_b);
                    noneTips.setText(t.month + "月");
                    noneYearsView.setText(t.year + "年");
                } else {
                    fillView.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(simAdapter);
        refreshRecycleView();
        initLineData();
    }

    private void initLineData() {
        // Builds one label per year from 2012 through the current year inclusive; for year 2024,
        // size is 12 and the array holds 13 labels, "2012" to "2024".
        int size = year - 2012;
        years = new String[size + 1];
        for (int i = 2012; i <= year; i++) {
            years[i - 2012] = String.valueOf(i);
        }

        // The adapter is created once and given the years array; later calls only jump to the last
        // page, the current year, and notify it.
        if (lineChartAdaper == null) {
            // Keeping every year page offscreen keeps all chart pages alive while swiping.
            viewPager.setOffscreenPageLimit(years.length);
            lineChartAdaper = new LineFragmentAdapter(getChildFragmentManager());
            lineChartAdaper.updateYears(years);
            viewPager.setAdapter(lineChartAdaper);
            viewPager.setCurrentItem(years.length - 1, false);
        } else {
            viewPager.setCurrentItem(years.length - 1, false);
            lineChartAdaper.notifyDataSetChanged();
        }


    }

    private void asyAid() {
        // The view model is set in onActivityCreated, so calls made before that leave aid
        // unchanged.
        if (aidHolderViewModel != null) {
            aid = aidHolderViewModel.getCurrentAid() == null ? "0" : aidHolderViewModel.getCurrentAid();
        }
    }

    private void initValue() {
        dateTime = new DateTime();
        year = dateTime.getYear();
        txtDisplayYear.setText(year + "年");
        // Both line toggles start checked, which onClick needs so that at least one stays checked.
        txtOutPut.setChecked(true);
        txtInPut.setChecked(true);
        linePlaceHolder.setVisibility(View.GONE);
    }

    private void initListener() {
        txtDisplayYear.setOnClickListener(this);
        txtOutPut.setOnClickListener(this);
        txtInPut.setOnClickListener(this);
        linePlaceHolder.setOnClickListener(this);
        View view = getView(R.id.btn_holder_action);
        view.setOnClickListener(this);

        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the reload waits until the fragment is visible and the view model
        // exists; when logged out, aid becomes "-1" and the list and pager are rebuilt at once.
        if (DataContans.isLogin()) {
            if (isVisible() && aidHolderViewModel != null) {
                asyAid();
                refreshRecycleView();
                initLineData();
            }
        } else {
            this.aid = "-1";
            refreshRecycleView();
            initLineData();
        }
    }

    private AidHolderViewModel aidHolderViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        // The layout is inflated without a parent, so root layout params from the XML are not
        // applied against a container.
        return inflater.inflate(R.layout.fragment_tendency, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_output:
                // A CheckBox has already flipped its state when this runs; with both checked,
                // unchecking output leaves input checked and LineAction(1) is posted, but
                // unchecking the only checked box re-checks it and posts nothing.
                if (txtInPut.isChecked() || txtOutPut.isChecked()) {
                    EventBusHelper.post(new LineAction(1));
                } else {
                    txtOutPut.setChecked(!txtOutPut.isChecked());
                }
                break;
            case R.id.txt_input:
                if (txtInPut.isChecked() || txtOutPut.isChecked()) {
                    EventBusHelper.post(new LineAction(0));
                } else {
                    txtInPut.setChecked(!txtInPut.isChecked());
                }
                break;

            case R.id.txt_display_year:
                showPopWindow();
                break;

            case R.id.line_place_holder:
            case R.id.btn_holder_action:
                // Adding a record needs a login, so logged-out users are sent to LoginActivity
                // instead.
                if (!DataContans.isLogin) {
                    startActivity(LoginActivity.class);
                    return;
                }
                Bundle bundle = new Bundle();
                ListItemBO bo = new ListItemBO();
                bo.aId = aid;
                // cType 2 is carried in the bundle together with the aid, the same value
                // itemCallback sends to the month detail screen.
                bo.cType = 2;
                bundle.putSerializable("bundle", bo);
                startActivity(isNewBook() ? NewNoteBookActivity.class : NoteBookActivity.class, bundle);
                mActivity.overridePendingTransition(R.anim.slide_in_forom_bottom, R.anim.hold);
                break;
            default:
                break;
        }
    }

    private boolean isNewBook() {
        // The book type for the current aid picks the editor: 5 or higher opens
        // NewNoteBookActivity, anything lower opens NoteBookActivity.
        return DataContans.getBookTypeByAid(aid) >= 5;
    }


    private void showPopWindow() {
        // The list is rebuilt on each call so the highlight follows whatever year the header shows
        // at that moment.
        String year = getYear();
        List<TextView> list = initDateValue(year);
        View view = View.inflate(mActivity, R.layout.view_dialog_fragment, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.line_container);
        layout.removeAllViews();
        for (int index = 0; index < list.size(); index++) {
            layout.addView(list.get(index));
            TextView v = (TextView) layout.getChildAt(index);
            // Only the button whose label equals the displayed year gets the pressed background
            // and white text; the rest use colorPrimary.
            if (year.equals(list.get(index).getText().toString().trim())) {
                v.setBackgroundResource(R.drawable.tender_radius_bg_press);
            }
            v.setTextColor(mActivity.getResources().getColor(year.equals(v.getText().toString().trim()) ? R.color.white : R.color.colorPrimary));
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(view);
        } else {
            // show the freshly built year list so the highlight matches the current year
            popupWindow.setContentView(view);
        }
        popupWindow.setOnDismissListener(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Each call toggles the popup: it opens under ralTips, 1 pixel down, or closes it if
        // already open; the arrow is then turned to 180 while it shows and back to 0 when closed.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(ralTips, 0, 1);
        } else {
            popupWindow.dismiss();
        }
        if (popupWindow.isShowing()) {
            imageView.setRotation(180);
        } else {
            imageView.setRotation(0);
        }
    }

    private List<TextView> initDateValue(String currYear) {
        // The list gets one label per year from 2012 through the current year, one more than the
        // initial capacity given, so it grows once.
        List<TextView> list = new ArrayList<>(year - 2012);
        for (int i = 0; i <= year - 2012; i++) {
            TextView textView = new TextView(mActivity);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    String text = textView.getText().toString();
                    // The header text is written before refreshRecycleView, because that method
                    // reads the year back through getYear.
                    txtDisplayYear.setText(text + "年");
                    refreshRecycleView();
                    // Moves the pager to that year's page, for example "2020" to page 8;
                    // onPageSelected then rewrites the header and queues another refresh.
                    viewPager.setCurrentItem(Integer.valueOf(text) - 2012);
                    popupWindow.dismiss();
                }
            });

            textView.setText(String.valueOf(2012 + i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) dp2px(55), (int) dp2px(25));
            lp.rightMargin = (int) dp2px(10);
            textView.setLayoutParams(lp);
            list.add(textView);
        }
        return list;
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The header follows the page first; the row reload runs 400 ms later on a Handler
            // bound to the calling thread's looper.
            txtDisplayYear.setText(years[position] + "年");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshRecycleView();
                }
            }, 400);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void refreshRecycleView() {
        groupBeans.clear();

        GroupBean groupBean = new GroupBean();
        inputchartBean.clear();
        outputChartBean.clear();
        double yearInputTotal, yearOutputTotal;
        yearInputTotal = yearOutputTotal = 0;
        String year = getYear();
        // Months run from 12 down to 1, so index 0 is December; each month makes two queries, type
        // 1 for income and type 2 for expense.
        for (int i = 12; i >= 1; i--) {
            GroupBean clone = groupBean.clone();
            double inputTotal = ListItemDB.getInstance().queryMonthTotalByUid(aid, 1, String.valueOf(i), year, "");
            double outputTotal = ListItemDB.getInstance().queryMonthTotalByUid(aid, 2, String.valueOf(i), year, "");
            clone.inputTotal = inputTotal;
            clone.outputTotal = outputTotal;
            clone.difInputOrOutPut = inputTotal - outputTotal;
            // The year totals accumulate in double, like the monthly sums.
            yearInputTotal = yearInputTotal + inputTotal;
            yearOutputTotal = yearOutputTotal + outputTotal;
            clone.year = year;
            clone.month = String.valueOf(i);
            groupBeans.add(clone);
        }

        inputTotal.setText("￥" + FormatUtil.afterdecimaldouble(String.valueOf(yearInputTotal)));
        outputTotal.setText("￥" + FormatUtil.afterdecimaldouble(String.valueOf(yearOutputTotal)));
        txtTotal.setText("￥" + FormatUtil.afterdecimaldouble(String.valueOf(yearInputTotal - yearOutputTotal)));

        // A year with no amounts at all shows the add-record placeholder and an empty list instead
        // of twelve empty months.
        if (yearInputTotal == 0 && yearOutputTotal == 0) {
            groupBeans = new ArrayList<>();
            linePlaceHolder.setVisibility(View.VISIBLE);
        } else {
            linePlaceHolder.setVisibility(View.GONE);
        }

        // For the current year, rows for months after today are dropped. With March, December
        // through April sit at indices 0 to 8 and are removed, leaving March, February and
        // January. Each removal shrinks the size by one as i falls by one, so the tested gap stays
        // the same across the loop.
        if (this.year == Integer.valueOf(getYear())) {
            for (int i = groupBeans.size() - 1; i >= 0; i--) {
                if (groupBeans.size() - 1 - i > dateTime.getMonthOfYear() - 1) {
                    groupBeans.remove(groupBeans.get(i));
                }
            }
        }
        simAdapter.setDatas(groupBeans);
        simAdapter.notifyDataSetChanged();
    }

    public String getYear() {
        // Takes the text before "年", so "2024年" gives "2024"; callers parse the result as an
        // integer.
        return txtDisplayYear.getText().toString().split("年")[0];
    }

    ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows without income or expense open nothing; others open MonthBillDetailActivity
            // with that row's year and month and the current aid.
            if (groupBeans == null) {
                return;
            }
            GroupBean groupBean = groupBeans.get(position);
            if (groupBean.inputTotal == 0 && groupBean.outputTotal == 0) {
                return;
            }
            ListItemBO listItemBO = new ListItemBO();
            listItemBO.cType = 2;
            listItemBO.year = groupBean.year;
            listItemBO.month = groupBean.month;
            listItemBO.aId = aid;
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", listItemBO);
            startActivity(MonthBillDetailActivity.class, bundle);
        }
    };

    @Override
    public void onDismiss() {
        // Keeps the arrow in step with the popup whenever it closes, including when it is
        // dismissed from outside this class.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                imageView.setRotation(180);
            } else {
                imageView.setRotation(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already be stored in the static field; only this one's own
        // reference is cleared.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                imageView.setRotation(180);
            } else {
                imageView.setRotation(0);
            }
        }
    }

    public boolean customOnkeyDown(int keyCode, final KeyEvent event) {
        if (!isVisible()) return false;
        // Back closes an open year popup and reports the key as handled; in every other case it
        // returns false so the caller can handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && imageView != null) {
            if (popupWindow.isShowing()) {
                imageView.setRotation(0);
                popupWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    private String getDouble(String money) {
        // Adds the yuan sign to the amount formatted by FormatUtil.getDecimalMoney2 with the
        // argument 2; used for each monthly row's totals.
        return "￥" + FormatUtil.getDecimalMoney2(money, 2);
    }

}
