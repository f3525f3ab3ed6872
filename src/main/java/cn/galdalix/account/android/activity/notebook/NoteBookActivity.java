/*
 * Lets the user create or edit one bill entry for the notebook identified by aid: an amount typed
 * on a custom keyboard, a category picked from a paged grid, a date, a remark, photos and a fund
 * account. init reads the ListItemBO passed in the bundle and seeds the photo slots, the
 * income/expense tab and the category id to preselect. initValue fills the views from that item,
 * shows cached categories, then getNoteBooksSuccess replaces them with the server result through
 * refreshUi. requestBill checks the amount, uploads photos on a worker thread that waits on a
 * CountDownLatch, and then asks the presenter to add, modify or store the item locally. The
 * success callbacks save the bill, post RefreshBillTem and close the screen.
 */
package cn.galdalix.account.android.activity.notebook;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.adapter.AblGridView;
import cn.galdalix.account.android.activity.adapter.AblGridViewBaseAdapter;
import cn.galdalix.account.android.activity.adapter.BillCategoryAdapter;
import cn.galdalix.account.android.activity.adapter.NoteBookAdapter;
import cn.galdalix.account.android.activity.bill.AccountTypeContract;
import cn.galdalix.account.android.activity.bill.AccountTypePresenter;
import cn.galdalix.account.android.activity.login.LoginActivity;
import cn.galdalix.account.android.activity.presenter.NoteBookContract;
import cn.galdalix.account.android.activity.presenter.NoteBookPresenter;
import cn.galdalix.account.android.utils.GlideImageLoader;
import cn.galdalix.account.android.utils.ResourceManager;
import cn.galdalix.account.android.widget.DialogUtils;
import cn.galdalix.account.android.widget.KeyboardUtil;
import cn.galdalix.account.android.widget.SwitchMultiButton;
import cn.junhua.android.view.IndicatorView;

import com.telrera.frame.utils.net.NetStatus;
import com.telrera.frame.utils.net.NetUtils;
import com.telrera.logger.Logger;
import com.telrera.recyclerview.adapter.SimpleAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.listener.AddItemListener;
import com.telrera.recyclerview.listener.ItemCallback;
import com.telrera.sptool.SpManager;
import com.telrera.sptool.SpTool;
import com.telrera.toaster.Toaster;
import com.telrera.widget.NyDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.component.activity.AppConfig;
import com.component.activity.BaseActivity;
import com.component.activity.EventBusHelper;
import com.component.constant.DataContans;
import com.component.dbdao.AccountInfoDB;
import com.component.dbdao.AtypeListEntityDB;
import com.component.dbdao.CategeryDB;
import com.component.dbdao.ListItemDB;
import com.component.itface.ItemIdChangedCallBack;
import com.component.model.AccountInfo;
import com.component.model.NoteBookEntity;
import com.component.model.PhoneVo;
import com.component.model.UserEntity;
import com.component.model.db.ATypeListEntity;
import com.component.model.db.AccountInfoBo;
import com.component.model.db.CategoryEntity;
import com.component.model.db.ListItemBO;
import com.component.model.evenbus.AddCategoryEvent;
import com.component.model.evenbus.RefreshBillTem;
import com.component.model.evenbus.SelectAidAction;
import com.component.util.AnimationUtil;
import com.component.util.FormatUtil;
import com.component.util.KeyboardChangeListener;
import com.component.util.SpacalResourceHelper;
import com.component.util.StringUtil;
import com.component.widget.GridViewPager;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.tseng.pickgallery.config.GalleryConfig;
import com.tseng.pickgallery.config.GalleryPick;
import com.tseng.pickgallery.inter.IHandlerCallBack;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;

/**
 * The activity is its own listener for clicks, dialog dismissal, amount text changes, system
 * keyboard visibility and account grid taps, and it is the view for both the notebook presenter
 * and the account presenter.
 */
public class NoteBookActivity extends BaseActivity implements NoteBookContract.View, View.OnClickListener,
        DialogInterface.OnDismissListener, TextWatcher, KeyboardChangeListener.KeyBoardListener
        , AdapterView.OnItemClickListener, AccountTypeContract.View {
    private final static int REQUEST_IMAGE = 1001;


    private NoteBookPresenter noteBookPresenter;
    private TextView txtNotevalue;
    private View rlLocalSwitch;
    private TextView txt_hander_tips;
    private TextView txt_hint;
    private EditText edtCaculator;
    private EditText edtDescript;
    private TextView txtAdate;
    private TextView txtNotebook;
    private LinearLayout lineSelectablePop;
    private LinearLayout lineHiddenHandler;
    private LinearLayout linePhotoHolder;
    private LinearLayout line_top;
    private AblGridView id_gridview_home;
    private ImageView lineTopSpace;
    private ImageView imgSelectedNote;
    private ImageView imgArrowTop;
    private ImageView img_hander_arrow;
    private SwitchMultiButton switchMultiButton;
    private SwitchMultiButton switBtnTop;
    private NoteBookAdapter noteBookAdapter;
    private RadioGroup radio_group;
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    private TextView txtAddItem;
    /**
     * Category configuration for the current book, either built from the local cache in
     * commFeachAdapter or received in getNoteBooksSuccess; it stays null until one of them
     * arrives, and onSwitchListener does nothing while it is null.
     */
    private NoteBookEntity noteBookEntity;
    /**
     * Categories shown in the pager for the current tab, in the order of the tab's sequence
     * string, with one extra custom entry appended last by refreshUi.
     */
    private List<CategoryEntity> categoryEntities = new ArrayList<>();
    /**
     * Category the bill will be filed under; refreshUi resets it and restores it from
     * defaultSelectIndex or falls back to the first entry, and a grid tap replaces it.
     */
    private CategoryEntity currentCategoryEntiry;
    private IndicatorView indicatorView;
    private GridViewPager mViewPager;
    /**
     * Year of the chosen date as text, written whenever the date label is set.
     */
    private String selectYear = "";
    private LinearLayout lineHolder;
    /**
     * Selected tab of the income/expense switch: 0 when the item's cType is 2, 1 otherwise;
     * refreshUi uses it to choose outgoSeq1 or incomeSeq1.
     */
    private int currentSelectedIndex = 0;
    private String aid;
    /**
     * Holds a category cId to restore, not a list position; -1 means none, and onSwitchListener
     * resets it to -1 so a new tab starts on its first category.
     */
    private int defaultSelectIndex = -1;
    private ListItemBO fromOtherListItemBO = new ListItemBO();
    /**
     * True when an existing item is being edited, which switches the layout in initValue and makes
     * requestBill call requestModifyItem instead of requestAddItem.
     */
    private boolean isFromDetail;
    private SpTool spTool;
    private boolean local_switch = false;
    private KeyboardUtil keyboardUtil;
    private NestedScrollView neetScroll;
    private LinearLayout lineSwtParent;
    private CheckBox ck_static;
    /**
     * Adapter of the horizontal fund account grid; created on the first setGridView call and
     * updated in place afterwards.
     */
    private AblGridViewBaseAdapter adapter;
    /**
     * Time in milliseconds of the last submit started from the keyboard's enter key, used to
     * ignore further presses within 2000 ms.
     */
    private double keyTime;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_note_book);
    }

    @Override
    protected void init() {
        // Per-user preferences; they hold the offline switch and the selected account id per book.
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User);
        local_switch = spTool.getBoolean("local_swtich", false);
        // The caller must put a ListItemBO under "bundle"; without it the aId read two lines below
        // throws NullPointerException.
        fromOtherListItemBO = (ListItemBO) getBundle().getSerializable("bundle");
        isFromDetail = getBundle().getBoolean("p_paramter");
        aid = fromOtherListItemBO.aId;
        photoList = new ArrayList<>();
        // When editing, img is a semicolon-separated path list and each entry becomes one photo
        // slot; an empty segment becomes the "0" add-photo slot.
        if (isFromDetail) {
            // split drops trailing empty strings, so "a.jpg;b.jpg;" gives two paths, while an
            // empty img gives one empty segment.
            String[] photoS = fromOtherListItemBO.img.split(";");
            boolean isRealPhoto = false;
            for (int i = 0; i < photoS.length; i++) {
                PhoneVo phoneVo = new PhoneVo();
                phoneVo.sdPath = photoS[i].isEmpty() ? "0" : photoS[i];
                // The flag is set when an empty segment was already turned into an add slot, so a
                // second add slot is not appended below.
                if (phoneVo.sdPath.equals("0"))
                    isRealPhoto = true;
                photoList.add(phoneVo);
            }
            // Example: img "a.jpg;b.jpg" gives two real slots, no "0" slot, size 2 < 3, so an add
            // slot is appended for a total of three; three real paths get no add slot.
            if (photoList.size() < 3 && !isRealPhoto) {
                PhoneVo phoneVo = new PhoneVo();
                phoneVo.sdPath = "0";
                photoList.add(phoneVo);
            }
        } else {
            // A new entry starts with only the add-photo slot.
            PhoneVo phoneVo = new PhoneVo();
            phoneVo.sdPath = "0";
            photoList.add(phoneVo);
        }
        // 收支类型 1.收入 2 支出
        currentSelectedIndex = fromOtherListItemBO.cType == 2 ? 0 : 1;
        // 当前选中的cid
        defaultSelectIndex = (fromOtherListItemBO.cId == 0) ? -1 : fromOtherListItemBO.cId;
        noteBookPresenter = new NoteBookPresenter(this);
        accountInfoPresenter = new AccountTypePresenter(this);
        addPresenters(noteBookPresenter);
        // Asks the server for the book's categories; the answer arrives later in
        // getNoteBooksSuccess or getNoteBooksFailure, while the lines below load the cached copies
        // shown first.
        noteBookPresenter.requestNoteBookCategory(aid);
        categoryEntities = CategeryDB.getInstance().queryCategery(aid);
        // Locally stored fund accounts; setGridView sizes the grid from this list and requestBill
        // indexes it with the adapter's selected position.
        accountInfoBos = AccountInfoDB.getInstance().queryAccountList();
    }

    @Override
    protected void initView() {
        mViewPager = (GridViewPager) getView(R.id.gridviewpager);
        getView(R.id.img_back).setOnClickListener(this);
        edtCaculator = (EditText) getView(R.id.edt_caculator);
        indicatorView = (IndicatorView) getView(R.id.indicator_view);
        imgSelectedNote = (ImageView) getView(R.id.img_selected_note);
        neetScroll = (NestedScrollView) getView(R.id.neetScroll);
        lineTopSpace = (ImageView) getView(R.id.line_top_space);
        txtNotevalue = (TextView) getView(R.id.txt_note_value);
        switchMultiButton = (SwitchMultiButton) getView(R.id.swit_btn);
        edtDescript = (EditText) getView(R.id.edt_descript);
        txtAddItem = (TextView) getView(R.id.txt_add_item);
        txtAdate = (TextView) getView(R.id.txt_adate);
        lineHolder = (LinearLayout) getView(R.id.line_holder);
        txtNotebook = (TextView) getView(R.id.txt_notebook);
        imgArrowTop = (ImageView) getView(R.id.img_arrow_top);
        rlLocalSwitch = getView(R.id.note_switch);
        lineSelectablePop = (LinearLayout) getView(R.id.line_selectable_pop);
        lineSwtParent = (LinearLayout) getView(R.id.line_swt_parent);
        switBtnTop = (SwitchMultiButton) getView(R.id.swit_btn_top);
        txt_hint = (TextView) getView(R.id.txt_hint);
        line_top = (LinearLayout) getView(R.id.line_top);
        ck_static = (CheckBox) getView(R.id.ck_static);
        radio_group = (RadioGroup) getView(R.id.radio_group);
        txt_hander_tips = (TextView) getView(R.id.txt_hander_tips);
        img_hander_arrow = (ImageView) getView(R.id.img_hander_arrow);
        lineHiddenHandler = (LinearLayout) getView(R.id.line_hidden_handler);
        linePhotoHolder = (LinearLayout) getView(R.id.line_photo_holder);
        recycleViewPhoto = (RecyclerView) getView(R.id.recycleView_photo);
        id_gridview_home = (AblGridView) getView(R.id.id_gridview_home);
        //弹出小键盘

        keyboardUtil = new KeyboardUtil(this, this, edtCaculator);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        // Reports system keyboard visibility to onKeyboardChange.
        new KeyboardChangeListener(this).setKeyBoardListener(this);
        lineSelectablePop.setOnClickListener(this);
        lineHiddenHandler.setOnClickListener(this);
        txtAdate.setOnClickListener(this);
        // Every touch on the content frame is consumed by viewTouch, which moves focus back to the
        // amount field.
        findViewById(R.id.frame_content).setOnTouchListener(viewTouch);
        keyboardUtil.setOnEnterListener(keyEnterListener);
        mViewPager.addOnPageChangeListener(viewPagerChangeListener);
        // Focusing the remark field hides the custom keyboard; focusing the amount field below
        // shows it again.
        edtDescript.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardUtil.hideKeyboard();
                }

            }
        });
        findViewById(R.id.img_back_btn).setOnClickListener(this);
        txtAddItem.setOnClickListener(this);
        // afterTextChanged toggles the hint and keeps the cursor at the end of the amount.
        edtCaculator.addTextChangedListener(this);

        edtCaculator.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                }
            }
        });
    }

    @Override
    protected void initValue() {
        // Must run before the amount field requests focus further down, so that focus does not
        // bring up the system input method.
        disableShowInput();
        // The header background depends on the type of the current book.
        lineTopSpace.setImageResource(ResourceManager.getTrendBgOfTop(DataContans.getBookTypeByAid(aid)));
        // Editing mode shrinks the header to 50 dp, hides the book picker and the lower switch,
        // and shows the top switch instead.
        if (isFromDetail) {
            ViewGroup.LayoutParams params = lineTopSpace.getLayoutParams();
            params.height = (int) dp2px(50);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lineTopSpace.setLayoutParams(params);
            lineSelectablePop.setVisibility(View.GONE);
            lineSwtParent.setVisibility(View.GONE);
            findViewById(R.id.line_top_swit_btn).setVisibility(View.VISIBLE);
            // From here on switchMultiButton refers to the top switch, so the text, listener and
            // tab set below apply to it; requestBill reads switBtnTop directly when editing.
            switchMultiButton = switBtnTop;
            line_top.setBackgroundResource(0);
            // virtual "1" checks the box; any other value leaves it unchecked.
            ck_static.setChecked(fromOtherListItemBO.virtual.equals("1") ? true : false);
            //来自于详情
            if (!StringUtil.isEmpty(fromOtherListItemBO.remark))
                edtDescript.setText(StringUtil.formatString(40, fromOtherListItemBO.remark));
        }
        // An amount of 0 leaves the field empty so the hint stays visible; otherwise it is
        // formatted to two decimals and the cursor is put at the end.
        if (fromOtherListItemBO.amount != 0) {
            String value = FormatUtil.getDecimalMoney22(String.valueOf(fromOtherListItemBO.amount),2);
            edtCaculator.setText(value);
            edtCaculator.setSelection(edtCaculator.getText().toString().length());
        }
        edtCaculator.requestFocus();

        // The date label must read year-month-day separated by "-", because requestBill splits it
        // on "-" into three parts; month 3 and day 7 are padded to "03" and "07".
        if (fromOtherListItemBO.year != null) {
            selectYear = fromOtherListItemBO.year;
            // year, month and day are parsed as integers, so they must be numeric text.
            int year = Integer.valueOf(fromOtherListItemBO.year);
            int month = Integer.valueOf(fromOtherListItemBO.month);
            int day = Integer.valueOf(fromOtherListItemBO.day);
            String dateStr = year + "-"
                    + (month < 10 ? ("0" + month) : month) + "-" +
                    (day < 10 ? ("0" + day) : day);
            txtAdate.setText(dateStr);
        } else {
            // Without a date on the item, today's date is used.
            DateTime time = new DateTime();
            selectYear = String.valueOf(time.getYear());
            txtAdate.setText(time.toString("yyyy-MM-dd"));
        }
        // 收支类型 1.收入 2 支出
        switchMultiButton
                .setText("支出", "收入")
                .setOnSwitchListener(onSwitchListener)
                .setSelectedTab(currentSelectedIndex);
        // Shows cached categories right away, before the server request from init returns.
        commFeachAdapter();
        //图库选择器
        initGallery();

        config = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架（必填）
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口（必填）
                .provider("cn.galdalix.account.android.fileProvider")          // provider(必填)
                .pathList(new ArrayList<>())//默认打开相册路径
                .multiSelect(true)                      // 是否开启多选   （默认为false）
                .maxSize(3)                             // 配置多选数量级别    privte参数
                .crop(false)// // 快捷开启裁剪功能，仅当单选 或得直接调起相机时可用    privte参数
                .crop(false, 1.0f, 1.0f, 500, 500) // 配置裁剪功能的参数 （默认为方形裁剪）   privte参数
                .isShowCamera(true)                     // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径拍摄的图片和裁剪后的图片的存放位置，默认Pictures文件加
                .build();

        // 接受到传递的参数去渲染数据到 启动页面
        if (isFromDetail && !fromOtherListItemBO.img.isEmpty()) {
            List<String> pathList = new ArrayList<>();
            String[] split = fromOtherListItemBO.img.split(";");
            for (int i = 0; i < split.length; i++) {
                pathList.add(split[i]);
            }
            config.getBuilder().multiSelect(true, fromOtherListItemBO.img.split(";").length).pathList(pathList);
        } else {
            config.getBuilder().multiSelect(true, 3).pathList(new ArrayList<>());
        }

        // Three columns, so the photo slots lie in one row for up to three images.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycleViewPhoto.setLayoutManager(layoutManager);
        //图片点击事件
        new AddItemListener(recycleViewPhoto, itemCallback);

        // Each slot shows a network image if netPath is set, else a local file unless sdPath is
        // "0", else the add-image icon; real images get 10 px rounded corners and a placeholder
        // while loading.
        photoAdapter = new SimpleAdapter<PhoneVo>(R.layout.item_muti_photo, photoList) {
            @Override
            public void convert(@NonNull ViewHolder holder, @NonNull PhoneVo phoneVo, int position) {
                ImageView imgView = holder.getView(R.id.img);
                if (StringUtil.isNotEmpty(phoneVo.netPath)) {
                    RoundedCorners corners = new RoundedCorners(10);
                    Glide.with(NoteBookActivity.this).load(phoneVo.netPath)//网络图片
                            .apply(new RequestOptions().transform(corners)
                                    .placeholder(R.drawable.bill_place_holder))
                            .into(imgView);
                } else if (StringUtil.isNotEmpty(phoneVo.sdPath) && !phoneVo.sdPath.equals("0")) {
                    RoundedCorners corners = new RoundedCorners(10);
                    Glide.with(NoteBookActivity.this).load(phoneVo.sdPath)//本地图片
                            .apply(new RequestOptions().transform(corners)
                                    .placeholder(R.drawable.bill_place_holder))
                            .into(imgView);
                } else {
                    //默认图片
                    Glide.with(NoteBookActivity.this).load(R.drawable.icon_add_image).into(imgView);
                }
            }
        };
        recycleViewPhoto.setAdapter(photoAdapter);
        // Restores whether the photo section was left expanded or collapsed.
        initDisplayHandler();
        // Builds the account grid from the accounts loaded in init.
        setGridView();
        id_gridview_home.setOnItemClickListener(this);
        //获取资金账户
        if (accountInfoBos.size()==1)
            accountInfoPresenter.fundAccount();
    }

    /**
     * 禁用系统输入法显示
     */
    public void disableShowInput() {
        // On API level 10 and below the field gets no input type, so tapping it opens no system
        // keyboard.
        if (Build.VERSION.SDK_INT <= 10) {
            edtCaculator.setInputType(InputType.TYPE_NULL);//禁止弹出系统键盘
        } else {
            // Later levels call the hidden soft-input-on-focus setter through reflection; the two
            // method names are tried in separate try blocks so that a missing one does not stop
            // the other, and failures are ignored.
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(edtCaculator, false);// 开启和关闭
            } catch (Exception ex) {
            }
            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(edtCaculator, false);// 开启和关闭
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Shows the cached categories at once, then, if a cached book configuration exists for aid,
     * rebuilds the grid from it through refreshUi, and finally shows the book's name.
     */
    private void commFeachAdapter() {
        noteBookAdapter = new NoteBookAdapter(this, categoryEntities, 2, 5);
        mViewPager.setGridViewPagerDataAdapter(noteBookAdapter);
        //读取本地缓存的账本类型数据
        List<ATypeListEntity> atypeListList = AtypeListEntityDB.getInstance().getAtypeListList(aid);
        if (atypeListList != null && atypeListList.size() > 0) {
            noteBookEntity = new NoteBookEntity();
            noteBookEntity.list = atypeListList;
            // Only the first ATypeListEntity is used by refreshUi and computationIntersection, so
            // it alone receives the category list from the database.
            noteBookEntity.list.get(0).category = categoryEntities;
            refreshUi(noteBookEntity, currentSelectedIndex);
        }
        txtNotebook.setText(DataContans.getBookNameByAid(aid));
    }

    @Override
    public void getNoteBooksSuccess(NoteBookEntity result) {
        // The loading dialog exists only when the user switched books online; it is cleared here
        // so a later switch creates a fresh one.
        if (nyDialog != null) {
            nyDialog.dismiss();
            nyDialog = null;
        }
        noteBookEntity = result;
        // Caching runs on a worker thread while refreshUi below works on the same result objects.
        insertDb(result);
        refreshUi(result, currentSelectedIndex);
    }


    /**
     * index 1 picks incomeSeq1 and index 0 picks outgoSeq1; the comma-separated cIds fix the order
     * of the tiles. Example: outgoSeq1 "5,9,12" with categories 5 and 12 present gives [5, 12,
     * custom]; with defaultSelectIndex 12 the tile for 12 is selected, with -1 the tile for 5 is.
     */
    private void refreshUi(NoteBookEntity result, int index) {
        List<ATypeListEntity> list = result.list;
        String[] split = (index == 1 ? list.get(0).incomeSeq1 : list.get(0).outgoSeq1).split(",");
        categoryEntities = computationIntersection(list, split);
        CategoryEntity categoryEntity = appendAdditionalEntity(index);
        // Because the custom entry is always appended, the list has at least one element and
        // get(0) below does not fail.
        categoryEntities.add(categoryEntity);
        currentCategoryEntiry = null;
        recoverySelectItemByIndex();
        // When nothing matches the remembered cId, the first tile becomes selected and current in
        // both modes.
        if (defaultSelectIndex == -1 || currentCategoryEntiry == null) {
            //无法从本地获取并且来自cid=-1
            Logger.w("not found display eq rid item,please confirm is right!!!");
            categoryEntities.get(0).isSelect = (0);
            if (isFromDetail) {
                currentCategoryEntiry = categoryEntities.get(0);
                categoryEntities.get(0).isSelect = (1);
            } else {
                currentCategoryEntiry = categoryEntities.get(0);
                categoryEntities.get(0).isSelect = (1);
            }
        }

        // A new adapter is built on every refresh, so the click listener has to be attached again
        // each time.
        noteBookAdapter = new NoteBookAdapter(this, categoryEntities, 2, 5);
        mViewPager.setGridViewPagerDataAdapter(noteBookAdapter);
        noteBookAdapter.setOnItemClickListener(onItemClickCallBack);
        // The page count is based on the number of ids in the sequence string, not on how many
        // categories matched.
        initIndicatorView(split.length);
        setAnimator(currentCategoryEntiry);
    }

    /**
     * Marks each category with the remembered cId as selected and all others as not selected; with
     * duplicate cIds the last match becomes current. When editing, the item's itemId is copied
     * onto the match so the modify request can refer to it.
     */
    private void recoverySelectItemByIndex() {
        for (CategoryEntity categoryEntity : categoryEntities) {
            if (categoryEntity.cId == defaultSelectIndex) {
                categoryEntity.isSelect = (1);
                currentCategoryEntiry = categoryEntity;
                if (isFromDetail) {
                    currentCategoryEntiry.itemId = fromOtherListItemBO.itemId;
                }
            } else {
                categoryEntity.isSelect = (0);
            }
        }
    }

    /**
     * Stamps each book entry and its categories with the logged-in user's uid (or a blank
     * UserEntity's uid when no user is set) and the parent aId, then writes them to the local
     * tables off the main thread.
     */
    private void insertDb(NoteBookEntity result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserEntity userEntity;
                if (DataContans.userEntity == null) {
                    userEntity = new UserEntity();
                } else {
                    userEntity = DataContans.userEntity;
                }
                for (ATypeListEntity atypeEntity : result.list) {
                    atypeEntity.uid = userEntity.uid;
                    AtypeListEntityDB.getInstance().addAtypeEntiry(atypeEntity);
                    for (CategoryEntity categoryEntity : atypeEntity.category) {
                        categoryEntity.uid = userEntity.uid;
                        categoryEntity.aId = atypeEntity.aId;
                    }
                    CategeryDB.getInstance().addCategoryEntiryList(atypeEntity.category);
                }
            }
        }).start();
    }

    /**
     * maxDigit counts the custom tile as well, and ten tiles make a page. Example: 14 ids give 15
     * tiles, 2 pages, a visible two-dot indicator; 8 ids give 9 tiles and a hidden, empty
     * indicator; 9 ids give 10 tiles, one page, a visible holder with count 0.
     */
    private void initIndicatorView(int size) {
        int maxDigit = size + 1;
        if (maxDigit < 10) {
            initIndicator();
            indicatorView.setCount(0);
            lineHolder.addView(indicatorView);
            lineHolder.setVisibility(View.GONE);
        } else {
            int pageSize = 0;
            if (maxDigit % 10 == 0) {
                pageSize = maxDigit / 10;
            } else {
                pageSize = (maxDigit / 10) + 1;
            }
            initIndicator();
            indicatorView.setCount(pageSize == 1 ? 0 : pageSize);
            lineHolder.addView(indicatorView);
            lineHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A fresh indicator replaces the old one on every call, since removeAllViews empties the
     * holder first.
     */
    private void initIndicator() {
        lineHolder.removeAllViews();
        indicatorView = new IndicatorView(this);
        indicatorView.setColor(getResources().getColor(R.color.text_aeaeae));
        indicatorView.setRadius(dp2px(3));
        indicatorView.setUnitDrawable(getResources().getDrawable(R.drawable.trans));
    }

    /**
     * Returns categories in the order of the id list; ids with no matching category are skipped, a
     * repeated id yields the category twice, and matching compares text, so "05" would not match
     * cId 5.
     */
    private List<CategoryEntity> computationIntersection(List<ATypeListEntity> list, String[] split) {
        List<CategoryEntity> array = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            for (CategoryEntity categoryEntity : list.get(0).category) {
                if (String.valueOf(categoryEntity.cId).equals(split[i])) {
                    array.add(categoryEntity);
                    break;
                }
            }
        }
        return array;
    }

    @Override
    public void getNoteBooksFailure() {
        // The dialog is dismissed but the field keeps its reference.
        if (nyDialog != null) {
            nyDialog.dismiss();
        }
    }


    /**
     * Stores the saved bill in the local bill table, tells other screens to refresh that book, and
     * closes the screen.
     */
    @Override
    public void addItemSuccess(ListItemBO listObj) {
        ListItemDB.getInstance().addBillEntiry(listObj);
        EventBusHelper.post(new RefreshBillTem(listObj.aId));
        finish();
    }

    /**
     * Same as addItemSuccess, but the refresh event also carries the item's localData value.
     */
    @Override
    public void keepItemToLocalDbSuccess(ListItemBO listObj) {
        ListItemDB.getInstance().addBillEntiry(listObj);
        EventBusHelper.post(new RefreshBillTem(listObj.aId, listObj.localData));
        finish();
    }


    @Override
    public void onClick(View v) {
        // Every click, including back, goes to the login screen while the user is not logged in.
        if (!DataContans.isLogin) {
            startActivity(LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.line_selectable_pop:
                keyboardUtil.hideKeyboard();//点击滑动笔记本的时候先收起键盘
                AnimationUtil.counterClockWiseRotate(this, imgArrowTop);
                // The activity is passed as dismiss listener, so closing the book list runs
                // onDismiss, which turns the arrow back and reopens the keyboard.
                DialogUtils.showListDialog(DataContans.userEntity.data.list, this, itemIdChangedCallBack, aid, this);
                break;
            case R.id.txt_adate:
                DialogUtils.showCalendarDialog(this, onCalendarClickListener);
                break;
            case R.id.txt_add_item:
            // The back-arrow button also submits the bill; the 2000 ms click guard is applied to
            // txtAddItem whichever of the two was tapped.
            case R.id.img_back_btn:
                //为了防止重复点击
                viewTimeClickable(txtAddItem, 2000);
                requestBill();
                break;
            // The device preference "photo_display" means the photo section is visible (default
            // true); a tap shows the opposite state and stores the inverted flag.
            case R.id.line_hidden_handler:
                SpTool commSp = SpManager.getCommonSp(AppConfig.config.SP_Device);
                boolean display = commSp.getBoolean("photo_display", true);
                linePhotoHolder.setVisibility(display ? View.GONE : View.VISIBLE);
                txt_hander_tips.setText(display ? "展开更多" : "隐藏收起");
                img_hander_arrow.setBackgroundResource(display ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up);
                commSp.putBoolean("photo_display", !display);
                break;
        }
    }

    /**
     * Applies the stored "photo_display" flag on start, with the labels and arrow matching the
     * state.
     */
    public void initDisplayHandler() {
        SpTool commSp = SpManager.getCommonSp(AppConfig.config.SP_Device);
        boolean display = commSp.getBoolean("photo_display", true);
        linePhotoHolder.setVisibility(display ? View.VISIBLE : View.GONE);
        txt_hander_tips.setText(display ? "隐藏收起" : "展开更多");
        img_hander_arrow.setBackgroundResource(display ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
    }


    /**
     * Only taps on a day matter; paging the calendar changes nothing.
     */
    OnCalendarClickListener onCalendarClickListener = new OnCalendarClickListener() {

        @Override
        public void onPageChange(int year, int month, int day) {

        }

        @Override
        public void onClickDate(int year, int month, int day) {
            selectYear = String.valueOf(year);
            // Uses the same zero-padded year-month-day form as initValue, which requestBill later
            // splits on "-".
            txtAdate.setText(year + "-" + (month < 10 ? ("0" + month) : month) + ("-" + (day < 10 ? ("0" + day) : day)));
        }
    };


    /**
     * Validates the amount, uploads new photos, then sends the bill on a worker thread; each
     * rejected case shows a toast and returns before any dialog or thread is started.
     */
    private void requestBill() {

        String tempValue = edtCaculator.getText().toString().trim();

        if (StringUtil.isEmpty(tempValue)) {
            Toaster.show("金额不能为空！");
            return;
        }
        //以负号开头时，其后不能为空，也不能再有正负符号。
        if (tempValue.startsWith("-")) {
            String isMinus = tempValue.substring(1, tempValue.length());
            if (StringUtil.isEmpty(isMinus) || isMinus.contains("-") || isMinus.contains("+")) {
                Toaster.show("金额格式不正确！");
                return;
            }
        }

        //判断第二位数字开始正负符号
        if (tempValue.contains("+") || (!tempValue.startsWith("-") && tempValue.contains("-"))) {
            Toaster.show("金额格式不正确！");
            return;
        }
        //验证0开头 除了0.
        if (!(tempValue.length() < 2) && tempValue.substring(0, 2).startsWith("0")) {
            if (!tempValue.contains(".")) {
                Toaster.show("金额格式不正确！");
                return;
            }
        }
        // The sign is dropped and the value is rewritten in Java double form, so "-12" is sent as
        // "12.0".
        String finalTempValue = String.valueOf(Math.abs(Double.parseDouble(tempValue)));
        // "0" or "0.00" becomes 0.0 and is rejected.
        if (Math.abs(Double.parseDouble(finalTempValue)) <= 0) {
            Toaster.show("金额需大于0！");
            return;
        }
        String remark = edtDescript.getText().toString().trim();
        // If the field still shows the original remark as shortened by formatString(40, …), the
        // full original remark is sent instead.
        if (fromOtherListItemBO != null)
            if (StringUtil.formatString(40, fromOtherListItemBO.remark).equals(remark)) {
                remark = fromOtherListItemBO.remark;
            }
        List<String> sdCardPath = new ArrayList<>();
        // Photo paths are collected only while the network is available, so offline no upload is
        // started and the latch below starts at zero.
        if (photoList.size() > 0 && NetUtils.checkNetwork()) {
            for (int i = 0; i < photoList.size(); i++) {
                if (!photoList.get(i).sdPath.equals("0"))
                    sdCardPath.add(photoList.get(i).sdPath);
            }
        }
        //1.上传图片
        showLoadingDialog(sdCardPath.size() > 0 ? "图片上传中..." : "", true);
        //2.上传成功后在请求添加账单接口
        String finalRemark = remark;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // One count per path; "http" paths are already remote and count down at once, and
                // the others are compressed and handed to updateBillImage together with the latch
                // and the photoList entry at the same position.
                CountDownLatch latch = new CountDownLatch(sdCardPath.size());
                for (int i = 0; i < sdCardPath.size(); i++) {
                    if (sdCardPath.get(i).contains("http")) {
                        latch.countDown();
                        continue;
                    }
                    //压缩一下图片
                    Compressor compressor = new Compressor(NoteBookActivity.this);
                    File file = null;
                    try {
                        // If compression throws IOException, file stays null and is still passed
                        // on.
                        file = compressor.compressToFile(new File(sdCardPath.get(i)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    noteBookPresenter.updateBillImage(file, photoList.get(i), latch);
                }
                try {
                    // Waits on this worker thread until the latch reaches zero, so the bill
                    // request below starts only after every image call has counted down.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hideLoadingDialog();
                // The date label splits into year, month and day, in that order.
                String[] split = txtAdate.getText().toString().split("-");

                if (isFromDetail) {
                    //从详情页面跳入的，将走修改方法。
                    CategoryEntity categoryEntity = new CategoryEntity();
                    categoryEntity.cId = currentCategoryEntiry.cId;
                    // Tab 0 of the top switch maps to cType 2 and tab 1 to cType 1, matching the
                    // rule in init.
                    categoryEntity.cType = switBtnTop.getSelectedTab() == 0 ? 2 : 1;
                    categoryEntity.itemId = fromOtherListItemBO.itemId;
                    // Offline with the "local_swtich" preference on (its default here is true) the
                    // item is stored locally instead of being sent.
                    if (!NetUtils.checkNetwork() && spTool.getBoolean("local_swtich", true)) {
                        noteBookPresenter.keepItemToLocalDb(categoryEntity, split[0], split[1], split[2], finalTempValue, finalRemark);
                    } else {
                        StringBuilder buiderLocalPhoto = new StringBuilder();
                        for (int i = 0; i < photoList.size(); i++) {
                            if (!photoList.get(i).sdPath.equals("0")) {
                                buiderLocalPhoto.append(photoList.get(i).sdPath).append(";");
                            }
                        }
                        String allPhthosState = buiderLocalPhoto.toString();
                        // Example: paths a and b build "a;b;", and cutting at the last ";" gives
                        // "a;b"; with no photos the string sent is ";".
                        String locaAllPhotos = StringUtil.isNotEmpty(allPhthosState) ? allPhthosState.substring(0, allPhthosState.lastIndexOf(";")) : ";";
                        boolean virtualOpen = ck_static.isChecked();
                        // The account comes from the grid's selected position, so accountInfoBos
                        // must be non-empty and accountType must be numeric text for parseInt.
                        AccountInfoBo check =  accountInfoBos.get(adapter.getSelected());
                        categoryEntity.virtual = virtualOpen ? "1" : "0";
                    categoryEntity.accountType = Integer.parseInt(check.accountType);
                    categoryEntity.accountId = check.accountId;
                        categoryEntity.img = locaAllPhotos;
                        // The date is sent as the three parts joined with no separator, for
                        // example year + "03" + "07".
                        noteBookPresenter.requestModifyItem(categoryEntity, split[0] + split[1] + split[2], finalTempValue, finalRemark);
                    }
                } else {

                    // For a new item, nothing is sent unless a category is current and has an aId;
                    // the screen then stays open.
                    if (currentCategoryEntiry != null && StringUtil.isNotEmpty(currentCategoryEntiry.aId)) {
                        if (!NetUtils.checkNetwork() && spTool.getBoolean("local_swtich", true)) {
                            noteBookPresenter.keepItemToLocalDb(currentCategoryEntiry, split[0], split[1], split[2], finalTempValue, finalRemark);
                        } else {
                            StringBuilder buiderLocalPhoto = new StringBuilder();
                            for (int i = 0; i < photoList.size(); i++) {
                                if (!photoList.get(i).sdPath.equals("0")) {
                                    buiderLocalPhoto.append(photoList.get(i).sdPath).append(";");
                                }
                            }
                            String allPhthosState = buiderLocalPhoto.toString();
                            String locaAllPhotos = StringUtil.isNotEmpty(allPhthosState) ? allPhthosState.substring(0, allPhthosState.lastIndexOf(";")) : ";";
                            boolean virtualOpen = ck_static.isChecked();
                            AccountInfoBo check =  accountInfoBos.get(adapter.getSelected());

                            // These fields are written onto the shared category object that the
                            // grid also holds.
                            currentCategoryEntiry.virtual = virtualOpen ? "1" : "0";
                            currentCategoryEntiry.accountType = Integer.parseInt(check.accountType);
                            currentCategoryEntiry.accountId = check.accountId;
                            currentCategoryEntiry.img = locaAllPhotos;
                            noteBookPresenter.requestAddItem(currentCategoryEntiry, split[0] + split[1] + split[2], finalTempValue, finalRemark);
                        }
                    }
                }
            }
        }).start();

    }


    /**
     * Handles a pick from the book list: the name is updated and the dialog closed, and picking
     * the current book does nothing more.
     */
    ItemIdChangedCallBack itemIdChangedCallBack = new ItemIdChangedCallBack() {
        @Override
        public void callBack(String aId, Dialog dialog) {
            txtNotebook.setText(DataContans.getBookNameByAid(aId));
            dialog.dismiss();
            if (aid.equals(aId)) return;
            // Book types below 5 form one group handled by this activity and the rest form the
            // other; switching between groups opens the matching activity with a fresh item on the
            // expense tab (cType 2) and closes this one.
            int bookOldType = DataContans.getBookTypeByAid(aid) < 5 ? 0 : 1;
            int bookNewType = DataContans.getBookTypeByAid(aId) < 5 ? 0 : 1;
            if (bookOldType != bookNewType) {
                //不是同一个活动。
                EventBusHelper.post(new SelectAidAction(aId));
                Bundle bundle = new Bundle();
                ListItemBO listItemBO = new ListItemBO();
                listItemBO.aId = aId;
                listItemBO.cType = 2;
                bundle.putSerializable("bundle", listItemBO);
                startActivity(bookNewType == 0 ? NoteBookActivity.class : NewNoteBookActivity.class, bundle);
                overridePendingTransition(R.anim.slide_in_forom_bottom, R.anim.hold);
                finish();
                return;
            }

            lineTopSpace.setImageResource(ResourceManager.getTrendBgOfTop(DataContans.getBookTypeByAid(aId)));
            // Offline, categories come from the local database; aid must be set before
            // commFeachAdapter, which reads it.
            if (!NetUtils.checkNetwork()) {
                NoteBookActivity.this.aid = aId;
                categoryEntities = CategeryDB.getInstance().queryCategery(aId);
                commFeachAdapter();
                EventBusHelper.post(new SelectAidAction(aId));
                return;
            }
            // Online, a loading dialog is shown until getNoteBooksSuccess or getNoteBooksFailure
            // dismisses it; aid is switched right after the request is sent.
            nyDialog = DialogUtils.loadingDialog(NoteBookActivity.this, View.inflate(NoteBookActivity.this, R.layout.asy_layout, null));
            noteBookPresenter.requestNoteBookCategory(aId);
            NoteBookActivity.this.aid = aId;
            //更新自己
            EventBusHelper.post(new SelectAidAction(aId));
        }
    };

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AnimationUtil.clockWiseRotate(NoteBookActivity.this, imgArrowTop);
        // The custom keyboard reappears 400 ms after the dialog closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardUtil.showKeyboard();
            }
        }, 400);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The hint shows only while the amount is empty; otherwise the cursor is kept at the end
        // of the text, and a failure to move it is only logged.
        if (TextUtils.isEmpty(editable)) {
            txt_hint.setVisibility(View.VISIBLE);
        } else {
            txt_hint.setVisibility(View.GONE);
            try {
                edtCaculator.setSelection(editable.length());
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // When the system keyboard closes, the scroll view returns to the top.
        if (!isShow) {
            //关闭
            if (neetScroll != null)
                neetScroll.scrollTo(0, 0);
        }

    }

    OnItemClickCallBack onItemClickCallBack = new OnItemClickCallBack() {
        @Override
        public void onItemCallBack(int index, BillCategoryAdapter adapter) {
            // index is a position in categoryEntities, whose last element is the appended custom
            // entry.
            currentCategoryEntiry = categoryEntities.get(index);
            setAnimator(currentCategoryEntiry);
        }

        @Override
        public void onClickEndItem() {
            List<List<CategoryEntity>> lists = new ArrayList<>();
            int selectedTab = switchMultiButton.getSelectedTab();
            List<ATypeListEntity> list2 = noteBookEntity.list;
            String[] split1 = list2.get(0).incomeSeq1.split(",");
            lists.add(computationIntersection(list2, split1));
            String[] split2 = list2.get(0).incomeSeq2.split(",");
            lists.add(computationIntersection(list2, split2));
            String[] split3 = list2.get(0).outgoSeq1.split(",");
            lists.add(computationIntersection(list2, split3));
            String[] split4 = list2.get(0).outgoSeq2.split(",");
            lists.add(computationIntersection(list2, split4));
            Bundle bundle = new Bundle();
            bundle.putInt("currentSelectedTab", selectedTab);
            bundle.putSerializable("categorylist", (Serializable) lists);
            startActivity(TaskSortActivity.class, bundle);
        }
    };

    /**
     * ViewPager的下标发生变化
     */
    ViewPager.OnPageChangeListener viewPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dot indicator on the pager's current page.
            indicatorView.setSelect(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    View.OnTouchListener viewTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            edtDescript.clearFocus();
            hideKeyBoard();
            edtCaculator.setFocusable(true);
            edtCaculator.setFocusableInTouchMode(true);
            edtCaculator.requestFocus();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboardUtil.showKeyboard();
                }
            }, 400);
            return true;
        }
    };

    KeyboardUtil.EnterListener keyEnterListener = new KeyboardUtil.EnterListener() {
        @Override
        public void enter() {
            keyboardUtil.hideKeyboard();
            // keyTime starts at 0, so the first press always submits; presses within 2000 ms of
            // the last submit only hide the keyboard.
            if (System.currentTimeMillis() - keyTime > 2000) {
                keyTime = System.currentTimeMillis();
                requestBill();
            }
        }
    };

    /**
     * 切换收支类型时重新加载类目
     */
    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
            // Changing tabs clears the remembered category so the new tab starts on its first
            // tile.
            if (noteBookEntity != null) {
                defaultSelectIndex = -1;
                currentSelectedIndex = position;
                refreshUi(noteBookEntity, position);
            }
        }
    };

    @Override
    protected void onNetStatusChange(@NonNull NetStatus netStatus) {
        super.onNetStatusChange(netStatus);
    }

    /**
     * The category must be non-null; the icon is loaded only when its name is set, while the name
     * and the bounce animation always run.
     */
    private void setAnimator(CategoryEntity categoryEntity) {
        if (categoryEntity.icon != null) {
            Glide.with(this).load(SpacalResourceHelper.getResourceId(categoryEntity.icon)).into(imgSelectedNote);
        }
        txtNotevalue.setText(categoryEntity.cName);
        startSacleAnimator(imgSelectedNote);
    }

    /**
     * 模拟点击类目
     *
     * @param rid 要选中的类目在列表中的下标
     */
    public void setSelectedItem(int rid) {
        if (categoryEntities != null && categoryEntities.size() > 0) {
            for (int i = 0; i < categoryEntities.size(); i++) {
                if (rid == i) {
                    categoryEntities.get(i).isSelect = (1);
                } else {
                    categoryEntities.get(i).isSelect = (0);
                }
            }
        }
        refreshUi(noteBookEntity, switchMultiButton.getSelectedTab());
        switchMultiButton.setSelectedTab(switchMultiButton.getSelectedTab());
    }

    private IHandlerCallBack iHandlerCallBack;
    private GalleryConfig config;
    /**
     * Photo slots for the grid; an entry whose sdPath is "0" is the add-photo slot, not an image.
     */
    private ArrayList<PhoneVo> photoList = new ArrayList<>();

    private RecyclerView recycleViewPhoto;
    private SimpleAdapter<PhoneVo> photoAdapter;//图片列表

    /**
     * Creates the gallery callback; only onSuccess changes state, the other callbacks just log.
     */
    private void initGallery() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Logger.i(TAG, "onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Logger.i(TAG, "onSuccess: 返回数据");
                NoteBookActivity.this.photoList.clear();
                PhoneVo phoneVo = new PhoneVo();
                for (String s : photoList) {
                    Logger.i(TAG, s);
                    PhoneVo v = phoneVo.clone();
                    v.sdPath = s;
                    NoteBookActivity.this.photoList.add(v);
                }
                if (NoteBookActivity.this.photoList.size() < 3) {
                    PhoneVo vs = new PhoneVo();
                    vs.sdPath = "0";
                    NoteBookActivity.this.photoList.add(NoteBookActivity.this.photoList.size(), vs);
                }
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                Logger.i(TAG, "onCancel: 取消");
            }

            @Override
            public void onFinish() {
                Logger.i(TAG, "onFinish: 结束");
            }

            @Override
            public void onError() {
                Logger.i(TAG, "onError: 出错");
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ZoomActivity returns the remaining image paths under "p_paramter".
        if (requestCode == ZOOMACTIVITY_CODE && resultCode == RESULT_OK) {
            List<String> parameter = data.getStringArrayListExtra("p_paramter");
            asyRecyviewDisplay(parameter);
        }
    }

    /**
     * Rebuilds the photo slots from the paths returned by the preview, appending an add slot when
     * fewer than three, and makes those paths the gallery's preselection.
     */
    private void asyRecyviewDisplay(List<String> parameter) {
        Logger.i(TAG, "onSuccess: 返回数据");
        photoList.clear();
        PhoneVo phoneVo = new PhoneVo();
        for (String s : parameter) {
            Logger.i(TAG, s);
            PhoneVo v = phoneVo.clone();
            v.sdPath = s;
            photoList.add(v);
        }
        if (photoList.size() < 3) {
            PhoneVo vs = new PhoneVo();
            vs.sdPath = "0";
            photoList.add(photoList.size(), vs);
        }
        photoAdapter.notifyDataSetChanged();
        config.getBuilder().pathList(parameter);
    }

    private int ZOOMACTIVITY_CODE = 1003;

    /**
     * 图片点击：添加图片或进入预览
     */
    ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder holder, final int childPositon) {
            if (photoList.get(childPositon).sdPath.equals("0")) {
                int selectCount = 0;
                for (int i = 0; i < photoList.size(); i++) {
                    if (!photoList.get(i).sdPath.equals("0")) {
                        selectCount++;
                    }
                }
                if (config != null) {
                    config.getBuilder().maxSize(3 - selectCount).multiSelect(false, 3 - selectCount);
                }
                GalleryPick.getInstance().setGalleryConfig(config).open(NoteBookActivity.this);
            } else {
                List<String> pick = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    if (!photoList.get(i).sdPath.equals("0")) {
                        pick.add(photoList.get(i).sdPath);
                    }
                }
                Intent intent = new Intent(NoteBookActivity.this, ZoomActivity.class);
                intent.putExtra("ima_index", childPositon);
                intent.putStringArrayListExtra("ima_urls", (ArrayList<String>) pick);
                startActivityForResult(intent, ZOOMACTIVITY_CODE);
            }
        }
    };

    @Override
    public void modifyItemSuccess(String msg) {

    }

    @Override
    public void getUserInfoSuccess(UserEntity entity) {

    }

    /**
     * Scales the view on both axes from 0.7 to full size over 500 ms with a bounce.
     */
    private void startSacleAnimator(View v) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "scaleX", 0.7f, 1);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(v, "scaleY", 0.7f, 1);
        set.setDuration(500);
        set.setInterpolator(new BounceInterpolator());
        set.play(objectAnimator).with(objectAnimator2);
        set.start();
    }

    /**
     * Builds the extra custom tile that refreshUi appends last; tab 0 gives cType 2 and any other
     * index cType 1, and no cId is set.
     */
    public CategoryEntity appendAdditionalEntity(int index) {
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.icon = "icon_cus.png";
        categoryEntity.cType = index == 0 ? 2 : 1;
        categoryEntity.rName = "自定义";
        categoryEntity.cName = "自定义";
        return categoryEntity;
    }

    @Subscribe
    public void addCategoryAction(AddCategoryEvent addCategoryEvent) {
        currentSelectedIndex = 0;
        noteBookPresenter.requestNoteBookCategory(addCategoryEvent.categoryEntity.aId);
        switchMultiButton.setSelectedTabNoCallBack(0);
    }

    /**
     * Callbacks from the category grid: a tap on a tile by position, and the action that opens
     * category sorting.
     */
    public interface OnItemClickCallBack {
        void onItemCallBack(int index, BillCategoryAdapter adapter);

        void onClickEndItem();
    }

    @Override
    protected void onDestroy() {
        // The arrow may still be rotating after the book list animation, so its animation is
        // cleared.
        super.onDestroy();
        if (imgArrowTop != null) {
            imgArrowTop.clearAnimation();
        }
    }

    private AccountTypePresenter accountInfoPresenter;
    private NyDialog nyDialog;

    /**
     * Fund accounts from the local database, shown by setGridView; they are reloaded after the
     * server account list arrives in success.
     */
    List<AccountInfoBo> accountInfoBos = new ArrayList<>();


    @Override
    public void success(@NotNull AccountInfo info) {
        for (int i = 0; i < info.list.size(); i++) {
         AccountInfoDB.getInstance().addInfo(info.list.get(i));
        }
        accountInfoBos = AccountInfoDB.getInstance().queryAccountList();
        setGridView();

    }

    /**
     * Lays the account grid out as one horizontal row: one column per account, each 50 dp wide
     * with 40 px spacing, so the width is (item + 40) * count; with a 150 px item and 3 accounts
     * that is 570 px.
     */
    private void setGridView() {


        int size = accountInfoBos.size();
        int itemWidth = (int) dp2px(50);
        // 计算gridview的宽度
        int gridviewWidth = (itemWidth + 40) * size;
        // 设置GirdView布局参数，横向布局的关键
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        id_gridview_home.setLayoutParams(params);
        // 设置每列默认的宽度
        id_gridview_home.setColumnWidth(itemWidth);
        // 每个item 横向间距
        id_gridview_home.setHorizontalSpacing(40);
        // 设置伸展方式
        id_gridview_home.setStretchMode(GridView.NO_STRETCH);
        id_gridview_home.setNumColumns(size);
        // The selected account id is stored per book under aid + "account_select_index" and
        // defaults to "0".
        String accountId = spTool.getString(aid+"account_select_index", "0");
        if (adapter==null){
            adapter = new AblGridViewBaseAdapter(this, accountInfoBos,accountId);
            id_gridview_home.setAdapter(adapter);
        }else {
            adapter.setselected(accountId);
            adapter.addAll(accountInfoBos);
            adapter.notifyDataSetChanged();
        }
        // 按保存的账户 id 定位, 让发送的账户就是显示为选中的那个
        int selectedPosition = 0;
        for (int i = 0; i < accountInfoBos.size(); i++) {
            if (accountInfoBos.get(i).accountId.equals(accountId)) selectedPosition = i;
        }
        adapter.setselected(selectedPosition);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sets the selected position and id on the adapter, then stores the id for this book so
        // setGridView restores it next time.
        adapter.setselected(position);
        adapter.setselected(accountInfoBos.get(position).accountId);
        spTool.putString(aid +"account_select_index", accountInfoBos.get(position).accountId);
        adapter.notifyDataSetChanged();
    }
}
