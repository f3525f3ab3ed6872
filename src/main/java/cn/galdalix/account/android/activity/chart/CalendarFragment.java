/*
 * Shows a month calendar of bills for the current account book. Picking a day lists that day's
 * records from ListItemDB with expense, income and net totals, and each shown month gets day hints
 * built from per-day totals. The selected date is held in three int fields with a zero-based
 * month; setCurrentSelectDate, the month buttons and selectAid write them, and refreshMonthBill
 * and refreshCalendarItem read them for their queries. The book id comes from AidHolderViewModel
 * through asyAid and is read before each refresh. When logged out, the totals show zero, and the
 * action buttons lead to login instead of the bill entry screen.
 */
package cn.galdalix.account.android.activity.chart;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.bill.BillDetailActivity;
import cn.galdalix.account.android.activity.login.LoginActivity;
import cn.galdalix.account.android.activity.notebook.NewNoteBookActivity;
import cn.galdalix.account.android.activity.notebook.NoteBookActivity;
import cn.galdalix.account.android.utils.FullyLinearLayoutManager;
import cn.galdalix.account.android.utils.ResourceManager;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;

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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.component.activity.BaseFragment;
import com.component.constant.ConstanPool;
import com.component.constant.DataContans;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ListItemBO;
import com.component.model.evenbus.LoginOut;
import com.component.model.evenbus.SelectAidAction;
import com.component.model.evenbus.SynchronousDbData;
import com.component.util.FormatUtil;
import com.component.util.SpacalResourceHelper;
import com.component.util.StringUtil;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.schedule.CalendarFillBo;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * 日历detail+添加功能
 */
public class CalendarFragment extends BaseFragment implements OnCalendarClickListener, View.OnClickListener {

    private ImageView imgAddTask;
    private RelativeLayout lineBar;
    /**
     * Filled in resetTopTips and indexed by the zero-based month.
     */
    private String[] mMonthText;
    /**
     * 主月布局
     */
    private ScheduleLayout slSchedule;
    /**
     * 月日历布局
     */
    private MonthCalendarView monthCalendar;
    /**
     * 日期详情布局
     **/
    private RelativeLayout rLNoTask;

    private TextView txtInoutDisplay;
    private TextView txtDayDisplay;
    private ImageView imgPreMonth;
    private ImageView imgNextMonth;
    private TextView txtCurrentSelectedMonth;
    private LinearLayout linePlaceHolder;
    private ImageView imageView;
    private LinearLayout lineParent;
    private RelativeLayout mRelaControl;
    private RecyclerView rvScheduleList;
    /**
     * Month is zero-based (January is 0); all three set to 0 is the reset marker written by
     * selectAid.
     */
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    /**
     * Replaced by each refreshCalendarItem query and handed to the adapter, so itemCallback
     * positions index the same records the list shows.
     */
    private List<ListItemBO> listItemBO = new ArrayList<>();
    private NestedScrollView scrollView;
    private SimpleAdapter<ListItemBO> simpleAdapter;
    private ImageView imgQuickToday;
    private LinearLayout line_calendar_pop;
    private ImageView imgNormalMakeBill;

    /**
     * Single shared instance handed out by getInstance.
     */
    private static CalendarFragment instance = null;
    private AidHolderViewModel aidHolderViewModel;
    /**
     * Stays "0" until asyAid reads a current id from the view model; refreshCalendarList does
     * nothing while it is "0".
     */
    private String aid = "0";
    /**
     * Rebuilt on every refreshMonthBill, with one entry per day that has records.
     */
    public List<CalendarFillBo> calendarFillBoList;

    /**
     * Creates the fragment on first call and returns that same object on every later call.
     */
    public static CalendarFragment getInstance() {
        if (instance == null) {
            instance = new CalendarFragment();
        }
        return instance;
    }

    /**
     * Starts on today's date; Calendar.MONTH is zero-based, so the fourth month is stored as 3.
     */
    public CalendarFragment() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_schedule, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before listeners are attached, and initValue runs last because it uses
        // both.
        initView();
        initListener();
        initValue();
    }

    protected void initView() {
        imgNormalMakeBill = (ImageView) getView(R.id.img_normal_make_bill);
        rLNoTask = (RelativeLayout) getView(R.id.rlNoTask);
        lineBar = (RelativeLayout) getView(R.id.line_bar);
        lineParent = (LinearLayout) getView(R.id.line_parent);
        imgAddTask = (ImageView) getView(R.id.img_add_task);
        imageView = (ImageView) getView(R.id.imageView);
        txtInoutDisplay = (TextView) getView(R.id.txt_inout_display);
        txtDayDisplay = (TextView) getView(R.id.txt_day_display);
        imgPreMonth = (ImageView) getView(R.id.img_pre_month);
        imgNextMonth = (ImageView) getView(R.id.img_next_month);
        txtCurrentSelectedMonth = (TextView) getView(R.id.txt_current_selected_month);
        linePlaceHolder = (LinearLayout) getView(R.id.line_place_holder);
        rvScheduleList = (RecyclerView) getView(R.id.rvScheduleList);
        mRelaControl = (RelativeLayout) getView(R.id.rela_control);
        slSchedule = (ScheduleLayout) getView(R.id.slSchedule);
        scrollView = (NestedScrollView) getView(R.id.scrollView);
        imgQuickToday = (ImageView) getView(R.id.img_quick_today);
        line_calendar_pop = (LinearLayout) getView(R.id.line_calendar_pop);
        // Read from slSchedule, so slSchedule must be bound before this line.
        monthCalendar = slSchedule.getMonthCalendar(); // 获取界面中自定义的月日历控件
    }

    protected void initListener() {
        slSchedule.setOnCalendarClickListener(this);
        imgNormalMakeBill.setOnClickListener(this);
        imgPreMonth.setOnClickListener(this);
        imgNextMonth.setOnClickListener(this);
        imgAddTask.setOnClickListener(this);
        imgQuickToday.setOnClickListener(this);
        linePlaceHolder.setOnClickListener(this);
        getView(R.id.btn_holder_action).setOnClickListener(this);
        line_calendar_pop.setOnClickListener(this);
        // Built with the schedule list and itemCallback and not kept in a field.
        new AddItemListener(rvScheduleList, itemCallback);
    }

    protected void initValue() {
        // Scoped to the host activity, so every fragment of that activity reads the same current
        // aid. The order below matters: asyAid sets aid before any query, and initViewValue
        // creates simpleAdapter, which refreshCalendarItem uses.
        aidHolderViewModel = ViewModelProviders.of(mActivity).get(AidHolderViewModel.class);
        asyAid();
        initDate();
        initViewValue();
        refreshCalendarItem(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        // A year or day holding 0 counts as unset and is replaced by today's value; the month is
        // unset with the year, since month 0 is January. Months stay zero-based here.
        int selectYear = mCurrentSelectYear == 0 ? calendar.get(Calendar.YEAR) : mCurrentSelectYear;
        int selectMonth = mCurrentSelectYear == 0 ? calendar.get(Calendar.MONTH) : mCurrentSelectMonth;
        int selectDay = mCurrentSelectDay == 0 ? calendar.get(Calendar.DATE) : mCurrentSelectDay;
        // After selectAid has zeroed all three fields, today's year, zero-based month and day are
        // written back here and the header is redrawn.
        setCurrentSelectDate(selectYear, selectMonth, selectDay);
        // Day hints are rebuilt for the selected month only.
        refreshMonthBill(selectYear, selectMonth);
    }

    ItemCallback itemCallback = new ItemCallback() {

        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The guard avoids indexing an empty list; position indexes listItemBO, which is also
            // the adapter's data, so the row and the opened record match.
            if (listItemBO != null && listItemBO.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", listItemBO.get(position));
                startActivity(BillDetailActivity.class, bundle);
            }
        }
    };

    /**
     * refresh month bill tips
     */
    private void refreshMonthBill(int year, int month) {
        // When logged out this returns before touching the hints, leaving any present ones as they
        // are.
        if (!DataContans.isLogin()) return;
        int monthDays = CalendarUtils.getMonthDays(year, month);
        calendarFillBoList = new ArrayList<>();
        CalendarFillBo calendarFillBo = new CalendarFillBo();
        // Runs one database query per day starting at day 1, so a 31-day month makes 31 queries.
        for (int i = 1; i <= monthDays; i++) {
            // The database takes a one-based month as a string: selected month 0 is queried as
            // "1".
            List<ListItemBO> queryDate = ListItemDB.getInstance().queryDayInOutAmount(aid, String.valueOf(year),
                    String.valueOf((month + 1)), String.valueOf(i));
            if (queryDate.size() == 0) continue;
            // Each day gets its own copy of the empty template, so totals from one day never carry
            // into the next.
            CalendarFillBo clone = calendarFillBo.clone();
            clone.tagDay = i;
            for (ListItemBO itemBO : queryDate) {
                // A row with cType 2 sets outTotal and any other type sets inputTotal; a second
                // row of the same type overwrites the value instead of adding to it.
                if (itemBO.cType == 2) {
                    clone.outTotal = String.valueOf(itemBO.typeAmountCount);
                } else {
                    clone.inputTotal = String.valueOf(itemBO.typeAmountCount);
                }
                Logger.d("== 查询标记物 =" + itemBO.cType + "总金额 =" + itemBO.typeAmountCount + "对象=" + clone.toString());
            }
            calendarFillBoList.add(clone);
        }

        // Both branches remove the old hints first so marks from another month do not remain; new
        // hints are added only when at least one day had records.
        if (calendarFillBoList.size() == 0) slSchedule.removeTaskHints();
        else {
            slSchedule.removeTaskHints();
            slSchedule.addTaskHints(calendarFillBoList);
        }
    }

    private void initViewValue() {
        linePlaceHolder.setVisibility(View.GONE);
        // The list is laid out in full inside the NestedScrollView: nested scrolling is off so the
        // outer view does all scrolling, and change animations are off so updated rows are redrawn
        // without a cross-fade.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvScheduleList.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        rvScheduleList.setItemAnimator(itemAnimator);
        rvScheduleList.setNestedScrollingEnabled(false);
        scrollView.setFillViewport(true);

        // The adapter starts with the list passed here; refreshCalendarItem later hands it each
        // new query result through setDatas.
        simpleAdapter = new SimpleAdapter<ListItemBO>(R.layout.fragment_bill_item, listItemBO) {
            @Override
            public void convert(final ViewHolder holder, final ListItemBO bo, int position) {
                ImageView imgCategory = (ImageView) holder.getView(R.id.img_category);
                TextView txtTitle = (TextView) holder.getView(R.id.txt_title);
                TextView txtValue = (TextView) holder.getView(R.id.txt_value);
                TextView txtCount = (TextView) holder.getView(R.id.txt_count);
                LinearLayout pictureUrlLayout = (LinearLayout) holder.getView(R.id.img_container);
                ImageView imgTip = (ImageView) holder.getView(R.id.img_local_bill_tip);
                // The tip icon shows only for records whose localData equals KEEP_TO_DB.
                imgTip.setVisibility(bo.localData == ConstanPool.KEEP_TO_DB ? View.VISIBLE : View.GONE);
                // A sub-name is joined after a dash, so name A with sub-name B reads "A-B".
                txtTitle.setText(bo.cName + (StringUtil.isEmpty(bo.cSubName) ? "" : ("-" + bo.cSubName)));
                // A record with virtual "1" shows its amount unsigned in the virtual colour;
                // otherwise cType 1 gets "+" and the first colour, any other type "-" and the
                // second. virtual must not be null.
                if (bo.virtual.equals("1")) {
                    txtCount.setText(FormatUtil.getDecimalMoney2(String.valueOf(bo.amount), 2));
                    txtCount.setTextColor(mActivity.getResources().getColor(R.color.color_virtual));
                } else {
                    txtCount.setText((bo.cType == 1 ? "+" : "-") + FormatUtil.getDecimalMoney2(String.valueOf(bo.amount), 2));
                    txtCount.setTextColor(mActivity.getResources().getColor(bo.cType == 1 ? R.color.color_49cb99 : R.color.color_53486a));
                }
                // Another user's record always shows the second line, nickname before remark; the
                // owner's record hides it when the remark is empty.
                if (!DataContans.isOwenr(bo.uid)) {
                    txtValue.setVisibility(View.VISIBLE);
                    txtValue.setText(StringUtil.formatString(16, bo.nickname + " " + bo.remark));
                } else {
                    txtValue.setVisibility(StringUtil.isEmpty(bo.remark) ? View.GONE : View.VISIBLE);
                    txtValue.setText(StringUtil.formatString(16, bo.remark));
                }
                // The title gets a 40dp height only for the owner's record with an empty remark,
                // and 0 otherwise; remark must not be null here.
                if (bo.remark.equals("") && DataContans.isOwenr(bo.uid)) {
                    txtTitle.getLayoutParams().height = (int) dp2px(40);
                } else {
                    txtTitle.getLayoutParams().height = 0;
                }
                // add picture
                pictureUrlLayout.removeAllViews();
                // The container was emptied just above because holders are reused; without that,
                // thumbnails from an earlier row would pile up in this one.
                if (StringUtil.isNotEmpty(bo.imgThumb)) {
                    if (bo.remark.equals("") && DataContans.isOwenr(bo.uid)) {
                        // With no remark line, the images get a negative 2dp top padding.
                        pictureUrlLayout.setPadding(0, (int) -dp2px(2), 0, 0);
                    } else {
                        pictureUrlLayout.setPadding(0, 0, 0, 0);
                    }
                    // imgThumb holds semicolon-separated URLs, so "a;b" yields two 30dp
                    // thumbnails, each with 20px right padding, 10px rounded corners and a
                    // placeholder while loading.
                    String[] split = bo.imgThumb.split(";");
                    for (int i = 0; i < split.length; i++) {
                        ImageView imageView = new ImageView(mContext);
                        int demin = (int) dp2px(30);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(demin, demin));
                        imageView.setPadding(0, 0, 20, 0);
                        RoundedCorners roundedCorners = new RoundedCorners(10);
                        Glide.with(mActivity).load(split[i]).apply(RequestOptions.bitmapTransform(roundedCorners).placeholder(R.drawable.bill_place_holder)).into(imageView);
                        pictureUrlLayout.addView(imageView);
                    }
                }
                // aType must parse as an integer; values of 5 or more replace icon using cType and
                // iconId, the same threshold isNewBook applies to the book type.
                if (Integer.valueOf(bo.aType) >= 5) {
                    bo.icon = ResourceManager.change(bo.cType, bo.iconId);
                }
                // The icon name is turned into a drawable id before Glide loads it.
                Glide.with(mContext).load(SpacalResourceHelper.getResourceId(bo.icon)).into(imgCategory);
            }
        };
        rvScheduleList.setAdapter(simpleAdapter);
        // mRelaControl is handed to slSchedule as its list area.
        slSchedule.setRlScheduleList(mRelaControl);
    }

    /**
     * set current select datetime and refresh tips value
     *
     * @param year  select year
     * @param month select month
     * @param day   select day
     */
    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
        resetTopTips(year, month, day);
    }

    /**
     * @param year  Month Calendar Year
     * @param month Month Calendar Month
     * @param day   Month Calendar Day
     */
    private void resetTopTips(int year, int month, int day) {

        // Indexed by the zero-based month, so the array needs twelve entries; month 0 picks the
        // first.
        mMonthText = getResources().getStringArray(R.array.calendar_month);
        txtCurrentSelectedMonth.setText(year + "\u5E74" + mMonthText[month]);
    }

    /**
     * Month Calendar Click Listener
     *
     * @param year  clicked year
     * @param month clicked month
     * @param day   clicked day
     */
    @Override
    public void onClickDate(int year, int month, int day) {
        // A tap stays within the shown month, so only the day list is refreshed.
        setCurrentSelectDate(year, month, day);
        refreshCalendarItem(year, month, day);
    }

    /**
     * Month Calendar page change listener
     *
     * @param year  change to year
     * @param month change to month
     * @param day   change to day
     */
    @Override
    public void onPageChange(int year, int month, int day) {
        // Unlike a date tap, a page change also rebuilds the day hints, because the month differs.
        setCurrentSelectDate(year, month, day);
        refreshMonthBill(year, month);
        refreshCalendarItem(year, month, day);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // These three cases and the next two behave alike: open login when logged out,
            // otherwise the bill entry screen for the selected date.
            case R.id.img_add_task:
            case R.id.btn_holder_action: {
                if (!DataContans.isLogin) startActivity(LoginActivity.class);
                else {
                    makeNoteBook();
                }
                break;
            }
            case R.id.img_normal_make_bill: {
                if (!DataContans.isLogin) startActivity(LoginActivity.class);
                else {
                    makeNoteBook();
                }
                break;
            }
            case R.id.line_place_holder: {
                if (!DataContans.isLogin) startActivity(LoginActivity.class);
                else {
                    makeNoteBook();
                }
                break;
            }
            case R.id.img_pre_month: {
                clickPreMonth();
                break;
            }
            case R.id.img_next_month: {
                clickNextMonth();
                break;
            }
            case R.id.line_calendar_pop: {
                displayDate();
                break;
            }
            case R.id.img_quick_today: {
                monthCalendar.setTodayToView();
                break;
            }
        }
    }

    private void makeNoteBook() {
        Bundle bundle = new Bundle();
        // The new record is preset with the current aid, cType 2 (the type refreshCalendarItem
        // counts as expense) and the selected date with the month made one-based, so month 0
        // becomes "1".
        ListItemBO detailBO = new ListItemBO();
        detailBO.aId = aid;
        detailBO.cType = 2;
        detailBO.year = String.valueOf(mCurrentSelectYear);
        detailBO.month = String.valueOf((mCurrentSelectMonth + 1));
        detailBO.day = String.valueOf(mCurrentSelectDay);
        bundle.putSerializable("bundle", detailBO);
        // A book type of 5 or more opens NewNoteBookActivity, any lower type NoteBookActivity.
        startActivity(isNewBook() ? NewNoteBookActivity.class : NoteBookActivity.class, bundle);

        // Called right after startActivity so the slide-in applies to this launch.
        mActivity.overridePendingTransition(R.anim.slide_in_forom_bottom, R.anim.hold);
    }

    private boolean isNewBook() {
        return DataContans.getBookTypeByAid(aid) >= 5;
    }

    private void clickNextMonth() {
        DateTime time = new DateTime();
        // Joda months are one-based, the fields zero-based. In the current year this returns once
        // the selected month reaches the current one: with month-of-year 3, selected 2 gives
        // 2+1+1=4>3 and returns, selected 1 gives 3, not above 3, and moves to 2. Earlier years
        // always advance.
        if (mCurrentSelectYear == time.getYear() && mCurrentSelectMonth + 1 + 1 > time.getMonthOfYear())
            return;
        // The year is computed first while the month still reads 11; swapping these two lines
        // would test the month after it has already wrapped to 0.
        mCurrentSelectYear = mCurrentSelectMonth == 11 ? ++mCurrentSelectYear : mCurrentSelectYear;
        mCurrentSelectMonth = mCurrentSelectMonth == 11 ? 0 : ++mCurrentSelectMonth;
        // The calendar is moved to the new month with day 0.
        slSchedule.getMonthCalendar().onClickNextMonth(mCurrentSelectYear, mCurrentSelectMonth, 0);
    }

    private void clickPreMonth() {
        // January (0) steps back to December (11) of the previous year; as above, the year is
        // updated before the month changes.
        mCurrentSelectYear = mCurrentSelectMonth == 0 ? --mCurrentSelectYear : mCurrentSelectYear;
        mCurrentSelectMonth = mCurrentSelectMonth == 0 ? 11 : --mCurrentSelectMonth;
        slSchedule.getMonthCalendar().onClickLastMonth(mCurrentSelectYear, mCurrentSelectMonth, 0);
    }

    @Subscribe
    public void selectAid(SelectAidAction action) {
        // A repeat of the current aid is ignored. A new one zeroes the date, so the next
        // onHiddenChanged resets to today while refreshCalendarList skips; aid itself is updated
        // later by asyAid.
        if (action.aid.equals(aid)) return;
        mCurrentSelectYear = 0;
        mCurrentSelectMonth = 0;
        mCurrentSelectDay = 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment is being shown, not when hidden.
        if (!hidden && isVisible()) {
            // When logged out, the list and the hints are cleared and nothing is queried.
            if (!DataContans.isLogin()) {
                listItemBO.clear();
                if (simpleAdapter != null) simpleAdapter.notifyDataSetChanged();
                slSchedule.removeTaskHints();
                return;
            }
            asyAid();
            // The fields are never negative, so the sum is 0 only when all three are zero, as
            // after selectAid; each ternary below then picks today's value.
            if ((mCurrentSelectDay + mCurrentSelectMonth + mCurrentSelectYear) == 0) {
                Calendar calendar = Calendar.getInstance();
                int selectYear = mCurrentSelectYear == 0 ? calendar.get(Calendar.YEAR) : mCurrentSelectYear;
                int selectMonth = mCurrentSelectMonth == 0 ? calendar.get(Calendar.MONTH) : mCurrentSelectMonth;
                int selectDay = mCurrentSelectDay == 0 ? calendar.get(Calendar.DATE) : mCurrentSelectDay;
                // initDate then writes today into any field still holding 0, and the day list is
                // reloaded.
                monthCalendar.setCurrentSelectYearMonth(selectYear, selectMonth, selectDay);
                initDate();
                refreshCalendarItem(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
            } else {
                if (monthCalendar != null)
                    monthCalendar.setCurrentSelectYearMonth(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
                initDate();
                refreshCalendarItem(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
            }
        }
    }

    /**
     * refresh write book circle list
     */
    private void refreshCalendarItem(int year, int month, int day) {
        // Logged out: totals read zero, the placeholder shows and the adapter is redrawn.
        // simpleAdapter must already exist, which initValue ensures by calling initViewValue
        // first.
        if (!DataContans.isLogin()) {
            imgNormalMakeBill.setVisibility(View.GONE);
            txtInoutDisplay.setText("支出：0.00  收入：0.00");
            txtDayDisplay.setText("日结：0.00");
            linePlaceHolder.setVisibility(View.VISIBLE);
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
            return;
        }
        // The field now points at the new result, with the month made one-based for the database.
        listItemBO = ListItemDB.getInstance().queryDayInOutAmount(aid, year, month + 1, day);
        if (listItemBO.size() > 0) {
            linePlaceHolder.setVisibility(View.GONE);
            double outMoney = 0;
            double inputMoney = 0;
            // cType 2 counts as expense and any other type as income; amount must be a numeric
            // string. Expenses 20 and 30.5 with income 100 give expense 50.5, income 100 and net
            // 49.5.
            for (ListItemBO bo : listItemBO) {
                if (bo.cType == 2) {
                    outMoney += Double.valueOf(bo.amount);
                } else {
                    inputMoney += Double.valueOf(bo.amount);
                }
            }
            imgNormalMakeBill.setVisibility(View.VISIBLE);
            txtInoutDisplay.setText("支出：" + FormatUtil.getDecimalMoney2(String.valueOf(outMoney), 2) + "  收入：" + FormatUtil.getDecimalMoney2(String.valueOf(inputMoney), 2));
            txtDayDisplay.setText("日结：" + FormatUtil.getDecimalMoney2(String.valueOf((inputMoney - outMoney)), 2));
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
        } else {
            // An empty day shows zeros and the placeholder, and the adapter gets the empty result
            // so earlier rows disappear.
            imgNormalMakeBill.setVisibility(View.GONE);
            txtInoutDisplay.setText("支出：0.00  收入：0.00");
            txtDayDisplay.setText("日结：0.00");
            linePlaceHolder.setVisibility(View.VISIBLE);
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is refreshed while the fragment is hidden.
        if (!isVisible()) return;
        // The view model is set in initValue; while it is null, the views and adapter are not
        // ready yet.
        if (aidHolderViewModel == null) {
            return;
        }
        asyAid();
        initDate();
        refreshCalendarItem(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
    }

    private void refreshCalendarList() {
        if (!isVisible()) return;
        // Refreshes only with a known aid and a date that is not the zeroed reset marker; after
        // selectAid, month and day are both 0, so this skips.
        if (!aid.equals("0") && (mCurrentSelectMonth + mCurrentSelectDay) > 0) {
            initDate();
            refreshCalendarItem(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
        }
    }

    @Subscribe
    public void loginOut(LoginOut loginOut) {
        // The null check covers events that arrive before the views are bound; simpleAdapter is
        // created in the same setup, so it exists once slSchedule does.
        if (slSchedule != null) {
            // Unlike the other refresh paths, this uses removeAllHints rather than
            // removeTaskHints.
            slSchedule.removeAllHints();
            if (listItemBO != null) {
                listItemBO.clear();
            }
            simpleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void asyAid() {
        // A null current aid falls back to "0"; without a view model, aid keeps its old value.
        if (aidHolderViewModel != null)
            aid = aidHolderViewModel.getCurrentAid() == null ? "0" : aidHolderViewModel.getCurrentAid();
    }

    @Subscribe
    public void SynchronousDbData(SynchronousDbData data) {
        // After a database sync the selected day and its month hints are reloaded through
        // refreshCalendarList.
        refreshCalendarList();
    }

    /**
     * Kept in a field so the custom submit button built inside the picker can reach it.
     */
    private TimePickerView pvCustomLunar;

    private void displayDate() {
        final DateTime nowDate = new DateTime();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 00 is January: the picker starts on 1 January 2012.
        startDate.set(2012, 00, 1);
        Calendar nextMonthDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is the first day of the current month
        nextMonthDate.set(nowDate.getYear(), nowDate.getMonthOfYear() - 1, 1);
        pvCustomLunar = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date becomes year and one-based month, passed on with the same 2012
                // the picker starts from.
                String[] dateFormat = getDateFormat(date);
                monthCalendar.jump2DecByIndex(2012, 2, Integer.valueOf(dateFormat[0]), Integer.valueOf(dateFormat[1]));
            }
        })
                .setLayoutRes(R.layout.view_pick_calendar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button tvSubmit = (Button) v.findViewById(R.id.btn_submit);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current selection to onTimeSelect before
                                // the dialog closes.
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.GRAY)
                .setRangDate(startDate, nextMonthDate)
                .setDate(nextMonthDate)
                .setLineSpacingMultiplier(2.5f)
                .setOutSideCancelable(true)
                .build();
        pvCustomLunar.show();
    }

    private String[] getDateFormat(Date d) {
        // "yyyy-M" has no leading zero, so July 2013 formats as "2013-7" and splits into "2013"
        // and "7", both parsed by Integer.valueOf.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M");
        return sdf.format(d).split("-");
    }
}
