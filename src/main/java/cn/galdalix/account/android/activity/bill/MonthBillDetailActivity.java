/*
 * Shows one month's bills of a single type for the item passed in the launching bundle, grouped by
 * date with sticky date headers. initTopFixTips reloads listItemBO from ListItemDB and sums the
 * amounts into the header total. The adapter, the divider logic and the group listener all read
 * the shared listItemBO field, so after a reload the adapter must be given the new list with
 * setDatas. The switch button flips cType and the month picker changes year and month; both rerun
 * the query. Tapping a row opens BillDetailActivity, and every resume after the first reloads the
 * data.
 */
package cn.galdalix.account.android.activity.bill;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.utils.ResourceManager;
import cn.galdalix.account.android.utils.TimeFormat;
import cn.galdalix.account.android.widget.SwitchMultiButton;

import com.telrera.frame.utils.DeviceUtils;
import com.telrera.logger.Logger;
import com.telrera.recyclerview.SSwipeRefreshLayout;
import com.telrera.recyclerview.adapter.SimpleAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.group.GroupDecoration;
import com.telrera.recyclerview.group.GroupHeadLayout;
import com.telrera.recyclerview.group.GroupListener;
import com.telrera.recyclerview.listener.AddItemListener;
import com.telrera.recyclerview.listener.ItemCallback;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.component.activity.BaseActivity;
import com.component.constant.ConstanPool;
import com.component.constant.DataContans;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ListItemBO;
import com.component.util.FormatUtil;
import com.component.util.ResourceLoader;
import com.component.util.SpacalResourceHelper;
import com.component.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class MonthBillDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept in a field so that the submit button inside the picker's custom layout can call
     * returnData and dismiss on it.
     */
    private TimePickerView pvCustomLunar;
    private TextView txtMonthTips;
    private TextView txtMonthTipsValue;
    private ImageView txtEditor;
    private RecyclerView recycleView;
    private SSwipeRefreshLayout refreshLayout;
    private GroupHeadLayout mGroupHead;
    private LinearLayout line_no_data;
    private SwitchMultiButton switchBtn;


    private SimpleAdapter<ListItemBO> simpleAdapter;
    /**
     * Reassigned, not mutated, by each reload; the adapter keeps its own reference until setDatas
     * is called.
     */
    private List<ListItemBO> listItemBO = new ArrayList<ListItemBO>();

    /**
     * Index of the selected switch tab, derived from itemBO.cType: cType 2 gives 0 and any other
     * value gives 1.
     */
    private int currentSelectedIndex;   //当前选中的月收入和月支出

    /**
     * Reset to 0 before each reload and then summed over the loaded rows.
     */
    private double amount = 0; //总金额

    /**
     * Query object read from the bundle; the picker and the switch overwrite its year, month and
     * cType in place.
     */
    private ListItemBO itemBO;

    /**
     * Lets the first onResume skip reloading, because initValue has already loaded the data.
     */
    private boolean isFristIn = true;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bill_month_detail);
    }


    @Override
    protected void init() {
        itemBO = (ListItemBO) getBundle().getSerializable("bundle");
        // The month is only rejected when both year and month are null; an item with an empty aId
        // later gets the current year and month instead.
        if (itemBO.month == null && itemBO.year == null) {
            finish();
            Logger.e("必要参数不完整!!");
            return;
        }
        isFristIn = true; //控制onresume 初始化数据
    }

    @Override
    protected void initView() {
        txtMonthTips = (TextView) getView(R.id.txt_monthtips);
        txtMonthTipsValue = (TextView) getView(R.id.txt_monthtips_value);
        switchBtn = (SwitchMultiButton) getView(R.id.switchBtn);
        txtEditor = (ImageView) getView(R.id.img_editor);
        recycleView = (RecyclerView) getView(R.id.bill_fragment_recycleveiw);
        refreshLayout = (SSwipeRefreshLayout) getView(R.id.refreshLayout);
        mGroupHead = (GroupHeadLayout) getView(R.id.fragment_bill_group);
        line_no_data = (LinearLayout) getView(R.id.line_no_data);

    }

    @Override
    protected void initListener() {
        txtEditor.setOnClickListener(this);
        switchBtn = (SwitchMultiButton) getView(R.id.switchBtn);
        txtMonthTips.setOnClickListener(this);
    }


    @Override
    protected void initValue() {
        // Must run before the adapter is built: it replaces listItemBO, and the adapter is created
        // with whatever list the field holds at that moment. It passes false because simpleAdapter
        // is still null here.
        initTopFixTips(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);  // 垂直布局
        recycleView.setLayoutManager(linearLayoutManager);
        new AddItemListener(recycleView, itemCallback);
        recycleView.addItemDecoration(new GroupDecoration(mGroupHead, mGroupListener));
        //设置recyclerview的Adapter

        simpleAdapter = new SimpleAdapter<ListItemBO>(R.layout.fragment_bill_item, listItemBO) {
            @Override
            public void convert(ViewHolder holder, final ListItemBO data, final int position) {
                ImageView imgCategory = holder.getView(R.id.img_category);
                TextView txtTitle = holder.getView(R.id.txt_title);
                TextView txtValue = holder.getView(R.id.txt_value);
                TextView txtCount = holder.getView(R.id.txt_count);
                LinearLayout imgContainer = holder.getView(R.id.img_container);
                ImageView isLocalData = holder.getView(R.id.img_local_bill_tip);
                View viewLine = holder.getView(cn.galdalix.account.android.rebet.R.id.view);
                // Shows the local-bill marker only for rows whose localData equals
                // ConstanPool.KEEP_TO_DB.
                isLocalData.setVisibility(data.localData == ConstanPool.KEEP_TO_DB ? View.VISIBLE : View.GONE);

                // The title is cName alone, or cName-cSubName when a sub name exists.
                txtTitle.setText(data.cName + (StringUtil.isEmpty(data.cSubName) ? "" : "-" + data
                        .cSubName));
                // Virtual rows show the bare amount in the virtual color. Other rows get a + sign
                // and one color for cType 1 and a - sign and another color otherwise. virtual must
                // be non-null or equals throws.
                if (data.virtual.equals("1")) {
                    txtCount.setText(FormatUtil.getDecimalMoney2(String.valueOf(data.amount), 2));
                    txtCount.setTextColor(getResources().getColor(R.color.color_virtual));
                } else {
                    txtCount.setText((data.cType == 1 ? "+" : "-") +
                            FormatUtil.getDecimalMoney2(String.valueOf(data.amount), 2));

                    txtCount.setTextColor(getResources().getColor(data.cType == 1 ? R.color
                            .color_49cb99 : R.color.color_53486a));
                }
                // Rows owned by someone else always show the nickname plus the remark, passed
                // through formatString with 16. Own rows show only a non-empty remark.
                if (!DataContans.isOwenr(data.uid)) {
                    txtValue.setVisibility(View.VISIBLE);
                    txtValue.setText(StringUtil.formatString(16, data.nickname + " " + data
                            .remark));
                } else {
                    txtValue.setVisibility(StringUtil.isEmpty(data.remark) ? View.GONE : View
                            .VISIBLE);
                    txtValue.setText(StringUtil.formatString(16, data.remark));
                }
                // With no remark on an own row, the title is set to 40dp high; otherwise its
                // height is set to 0. remark must be non-null here.
                if (data.remark.equals("") && DataContans.isOwenr(data.uid)) {
                    txtTitle.getLayoutParams().height = (int) dp2px(40);
                } else {
                    txtTitle.getLayoutParams().height = 0;
                }
                // Holders are recycled, so thumbnails from the previously bound row must be
                // cleared before adding this row's images.
                imgContainer.removeAllViews();
                if (StringUtil.isNotEmpty(data.imgThumb)) {
                    if (data.remark.equals("") && DataContans.isOwenr(data.uid)) {
                        imgContainer.setPadding(0, (int) -dp2px(2), 0, 0);
                    } else {
                        imgContainer.setPadding(0, 0, 0, 0);
                    }
                    // imgThumb holds ';'-separated URLs. Each one becomes a 30dp square view
                    // loaded by Glide with rounded corners and a placeholder; for example, "a;b"
                    // adds two views.
                    final String[] SPLIT = data.imgThumb.split(";");
                    for (String url : SPLIT) {
                        ImageView imageView = new ImageView(mContext);
                        int width = (int) dp2px(30);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                        imageView.setPadding(0, 0, 20, 0);
                        RoundedCorners roundedCorners = new RoundedCorners(10);
                        //通过RequestOptions扩展功能
                        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                                .placeholder(R.drawable.bill_place_holder);
                        Glide.with(MonthBillDetailActivity.this).load(url).apply(options).into(imageView);
                        imgContainer.addView(imageView);
                    }
                }
                // For aType 5 and above, the icon is remapped from cType and iconId. A non-numeric
                // aType makes Integer.valueOf throw NumberFormatException.
                if (data.aType != null && Integer.valueOf(data.aType) >= 5) {
                    data.icon = ResourceManager.change(data.cType, data.iconId);
                }
                if (data.aType != null && Integer.valueOf(data.aType) >= 5) {
                    data.icon = ResourceManager.change(data.cType, data.iconId);
                }
                imgCategory.setImageResource(SpacalResourceHelper.getResourceId(data.icon));
                judgeDividerShow(position, viewLine);
            }
        };

        recycleView.setAdapter(simpleAdapter);
        switchBtn.setText("支出", "收入")
                .setOnSwitchListener(onSwitchListener)
                .setSelectedTab(currentSelectedIndex);

    }

    /**
     * Hides the divider on a row that starts a new date group, except on the last row, which
     * always shows it. For dates A, A, B, row 0 is hidden, row 1 is visible, and row 2 is visible
     * because it is last.
     */
    private void judgeDividerShow( int position , View v) {
        if ( position < (listItemBO.size() - 1)) {
            if ( position == 0 || !listItemBO.get(position).aDate.equals(listItemBO.get(position - 1).aDate)) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // itemBO is null only if init did not read one, so there is nothing to reload. The flag is
        // cleared afterwards whatever the outcome.
        if (itemBO != null && !isFristIn) {
            initTopFixTips(true);
        }
        isFristIn = false;
    }

    /**
     * 设置头部的tips
     */
    private void initTopFixTips(boolean change) {
        amount = 0;
        if (itemBO != null) {
            currentSelectedIndex = itemBO.cType == 2 ? 0 : 1;
            // Bills are queried only when the item has an aId. Otherwise the list is left as it
            // is, the total stays 0, and the year and month default to now.
            if (!StringUtil.isEmpty(itemBO.aId)) {
                listItemBO = ListItemDB.getInstance().queryBillByMonth(itemBO);
                for (ListItemBO item : listItemBO) {
                    amount += item.amount;
                }
            } else {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so March gives 2 and is stored as "3", unpadded
                // like the picker's output.
                int month = calendar.get(Calendar.MONTH) + 1;
                //月份+1 默认为本月
                itemBO.year = String.valueOf(year);
                itemBO.month = String.valueOf(month);
            }
            txtMonthTips.setText(itemBO.year + "年" + itemBO.month + "月" + (itemBO.cType == 2 ? "总支出" :
                    "总收入"));
            txtMonthTipsValue.setText(FormatUtil.getDecimalMoney2(String.valueOf(amount), 2));
            // change is false only on the first load, before the adapter exists.
            if (change) {
                simpleAdapter.setDatas(listItemBO);
                simpleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_monthtips:
                displayDate();
                break;
            case R.id.img_editor:
                finish();
                break;
        }
    }

    private int getResourceID(String resIdName) {
        return ResourceLoader.getInstance().getResourceId(resIdName,
                getContext().getResources(), getContext().getPackageName());
    }

    /**
     * 弹出年月选择器
     */
    private void displayDate() {
        // The range runs from 1 January 2012 (Calendar month 0) to the current moment, and the
        // current moment is also the default selection. setType shows only the year and month
        // columns.
        DateTime dateTime = new DateTime();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2012, 0, 1);
        Calendar endDate = Calendar.getInstance();
        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // getDateFormat splits on '-', giving the year and an unpadded month, for example
                // ["2019", "3"].
                final String[] timestr = getDateFormat(date);
                itemBO.year = timestr[0];
                itemBO.month = timestr[1];
                initTopFixTips(true);
                // The empty-state view is toggled from the freshly loaded list.
                line_no_data.setVisibility(listItemBO.size() == 0 ? View.VISIBLE : View.GONE);
            }
        })
                .setLayoutRes(R.layout.view_pick_calendar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(R.id
                                .btn_submit);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.GRAY)
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .setLineSpacingMultiplier(2.5f)
                .setOutSideCancelable(true)
                .build();

        // The submit button's bottom margin is set to the virtual navigation bar height so that
        // the bar does not cover it.
        int systembar = DeviceUtils.getVirtualBarHeigh(this);
        // 底部按钮留出虚拟导航栏的高度
        ViewGroup.MarginLayoutParams btnMarginLayut = (ViewGroup.MarginLayoutParams) pvCustomLunar.findViewById(R.id.btn_submit).getLayoutParams();
        btnMarginLayut.bottomMargin = systembar;
        pvCustomLunar.show();
    }

    /**
     * Describes a single-level sticky header: the floating head reuses the group item layout and
     * its binding, showing the weekday date of the first row in each group.
     */
    GroupListener mGroupListener = new GroupListener() {
        @Override
        public int getGroupItemLevelNum() {
            return 1;
        }

        @Override
        public View getGroupItemView(ViewGroup parent, int level, int position) {
            return LayoutInflater.from(getContext()).inflate(R.layout.fragment_bill_groupitem,
                    parent, false);
        }

        @Override
        public void changeGroupItemView(View groupItemView, int level, int position) {
            // Guards against binding a header while the list is empty, where get(position) would
            // throw.
            if (listItemBO.size() > 0) {
                ListItemBO data = listItemBO.get(position);
                TextView txtDate = (TextView) groupItemView.findViewById(R.id.txt_date);
                groupItemView.findViewById(R.id.group_title).setVisibility(View.GONE);
                groupItemView.findViewById(R.id.txt_right).setVisibility(View.GONE);
                txtDate.setText(TimeFormat.mill2Weekdate(data.aDate));
            }
        }

        @Override
        public View getGroupHeadView(ViewGroup parent, int level, int groupItemPosition) {
            return getGroupItemView(parent, level, groupItemPosition);
        }

        @Override
        public void changeGroupHeadView(View groupHeadView, int level, int groupItemPosition) {
            changeGroupItemView(groupHeadView, level, groupItemPosition);
        }

        @Override
        public boolean isAutoSetGroupHeadViewWidthHeightByGroupItemView() {
            return true;
        }

        @Override
        public boolean isGroupItemTypeMoreOne() {
            return false;
        }

        // A header starts at position 0 and wherever aDate differs from the previous row, matching
        // where judgeDividerShow hides dividers. Positions past the list end get no header.
        @Override
        public boolean isCreateGroupItemView(int position) {
            if (position == 0) {
                return true;
            } else {
                if (position < listItemBO.size()) {
                    return !listItemBO.get(position).aDate.equals(listItemBO.get(position - 1)
                            .aDate);
                } else {
                    return false;
                }
            }
        }
    };

    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
            // Switch events that arrive before the adapter is built are ignored.
            if (simpleAdapter == null) return;
            amount = 0;
            // Tab 0 maps to cType 2 and tab 1 to cType 1, the reverse of the mapping that sets
            // currentSelectedIndex.
            itemBO.cType = position == 0 ? 2 : 1;
            // Like initTopFixTips, this queries only when aId is set; with no aId the previous
            // list is shown again with a total of 0.
            if (!StringUtil.isEmpty(itemBO.aId)) {
                listItemBO = ListItemDB.getInstance().queryBillByMonth(itemBO);
                for (ListItemBO item : listItemBO) {
                    amount += item.amount;
                }
            }
            txtMonthTips.setText(itemBO.year + "年" + itemBO.month + "月" + (itemBO.cType == 2 ? "总支出" :
                    "总收入"));
            txtMonthTipsValue.setText(FormatUtil.getDecimalMoney2(String.valueOf(amount), 2));
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
            line_no_data.setVisibility(listItemBO.size() == 0 ? View.VISIBLE : View.GONE);

        }
    };

    private String[] getDateFormat(Date date) {
        // "M" gives an unpadded month, so the month string matches the one built from Calendar in
        // initTopFixTips.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M");
        final String dateStr = formatter.format(date);
        return dateStr.split("-");
    }


    ItemCallback itemCallback = new ItemCallback() {

        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The tapped row is sent under the key "bundle", the same key init reads.
            if (listItemBO == null || listItemBO.size() <= 0) return;
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", listItemBO.get(position));
            startActivity(BillDetailActivity.class, bundle);
        }
    };

}
