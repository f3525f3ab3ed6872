/*
 * Screen for entering one bill: an amount typed on a custom keypad, a category and optional
 * sub-category picked from a paged grid, a date, a remark, up to three photos and the paying
 * account, for the book whose id is in aid. The init hooks read the passed ListItemBO, load cached
 * categories or request them, then initValue fills the fields and builds the grid through
 * commFeachAdapter and refreshUi. Shared state is categoryEntities and currentCategoryEntiry for
 * the category choice, photoList for images (an entry whose sdPath is "0" is the add-image tile)
 * and accountInfoBos with its adapter for the account. requestBill checks the amount, uploads
 * photos on a worker thread behind a CountDownLatch, and then hands the entry to the presenter to
 * save locally, add or modify.
 */
package cn.galdalix.account.android.activity.notebook;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import cn.galdalix.account.android.activity.adapter.NewCategoryInnerAdapter;
import cn.galdalix.account.android.activity.adapter.NewNoteBookAdapter;
import cn.galdalix.account.android.activity.bill.AccountTypeContract;
import cn.galdalix.account.android.activity.bill.AccountTypePresenter;
import cn.galdalix.account.android.activity.login.LoginActivity;
import cn.galdalix.account.android.activity.newbook.SecondaryClassificationActivity;
import cn.galdalix.account.android.activity.presenter.NewNoteBookContract;
import cn.galdalix.account.android.activity.presenter.NewNoteBookPresenter;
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
import com.component.dbdao.AtypeBookListEntityDB;
import com.component.dbdao.ListItemDB;
import com.component.dbdao.NewCategeryDB;
import com.component.dbdao.SubCategeryDB;
import com.component.itface.ItemIdChangedCallBack;
import com.component.model.AccountInfo;
import com.component.model.NewNoteBookEntity;
import com.component.model.PhoneVo;
import com.component.model.UserEntity;
import com.component.model.db.ATypeBookListEntity;
import com.component.model.db.AccountInfoBo;
import com.component.model.db.ListItemBO;
import com.component.model.db.NewCategaryEntity;
import com.component.model.db.SubCategoryBo;
import com.component.model.evenbus.NewCategaryEvent;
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
 * 记账
 */
public class NewNoteBookActivity extends BaseActivity implements NewNoteBookContract.View,
        View.OnClickListener, DialogInterface.OnDismissListener,
        TextWatcher, KeyboardChangeListener.KeyBoardListener, AdapterView.OnItemClickListener, AccountTypeContract.View {
    private NewNoteBookAdapter noteBookAdapter;
    private ImageView imgSelectedNote;
    private ImageView imgArrowTop, lineTopSpace;
    private TextView txtNotevalue,txt_hander_tips;
    private NewNoteBookPresenter noteBookPresenter;
    private KeyboardUtil keyboardUtil;
    private GridViewPager mViewPager;
    /**
     * Tiles shown in the grid for the current tab. refreshUi replaces the whole list, and its last
     * element is always the "设置" tile from appendAdditionalEntity.
     */
    private List<NewCategaryEntity> categoryEntities = new ArrayList<>();
    private IndicatorView indicatorView;
    private LinearLayout line_top,lineSwtParent;
    private SwitchMultiButton switchMultiButton, switBtnTop;
    private EditText edtCaculator, edtDescript;
    private TextView txtNotebook, txt_hint;
    private CheckBox ck_static;
    private LinearLayout lineSelectablePop;
    private TextView txtAdate;
    private NestedScrollView neetScroll;
    /**
     * Book list data from the cache or the network. It stays null until one of them arrives, and
     * the tab switch listener does nothing while it is null.
     */
    private NewNoteBookEntity noteBookEntity;
    /**
     * Year of the date shown in txtAdate. It is set from the passed item, from today, or from a
     * calendar pick.
     */
    private String selectYear = "";
    private TextView txtAddItem;
    private LinearLayout lineHolder, linePhotoHolder;
    private int mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay;
    /**
     * currentSelectedIndex is the tab: 0 for 支出 and 1 for 收入. defaultSelectIndex is the cId to
     * preselect, or -1 for none.
     */
    private int currentSelectedIndex = 0, defaultSelectIndex = -1;
    private boolean isFromDetail;
    private LinearLayout lineHiddenHandler;
    private ImageView img_hander_arrow;
    private String aid;
    private NyDialog nyDialog;
    /**
     * Replaced in init by the ListItemBO passed under "bundle". Its aId, cType, cId and, in detail
     * mode, its amount, date, remark, images and sub-category seed the screen.
     */
    private ListItemBO fromDetailItemBO = new ListItemBO();
    private boolean local_switch = false;
    private RadioGroup radio_group;
    private RecyclerView recycleViewPhoto;
    private View rlLocalSwitch;
    /**
     * Adapter over photoList. It rebinds from the list each time notifyDataSetChanged is called
     * after the list is rewritten.
     */
    private SimpleAdapter<PhoneVo> photoAdapter;
    private static final int REQUEST_IMAGE = 1001;
    private IHandlerCallBack iHandlerCallBack;
    private GalleryConfig config;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_note_book);
    }

    /**
     * User-scoped preferences. They hold the offline-save switch and, per book, the chosen account
     * id.
     */
    private SpTool spTool;

    /**
     * Reads the passed item and builds the starting photo list. It chooses the starting tab and
     * preselected category, creates both presenters, and loads categories for aid from the local
     * database or asks the presenter for them.
     */
    @Override
    protected void init() {

        spTool = SpManager.getCommonSp(AppConfig.config.SP_User);
        local_switch = spTool.getBoolean("local_swtich", true);
        // The caller must put a ListItemBO under "bundle": aid and the other fields are read from
        // it directly.
        fromDetailItemBO = (ListItemBO) getBundle().getSerializable("bundle");
        isFromDetail = getBundle().getBoolean("p_paramter");
        aid = fromDetailItemBO.aId;
        photoList = new ArrayList<>();
        if (isFromDetail) {
            // Detail mode turns the stored image string into tiles. For "a.jpg;b.jpg", two PhoneVo
            // entries are made. For an empty string, split gives one empty part, which becomes a
            // "0" add tile and sets needAddFlag.
            String[] strings = fromDetailItemBO.img.split(";");
            boolean needAddFlag = false;
            for(int i=0;i<strings.length;i++){
                PhoneVo phoneVo = new PhoneVo();
                phoneVo.sdPath = strings[i].isEmpty() ? "0" : strings[i];
                if(phoneVo.sdPath.equals("0")){
                    needAddFlag = true;
                }
                photoList.add(phoneVo);
            }
            // The add tile is appended only while fewer than three entries exist and none is a
            // tile already, so three real photos leave no tile and cap the count at three.
            if(photoList.size() < 3 && !needAddFlag){
                PhoneVo phoneVo = new PhoneVo();
                phoneVo.sdPath = "0";
                photoList.add(phoneVo);
            }
        } else {
            PhoneVo phoneVo = new PhoneVo();
            phoneVo.sdPath = "0";
            photoList.add(phoneVo);
        }
        // cType 2 maps to tab 0 (支出), and any other value maps to tab 1 (收入). New entries made
        // when switching books use cType 2.
        currentSelectedIndex = fromDetailItemBO.cType == 2 ? 0 : 1;
        // cId 0 means no category was chosen, so -1 is stored and refreshUi falls back to the
        // first tile.
        defaultSelectIndex = fromDetailItemBO.cId == 0 ? -1 : fromDetailItemBO.cId;
        noteBookPresenter = new NewNoteBookPresenter(this);
        accountInfoPresenter = new AccountTypePresenter(this);
        addPresenters(noteBookPresenter);

        // If the cache is empty, the network request answers later through getNoteBooksSuccess.
        // Otherwise the cached entities are used as they are.
        categoryEntities = NewCategeryDB.getInstance().queryCategery(aid);
        if (categoryEntities.size() == 0) {
            noteBookPresenter.requestCategory(aid);
        } else {  // 数据库里面初始化每个二级分类信息初始化
            // Cached categories have their sub-category choice and selection flag cleared, so no
            // earlier pick shows. Their subCategory list is rebuilt in subSeq order.
            for (int i = 0; i < categoryEntities.size(); i++) {
                NewCategaryEntity categaryEntity = categoryEntities.get(i);
                categaryEntity.cSubId = "";
                categaryEntity.isSelect = 0;
                categaryEntity.cSubName = "";
                if (StringUtil.isNotEmpty(categaryEntity.subSeq)) {
                    categaryEntity.subCategory = getDisplaySubCategory(null, categaryEntity.subSeq.split(","));
                }
            }
        }
    }

    @Override

    protected void initView() {
        mViewPager = (GridViewPager) getView(R.id.mViewPager);
        getView(R.id.imgback).setOnClickListener(this);
        edtCaculator = (EditText) getView(R.id.edtCaculator);
        indicatorView = (IndicatorView) getView(R.id.indicator_view);
        imgSelectedNote = (ImageView) getView(R.id.imgSelectedNote);
        neetScroll = (NestedScrollView) getView(R.id.neetScroll);
        lineTopSpace = (ImageView) getView(R.id.line_top_space);
        txtNotevalue = (TextView) getView(R.id.txt_note_value);
        switchMultiButton = (SwitchMultiButton) getView(R.id.swit_btn);
        edtDescript = (EditText) getView(R.id.edt_descript);
        txtAddItem = (TextView) getView(R.id.txt_add_item);
        txtAdate = (TextView) getView(R.id.txt_adate);
        lineHolder = (LinearLayout) getView(R.id.lineHolder);
        txtNotebook = (TextView) getView(R.id.txt_notebook);
        imgArrowTop = (ImageView) getView(R.id.img_arrow_top);
        rlLocalSwitch = getView(R.id.note_switch);
        lineSelectablePop = (LinearLayout) getView(R.id.line_selectable_pop);
        lineSwtParent = (LinearLayout) getView(R.id.line_swt_parent);
        switBtnTop = (SwitchMultiButton) getView(R.id.swit_btn_top);
        txt_hint = (TextView) getView(R.id.txt_hint);
        line_top = (LinearLayout) getView(R.id.line_top);
        ck_static = (CheckBox) getView(R.id.ck_static);
        radio_group = (RadioGroup) getView(R.id.radiogroup);
        txt_hander_tips = (TextView) getView(R.id.txt_hander_tips);
        img_hander_arrow = (ImageView) getView(R.id.img_hander_arrow);
        lineHiddenHandler = (LinearLayout) getView(R.id.line_hidden_handler);
        linePhotoHolder = (LinearLayout) getView(R.id.line_photo_holder);
        recycleViewPhoto = (RecyclerView) getView(R.id.recycleView_photo);
        id_gridview_home = (AblGridView) getView(R.id.id_gridview_home);
        // The custom keypad is tied to edtCaculator, and every later show and hide call on
        // keyboardUtil acts on that field.
        keyboardUtil = new KeyboardUtil(this, this, edtCaculator);
    }

    @Override
    protected void initListener() {
        new KeyboardChangeListener(this).setKeyBoardListener(this);
        lineSelectablePop.setOnClickListener(this);
        lineHiddenHandler.setOnClickListener(this);
        txtAdate.setOnClickListener(this);
        id_gridview_home.setOnItemClickListener(this);
        // Any touch on the content area returns focus to the amount field and brings the keypad
        // back; see viewTouch.
        findViewById(R.id.frame_content).setOnTouchListener(viewTouch);
        keyboardUtil.setOnEnterListener(keyEnterListener);
        mViewPager.addOnPageChangeListener(viewPagerChangeListener);
        // 详情描述
        edtDescript.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardUtil.hideKeyboard();
                }
            }
        });

        findViewById(R.id.btn_ok).setOnClickListener(this);
        txtAddItem.setOnClickListener(this);
        // 文本监听
        edtCaculator.addTextChangedListener(this);
        // Focus on the amount field reopens the custom keypad. The null check covers focus that
        // arrives before keyboardUtil is set.
        edtCaculator.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (keyboardUtil != null) keyboardUtil.showKeyboard();
                }
            }
        });
    }

    @Override
    protected void initValue() {
        // The amount field must never raise the system soft keyboard, because the custom keypad
        // supplies its input.
        disableShowInput();
        lineTopSpace.setImageResource(ResourceManager.getAccountTypeBgOfTop(DataContans.getBookTypeByAid(aid)));
        // Detail mode shrinks the header to 50dp, hides the book picker and the lower switch, and
        // shows the top switch. From then on, switchMultiButton points at switBtnTop, so every
        // later tab read goes to the top switch.
        if (isFromDetail) {
            ViewGroup.LayoutParams lp_line_top = lineTopSpace.getLayoutParams();
            lp_line_top.height = (int) dp2px(50);
            lp_line_top.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lineTopSpace.setLayoutParams(lp_line_top);
            lineSelectablePop.setVisibility(View.GONE);
            lineSwtParent.setVisibility(View.GONE);
            findViewById(R.id.line_top_swit_btn).setVisibility(View.VISIBLE);
            switchMultiButton = switBtnTop;
            line_top.setBackgroundResource(0);
            // Only the exact string "1" checks the virtual box.
            ck_static.setChecked(fromDetailItemBO.virtual.equals("1"));
            if (!StringUtil.isEmpty(fromDetailItemBO.remark))
                edtDescript.setText(StringUtil.formatString(40, fromDetailItemBO.remark));
            // An amount of 0.0 leaves the field empty, so the hint stays visible.
            if (fromDetailItemBO.amount != 0.0) {
                String s = FormatUtil.getDecimalMoney22(String.valueOf(fromDetailItemBO.amount), 2);
                edtCaculator.setText(s);
                edtCaculator.setSelection(edtCaculator.getText().toString().length());
            }
        }
        edtCaculator.requestFocus();

        // The year, month and day strings are parsed and padded to two digits, so month 5 and day
        // 7 show as "05" and "07". Without a stored year, today is used in yyyy-MM-dd form.
        if (fromDetailItemBO.year != null) {
            selectYear = fromDetailItemBO.year;
            int year = Integer.valueOf(fromDetailItemBO.year);
            int month = Integer.valueOf(fromDetailItemBO.month);
            int day = Integer.valueOf(fromDetailItemBO.day);
            txtAdate.setText(year + "-" + (month < 10 ? ("0" + month) : month) + ("-" + (day < 10 ? "0" + day : day)));
        } else {
            DateTime dateTime = new DateTime();
            selectYear = String.valueOf(dateTime.getYear());
            txtAdate.setText(dateTime.toString("yyyy-MM-dd"));
        }
        // 支出 收入 切换
        switchMultiButton.setText("支出", "收入").setOnSwitchListener(onSwitchListener).setSelectedTab(currentSelectedIndex);
        // Builds the grid from cached book data, if there is any, before the photo, panel and
        // account parts are set up.
        commFeachAdapter();
        initPhotoSelectCallBack();
        initBillGallayAdapter();
        initReplicatePanel();
        // With exactly one cached account, the account list is also fetched from the network. Its
        // result comes back in success, which rebuilds the account grid.
        accountInfoBos = AccountInfoDB.getInstance().queryAccountList();
        if (accountInfoBos.size() == 1) {
            accountInfoPresenter.fundAccount();
        }
        initCategoryGridView();
    }

    /**
     * Photo strip in three columns. convert prefers a network path, then a local path that is not
     * "0", and otherwise shows the add icon, so "0" entries render as the add tile.
     */
    private void initBillGallayAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycleViewPhoto.setLayoutManager(gridLayoutManager);
        AddItemListener addItemListener = new AddItemListener(recycleViewPhoto, itemCallback);
        photoAdapter = new SimpleAdapter<PhoneVo>(R.layout.item_muti_photo,photoList) {
            @Override
            public void convert(@NonNull ViewHolder holder, @NonNull PhoneVo vo, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.img);
                if(StringUtil.isNotEmpty(vo.netPath)){
                    // A 10px corner transform and a placeholder are applied to both network and
                    // local images.
                    RoundedCorners roundedCorners = new RoundedCorners(10);
                    RequestOptions options = new RequestOptions().transform(roundedCorners);
                    options.placeholder(R.drawable.bill_place_holder);
                    Glide.with(NewNoteBookActivity.this).load(vo.netPath).apply(options).into(imageView);
                }else if(StringUtil.isNotEmpty(vo.sdPath) && !vo.sdPath.equals("0")){
                    RoundedCorners roundedCorners = new RoundedCorners(10);
                    RequestOptions options = new RequestOptions().transform(roundedCorners);
                    options.placeholder(R.drawable.bill_place_holder);
                    Glide.with(NewNoteBookActivity.this).load(vo.sdPath).apply(options).into(imageView);
                }else{
                    Glide.with(NewNoteBookActivity.this).load(R.drawable.icon_add_image).into(imageView);
                }
            }
        };
        recycleViewPhoto.setAdapter(photoAdapter);
    }

    /**
     * 禁止输入法出现 显示光标
     */
    public void disableShowInput() {
        // On API level 10 and lower the field gets TYPE_NULL. Newer levels call the hidden setter
        // through reflection under both known method names, and a name that is missing throws and
        // is ignored.
        if (Build.VERSION.SDK_INT <= 10) {
            edtCaculator.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(edtCaculator, false);
            } catch (Exception e) {
            }
            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(edtCaculator, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 公共加载适配器数据
     */
    private void commFeachAdapter() {
        // Runs only when book data for aid is cached. It hangs the categories prepared in init on
        // the first book entry and refreshes with init set to true. The book name is set either
        // way.
        List<ATypeBookListEntity> atypeBookListEntities = AtypeBookListEntityDB.getInstance().getAtypeListList(aid);

        if (atypeBookListEntities != null && atypeBookListEntities.size() > 0) {
            NewNoteBookEntity bookEntity = new NewNoteBookEntity();
            bookEntity.list = atypeBookListEntities;
            bookEntity.list.get(0).category = categoryEntities;
            noteBookEntity = bookEntity;
            refreshUi(noteBookEntity, currentSelectedIndex, true);
        }
        txtNotebook.setText(DataContans.getBookNameByAid(aid));
    }

    /**
     * Network answer to requestCategory. The loading dialog is closed, the data is cached on a
     * worker thread and the grid is rebuilt for the current tab.
     */
    @Override
    public void getNoteBooksSuccess(NewNoteBookEntity res) {
        if (nyDialog != null) {
            nyDialog.dismiss();
            nyDialog = null;
        }
        noteBookEntity = res;
        insertDb(noteBookEntity);
        refreshUi(noteBookEntity, currentSelectedIndex, false);
    }

    /**
     * description: 根据选择的 收入还是支出 来更新ui
     */
    private void refreshUi(NewNoteBookEntity res, int index, boolean init) {


        // Only the first book entry is read. Tab 1 uses incomeUsedSeq and any other tab uses
        // outgoUsedSeq. For "3,7,9" the grid gets the categories with cId 3, 7 and 9 in that
        // order, then the 设置 tile.
        List<ATypeBookListEntity> bookListEntities = res.list;
        // A book entry without incomeUsedSeq stops the refresh before anything is split, and the
        // old grid stays.
        if (bookListEntities.get(0).incomeUsedSeq == null) return;
        String sql = index == 1 ? bookListEntities.get(0).incomeUsedSeq : bookListEntities.get(0).outgoUsedSeq;
        String[] cidIndex = sql.split(",");
        List<NewCategaryEntity> noteBookEntities = computationIntersection(bookListEntities, cidIndex, init);
        noteBookEntities.add(appendAdditionalEntity(index));
        categoryEntities = noteBookEntities;
        // Marks the tile whose cId equals defaultSelectIndex. If none matches, the block below
        // selects the first tile.
        recoverySelectItemByIndex();
        if (defaultSelectIndex == -1 || currentCategoryEntiry == null) {
            Logger.w("not found display eq rid item,please confirm is right!!!");
            categoryEntities.get(0).isSelect = 0;
            if (isFromDetail) {
                currentCategoryEntiry = categoryEntities.get(0);
                categoryEntities.get(0).isSelect = 1;
            } else {
                currentCategoryEntiry =  categoryEntities.get(0);
                categoryEntities.get(0).isSelect = 1;
            }
        }
        noteBookAdapter = new NewNoteBookAdapter(this, categoryEntities, 2, 5);
        mViewPager.setGridViewPagerDataAdapter(noteBookAdapter);
        noteBookAdapter.setOnItemClickListener(onItemClickCallBack);
        // The count passed on excludes the 设置 tile; initIndicatorView adds one for it.
        initIndicatorView(cidIndex.length);
        // Shows the chosen category's icon and name above the keypad.
        setAnimator(currentCategoryEntiry);
    }

    /**
     * 还原当前选择的item
     * 在fromDetail view中使用,默认初始化选择的item
     */
    private void recoverySelectItemByIndex() {
        // One pass sets isSelect to 1 on the matching cId and 0 on every other tile. In detail
        // mode the item's sub-category and icon are copied onto the match, and iconId must parse
        // as an int.
        for (NewCategaryEntity entity : categoryEntities) {
            if (entity.cId == defaultSelectIndex) {
                entity.isSelect = 1;
                currentCategoryEntiry = entity;
                if (isFromDetail) {
                    currentCategoryEntiry.itemId = fromDetailItemBO.itemId;
                    currentCategoryEntiry.cSubId = fromDetailItemBO.cSubId;
                    currentCategoryEntiry.cSubName = fromDetailItemBO.cSubName;
                    currentCategoryEntiry.iconId = Integer.parseInt(fromDetailItemBO.iconId);
                }
            } else {
                entity.isSelect = 0;
            }
        }
    }

    /**
     * Writes the whole response on a new thread. Each category gets the book's aId and the icon
     * name "icon_<iconId>.png". Only categories with deleteStatus "0" are stored, and within them
     * only sub-categories whose deleteStatus parses to 0.
     */
    private void insertDb(final NewNoteBookEntity res) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ATypeBookListEntity> entityList = res.list;
                for (int i = 0; i < entityList.size(); i++) {
                    ATypeBookListEntity entity = entityList.get(i);
                    AtypeBookListEntityDB.getInstance().addAtypeEntiry(entity);
                    List<NewCategaryEntity> categaryEntities = entity.category;
                    for (int k = 0; k < categaryEntities.size(); k++) {
                        NewCategaryEntity e = categaryEntities.get(k);
                        e.aId = entity.aId;
                        e.icon = "icon_" + e.iconId + ".png";
                        if (e.deleteStatus.equals("0")) {
                            NewCategeryDB.getInstance().addCategoryEntiry(e);
                            // Locks the same subCategory list that computationIntersection locks
                            // while it removes deleted entries on the UI thread.
                            synchronized (e.subCategory) {
                                for (int j = 0; j < e.subCategory.size(); j++) {
                                    if (Integer.valueOf(e.subCategory.get(j).deleteStatus) == 0) {
                                        SubCategoryBo subCategoryBo = e.subCategory.get(j);
                                        subCategoryBo.aId = e.aId;
                                        SubCategeryDB.getInstance().addCategoryEntiry(subCategoryBo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * description: indicator的点点初始化
     */
    private void initIndicatorView(int length) {
        // Tiles are the categories plus the 设置 tile, ten to a page. With 8 categories there are 9
        // tiles and the dots are hidden. With 9 there are 10 tiles and one page, so the count is
        // 0. With 14 there are 15 tiles and 2 pages.
        int indicatorCount;
        if (length + 1 < 10) {
            initIndicator();
            indicatorView.setCount(0);
            lineHolder.addView(indicatorView);
            lineHolder.setVisibility(View.GONE);
        } else {
            if ((length + 1) % 10 == 0) {
                indicatorCount = (length + 1) / 10;
            } else {
                indicatorCount = (length + 1) / 10 + 1;
            }
            initIndicator();
            indicatorView.setCount(indicatorCount == 1 ? 0 : indicatorCount);
            lineHolder.addView(indicatorView);
            lineHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the old dot view and makes a new one, so repeated refreshes do not stack indicators
     * in lineHolder.
     */
    private void initIndicator() {
        lineHolder.removeAllViews();
        indicatorView = new IndicatorView(this);
        indicatorView.setColor(getResources().getColor(R.color.text_aeaeae));
        indicatorView.setRadius(dp2px(3));
        Drawable srcDrawable2 = getResources().getDrawable(R.drawable.trans);
        indicatorView.setUnitDrawable(srcDrawable2);
    }

    /**
     * description: 求集合的交集
     */
    private List<NewCategaryEntity> computationIntersection(List<ATypeBookListEntity> basef, String[] target, boolean init) {
        // Keeps the order of target. For each id the first category whose cId, compared as a
        // string, matches is taken, and ids with no match are dropped. These are the same entity
        // objects, and the method changes them in place.
        List<NewCategaryEntity> result = new ArrayList<>();
        for (int i = 0; i < target.length; i++) {
            int index = i;
            for (int j = 0; j < basef.get(0).category.size(); j++) {
                if (!String.valueOf(basef.get(0).category.get(j).cId).equals(target[index])) continue;
                result.add(basef.get(0).category.get(j));
                NewCategaryEntity entity = basef.get(0).category.get(j);
                if (entity.subCategory.size() > 0) {
                    synchronized (entity.subCategory) {
                        // Removes sub-categories marked "1" from the end backwards, so a removal
                        // does not shift entries that are still to be checked.
                        for (int z = entity.subCategory.size() - 1; z >= 0; z--) {
                            if (entity.subCategory.get(z).deleteStatus.equals("1")) {
                                entity.subCategory.remove(z);
                            }
                        }
                    }
                }
                break;
            }
        }
        // On the first build from cache, the first tile's sub-category is set to null, so
        // setAnimator shows that tile by its base icon and name.
        if (init && result.size() > 0) {
            result.get(0).cSubName = null;
            result.get(0).cSubId = null;
        }
        return result;
    }

    @Override
    public void getNoteBooksFailure() {
        if (nyDialog != null) {
            nyDialog.dismiss();
        }
    }


    /**
     * The server accepted the new bill. It is written to the local bill table, book screens
     * listening for RefreshBillTem are told to reload, and the screen closes.
     */
    @Override
    public void addItemSuccess(ListItemBO item) {
        ListItemDB.getInstance().addBillEntiry(item);
        EventBusHelper.post(new RefreshBillTem(item.aId));
        finish();
    }

    @Override
    public void keepItemToLocalDbSuccess(ListItemBO item) {
        ListItemDB.getInstance().addBillEntiry(item);
        EventBusHelper.post(new RefreshBillTem(item.aId,item.localData));
        finish();
    }

    @Override
    public void getUserInfoSuccess(UserEntity res) {

    }

    /**
     * Every click, back included, first checks the login flag and opens the login screen instead
     * when it is not set.
     */
    @Override
    public void onClick(View view) {
        if (!DataContans.isLogin) {
            startActivity(LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.imgback:
                finish();
                break;
            case R.id.btn_ok:
            case R.id.txt_add_item:
                // Both the confirm button and txtAddItem submit through requestBill after the 2000
                // ms call on txtAddItem.
                viewTimeClickable(txtAddItem, 2000);
                requestBill();
                break;
            case R.id.line_hidden_handler:
                // "photo_display" true means the panel is shown, and it defaults to true. The
                // click hides the panel when it is true, shows it when false, and stores the
                // inverse value.
                boolean hidden = SpManager.getCommonSp(AppConfig.config.SP_Device).getBoolean("photo_display", true);
                linePhotoHolder.setVisibility(hidden ? View.GONE : View.VISIBLE);
                txt_hander_tips.setText(hidden ? "展开更多" : "隐藏收起");
                img_hander_arrow.setBackgroundResource(hidden ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up);
                SpManager.getCommonSp(AppConfig.config.SP_Device).putBoolean("photo_display", !hidden);
                break;
            case R.id.line_selectable_pop:
                keyboardUtil.hideKeyboard();
                AnimationUtil.counterClockWiseRotate(this, imgArrowTop);
                // The book list dialog reports a pick through itemIdChangedCallBack. Its dismissal
                // rotates the arrow back in onDismiss.
                DialogUtils.showListDialog(DataContans.userEntity.data.list, this, itemIdChangedCallBack, aid, this);
                break;
            case R.id.txt_adate:
                DialogUtils.showCalendarDialog(this, onCalendarClickListener);
                break;
        }
    }

    /**
     * 按保存的状态显示或隐藏图片区域
     */
    public void initReplicatePanel() {
        // Uses the same "photo_display" flag as the toggle in onClick, but reads it as its current
        // state: true, or an absent value, shows the photo panel.
        boolean hidden = SpManager.getCommonSp(AppConfig.config.SP_Device).getBoolean("photo_display", true);
        linePhotoHolder.setVisibility(hidden ? View.VISIBLE : View.GONE);
        txt_hander_tips.setText(hidden ? "隐藏收起" : "展开更多");
        img_hander_arrow.setBackgroundResource(hidden ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
    }

    /**
     * 记账
     */
    private void requestBill() {
        // Checks the typed amount before anything is sent. "-12" passes and becomes 12 through
        // abs. "1+2" and "--3" fail, and "05" fails because it starts with 0 and has no dot, while
        // "0.5" passes. "0" passes the format checks but is stopped by the greater-than-zero
        // check.
        final String tempValue = edtCaculator.getText().toString().trim();
        if (StringUtil.isEmpty(tempValue)) {
            Toaster.show("金额不能为空！");
            return;
        } else {
            if (tempValue.startsWith("-")) {
                String temp = tempValue.substring(1, tempValue.length());
                if (StringUtil.isEmpty(temp) || temp.contains("-") || temp.contains("+")) {
                    Toaster.show("金额格式不正确！");
                    return;
                }
            } else {
                if (tempValue.contains("+") || tempValue.contains("-")) {
                    Toaster.show("金额格式不正确！");
                    return;
                }
            }
            // 防止以0开头的数字传入接口
            if (tempValue.length() >= 2) {
                String tempStart = tempValue.substring(0, 2);
                if (tempStart.startsWith("0") && !tempValue.contains(".")) {
                    Toaster.show("金额格式不正确！");
                    return;
                }
            }

            double finalValue;
            try {
                finalValue = Math.abs(Double.parseDouble(tempValue));
            } catch (NumberFormatException e) {
                Toaster.show("金额格式不正确！");
                return;
            }
            if (Math.abs(Double.parseDouble(String.valueOf(finalValue))) <= 0.0) {
                Toaster.show("金额需大于0！");
                return;
            }
            String tempRemark = edtDescript.getText().toString().trim();

            final String finalTempValue = String.valueOf(finalValue);

            /**
             * 兼容格式话数据，在不修改返回的数据的时候，避开重新进行格式化
             */
            if (this.fromDetailItemBO != null && StringUtil.formatString(40, fromDetailItemBO.remark).equals(tempRemark)) {
                tempRemark = fromDetailItemBO.remark;
            }
            final String finalRemark = tempRemark;

            final ArrayList<String> sdCardPath = new ArrayList<>();

            // Local photo paths are gathered only when the network is up, so offline saves upload
            // nothing.
            if (photoList.size() > 0 && NetUtils.checkNetwork()) {
                for(int i=0;i<photoList.size();i++){
                    if(!photoList.get(i).sdPath.equals("0")){
                        sdCardPath.add(photoList.get(i).sdPath);
                    }
                }
            }
            showLoadingDialog(sdCardPath.size() > 0 ? "图片上传中..." : "", new boolean[]{true});
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(sdCardPath.size() > 0 && NetUtils.checkNetwork()){
                        // The latch counts one per gathered path. Paths containing "http" count
                        // down at once. Local files are compressed and passed with the latch to
                        // updateBillImage, and the worker waits until the count reaches zero.
                        CountDownLatch latch = new CountDownLatch(sdCardPath.size());
                        for(int i=0;i<sdCardPath.size();i++){
                            File checkout = null;
                            if(!sdCardPath.get(i).contains("http")){
                                Compressor compressor = new Compressor(NewNoteBookActivity.this);
                                try {
                                    checkout = compressor.compressToFile(new File(sdCardPath.get(i)));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                noteBookPresenter.updateBillImage(checkout, photoList.get(i),latch);
                            }else{
                                latch.countDown();
                            }
                        }
                        try {
                            // This blocks only the worker thread. The image string and the request
                            // below are built after every upload has finished.
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        hideLoadingDialog();
                    }else{
                        hideLoadingDialog();
                    }
                    // The yyyy-MM-dd text splits into year, month and day. Local saves get the
                    // three parts, and server requests get them joined as yyyyMMdd.
                    String[] temp = txtAdate.getText().toString().split("-");
                    // Detail mode sends a new entity. It carries the current category id, the item
                    // id and sub-category from fromDetailItemBO, and the item type from the top
                    // switch: tab 0 gives 2 and tab 1 gives 1.
                    if (isFromDetail) {
                        NewCategaryEntity entity = new NewCategaryEntity();
                        entity.cId = currentCategoryEntiry.cId;  // 当前大分类id
                        entity.itemType = switBtnTop.getSelectedTab() == 0 ? 2 : 1;
                        entity.itemId = fromDetailItemBO.itemId;
                        entity.cSubId = fromDetailItemBO.cSubId;
                        entity.cSubName = fromDetailItemBO.cSubName;
                        entity.iconId = Integer.parseInt(fromDetailItemBO.iconId);
                        // With no network and the local switch on, which it is by default, the
                        // bill goes to the local database. Otherwise it goes to the server with
                        // images, the virtual flag and the account.
                        if (!(NetUtils.checkNetwork()) && spTool.getBoolean("local_swtich", true)) {
                            noteBookPresenter.keepItemToLocalDb(entity, temp[0], temp[1], temp[2], finalTempValue, finalRemark);
                        } else {
                            StringBuilder stringBuilder = new StringBuilder();
                            for(int i=0;i<photoList.size();i++){
                                if(!photoList.get(i).sdPath.equals("0")){
                                    stringBuilder.append(photoList.get(i).sdPath + ";");
                                }
                            }
                            String imgPath = stringBuilder.toString();
                            // Real paths are joined with ";" and the trailing one is cut, so
                            // "a;b;" becomes "a;b". With no photos the value sent is ";".
                            imgPath = StringUtil.isNotEmpty(imgPath) ? imgPath.substring(0,imgPath.lastIndexOf(";")) : ";";
                            boolean isVirtual = ck_static.isChecked();
                            // The account comes from the account grid's selected position, which
                            // indexes accountInfoBos.
                            AccountInfoBo accountInfoBo = accountInfoBos.get(adapter.getSelected());
                            entity.virtual = (isVirtual ? "1" : "0");
                            entity.accountType = Integer.parseInt(accountInfoBo.accountType);
                            entity.accountId = accountInfoBo.accountId;
                            entity.img = imgPath;
                            noteBookPresenter.requestModifyItem(entity, temp[0] + temp[1] + temp[2], finalTempValue, finalRemark);
                        }
                    } else {
                        // A new bill needs a category with a non-empty aId. The 设置 tile is never
                        // given one, so submitting while it is selected sends nothing.
                        if (currentCategoryEntiry != null && StringUtil.isNotEmpty(currentCategoryEntiry.aId)) {
                            if (!(NetUtils.checkNetwork()) && spTool.getBoolean("local_swtich", true)) {
                                noteBookPresenter.keepItemToLocalDb(currentCategoryEntiry, temp[0], temp[1], temp[2], finalTempValue, finalRemark);
                            } else {
                                StringBuilder stringBuilder = new StringBuilder();
                                for(int i=0;i<photoList.size();i++){
                                    if(!photoList.get(i).sdPath.equals("0")){
                                        stringBuilder.append(photoList.get(i).sdPath + ";");
                                    }
                                }
                                String imgPath = stringBuilder.toString();
                                imgPath = StringUtil.isNotEmpty(imgPath) ? imgPath.substring(0,imgPath.lastIndexOf(";")) : ";";
                                boolean isVirtual = ck_static.isChecked();
                                AccountInfoBo accountInfoBo = accountInfoBos.get(adapter.getSelected());
                                currentCategoryEntiry.virtual = (isVirtual ? "1" : "0");
                                currentCategoryEntiry.accountType = Integer.parseInt(accountInfoBo.accountType);
                                currentCategoryEntiry.accountId = accountInfoBo.accountId;
                                currentCategoryEntiry.img = imgPath;
                                noteBookPresenter.requestAddItem(currentCategoryEntiry, temp[0] + temp[1] + temp[2], finalTempValue, finalRemark);
                            }
                        }
                    }
                }
            }).start();

        }
    }

    /**
     * Book types of 5 and above count as the newer kind.
     */
    private boolean isNewBook() {
        return DataContans.getBookTypeByAid(aid) >= 5;
    }

    /**
     * Time of the last accepted keypad enter, in milliseconds. It starts at 0, so the first enter
     * always submits.
     */
    private double keyTime;

    /**
     * 输入回车事件
     */
    KeyboardUtil.EnterListener keyEnterListener = new KeyboardUtil.EnterListener() {

        // Hides the keypad and submits at most once every 2000 ms. Presses within that window
        // after an accepted one are dropped.
        @Override
        public void enter() {
            keyboardUtil.hideKeyboard();
            double temp = System.currentTimeMillis() - keyTime;
            if (temp > 2000) {
                keyTime = System.currentTimeMillis();
                requestBill();
            }
        }
    };

    /**
     * Takes focus off the remark, hides the system keyboard and refocuses the amount field. The
     * keypad is shown 400 ms later, and returning true consumes the touch.
     */
    View.OnTouchListener viewTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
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

    /**
     * On a tab change, the passed item's category is no longer preselected. The grid is rebuilt
     * for the new tab, and its first tile becomes selected.
     */
    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
            if (noteBookEntity != null) {
                defaultSelectIndex = -1;
                currentSelectedIndex = position;
                refreshUi(noteBookEntity, position, false);
            }
        }
    };

    ViewPager.OnPageChangeListener viewPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dot indicator on the same page as the grid.
            indicatorView.setSelect(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Rotates the book arrow back and reopens the keypad 400 ms after the book dialog closes.
        AnimationUtil.clockWiseRotate(this, imgArrowTop);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                keyboardUtil.showKeyboard();
            }
        }, 400);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The hint shows only while the amount is empty. Otherwise the cursor is kept at the end,
        // and any failure is logged.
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
        // When the keyboard closes, the scroll view returns to the top.
        if (!isShow && neetScroll != null) {
            neetScroll.scrollTo(0, 0);
        }
    }

    @Override
    protected void onNetStatusChange(@NonNull NetStatus netStatus) {
        super.onNetStatusChange(netStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imgArrowTop != null) {
            imgArrowTop.clearAnimation();
        }
    }

    /**
     * After a category is added elsewhere, the categories are requested again and the switch moves
     * to tab 0 without firing its listener. The grid updates when getNoteBooksSuccess arrives.
     */
    @Subscribe
    public void addCategoryAction(NewCategaryEvent event) {
        noteBookPresenter.requestCategory(aid);
        switchMultiButton.setSelectedTabNoCallBack(0);
    }

    /**
     * Looks up each sub-category id in the order given. Ids with no row in SubCategeryDB are
     * skipped, so the result can be shorter than cIds.
     */
    private List<SubCategoryBo> getDisplaySubCategory(List<SubCategoryBo> data, String[] cIds) {
        List<SubCategoryBo> hax = new ArrayList<>();
        for (int i = 0; i < cIds.length; i++) {
            SubCategoryBo subCategoryBo = SubCategeryDB.getInstance().queryCategeryBycSubId(cIds[i]);
            if (null != subCategoryBo) {
                hax.add(subCategoryBo);
            }
        }
        return hax;
    }

    /**
     * Reports the choice made in the sub-category dialog; switchNotebookPop shows how the index is
     * read.
     */
    public interface PopWindowItemClickCallBack {
        void callBack(SubCategoryBo entiry, Dialog dialog, int index);
    }

    /**
     * The category the bill will be filed under. It is set by refreshUi, by grid taps and by the
     * sub-category dialog, and requestBill reads it on its worker thread.
     */
    private NewCategaryEntity currentCategoryEntiry;

    OnItemClickCallBack onItemClickCallBack = new OnItemClickCallBack() {

        // Stores the tapped position in temp for the dialog callback and shows the tile at once.
        // Only categories that have sub-categories open the dialog, with the list reloaded from
        // the database in subSeq order.
        @Override
        public void onItemCallBack(int position, NewCategoryInnerAdapter adapter) {
            setTempPosition(position);
            currentCategoryEntiry = categoryEntities.get(position);
            setAnimator(currentCategoryEntiry);
            if (currentCategoryEntiry.subCategory.size() == 0) return;
            NewCategaryEntity categeryBycSubId = NewCategeryDB.getInstance().queryCategeryByCid(
                    currentCategoryEntiry.aId, currentCategoryEntiry.cId);
            if (StringUtil.isNotEmpty(categeryBycSubId.subSeq)) {
                String[] ids = categeryBycSubId.subSeq.split(",");
                categeryBycSubId.subCategory = getDisplaySubCategory(null, ids);
            }
            currentCategoryEntiry.subCategory = categeryBycSubId.subCategory;
            DialogUtils.showSecondaryDialog(currentCategoryEntiry, NewNoteBookActivity.this, switchNotebookPop, null);
        }

        // Builds four lists in this order: income used, income unused, outgo used, outgo unused.
        // They go with the current tab to SortManagerActivity. Each list goes through
        // computationIntersection, which also drops deleted sub-categories.
        @Override
        public void onClickEndItem() {
            List<List<NewCategaryEntity>> arrays = new ArrayList<>();
            int selectedTab = switchMultiButton.getSelectedTab();

            List<ATypeBookListEntity> bookListEntities = noteBookEntity.list;
            String[] incomeUsedSeqStrings = bookListEntities.get(0).incomeUsedSeq.split(",");
            List<NewCategaryEntity> be_show_use = computationIntersection(bookListEntities, incomeUsedSeqStrings, false);
            arrays.add(be_show_use);
            String[] incomeUseStrings = bookListEntities.get(0).incomeUnusedSeq.split(",");
            List<NewCategaryEntity> not_show_use = computationIntersection(bookListEntities, incomeUseStrings, false);
            arrays.add(not_show_use);
            String[] outgoUsedSeq = bookListEntities.get(0).outgoUsedSeq.split(",");
            List<NewCategaryEntity> be_show_outgo_use = computationIntersection(bookListEntities, outgoUsedSeq, false);
            arrays.add(be_show_outgo_use);
            String[] outgoUnUseSeq = bookListEntities.get(0).outgoUnusedSeq.split(",");
            List<NewCategaryEntity> not_show_outgo_use = computationIntersection(bookListEntities, outgoUnUseSeq, false);
            arrays.add(not_show_outgo_use);
            Bundle bundle = new Bundle();
            bundle.putInt("currentSelectedTab", selectedTab);
            bundle.putSerializable("categorylist", (Serializable) arrays);
            startActivity(SortManagerActivity.class, bundle);
        }
    };

    /**
     * Grid position of the last tapped tile, used by switchNotebookPop. It is -1 until a tile is
     * tapped.
     */
    private int temp = -1;

    private void setTempPosition(int pos) {
        temp = pos;
    }

    PopWindowItemClickCallBack switchNotebookPop = new PopWindowItemClickCallBack() {

        @Override
        public void callBack(SubCategoryBo entiry, Dialog dialog, int index) {
            dialog.dismiss();
            if (index == -1) {
                Intent intent = new Intent(NewNoteBookActivity.this, SecondaryClassificationActivity.class);
                intent.putExtra("p_paramter", currentCategoryEntiry);
                startActivity(intent);
            } else if (index > 0) {                                                                             // 弹框选择具体的item
                categoryEntities.get(temp).cSubId = entiry.cSubId;
                categoryEntities.get(temp).iconId = entiry.iconId;
                categoryEntities.get(temp).cSubName = entiry.cSubName;
                // The detail branch of requestBill takes its sub-category from fromDetailItemBO,
                // so the choice must be stored there as well.
                if (isFromDetail) {
                    fromDetailItemBO.cSubId = entiry.cSubId;
                    fromDetailItemBO.cSubName = entiry.cSubName;
                    fromDetailItemBO.iconId = String.valueOf(entiry.iconId);
                }
                currentCategoryEntiry = categoryEntities.get(temp);
                noteBookAdapter.addData(categoryEntities);
                setAnimator(currentCategoryEntiry);
            }
        }
    };

    /**
     * Picks how to show the selected category. With an icon name and a null cSubId, the stored
     * icon and base name are used. With a non-empty cSubId, the icon comes from iconId and the
     * label is "cName-cSubName". Any other case, such as the empty cSubId set in init, uses the
     * iconId icon and base name.
     */
    private synchronized void setAnimator(NewCategaryEntity entity) {
        if (entity.icon != null && entity.cSubId == null) {
            Glide.with(this).load(SpacalResourceHelper.getResourceId(entity.icon)).into(imgSelectedNote);
            txtNotevalue.setText(entity.cName);
        } else if (entity.cSubId != null && StringUtil.isNotEmpty(entity.cSubId)) {
            Glide.with(this).load(SpacalResourceHelper.getResourceId("icon_" + entity.iconId + ".png")).into(imgSelectedNote);
            if (StringUtil.isNotEmpty(entity.cSubName)) {
                txtNotevalue.setText(entity.cName + "-" + entity.cSubName);
            } else {
                txtNotevalue.setText(entity.cName);
            }
        } else {
            imgSelectedNote.setImageResource(SpacalResourceHelper.getResourceId("icon_" + entity.iconId + ".png"));
            txtNotevalue.setText(entity.cName);
        }
        startSacleAnimator(imgSelectedNote);
    }

    /**
     * Public way to force a selection. The grid is rebuilt first, and then only position pos is
     * marked. If pos is outside the list, nothing is marked and refreshUi's choice stays current.
     */
    public void setSelectedItem(int pos) {
        // The grid is rebuilt for the tab that is showing and then the selection flags are set.
        refreshUi(noteBookEntity, switchMultiButton.getSelectedTab(), false);
        switchMultiButton.setSelectedTab(switchMultiButton.getSelectedTab());
        if (categoryEntities != null && categoryEntities.size() > 0) {
            for (int i = 0; i < categoryEntities.size(); i++) {
                if (pos == i) {
                    categoryEntities.get(i).isSelect = 1;
                    currentCategoryEntiry = categoryEntities.get(i);
                } else {
                    categoryEntities.get(i).isSelect = 0;
                }
            }
            noteBookAdapter.addData(categoryEntities);
            setAnimator(currentCategoryEntiry);
        }
    }

    /**
     * 开启缩放属性动画
     *
     * @param view
     */
    private void startSacleAnimator(View view) {
        // Scales the view from 0.7 to full size on both axes together over 500 ms with a bounce.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1f);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.play(scaleX).with(scaleY);//两个动画同时开始
        animatorSet.start();
    }

    /**
     * The trailing 设置 tile. itemType is 2 for tab 0 and 1 otherwise, and no cId or aId is set, so
     * it never matches a saved category.
     */
    public NewCategaryEntity appendAdditionalEntity(int index) {
        NewCategaryEntity entity = new NewCategaryEntity();
        entity.icon = "icon_cus.png";
        entity.itemType = index == 0 ? 2 : 1;
        entity.cBaseName = "设置";
        entity.cName = "设置";
        return entity;
    }


    private AccountTypePresenter accountInfoPresenter;
    /**
     * Accounts shown in the account grid. requestBill indexes this list with the grid's selected
     * position.
     */
    List<AccountInfoBo> accountInfoBos = new ArrayList<>();

    /**
     * Tapping the add tile opens the picker limited to the places left: with one real photo, two
     * more can be chosen. Tapping a photo opens ZoomActivity with the real paths, and its answer
     * is handled in onActivityResult.
     */
    ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(photoList.get(position).sdPath.equals("0")){
                int allSelectedSize = 0;
                for(int i=0;i<photoList.size();i++){
                    if(!photoList.get(i).sdPath.equals("0")){
                        allSelectedSize++;
                    }
                }
                if(config != null){
                    config.getBuilder().multiSelect(true,3 - allSelectedSize);
                }
                // 还能选择的图片数量
                GalleryPick.getInstance().setGalleryConfig(config.getBuilder()
                        .iHandlerCallBack(iHandlerCallBack)
                        .build())
                        .open(NewNoteBookActivity.this);
            }else {
                ArrayList<String> paths = new ArrayList<>();
                for(int i=0;i<photoList.size();i++){
                    if(!photoList.get(i).sdPath.equals("0")){
                        paths.add(photoList.get(i).sdPath);
                    }
                }
                Intent intent = new Intent(NewNoteBookActivity.this, ZoomActivity.class);
                intent.putExtra("ima_index", position);
                intent.putStringArrayListExtra("ima_urls", paths);
                startActivityForResult(intent, ZOOMACTIVITY_CODE);
            }
        }
    };
    /**
     * Photo tiles for the bill. Entries whose sdPath is "0" are the add tile, and real photos
     * never number more than three.
     */
    private ArrayList<PhoneVo> photoList = new ArrayList<>();

    /**
     * 初始化adapter数据
     */
    private void initCategoryGridView() {

        // One column per account. Total width is (50dp + 40px) times the account count; if
        // dp2px(50) is 150, three accounts give (150+40)*3 = 570px.
        int length = accountInfoBos.size();

        int width = (int) dp2px(50);
        int gridviewWidth = (width + 40) * length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        id_gridview_home.setLayoutParams(params); // 设置GirdView布局参数
        id_gridview_home.setColumnWidth(width); // 设置列宽
        id_gridview_home.setHorizontalSpacing(40); // 设置列间距
        id_gridview_home.setStretchMode(GridView.NO_STRETCH);
        id_gridview_home.setNumColumns(length); // 设置列数量=列表集合数

        // The saved value, stored per book under aid + "account_select_index", is an account id
        // (see onItemClick), and it defaults to "0".
        String index = spTool.getString(aid + "account_select_index", "0");
        // The first call creates the adapter. Later calls, such as after success, reuse it with
        // the reloaded accounts.
        if (adapter == null) {
            adapter = new AblGridViewBaseAdapter(this, accountInfoBos, index);
            id_gridview_home.setAdapter(adapter);
        } else {
            adapter.setselected(index);
            adapter.addAll(accountInfoBos);
            adapter.notifyDataSetChanged();
        }
        // 按保存的账户 id 定位, 让发送的账户就是显示为选中的那个
        int selectedPosition = 0;
        // Finds the position whose accountId equals the saved id. If several match, the last one
        // wins, and if none match, position 0 is used.
        for (int i = 0; i < accountInfoBos.size(); i++) {
            if (accountInfoBos.get(i).accountId.equals(index)) selectedPosition = i;
        }
        adapter.setselected(selectedPosition);
    }

    private AblGridViewBaseAdapter adapter;
    private AblGridView id_gridview_home;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Updates the adapter's selection by both position and account id, and saves the id so the
        // next visit to this book starts on the same account.
        adapter.setselected(position);
        adapter.setselected(accountInfoBos.get(position).accountId);
        spTool.putString(aid + "account_select_index", accountInfoBos.get(position).accountId);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores each fetched account, reloads the full list from the database and rebuilds the
     * account grid.
     */
    @Override
    public void success(@NotNull AccountInfo data) {
        for (int i = 0; i < data.list.size(); i++) {
            AccountInfoDB.getInstance().addInfo(data.list.get(i));
        }
        accountInfoBos = AccountInfoDB.getInstance().queryAccountList();
        initCategoryGridView();
    }



    OnCalendarClickListener onCalendarClickListener = new OnCalendarClickListener() {
        @Override
        public void onClickDate(int year, int month, int day) {
            // Uses the same zero-padded yyyy-MM-dd text that initValue writes and requestBill
            // splits on "-".
            selectYear = String.valueOf(year);
            txtAdate.setText(year + "-" + (month < 10 ? ("0" + month) : month) + ("-" + (day < 10 ? "0" + day : day)));
        }

        @Override
        public void onPageChange(int year, int month, int day) {
        }
    };

    ItemIdChangedCallBack itemIdChangedCallBack = new ItemIdChangedCallBack() {

        // Picking the book already open only closes the dialog. Picking another posts
        // SelectAidAction and opens NoteBookActivity for book types below 5, or this screen
        // otherwise. A fresh item with cType 2 is passed, so the new screen starts on the 支出 tab,
        // and this screen finishes.
        @Override
        public void callBack(String aid, Dialog dialog) {
            txtNotebook.setText(DataContans.getBookNameByAid(aid));
            dialog.dismiss();
            if (!NewNoteBookActivity.this.aid.equals(aid)) {        // 切换到其他账本时，按账本类型跳转到对应的记账页
                int prevType = isNewBook() ? 1 : 0;
                int nextType = DataContans.getBookTypeByAid(aid) < 5 ? 0 : 1;
                EventBusHelper.post(new SelectAidAction(aid));
                Bundle bundle = new Bundle();
                ListItemBO itemBO = new ListItemBO();
                itemBO.aId = aid;
                itemBO.cType = 2;
                bundle.putSerializable("bundle", itemBO);
                startActivity(nextType == 0 ? NoteBookActivity.class : NewNoteBookActivity.class, bundle);
                overridePendingTransition(R.anim.slide_in_forom_bottom, R.anim.hold);
                finish();
            }
        }
    };

    /**
     * Grid callbacks: onItemCallBack for a category tile and onClickEndItem for the trailing tile.
     */
    public interface OnItemClickCallBack {
        void onItemCallBack(int position, NewCategoryInnerAdapter adapter);

        void onClickEndItem();
    }

    private int ZOOMACTIVITY_CODE = 1003;

    /**
     * Sets up the picker with multi-select, camera and up to three images. The callback is
     * assigned after the config is built, and itemCallback passes iHandlerCallBack to the builder
     * again before each open.
     */
    private void initPhotoSelectCallBack(){
        config = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架（必填）
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口（必填）
                .provider("cn.galdalix.account.android.fileProvider")   // provider(必填)
                .pathList(new ArrayList<>())//记录已选的图片
                .multiSelect(true)                      // 是否多选
                .maxSize(3)                             // 配置多选时 的多选数量
                .crop(false)
                .crop(false, 1, 1, 500, 500)     // 快捷开启裁剪功能，仅当单选 或直接开启相机时有效
                .isShowCamera(true)                     // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
        // In detail mode the stored paths are preselected and the limit is set to the number of
        // ";" parts: "a;b" gives a limit of 2.
        if(isFromDetail && !fromDetailItemBO.img.isEmpty()){
            List<String> list = new ArrayList<>();
            String[] strings = fromDetailItemBO.img.split(";");
            for(int i=0;i<strings.length;i++){
                list.add(strings[i]);
            }
            config.getBuilder().multiSelect(true, fromDetailItemBO.img.split(";").length).pathList(list);
        }else{
            config.getBuilder().multiSelect(true, 3).pathList(new ArrayList<>());
        }
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Logger.i(TAG, "onStart: 开启");
            }
            // Replaces the whole photo list with the picked paths, each in a clone of one template
            // PhoneVo. The add tile is appended when fewer than three are picked.
            @Override
            public void onSuccess(List<String> photoList2) {
                Logger.i(TAG, "onSuccess: 返回数据");
                photoList.clear();
                PhoneVo phoneVo = new PhoneVo();
                for(String url:photoList2){
                    Logger.i(TAG, url);
                    PhoneVo phone = phoneVo.clone();
                    phone.sdPath = url;
                    photoList.add(phone);
                }
                if(photoList.size() < 3){
                    PhoneVo phone = new PhoneVo();
                    phone.sdPath = "0";
                    photoList.add(photoList.size(), phone);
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
        // ZoomActivity returns the remaining paths under "p_paramter", and the photo list is
        // rebuilt from them.
        if(requestCode == ZOOMACTIVITY_CODE && resultCode == RESULT_OK){
            ArrayList<String > list = data.getStringArrayListExtra("p_paramter");
            asyRecyviewDisplay(list);
        }
    }

    /**
     * Rebuilds photoList the same way as the picker callback. It also updates the picker's
     * preselected paths so they match what remains.
     */
    private void asyRecyviewDisplay(List<String> photoList2) {
        Logger.i(TAG, "onSuccess: 返回数据");
        photoList.clear();
        PhoneVo phoneVo  = new PhoneVo();
        for(String url:photoList2){
            Logger.i(TAG, url);
            PhoneVo phone = phoneVo.clone();
            phone.sdPath = url;
            photoList.add(phone);
        }
        if(photoList.size() < 3){
            PhoneVo phone = new PhoneVo();
            phone.sdPath = "0";
            photoList.add(photoList.size(), phone);
        }
        photoAdapter.notifyDataSetChanged();
        config.getBuilder().pathList(photoList2);
    }

    @Override
    public void modifyItemSuccess(String res) {
    }
}
