/*
 * Shows the bills of one selected notebook, identified by currentAid, as a date-grouped list whose
 * sticky head also fills the month income, expense and budget-balance figures above it. On start
 * it draws whatever ListItemDB already holds for the aid saved under "aid", then asks
 * BillPresenter for user info, settles a notebook and requests its bills and members. Server bills
 * are written to ListItemDB and the list is reloaded from the database, not taken from the
 * response. The aid is shared through AidHolderViewModel, the saved preference and the
 * MainActivity callback, and EventBus events reset or reload the same listItemBO list.
 */
package cn.galdalix.account.android.activity.bill;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.MainActivity;
import cn.galdalix.account.android.activity.bill.search.SearchLocalActivity;
import cn.galdalix.account.android.activity.budget.BudgetActivity;
import cn.galdalix.account.android.activity.mineassert.TotalAssetsActivity;
import cn.galdalix.account.android.activity.notebook.SlideDelActivity;
import cn.galdalix.account.android.rebet.pay.CreditCardRebateActivity;
import cn.galdalix.account.android.rebet.pay.FinancialRebateActivity;
import cn.galdalix.account.android.rebet.pay.LoanDetailsActivity;
import cn.galdalix.account.android.utils.ResourceManager;
import cn.galdalix.account.android.utils.TimeFormat;
import cn.galdalix.account.android.utils.ViewUtils;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;
import cn.galdalix.account.android.widget.DialogUtils;

import com.telrera.frame.utils.Utils;
import com.telrera.frame.utils.net.NetStatus;
import com.telrera.frame.utils.net.NetUtils;
import com.telrera.logger.Logger;
import com.telrera.recyclerview.SSwipeRefreshLayout;
import com.telrera.recyclerview.adapter.SimpleAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.group.GroupDecoration;
import com.telrera.recyclerview.group.GroupHeadLayout;
import com.telrera.recyclerview.group.GroupListener;
import com.telrera.recyclerview.listener.AddItemListener;
import com.telrera.recyclerview.listener.ItemCallback;
import com.telrera.sptool.SpManager;
import com.telrera.sptool.SpTool;
import com.telrera.toaster.Toaster;
import com.telrera.widget.NyDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.component.activity.AppConfig;
import com.component.activity.BaseFragment;
import com.component.activity.EventBusHelper;
import com.component.constant.ConstanPool;
import com.component.constant.DataContans;
import com.component.dbdao.AccountInfoDB;
import com.component.dbdao.BudgetBillDB;
import com.component.dbdao.ListItemDB;
import com.component.fragment.ProgressDialogFragment;
import com.component.model.AccountInfo;
import com.component.model.BannerBo;
import com.component.model.ItemListEntity;
import com.component.model.ListEntity;
import com.component.model.MembersBo;
import com.component.model.UserEntity;
import com.component.model.db.BudgetBo;
import com.component.model.db.ListItemBO;
import com.component.model.evenbus.DeleteItem;
import com.component.model.evenbus.LoginLose;
import com.component.model.evenbus.LoginOut;
import com.component.model.evenbus.LoginSuccess;
import com.component.model.evenbus.RefreshBillTem;
import com.component.model.evenbus.SelectAidAction;
import com.component.model.evenbus.SynchronousDbData;
import com.component.model.evenbus.UpdateHeadImg;
import com.component.util.AccountManager;
import com.component.util.FormatUtil;
import com.component.util.SpacalResourceHelper;
import com.component.util.StringUtil;
import com.component.widget.NyPopWindow;
import com.component.widget.PopWindowLayout;
import com.component.widget.webview.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;

/**
 * 首页账单扁平化管理
 */
public class BillFragment extends BaseFragment implements BillContract.View, View.OnClickListener, PopupWindow.OnDismissListener, AdContract.View, AccountTypeContract.View {
    /**
     * Backing list of the adapter; the group decoration, divider logic and item taps all index
     * into this same field, so it must hold the rows currently shown. Most paths clear and refill
     * it in place, while updateLocalDb replaces it with a new list and hands that to the adapter.
     */
    private List<ListItemBO> listItemBO = new ArrayList<>();
    private AdvertisingPresenter adverPresenter;
    private AccountTypePresenter accountInfoPresenter;
    private ImageView imgFlGif;
    // BillView
    private TextView txtMid;
    private ImageView lineHeader, txtBack, txtMore;
    private LinearLayout lineMid, lineAssetContainer, line_month_container;
    private FrameLayout fraMemberLayout;
    private ImageView imgCirMember;
    private TextView txtMemCout;
    private View fraImg, holderView;
    private TextView txtMonthEnd, txt_intput, txt_out, txt_asset_intput, txt_asset_out, txtAsset, txtInputOutputTotal, txt_intput_tip, txt_out_tip;
    private SSwipeRefreshLayout refreshLayout;
    private SimpleAdapter simpleAdapter;
    private RecyclerView recycleView;
    private GroupHeadLayout mGroupHead;
    private Button btnAction;
    private BillPresenter billPresenter;
    private NyDialog nyDialog;
    private ImageView imgEditer, imgAllBill;
    // 本地持久化
    private SpTool spTool;
    /**
     * Id of the notebook being shown; starts empty, is restored from the "aid" preference, and is
     * written back there whenever a notebook is settled or picked. Pull-to-refresh requests
     * nothing while it is empty.
     */
    private String currentAid = "";
    /**
     * Activity-scoped holder for the aid, created in onActivityCreated, so it is null until then;
     * setViewModel and the resume checks test for that.
     */
    private AidHolderViewModel aidHolderViewModel = null;
    // 用户信息
    private UserEntity userEntity;
    private ListItemBO currentItemBO;

    /**
     * Set only by getCurrentSelect, as the index it returns.
     */
    private int currentShowNoteBookIndex;

    /**
     * Menu popup, built lazily in showMultiSelectMenu and set back to null in onDismiss.
     */
    private NyPopWindow vPopWindow;

    /**
     * Host callback told the aid whenever a notebook is loaded or picked; it may be unset, so
     * every use checks for null.
     */
    private MainActivity.BillSelectListener aidSelectedCallback;

    /**
     * Current year as a string, compared with each row's year so group rows omit the year for this
     * year's bills.
     */
    private String mCurrentYear;

    /**
     * Icons for the popup menu, in the same order as the R.array.bill_more titles and the
     * selectIndex cases 0 to 3 of onItemClick: edit notebook, all bills, search, budget.
     */
    private Integer[] drawables = {R.drawable.icon_editer_bill,
            R.drawable.icon_all_bill,
            R.drawable.icon_search,
            R.drawable.icon_preset_bill};

    /**
     * Target for a tap on the ad image; stays null until getAdListSuccess builds it for a known
     * link_type, and the click handler then does nothing.
     */
    private Intent mintent = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        // Preference store read for the saved "aid" and for the budget settings used by
        // calculatorBudgetMinusOutPut.
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User);
        billPresenter = new BillPresenter(this);
        adverPresenter = new AdvertisingPresenter(this);
        accountInfoPresenter = new AccountTypePresenter(this);
        addPresenters(adverPresenter,billPresenter);
        View view = inflater.inflate(R.layout.fragment_bill, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initValue builds the adapter and may start loading, which uses the views
        // found by initView and the listeners set by initListener.
        initView();
        initListener();
        initValue();
    }

    private void setMidTitle() {

    }

    /**
     * Builds the list adapter and decoration, then either shows cached bills and starts the server
     * load or, when not logged in, draws the zero-total login state.
     */
    private void initValue() {
        DateTime dateTime = new DateTime();
        mCurrentYear = String.valueOf(dateTime.getYear());
        // Requests the ad slot; getAdListSuccess later builds the tap target and makes the image
        // clickable.
        adverPresenter.getAd("bill-rebate");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        // GroupDecoration asks mGroupListener which positions start a date group and how to fill
        // the group rows and the sticky head mGroupHead.
        recycleView.addItemDecoration(new GroupDecoration(mGroupHead, mGroupListener));
        simpleAdapter = new SimpleAdapter<ListItemBO>(R.layout.fragment_bill_item, listItemBO) {
            @Override
            public void convert(ViewHolder viewHolder, final ListItemBO listItemBO, final int position) {
                if (position >= 0) {
                    ImageView imgIcon = (ImageView) viewHolder.getView(R.id.img_category);
                    TextView txtMainName = (TextView) viewHolder.getView(R.id.txt_title);
                    TextView txtSubName = (TextView) viewHolder.getView(R.id.txt_value);
                    TextView txtMCount = (TextView) viewHolder.getView(R.id.txt_count);
                    LinearLayout container = viewHolder.getView(R.id.img_container);
                    ImageView localTip = viewHolder.getView(R.id.img_local_bill_tip);
                    View viewDivider = viewHolder.getView(cn.galdalix.account.android.rebet.R.id.view);

                    // Rows kept in the local database with localData equal to KEEP_TO_DB get the
                    // local-bill tip icon.
                    localTip.setVisibility(listItemBO.localData == ConstanPool.KEEP_TO_DB ? View.VISIBLE : View.GONE);
                    // Title is cName, plus "-" and cSubName when a sub name exists; cName "A" with
                    // cSubName "B" shows "A-B".
                    txtMainName.setText(listItemBO.cName + (StringUtil.isEmpty(listItemBO.cSubName) ? "" : "-" + listItemBO.cSubName));
                    // Virtual bills show the unsigned amount in the virtual colour; otherwise
                    // cType 1 gets "+" and color_49cb99, and any other cType gets "-" and
                    // color_53486a.
                    if (listItemBO.virtual.equals("1")) {
                        txtMCount.setText(FormatUtil.getDecimalMoney2(String.valueOf(listItemBO.amount), 2));
                        txtMCount.setTextColor(mActivity.getResources().getColor(R.color.color_virtual));
                    } else {
                        txtMCount.setText((listItemBO.cType == 1 ? "+" : "-") + FormatUtil.getDecimalMoney2(String.valueOf(listItemBO.amount), 2));
                        txtMCount.setTextColor(mActivity.getResources().getColor((listItemBO.cType == 1) ? R.color.color_49cb99 : R.color.color_53486a));
                    }
                    /**
                     * 非本人记录的账单显示记录人昵称
                     */
                    if (!DataContans.isOwenr(listItemBO.uid)) {
                        // Someone else's bill: nickname, a space, then remark, passed with 16 to
                        // StringUtil.formatString; the line is shown even with an empty remark
                        // because the nickname is there.
                        txtSubName.setVisibility(View.VISIBLE);
                        txtSubName.setText(StringUtil.formatString(16, ((listItemBO.nickname + " ") + listItemBO.remark)));
                    } else {
                        // Own bill: the second line is shown only when there is a remark.
                        txtSubName.setVisibility(StringUtil.isEmpty(listItemBO.remark) ? View.GONE : View.VISIBLE);
                        txtSubName.setText(StringUtil.formatString(16, listItemBO.remark));
                    }

                    // Only an own bill with an empty remark has no second line, so the title alone
                    // gets a fixed 40dp height; in every other case its height is set to 0.
                    if (listItemBO.remark.equals("") && DataContans.isOwenr(listItemBO.uid)) {
                        txtMainName.getLayoutParams().height = (int) dp2px(40f);
                    } else {
                        txtMainName.getLayoutParams().height = 0;
                    }

                    // Recycled holders still carry the thumbnails of the row they showed before,
                    // so the container is emptied before this row's images are added.
                    container.removeAllViews();

                    if (StringUtil.isNotEmpty(listItemBO.imgThumb)) {

                        // Same no-second-line case as above: the thumbnails are pulled up by 2dp.
                        if (listItemBO.remark.equals("") && DataContans.isOwenr(listItemBO.uid)) {
                            container.setPadding(0, (int) -dp2px(2f), 0, 0);
                        } else {
                            container.setPadding(0, 0, 0, 0);
                        }

                        // imgThumb holds one or more image URLs joined by ";"; each becomes a 30dp
                        // square ImageView with 20px right padding, loaded by Glide with radius-10
                        // rounded corners and a placeholder.
                        String[] imageUrl = listItemBO.imgThumb.split(";");
                        for (int i = 0; i < imageUrl.length; i++) {
                            ImageView img = new ImageView(mContext);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) dp2px(30f), (int) dp2px(30f));
                            img.setLayoutParams(layoutParams);
                            img.setPadding(0, 0, 20, 0);
                            RoundedCorners roundedCorners = new RoundedCorners(10);
                            Glide.with(mActivity).load(imageUrl[i]).apply(RequestOptions.bitmapTransform(roundedCorners).placeholder(R.drawable.bill_place_holder)).into(img);
                            container.addView(img);
                        }
                    }
                    // For aType 5 and above the icon name is recomputed from cType and iconId and
                    // written back into the list item itself, so later binds of the same item
                    // reuse the new value.
                    if(listItemBO.aType != null && Integer.valueOf(listItemBO.aType) >= 5) {
                        listItemBO.icon = ResourceManager.change(listItemBO.cType, listItemBO.iconId);
                    }
                    imgIcon.setImageResource(SpacalResourceHelper.getResourceId(listItemBO.icon));
                    judgeDividerShow(position, viewDivider);
                }
            }
        };
        recycleView.setAdapter(simpleAdapter);
        // Logged in: show whatever the database already has for the saved aid right away, then
        // refresh from the server through getUserInfoSuccess.
        if (DataContans.isLogin()) {
            refreshUiFromLastCacheDate();
            billPresenter.getUserInfo();
        } else {
            noLoginUi();
        }
    }


    private void initView() {
        /* Top Tips */
        txtBack = (ImageView) getView(R.id.txt_left);
        txtMore = (ImageView) getView(R.id.txt_right);
        txtMid = (TextView) getView(R.id.txt_mid);
        lineMid = (LinearLayout) getView(R.id.line_mid);
        fraImg = getView(R.id.fra_img);
        /* 账单相关 */
        txtMonthEnd = (TextView) getView(R.id.txt_month_end);
        imgEditer = (ImageView) getView(R.id.img_editor);
        txt_intput = (TextView) getView(R.id.txt_intput);
        txt_out = (TextView) getView(R.id.txt_out);
        txt_asset_intput = (TextView) getView(R.id.txt_asset_intput);
        txt_asset_out = (TextView) getView(R.id.txt_asset_out);
        txtAsset = (TextView) getView(R.id.txt_asset);
        lineAssetContainer = (LinearLayout) getView(R.id.line_asset_container);
        txtInputOutputTotal = (TextView) getView(R.id.txt_input_output_total);
        line_month_container = (LinearLayout) getView(R.id.line_month_container);
        txt_intput_tip = (TextView) getView(R.id.txt_intput_tip);
        txt_out_tip = (TextView) getView(R.id.txt_out_tip);
        recycleView = (RecyclerView) getView(R.id.bill_list);
        refreshLayout = (SSwipeRefreshLayout) getView(R.id.refresh);
        mGroupHead = (GroupHeadLayout) getView(R.id.fragment_bill_group);
        /* 账单获取失败视图 */
        holderView = getView(R.id.view_holder);
        btnAction = (Button) getView(R.id.btn_action);
        fraMemberLayout = (FrameLayout) getView(R.id.fra_members);
        imgCirMember = (ImageView) getView(R.id.img_cir_members);
        txtMemCout = (TextView) getView(R.id.txt_mem_count);
        imgFlGif = (ImageView) getView(R.id.img_fl_gif);
        imgAllBill = getView(R.id.img_all_bill);
        lineHeader = getView(R.id.line_header);
    }

    private void initListener() {
        getView(R.id.txt_mine_assert).setOnClickListener(this);
        getView(R.id.txt_bill_detail).setOnClickListener(this);
        getView(R.id.txt_calendar).setOnClickListener(this);
        getView(R.id.txt_mine_assert).setOnClickListener(this);
        txtBack.setOnClickListener(this);
        txtMore.setOnClickListener(this);
        txtMid.setOnClickListener(this);
        imgAllBill.setOnClickListener(this);
        holderView.setOnClickListener(this);
        txtInputOutputTotal.setOnClickListener(this);
        getView(R.id.line_output).setOnClickListener(this);
        getView(R.id.line_input).setOnClickListener(this);
        btnAction.setOnClickListener(this);
        fraMemberLayout.setOnClickListener(this);
        txtMonthEnd.setOnClickListener(this);
        imgEditer.setOnClickListener(this);
        // The refresh layout takes both the pull-to-refresh handler and the scroll-start callback
        // from the start listener below.
        ViewUtils.setSSwipeRefreshLayoutStyleHome(mActivity, refreshLayout, start);
        // Routes row taps to itemCallback, which opens the tapped bill.
        new AddItemListener(recycleView, itemCallback);
    }


    /**
     * Hides the divider on the first row of each date group and shows it on other rows; the last
     * row always shows it. For dates A, A, B: row 0 hidden, row 1 shown, row 2 shown because it is
     * last, even though it starts a new group.
     */
    private void judgeDividerShow(int position, View viewDivider) {
        if (position < listItemBO.size() - 1) {
            if (position == 0 || !listItemBO.get(position).aDate.equals(listItemBO.get(position - 1).aDate)) {
                viewDivider.setVisibility(View.GONE);
            } else {
                viewDivider.setVisibility(View.VISIBLE);
            }
        } else {
            viewDivider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void getUserInfoSuccess(UserEntity entity) {
        // The user is stored globally first, since later lookups such as updateTopTips in onResume
        // read DataContans. With no notebooks the title area is hidden and nothing is loaded.
        DataContans.setUserEntity(entity);
        List<ListEntity> listEntity = entity.data.list;
        lineMid.setVisibility((listEntity.size() > 0) ? View.VISIBLE : View.GONE);
        if (listEntity.size() > 0) {
            userEntity = entity;
            // currentAid must be settled before the view model, the two requests and the saved
            // preference use it.
            initLastCacheAid(listEntity);
            setViewModel();
            billPresenter.getList(currentAid);
            billPresenter.getMembers(currentAid);
            if (aidSelectedCallback != null) {
                aidSelectedCallback.selectedBillAid(currentAid);
            }
            if (spTool != null) {
                spTool.putString("aid", currentAid);
            }
        }
    }

    /**
     * Restores the saved aid; if none was saved, the first notebook is used. A saved aid is
     * checked against the list by updateTopTips, which also falls back to the first notebook, so
     * the list must not be empty.
     */
    private void initLastCacheAid(List<ListEntity> listEntity) {
        currentAid = spTool.getString("aid", null);
        if (currentAid == null) {
            currentAid = listEntity.get(0).aId;
            txtMid.setText(listEntity.get(0).aname);
            lineHeader.setImageResource(ResourceManager.getBookBgOfTop(listEntity.get(0).aType));
        } else {
            updateTopTips(listEntity);
        }
    }

    /**
     * Finds the notebook whose aId equals currentAid and puts its name and top background in the
     * header; if none matches, as when the saved notebook is no longer in the list, the first
     * notebook becomes current. Needs a non-empty list.
     */
    private void updateTopTips(List<ListEntity> listEntity) {
        boolean flag = false;
        for (ListEntity leintity : listEntity) {
            if (leintity.aId.equals(currentAid)) {
                currentAid = leintity.aId;
                txtMid.setText(leintity.aname);
                lineHeader.setImageResource(ResourceManager.getBookBgOfTop(leintity.aType));
                flag = true;
                break;
            }
        }
        if (!flag) {
            currentAid = listEntity.get(0).aId;
            txtMid.setText(listEntity.get(0).aname);
            lineHeader.setImageResource(ResourceManager.getBookBgOfTop(listEntity.get(0).aType));
        }
    }

    @Override
    public void getItemsInfoSuccess(ItemListEntity itemListEntity) {
        // Stops the pull-to-refresh spinner and closes any loading dialog or progress fragment
        // opened before the request.
        hideLoading();
        if (nyDialog != null && nyDialog.isShowing()) {
            nyDialog.dismiss();
        }
        ProgressDialogFragment.hide(mActivity);
        if (listItemBO.size() > 0) {
            listItemBO.clear();
        }
        /* 这里如果请求成功之后，再看看用户是否已经删除了暂存的账单 */
        insertBill2Db(itemListEntity);
        // The screen is rebuilt from the database, so bills kept only locally stay visible next to
        // the merged server data.
        listItemBO.addAll(ListItemDB.getInstance().queryBillByNoteId(currentAid));
        // No bills at all: show the empty state with the sync button instead of the list.
        if (listItemBO.size() == 0) {
            initAsyView();
        } else {
            holderView.setVisibility(View.GONE);
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void getItemInfoFailure() {
        hideLoading();
        if (nyDialog != null && nyDialog.isShowing()) {
            nyDialog.dismiss();
        }
        ProgressDialogFragment.hide(mActivity);
        if (listItemBO.size() > 0) {
            listItemBO.clear();
        }
        listItemBO.addAll(ListItemDB.getInstance().queryBillByNoteId(currentAid));
        if (listItemBO.size() == 0) {
            initAsyView();
        } else {
            holderView.setVisibility(View.GONE);
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This is the empty state: a sync button, zero totals and the current month number in the
     * labels; the adapter is pointed at the emptied list.
     */
    private void initAsyView() {
        holderView.setVisibility(View.VISIBLE);
        simpleAdapter.setDatas(listItemBO);
        btnAction.setText("同步数据");
        DateTime dateTime = new DateTime();
        txt_out_tip.setText(dateTime.getMonthOfYear() + "月份");
        txt_out.setText("0.00");
        txt_intput_tip.setText(dateTime.getMonthOfYear() + "月份");
        txt_intput.setText("0.00");
        txtMonthEnd.setText(dateTime.getMonthOfYear() + "月预算结余");
        txtInputOutputTotal.setText("0.00");
    }


    /**
     * Applies a server batch to ListItemDB: entries with deleteStatus 1 are removed locally and
     * skipped, every other entry is added. An empty batch changes nothing.
     */
    private void insertBill2Db(ItemListEntity itemListEntity) {
        if (itemListEntity.list.size() > 0) {
            for (ListItemBO billDB : itemListEntity.list
            ) {
                if (billDB.deleteStatus == 1) {
                    //删除账单从本地数据库中
                    ListItemDB.getInstance().deleteBillbyItemId(billDB);
                    continue;
                }
                //添加数据到bill
                ListItemDB.getInstance().addBillEntiry(billDB);
            }
        }
    }

    @Override
    public void getMembersSuccess(MembersBo membersEntity) {
        ProgressDialogFragment.hide(mActivity);
        // A shared notebook shows the owner avatar and a head count of members plus the owner, so
        // 2 members show "3人", and hides the share button; with no members the share button comes
        // back.
        if (membersEntity.members.size() > 0) {
            txtMemCout.setText((membersEntity.members.size() + 1) + "人");
            Glide.with(mActivity).load(membersEntity.owner.avatarurl).apply(new RequestOptions().placeholder(R.drawable.ic_avatar)).into(imgCirMember);
            txtMore.setVisibility(View.GONE);
            fraImg.setVisibility(View.VISIBLE);
        } else {
            txtMore.setVisibility(View.VISIBLE);
            fraImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMembersFailure(int code) {
        ProgressDialogFragment.hide(mActivity);
        txtMore.setVisibility(View.VISIBLE);
        fraImg.setVisibility(View.GONE);
        if (nyDialog != null && nyDialog.isShowing()) {
            nyDialog.dismiss();
        }
    }

    @Override
    public void loginFailed(String errorMeaage) {
        Toaster.show(errorMeaage);
    }

    @Override
    public void getUserInfoFailed(String errorMeaage) {
        initUiLoginLose();
        DataContans.setUserEntity(null);
    }

    /**
     * Resets to the logged-out look: list emptied, "0" put into the shared view model and the
     * header background for type -1, then the zero totals of noLoginUi. It calls
     * aidHolderViewModel directly, so onActivityCreated must have run.
     */
    private void initUiLoginLose() {
        lineMid.setVisibility(View.GONE);
        holderView.setVisibility(View.VISIBLE);
        simpleAdapter.setDatas(null);
        simpleAdapter.notifyDataSetChanged();
        aidHolderViewModel.setCurrentAid("0");
        lineHeader.setImageResource(ResourceManager.getBookBgOfTop(-1));
        noLoginUi();
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    /* 未登录时的界面 */
    private void noLoginUi() {
        DateTime dateTime = new DateTime();
        // The button text is the login string here; onClick compares the button text with it to
        // choose between login and sync.
        btnAction.setText(mActivity.getString(R.string.login));
        txt_out_tip.setText(dateTime.getMonthOfYear() + "月份");
        txt_out.setText("0.00");
        txt_intput_tip.setText(dateTime.getMonthOfYear() + "月份");
        txt_intput.setText("0.00");
        txtInputOutputTotal.setText("0.00");
        txtMonthEnd.setText(dateTime.getMonthOfYear() + "月预算结余");
        txtMore.setVisibility(View.VISIBLE);
        fraImg.setVisibility(View.GONE);
        lineMid.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the notebook picker started by editeNotebookAction; its result carries
        // the chosen ListEntity under "notebook".
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ListEntity listEntityiInfo = (ListEntity) data.getSerializableExtra("notebook");
            txtMid.setText(listEntityiInfo.aname);
            lineHeader.setImageResource(ResourceManager.getBookBgOfTop(listEntityiInfo.aType));
            if (isAdded()) {
                // loading() opens the dialog only while attached; getItemsInfoSuccess,
                // getItemInfoFailure or getMembersFailure close it.
                loading();
            }
            billPresenter.getMembers(listEntityiInfo.aId);
            billPresenter.getList(listEntityiInfo.aId);
            currentAid = listEntityiInfo.aId;
            // Set to true so the toggle in swichAsset flips it to false, which leaves the month
            // figures showing for the new notebook.
            TotalBudgetSwitch = true;
            //账本已切换，切回月度视图
            swichAsset();
            setViewModel();
            // Other subscribers learn the new aid through SelectAidAction, and it is saved so the
            // next start restores it.
            EventBusHelper.post(new SelectAidAction(listEntityiInfo.aId));
            if (spTool != null) {
                spTool.putString("aid", currentAid);
            }
            if (aidSelectedCallback != null) {
                aidSelectedCallback.selectedBillAid(listEntityiInfo.aId);
            }
        }
        Logger.d("user account size =" + DataContans.getUserEntity().data.list.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only for a visible, logged-in fragment whose view model exists. The flag is cleared
        // so the next tap on txt_left opens the all-years totals.
        if (isVisible() && aidHolderViewModel != null && DataContans.isLogin()) {
            TotalBudgetSwitch = false;
            // Another screen changed the aid in the shared view model: adopt it, update the
            // header, then load from the database when offline or from the server when online.
            if (aidHolderViewModel.getCurrentAid() != null && !currentAid.equals(aidHolderViewModel.getCurrentAid())) {
                currentAid = aidHolderViewModel.getCurrentAid();
                updateTopTips(DataContans.getUserEntity().data.list);
                if (!NetUtils.checkNetwork()) {
                    // Returns before the member request when the database has no bills for the new
                    // aid.
                    if (offlineCache()) return;
                } else {
                    billPresenter.getList(currentAid);
                }
            }
            // Members are requested on every qualifying resume, even when the aid did not change.
            if (billPresenter != null) {
                billPresenter.getMembers(currentAid);
            }
        }
    }

    /**
     * Fills the list from the database for currentAid; returns true only when nothing was found
     * and the empty state was shown, which callers use to stop early.
     */
    private boolean offlineCache() {
        if (listItemBO.size() > 0) {
            listItemBO.clear();
        }
        listItemBO.addAll(ListItemDB.getInstance().queryBillByNoteId(currentAid));
        if (listItemBO.size() == 0) {
            initAsyView();
            return true;
        } else {
            holderView.setVisibility(View.GONE);
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Finds the displayed notebook by matching the header title against each notebook name and
     * returns the first match's index; with no match, or with no user loaded, it returns 0.
     */
    public int getCurrentSelect() {
        currentShowNoteBookIndex = 0;
        if (userEntity != null) {
            String currentName = txtMid.getText().toString();
            for (int i = 0; i < userEntity.data.list.size(); i++) {
                if (currentName.equals(userEntity.data.list.get(i).aname)) {
                    currentShowNoteBookIndex = i;
                    break;
                }
            }
        } else {
            Logger.e("userEntity is NullExcepiton !!");
        }
        return currentShowNoteBookIndex;
    }

    @Override
    public void onClick(View v) {
        // Every click, including the ad image, sends a logged-out user to login instead.
        if (!DataContans.isLogin) {
            gotoLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.fra_members:
            case R.id.txt_right: {
                Intent intent = new Intent(mActivity, ShareNoteBookActivity.class);
                intent.putExtra("aid", currentAid);
                startActivity(intent);
                break;
            }
            case R.id.txt_calendar: {
                ((MainActivity) mActivity).SwitchByTag(4);
                break;
            }
            case R.id.img_editor:
            case R.id.txt_month_end:
            case R.id.txt_input_output_total: {
                preBudgetAction();
                break;
            }
            case R.id.view_holder: {
                billPresenter.getUserInfo();
                break;
            }
            case R.id.btn_action: {
                // The button text tells the two empty states apart: the login string set by
                // noLoginUi leads to login, otherwise the sync text set by initAsyView reloads
                // bills and members behind a progress dialog.
                if (btnAction.getText().toString().equals(mActivity.getString(R.string.login))) {
                    gotoLogin();
                } else {
                    ProgressDialogFragment.show(mActivity, mActivity.getResources().getString(R.string.asying), true);
                    billPresenter.getList(currentAid);
                    billPresenter.getMembers(currentAid);
                }
                break;
            }
            case R.id.txt_left: {
                swichAsset();
                break;
            }
            case R.id.txt_mine_assert: {
                Bundle bundle = new Bundle();
                bundle.putString("aid", currentAid);
                startActivity(TotalAssetsActivity.class, bundle);
                break;
            }

            case R.id.img_fl_gif: {
                // mintent is set only after an ad with a known link_type has arrived.
                if (mintent != null) {
                    startActivity(mintent);
                }
                break;
            }

            case R.id.txt_bill_detail: {
                billDetailAction();
                break;
            }
            case R.id.txt_mid: {
                editeNotebookAction();
                break;
            }
            case R.id.line_output: {

                // A copy of the current item gets cType 2 for expenses and 1 for income, the same
                // codes that convert() uses for the sign and colour; the list's own item stays.
                ListItemBO monthItem = new Gson().fromJson(new Gson().toJson(getCurrentItemBO()), ListItemBO.class);
                monthItem.cType = 2;
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", monthItem);
                startActivity(MonthBillDetailActivity.class, bundle);
                break;
            }
            case R.id.line_input: {

                ListItemBO monthItem = new Gson().fromJson(new Gson().toJson(getCurrentItemBO()), ListItemBO.class);
                monthItem.cType = 1;
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", monthItem);
                startActivity(MonthBillDetailActivity.class, bundle);
                break;
            }
            case R.id.img_all_bill: {
                showMultiSelectMenu();
                break;
            }
            default:
                break;
        }
    }

    /**
     * True while the all-years totals replace the month figures; flipped by swichAsset.
     */
    private boolean TotalBudgetSwitch = false;

    /**
     * Each call flips the view. Turning it on sums income (type 1) and expense (type 2) over all
     * years for this notebook and the current account's uid, then shows their difference; 500 in
     * and 200 out show ￥ before 300 formatted to two decimals.
     */
    private void swichAsset() {
        TotalBudgetSwitch = !TotalBudgetSwitch;
        if (TotalBudgetSwitch) {
            lineAssetContainer.setVisibility(View.VISIBLE);
            line_month_container.setVisibility(View.GONE);
            String uid = AccountManager.getInstance().getAccount(mActivity).uid;
            double incomeTotal = ListItemDB.getInstance().queryAllYearsTotal(currentAid, 1, uid);
            double outputTotal = ListItemDB.getInstance().queryAllYearsTotal(currentAid, 2, uid);
            txt_asset_out.setText("￥" + FormatUtil.getDecimalMoney2(String.valueOf(outputTotal), 2));
            txt_asset_intput.setText("￥" + FormatUtil.getDecimalMoney2(String.valueOf(incomeTotal), 2));
            txtAsset.setText("￥" + FormatUtil.getDecimalMoney2(String.valueOf(incomeTotal - outputTotal), 2));
        } else {
            lineAssetContainer.setVisibility(View.GONE);
            line_month_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the budget screen for the current notebook; reached from the budget figures and from
     * menu item 3.
     */
    private void preBudgetAction() {
        Bundle bundle = new Bundle();
        bundle.putString("aid", currentAid);
        startActivity(BudgetActivity.class, bundle);
    }

    /**
     * Tells the host the current aid, then opens the notebook list for request code 100, which
     * onActivityResult handles when a notebook is picked.
     */
    private void editeNotebookAction() {
        if (aidSelectedCallback != null) {
            aidSelectedCallback.selectedBillAid(currentAid);
        }
        Intent intent = new Intent(mActivity, SlideDelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("aid", currentAid);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 100);
        mActivity.overridePendingTransition(R.anim.slip_down_in, R.anim.slip_down_out);
    }

    /* 显示账单功能选项 */
    private void showMultiSelectMenu() {
        // The popup is built once and reused until dismissed; onDismiss drops it so the next tap
        // builds a new one. It is shown only while the fragment is visible, offset 85dp left of
        // and 12dp above its anchor imgAllBill.
        String[] typeArr = getResources().getStringArray(R.array.bill_more);
        if (vPopWindow == null) {
            vPopWindow = new NyPopWindow(mActivity, imgAllBill, Arrays.<String>asList(typeArr), Arrays.asList(drawables));
            vPopWindow.setOnDismissListener(this);
            vPopWindow.setOnItemClick(onItemClick);
        }
        if (isVisible()) {
            vPopWindow.showVpAsDropDown(imgAllBill, (int) -Utils.dp2px(mActivity, 85), (int) -Utils.dp2px(mActivity, 12));
        }
    }


    /**
     * selectIndex follows the order of R.array.bill_more and drawables; the popup is dismissed
     * after any choice.
     */
    PopWindowLayout.OnClickCallback onItemClick = new PopWindowLayout.OnClickCallback() {
        @Override
        public void onItemClick(LinearLayout linearLayout, List<String> itemTitles, int selectIndex) {
            switch (selectIndex) {
                case 0: {
                    editeNotebookAction();
                    break;
                }

                case 1: {
                    billDetailAction();
                    break;
                }
                case 2: {
                    Intent intent = new Intent(mActivity, SearchLocalActivity.class);
                    // The search screen receives the aid under "p_paramter".
                    intent.putExtra("p_paramter", currentAid);
                    startActivity(intent);
                    break;
                }
                case 3: {
                    preBudgetAction();
                    break;
                }
            }
            vPopWindow.dismiss();
        }
    };


    /* 账本流水明细 */
    private void billDetailAction() {
        // Does nothing until user info is loaded. Passes a members bean whose uid is null under
        // "p_paramter", plus the aid, to the bill details screen.
        if (userEntity != null) {
            Bundle bundle = new Bundle();
            MembersBo.MembersBean membersBean = new MembersBo.MembersBean();
            membersBean.uid = null;
            bundle.putSerializable("p_paramter", membersBean);
            bundle.putString("aid", currentAid);
            startActivity(BillingDetailsActivity.class, bundle);
        }
    }

    /**
     * Called by the host to receive aid selections; it may stay unset.
     */
    public void setListenerSelected(MainActivity.BillSelectListener billSelectListener) {
        this.aidSelectedCallback = billSelectListener;
    }


    public void setCurrentItemBO(ListItemBO currentItemBO) {
        this.currentItemBO = currentItemBO;
    }

    /**
     * Item of the month shown in the header, set by changeGroupHeadView; before any head is drawn
     * an empty ListItemBO is created and kept, so callers never get null.
     */
    public ListItemBO getCurrentItemBO() {
        if (currentItemBO == null) {
            currentItemBO = new ListItemBO();
        }
        return currentItemBO;
    }

    @Override
    protected void onNetStatusChange(@NonNull NetStatus netStatus) {
        super.onNetStatusChange(netStatus);
        if (NetStatus.No == netStatus) {
            Logger.d("dd");
        } else {
            // When the network comes back and no notebook is chosen yet, meaning currentAid is
            // non-null but empty per StringUtil, user info is requested again.
            if (isVisible() && StringUtil.isEmpty(currentAid) && currentAid != null && billPresenter != null) {
                billPresenter.getUserInfo();
            }
        }
    }

    // ===================================EventBus事件监听===================================


    @Subscribe
    public void loginOut(LoginOut loginOut) {
        initUiLoginLose();
    }

    @Subscribe(priority = 10)
    public void loginLose(LoginLose loginOut) {
        AccountManager.getInstance().setAccount(mActivity, null);
        DataContans.setUserEntity(null);
        initUiLoginLose();
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // Reloads user info, which restarts the notebook load, and fetches fund accounts whose
        // result arrives in success().
        if (isAdded()) {
            billPresenter.getUserInfo();
            accountInfoPresenter.fundAccount();
        }
    }

    @Subscribe
    @MainThread
    public void refreshBillItem(RefreshBillTem item) {
        // Both kinds of notebook reload the list from the database; only those whose localDate is
        // not KEEP_TO_DB also refresh members for the event's aid.
        if (isAdded() && billPresenter != null) {
            /* 若不是分享账本就直接刷新本地数据库 */
            if (item.localDate == ConstanPool.KEEP_TO_DB) {
                updateLocalDb(item);
            } else {
                updateLocalDb(item);
                billPresenter.getMembers(item.aid);
            }
        }
    }

    private void updateLocalDb(RefreshBillTem item) {
        // Replaces the field with a new list from the database for the event's aid rather than
        // currentAid, and gives it to the adapter; the decoration and divider code read the field,
        // so they see the new list.
        listItemBO = ListItemDB.getInstance().queryBillByNoteId(item.aid);
        if (listItemBO.size() == 0) {
            initAsyView();
        } else {
            holderView.setVisibility(View.GONE);
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
        }
    }

    public void loading() {
        // Creates the loading dialog from asy_layout and keeps it in nyDialog so the result
        // callbacks can dismiss it.
        View vLoading = View.inflate(mActivity, R.layout.asy_layout, null);
        nyDialog = DialogUtils.loadingDialog(mActivity, vLoading);
    }

    @Subscribe
    public void updateHeadImg(UpdateHeadImg img) {
        if (imgCirMember != null)
            Glide.with(mActivity).load(img.imgUrl).into(imgCirMember);
    }


    @Subscribe
    public void deleItem(DeleteItem deleteItem) {
        // Removes the first row with the deleted item's itemId; breaking right after remove ends
        // the for-each before the changed list is iterated again. The adapter is refreshed, and
        // the empty state shown once the last row is gone. Exceptions are only logged.
        try {
            for (ListItemBO bo : listItemBO
            ) {
                if (bo.itemId.equals(deleteItem.listItemBO.itemId)) {
                    listItemBO.remove(bo);
                    break;
                }
            }
            simpleAdapter.setDatas(listItemBO);
            simpleAdapter.notifyDataSetChanged();
            if (listItemBO.size() == 0) {
                initAsyView();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    /**
     * Draws the saved notebook's cached bills before any network answer. Nothing happens when no
     * aid was saved; the title appears only when DataContans knows a name for the aid.
     */
    private void refreshUiFromLastCacheDate() {
        userEntity = AccountManager.getInstance().getAccount(mActivity);
        currentAid = spTool.getString("aid", null);
        if (currentAid != null && !StringUtil.isEmpty(currentAid)) {
            // addAll onto the list as it stands; this runs from initValue while the list has just
            // been created.
            listItemBO.addAll(ListItemDB.getInstance().queryBillByNoteId(currentAid));
            if (listItemBO.size() > 0) {
                if (aidSelectedCallback != null) {
                    aidSelectedCallback.selectedBillAid(currentAid);
                }
                simpleAdapter.setDatas(listItemBO);
                simpleAdapter.notifyDataSetChanged();
                holderView.setVisibility(View.GONE);
            } else {
                initAsyView();
            }
            String aName = DataContans.getBookNameByAid(currentAid);
            if (!StringUtil.isEmpty(aName)) {
                txtMid.setText(aName);
                lineHeader.setImageResource(ResourceManager.getBookBgOfTop(DataContans.getBookTypeByAid(currentAid)));
                lineMid.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so every fragment of the host shares the same aid holder;
        // setViewModel then publishes any aid already loaded.
        aidHolderViewModel = ViewModelProviders.of(mActivity).get(AidHolderViewModel.class);
        setViewModel();
    }

    private void setViewModel() {
        // Publishes currentAid only when the holder exists and the aid is non-empty, so an empty
        // aid never overwrites another screen's choice.
        if (aidHolderViewModel != null && !StringUtil.isEmpty(currentAid)) {
            aidHolderViewModel.setCurrentAid(currentAid);
        }
    }

    /**
     * With this notebook's budget switch on, returns the month budget minus expense, otherwise
     * income minus expense. The month is padded to two digits for the lookup, "3" becomes "03";
     * without a stored budget the "budget_amount" preference is used, default "3000", so an
     * expense of 1250.5 gives 3000 - 1250.5 = 1749.5 before formatting.
     */
    public String calculatorBudgetMinusOutPut(double income, double output, String year, String month) {
        if (spTool.getBoolean("budget_switch" + currentAid, false)) {
            if (Integer.valueOf(month) < 10) {
                month = "0" + month;
            }
            BudgetBo budgetBo = BudgetBillDB.getInstance().queryBudget(currentAid, year, month);
            if (budgetBo == null) {
                String amount = spTool.getString("budget_amount", "3000");
                return FormatUtil.getDecimalMoney2(String.valueOf(Float.parseFloat(amount) - output), 2);
            } else {
                return FormatUtil.getDecimalMoney2(String.valueOf(budgetBo.amount - output), 2);
            }

        } else {
            return FormatUtil.getDecimalMoney2(String.valueOf(income - output), 2);
        }
    }

    @Subscribe
    public void SynchronousDbData(SynchronousDbData data) {
        if (isAdded() && billPresenter != null && aidHolderViewModel != null) {
            // Reloads from the server for the aid in the shared holder, which may differ from
            // currentAid.
            billPresenter.getList(aidHolderViewModel.getCurrentAid());
        }
    }

    @Override
    public void onDismiss() {
        // Dropping the reference makes showMultiSelectMenu build a fresh popup next time.
        vPopWindow = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // An open menu is closed so it is not left showing while the fragment is paused.
        if (vPopWindow != null && vPopWindow.isShowing()) {
            vPopWindow.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same aid sync as onResume, for show and hide switches between tabs, which do not call
        // onResume; unlike onResume it leaves TotalBudgetSwitch as it is.
        if (!hidden && isVisible() && aidHolderViewModel != null && DataContans.isLogin()) {
            if (aidHolderViewModel.getCurrentAid() != null && !aidHolderViewModel.getCurrentAid().equals(currentAid)) {
                currentAid = aidHolderViewModel.getCurrentAid();
                updateTopTips(DataContans.userEntity.data.list);
                if (!NetUtils.checkNetwork()) {
                    if (offlineCache()) return;
                } else {
                    billPresenter.getList(currentAid);
                }
            }
            if (billPresenter != null) {
                billPresenter.getMembers(currentAid);
            }
        }
    }


    ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Opens the detail screen for the tapped row; the guard skips taps when the list is
            // empty or the position is negative.
            if (listItemBO != null && listItemBO.size() > 0 && position >= 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle", listItemBO.get(position));
                startActivity(BillDetailActivity.class, bundle);
            }
        }
    };

    ViewUtils.OnRefreshListenerIncludeStart start = new ViewUtils.OnRefreshListenerIncludeStart() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads the bills of the current notebook; with no notebook nothing
            // is requested.
            if (currentAid != null && billPresenter != null && !StringUtil.isEmpty(currentAid)) {
                billPresenter.getList(currentAid);
            }
        }

        @Override
        public void onStart(int firstCompletelyVisiblePosition) {
            // The sticky head is hidden once the first fully visible row is not row 0, and shown
            // again when row 0 is fully visible.
            if (firstCompletelyVisiblePosition != 0 && mGroupHead.getVisibility() == View.VISIBLE) {
                mGroupHead.setVisibility(View.GONE);
            } else if (firstCompletelyVisiblePosition == 0 && mGroupHead.getVisibility() == View.GONE) {
                mGroupHead.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Tells GroupDecoration how to group the list: one level, one kind of group view, with groups
     * starting where aDate changes.
     */
    GroupListener mGroupListener = new GroupListener() {
        @Override
        public boolean isAutoSetGroupHeadViewWidthHeightByGroupItemView() {
            return true;
        }

        @Override
        public int getGroupItemLevelNum() {
            return 1;
        }

        @Override
        public boolean isGroupItemTypeMoreOne() {
            return false;
        }

        @Override
        public boolean isCreateGroupItemView(int position) {
            // Position 0 always starts a group; any later position starts one when its aDate
            // differs from the row above, so dates A, A, B give groups at 0 and 2. Positions past
            // the list end never do.
            if (position == 0) {
                return true;
            }
            if (position < listItemBO.size()) {
                return !listItemBO.get(position).aDate.equals(listItemBO.get(position - 1).aDate);
            } else {
                return false;
            }
        }

        @Override
        public View getGroupItemView(ViewGroup parent, int groupLevel, int itemPosition) {
            return LayoutInflater.from(mActivity).inflate(R.layout.fragment_bill_groupitem, parent, false);
        }

        @Override
        public void changeGroupItemView(View view, int groupLevel, int itemPosition) {
            ListItemBO listItemBO = BillFragment.this.listItemBO.get(itemPosition);
            TextView txtDate = view.findViewById(R.id.txt_date);
            TextView txtOut = view.findViewById(R.id.group_title);
            TextView txt_intput = view.findViewById(R.id.txt_right);
            // Rows of the current year show only the weekday date; rows of other years get the
            // year and "年" in front.
            String time = listItemBO.year.equals(BillFragment.this.mCurrentYear) ? "" : (listItemBO.year + "年");

            txtDate.setText(time + TimeFormat.mill2Weekdate(listItemBO.aDate));
            // Day totals come from the database for the row's day, month, year and notebook; index
            // 0 is shown as income and index 1 as expense.
            double[] intput2Output = ListItemDB.getInstance().queryInput2OutputByDay(listItemBO.day, listItemBO.month, listItemBO.year, listItemBO.aId);
            txtOut.setText("支出：" + FormatUtil.getDecimalMoney2(String.valueOf(intput2Output[1]), 2));
            txt_intput.setText("收入：" + FormatUtil.getDecimalMoney2(String.valueOf(intput2Output[0]), 2));
        }

        @Override
        public View getGroupHeadView(ViewGroup parent, int groupLevel, int itemPosition) {
            return getGroupItemView(parent, groupLevel, itemPosition);
        }

        @Override
        public void changeGroupHeadView(View view, int groupLevel, int itemPosition) {
            // The month summary above the list is rewritten only when the head row is row 0 or its
            // month differs from the row before; the head is then filled like any group row. The
            // head's item is kept as currentItemBO for the month detail taps.
            if (itemPosition == 0 || !(BillFragment.this.listItemBO.get(itemPosition).month.equals(BillFragment.this.listItemBO.get(itemPosition - 1).month))) {
                ListItemBO listItemBO = BillFragment.this.listItemBO.get(itemPosition);
                double[] intput2Output = ListItemDB.getInstance().queryInput2Output(listItemBO, listItemBO.aId);
                BillFragment.this.txt_intput.setText("￥" + FormatUtil.getDecimalMoney2(String.valueOf(intput2Output[0]), 2));
                BillFragment.this.txt_out.setText("￥" + FormatUtil.getDecimalMoney2(String.valueOf(intput2Output[1]), 2));
                BillFragment.this.txt_intput_tip.setText(BillFragment.this.listItemBO.get(itemPosition).month + "月收入");
                BillFragment.this.txt_out_tip.setText(BillFragment.this.listItemBO.get(itemPosition).month + "月支出");
                BillFragment.this.txtMonthEnd.setText(BillFragment.this.listItemBO.get(itemPosition).month + "月预算结余");
                // Balance comes from calculatorBudgetMinusOutPut: budget minus expense when the
                // notebook's budget switch is on, else income minus expense.
                String amount = calculatorBudgetMinusOutPut(intput2Output[0], intput2Output[1], listItemBO.year, listItemBO.month);
                BillFragment.this.txtInputOutputTotal.setText("￥" + amount);
                BillFragment.this.setCurrentItemBO(listItemBO);
            }
            changeGroupItemView(view, groupLevel, itemPosition);
        }
    };


    @Override
    public void getAdListSuccess(BannerBo bo) {
        // Only the first banner is used, and the image becomes clickable only here. link_type "1"
        // opens the URL in WebActivity with its title, "2" hands it to a VIEW intent, "201", "204"
        // and "205" open the loan, financial and credit card screens; other types leave mintent as
        // it was.
        if (bo != null && bo.list.size() > 0) {
            imgFlGif.setOnClickListener(this);
            Glide.with(mActivity).load(bo.list.get(0).icon).into(imgFlGif);
            BannerBo.ListEntity listEntity = bo.list.get(0);
            if (listEntity.link_type.equals("1")) {
                mintent = new Intent(mActivity, WebActivity.class);
                mintent.putExtra("weburl", listEntity.url);
                mintent.putExtra("webTitle", listEntity.title);
                mintent.putExtra("web_btn_right", true);
            } else if (listEntity.link_type.equals("2")) {
                mintent = new Intent();
                mintent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(listEntity.url);
                mintent.setData(content_url);
            } else if (listEntity.link_type.equals("201")) {
                mintent = new Intent(mActivity, LoanDetailsActivity.class);
            } else if (listEntity.link_type.equals("204")) {
                mintent = new Intent(mActivity, FinancialRebateActivity.class);
            } else if (listEntity.link_type.equals("205")) {
                mintent = new Intent(mActivity, CreditCardRebateActivity.class);
            }
        }
    }


    @Override
    public void success(@NotNull AccountInfo accountInfoBo) {
        // Stores each received account entry through AccountInfoDB on a new thread, one addInfo
        // per entry in list order, and returns without waiting for that thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < accountInfoBo.list.size(); i++) {
                    AccountInfoDB.getInstance().addInfo(accountInfoBo.list.get(i));
                }
            }
        });
        thread.start();
    }
}
