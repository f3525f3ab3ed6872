/*
 * Shows the bills of one category, or of one subcategory, as a list grouped by day under date
 * headers that stay pinned at the top, with the period's total shown above the list. The base
 * activity's hooks run the setup: initLayout reads the passed item and query type, and initValue
 * calls initTopFixTips to load the rows from ListItemDB and sum them before the adapter is built
 * on that list. The field listItemBO is shared state: it is replaced on every reload, and the
 * group headers, dividers and click callback all read it by position. Tapping the period label
 * opens a year or year-month picker that reloads the rows. A DeleteItem event removes the matching
 * row and recomputes the total.
 */
package cn.galdalix.account.android.activity.bill;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.component.activity.ToolbarBaseActivity;
import com.component.constant.ConstanPool;
import com.component.constant.DataContans;
import com.component.constant.SpConstans;
import com.component.dbdao.ListItemDB;
import com.component.model.db.ListItemBO;
import com.component.model.evenbus.DeleteItem;
import com.component.util.FormatUtil;
import com.component.util.ResourceLoader;
import com.component.util.SpacalResourceHelper;
import com.component.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * 单个分类详细账单
 */

public class SingleRidDetailActivity extends ToolbarBaseActivity implements  View.OnClickListener {
    private SimpleAdapter<ListItemBO> simpleAdapter;
    private SSwipeRefreshLayout refreshLayout;
    private GroupHeadLayout mGroupHead;
    private RecyclerView recycleView;
    private ImageView txtEditor;
    private List<ListItemBO> listItemBO = new ArrayList<>();
    private TextView txtMonthTips;
    private TextView txtMonthTipsValue;
    private float amount = 0;
    private TimePickerView pvCustomLunar;
    /**
     * Read from the "p_paramter" extra. Bundle.getInt gives 0 when the key is missing, so the
     * default is the monthly query.
     */
    private int queryType; //查询类型  0 按月 1 按年 2 所有账单
    /**
     * Category and period being shown, passed in under "bundle". Its year and month fields are
     * overwritten when the user picks a new period.
     */
    private ListItemBO itemBO;
    private LinearLayout line_no_data;
    private SwitchMultiButton switchBtn;
    /**
     * Registered on the RecyclerView through AddItemListener. On a tap it opens BillDetailActivity
     * with the tapped row stored under the same "bundle" key this activity reads. The size check
     * skips the tap while the list is empty.
     */
    ItemCallback itemCallback=new ItemCallback() {
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(listItemBO!=null&&listItemBO.size()>0){
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle",listItemBO.get(position));
                startActivity(BillDetailActivity.class,bundle);
            }
        }
    };
    /**
     * When true, rows are loaded by subcategory and the title shows "name-subname". It stays false
     * unless the extra is present.
     */
    private boolean isSubType;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sigle_rid_detail);
        itemBO = (ListItemBO) getBundle().getSerializable("bundle");
        queryType = getBundle().getInt("p_paramter");
        if(getBundle().containsKey(SpConstans.isSubType)){
            isSubType=getBundle().getBoolean(SpConstans.isSubType);
        }

    }

    @Override
    protected void initView() {
        txtMonthTips = getView(R.id.txt_monthtips);
        txtMonthTipsValue = getView(R.id.txt_monthtips_value);
        recycleView = getView(R.id.recycleView);
        refreshLayout = getView(R.id.refreshLayout);
        mGroupHead = getView(R.id.fragment_bill_group);
        line_no_data = getView(R.id.line_no_data);
    }

    @Override
    protected void initListener() {
        switchBtn = getView(R.id.switchBtn);
        // The all-bills view (type 2) has no period to choose, so the label gets no click handler.
        // Its background and compound drawables are cleared so it no longer looks tappable.
        if(queryType!=2){
            getView(R.id.txt_monthtips).setOnClickListener(this);
        }else if(queryType==2){
            txtMonthTips.setBackground(null);
            txtMonthTips.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        }
    }

    @Override
    protected void initValue() {
        setToolbarBg(R.color.colorPrimary);
        // Must run before the adapter is created below: it replaces listItemBO with the queried
        // rows, and the adapter is built on whatever list the field holds at that moment.
        initTopFixTips();
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);
        new AddItemListener(recycleView,itemCallback);
        // One header level with a single header type. The pinned head is sized from the inline
        // group item view.
        GroupListener groupListener=new GroupListener() {
            @Override
            public boolean isGroupItemTypeMoreOne() {
                return false;
            }

            @Override
            public int getGroupItemLevelNum() {
                return 1;
            }

            @Override
            public boolean isAutoSetGroupHeadViewWidthHeightByGroupItemView() {
                return true;
            }

            // A date header goes above the first row and above each row whose aDate differs from
            // the row before it. With aDate values A, A, B, headers appear at positions 0 and 2.
            // This only gives one group per day if the rows arrive ordered by date.
            @Override
            public boolean isCreateGroupItemView(int itemPosition) {
                if(itemPosition==0){
                    return true;
                }
                if(itemPosition<listItemBO.size()){
                    return !listItemBO.get(itemPosition).aDate.equals(listItemBO.get(itemPosition-1).aDate);
                }
                return false;
            }

            @Override
            public View getGroupItemView(ViewGroup parent, int groupLevel, int itemPosition) {
                return LayoutInflater.from(getContext()).inflate(R.layout.fragment_bill_groupitem,parent,false);
            }

            @Override
            public void changeGroupItemView(View groupItemView, int groupLevel, int itemPosition) {
                // The header is dressed with the date of the row at itemPosition. Its title and
                // right-hand text are hidden, so only the date shows.
                if (listItemBO.size() > 0) {
                    ListItemBO listItemBo=listItemBO.get(itemPosition);
                    TextView txtDate = groupItemView.findViewById(R.id.txt_date);
                    groupItemView.findViewById(R.id.group_title).setVisibility(View.GONE);
                    groupItemView.findViewById(R.id.txt_right).setVisibility(View.GONE);
                    // ctime holds seconds, so it is multiplied by 1000 because DateTime expects
                    // milliseconds. The pattern yields month, day and a short weekday name.
                    DateTime dateTime=new DateTime(Long.valueOf(listItemBo.ctime)*1000);
                    txtDate.setText(dateTime.toString("MM月dd日 EE"));
                }
            }

            // The pinned head reuses the inline header layout and binding, so both look the same.
            @Override
            public View getGroupHeadView(ViewGroup parent, int groupLevel, int itemPosition) {
                return getGroupItemView(parent,groupLevel,itemPosition);
            }

            @Override
            public void changeGroupHeadView(View groupHeadView, int groupLevel, int itemPosition) {
                changeGroupItemView(groupHeadView,groupLevel,itemPosition);
            }
        };
        recycleView.addItemDecoration(new GroupDecoration(mGroupHead,groupListener));
        simpleAdapter=new SimpleAdapter<ListItemBO>(R.layout.fragment_bill_item,listItemBO) {
            @Override
            public void convert(ViewHolder holder, ListItemBO listItemBO, int position) {
                ImageView imgCategory= (ImageView) holder.getView(R.id.img_category);
                TextView txtTitle= (TextView)holder.getView(R.id.txt_title);
                TextView txtValue= (TextView)holder.getView(R.id.txt_value);
                TextView txtCount= (TextView)holder.getView(R.id.txt_count);
                ImageView imgLocalBillTip= (ImageView) holder.getView(R.id.img_local_bill_tip);
                LinearLayout layoutImages = (LinearLayout)holder.getView(R.id.img_container);

                // Marks rows whose localData equals KEEP_TO_DB with the local-bill badge.
                imgLocalBillTip.setVisibility(listItemBO.localData== ConstanPool.KEEP_TO_DB?View.VISIBLE:View.GONE);

                View divide=(View)holder.getView(cn.galdalix.account.android.rebet.R.id.view);
                txtTitle.setText(listItemBO.cName+(StringUtil.isEmpty(listItemBO.cSubName)?"":"-"+ listItemBO.cSubName));
                // Type 2 rows get a minus sign, all others a plus. The amount is formatted to two
                // decimals. Colour follows a separate test: only type 1 gets color_49cb99, and
                // everything else gets color_53486a.
                txtCount.setText((listItemBO.cType==2?"-":"+")+FormatUtil.getDecimalMoney2(listItemBO.amount+"",2));
                txtCount.setTextColor(getContext().getResources().getColor(listItemBO.cType==1?R.color.color_49cb99:R.color.color_53486a));
                // For rows where isOwenr fails for the row's uid, the nickname is put in front of
                // the remark. In both branches the text passes through formatString with 16.
                if(!DataContans.isOwenr(listItemBO.uid)){
                    txtValue.setVisibility(View.VISIBLE);
                    txtValue.setText(StringUtil.formatString(16,listItemBO.nickname+" "+listItemBO.remark));
                }else {
                    txtValue.setVisibility(StringUtil.isEmpty(listItemBO.remark)?View.GONE:View.VISIBLE);
                    txtValue.setText(StringUtil.formatString(16,listItemBO.remark));
                }
                // The title gets a fixed 40dp height only when no second line is shown, meaning
                // the remark is empty and isOwenr holds for the row's uid. Otherwise its height is
                // set to 0.
                if(listItemBO.remark.equals("")&&DataContans.isOwenr(listItemBO.uid)){
                    txtTitle.getLayoutParams().height=(int)dp2px(40);
                }else {
                    txtTitle.getLayoutParams().height=0;
                }
                // Holders are recycled, so old thumbnails are cleared first. Without this, images
                // from earlier rows would pile up.
                layoutImages.removeAllViews();
                if(StringUtil.isNotEmpty(listItemBO.imgThumb)){
                    if(listItemBO.remark.equals("")&&DataContans.isOwenr(listItemBO.uid)){
                        // Rows with no remark line pull the thumbnail strip up by 2dp.
                        layoutImages.setPadding(0,-(int)dp2px(2),0,0);
                    }else {
                        layoutImages.setPadding(0,0,0,0);
                    }
                    // imgThumb holds thumbnail addresses separated by ";". Each one becomes a 30dp
                    // square view, loaded by Glide with rounded corners and a placeholder.
                    String[] imgs=listItemBO.imgThumb.split(";");
                    for (int i = 0; i < imgs.length; i++) {
                        ImageView imageView=new ImageView(mContext);
                        int width=(int)dp2px(30);
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,width);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setPadding(0,0,20,0);
                        RoundedCorners roundedCorners = new RoundedCorners(10);
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners).placeholder(R.drawable.bill_place_holder);
                        Glide.with(mContext).load(imgs[i]).apply(requestOptions).into(imageView);
                        layoutImages.addView(imageView);
                    }

                }
                // For aType 5 or above, the icon name is replaced with the one
                // ResourceManager.change derives from cType and iconId. This writes into the row
                // object itself before the icon is resolved.
                if(listItemBO.aType!=null&&Integer.valueOf(listItemBO.aType)>=5){
                    listItemBO.icon= ResourceManager.change(listItemBO.cType,listItemBO.iconId);
                }
                imgCategory.setImageResource(SpacalResourceHelper.getResourceId(listItemBO.icon));
                judgeDividerShow(position, divide);
            }

        };
        recycleView.setAdapter(simpleAdapter);
    }

    /**
     *  判断分割线显示
     */
    private void judgeDividerShow(int pos, View divider) {
        if(pos<listItemBO.size()-1){
            if(pos!=0&&listItemBO.get(pos).aDate.equals(listItemBO.get(pos-1).aDate)){
                divider.setVisibility(View.VISIBLE);
            }else {
                divider.setVisibility(View.GONE);
            }
        }else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the rows and recomputes the header total. The total is reset first so a reload does
     * not add onto the previous sum.
     */
    private void initTopFixTips() {
        amount = 0;
        if (itemBO != null) {
            // With an aId, the title is set and rows are queried by subcategory or by month/year
            // and cid, according to queryType. Without one, no query runs: the current year and
            // month are stored and the list keeps its previous contents.
            if(!StringUtil.isEmpty(itemBO.aId)){
                setDefaultTitle(isSubType?itemBO.cName+"-"+itemBO.cSubName:itemBO.cName);
                if(isSubType){
                    listItemBO = ListItemDB.getInstance().getSubCategory(itemBO.aId, itemBO.cType,String.valueOf(itemBO.cId), itemBO.cSubId);
                }else {
                    listItemBO = ListItemDB.getInstance().queryBillByMonthAndCid(itemBO, queryType);
                }
                // Sums every loaded amount as float. This is the value shown in txtMonthTipsValue.
                for (ListItemBO listItemBO : listItemBO) {
                    amount = (float) (amount + listItemBO.amount);
                }
            }else {
                DateTime dateTime=new DateTime();
                int year=dateTime.getYear();
                int month=dateTime.getMonthOfYear();
                itemBO.year=String.valueOf(year);
                itemBO.month=String.valueOf(month);
            }
            // Label text per query type: type 0 shows year and month, type 1 shows the year only,
            // and any other value shows just expense or income, chosen by cType 2.
            if (queryType == 0) {
                txtMonthTips.setText(itemBO.year + "年" + itemBO.month + "月" + (itemBO.cType==2 ? "总支出" : "总收入"));
            } else if (queryType == 1) {
                txtMonthTips.setText(itemBO.year + "年" + (itemBO.cType==2 ? "总支出" : "总收入"));
            } else {
                txtMonthTips.setText((itemBO.cType==2 ? "总支出" : "总收入"));
            }
            txtMonthTipsValue.setText(FormatUtil.getDecimalMoney2(String.valueOf(amount), 2));
        }

    }

    private int getResourceID(String photoName) {
        return ResourceLoader.getInstance().getResourceId(photoName, getContext().getResources(), getContext().getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void deleItem(DeleteItem event){
        /**删除成功回调*/
        if (listItemBO == null) {
            return;
        }
        try {
            for (int i = 0; i < listItemBO.size(); i++) {
                if (listItemBO.get(i).itemId.equals(event.listItemBO.itemId)) {
                    listItemBO.remove(i);//删除item
                    break;
                }
            }

            float total = 0f;
            for (int i = 0; i < listItemBO.size(); i++) {
                total += listItemBO.get(i).amount;
            }
            txtMonthTipsValue.setText(FormatUtil.getDecimalMoney2(String.valueOf(total),2));

            // The same list object is passed back so the adapter and the group and divider logic
            // keep reading the same rows.
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Builds and shows the period picker each time the label is tapped. Its range runs from the
     * fixed startDate up to now, and it opens on the current date.
     */
    private void displayDate() {
        //时间选择器
        Calendar startDate=Calendar.getInstance();
        startDate.set(2012,0,1);
        Calendar endDate=Calendar.getInstance();
        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked year and month are written into itemBO before initTopFixTips runs, so
                // the query uses the new period. The adapter is then pointed at the freshly
                // queried list, and the empty view is shown when nothing came back.
                String[] currentDate= getDateFormat(date);
                itemBO.year=currentDate[0];
                itemBO.month=currentDate[1];
                initTopFixTips();
                simpleAdapter.setDatas(listItemBO);
                simpleAdapter.notifyDataSetChanged();
                line_no_data.setVisibility(listItemBO.size()==0?View.VISIBLE:View.GONE);
            }
        })
                .setLayoutRes(R.layout.view_pick_calendar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = (Button) v.findViewById(R.id.btn_submit);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the current wheel values to onTimeSelect above.
                                // The picker is closed after that.
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, queryType==0, false, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.GRAY)
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .setLineSpacingMultiplier(2.5f)
                .setOutSideCancelable(true)
                .build();
        // Moves the submit button up by the virtual navigation bar's height so the bar does not
        // cover it.
        int bottomBarHeight= DeviceUtils.getVirtualBarHeigh(this);
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) pvCustomLunar.findViewById(R.id.btn_submit).getLayoutParams();
        layoutParams.bottomMargin=bottomBarHeight;
        pvCustomLunar.show();
    }

    private String[] getDateFormat(Date date) {
        // The pattern "yyyy-M" writes the month without a leading zero, so month 3 gives "3", not
        // "03". This matches the String.valueOf(month) form stored in initTopFixTips. Splitting on
        // "-" gives [year, month].
        String time=new SimpleDateFormat("yyyy-M").format(date);
        return time.split("-");
    }

    @Override
    public int getActionBarId() {
        return R.id.toolbar;
    }

    @Override
    public int getActionBarIconId() {
        return 0;
    }

    @Override
    public int getActionBarTitleId() {
        return R.id.actionbar_title;
    }

    @Override
    public int getActionBarContainerId() {
        return 0;
    }

    @Override
    public int getActionBarActionId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only the period label is handled. It opens the picker, and it is wired up only when
        // queryType is not 2.
        if(v.getId()==R.id.txt_monthtips){
            displayDate();
        }
    }
}
