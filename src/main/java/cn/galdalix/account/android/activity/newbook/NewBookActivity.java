/*
 * Builds the screen where a bill entry is created or, when the bundle flag marks it as coming from
 * a detail view, edited. The entry holds an amount typed on a custom keypad, a category from a
 * paged grid, a notebook, a date, an account, a remark, a flag checkbox and up to three photos.
 * init reads the passed ListItemBO and the local categories and accounts, and initValue fills the
 * widgets from them. Each category reply from NoteBookPresenter is saved on a worker thread and
 * passed to refreshUi, which filters the categories by the current tab's id sequence. requestBill
 * validates the amount, uploads photos on a worker thread and asks the presenter to add, modify or
 * store the item locally; the add and local-save success callbacks save it to ListItemDB, post a
 * refresh event and close the screen.
 */
package cn.galdalix.account.android.activity.newbook;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import cn.galdalix.account.android.activity.adapter.NewBookAdapter;
import cn.galdalix.account.android.activity.bill.AccountTypeContract;
import cn.galdalix.account.android.activity.bill.AccountTypePresenter;
import cn.galdalix.account.android.activity.login.LoginActivity;
import cn.galdalix.account.android.activity.notebook.TaskSortActivity;
import cn.galdalix.account.android.activity.notebook.ZoomActivity;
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
 * The activity is itself the listener for clicks, dialog dismissal, amount text changes, keyboard
 * visibility and account grid taps, and the view for both the notebook and the account presenters,
 * so all those callbacks work on this instance's fields.
 */
public class NewBookActivity extends BaseActivity implements NoteBookContract.View,
        View.OnClickListener, DialogInterface.OnDismissListener,
        TextWatcher, KeyboardChangeListener.KeyBoardListener,
        AdapterView.OnItemClickListener, AccountTypeContract.View {
    private static final int REQUEST_IMAGE = 1001;
    /**
     * 记事本classid 集合
     */
    private List<CategoryEntity> categoryEntities = new ArrayList<>();
    private NoteBookPresenter noteBookPresenter;
    /**
     * 记事本bean
     */
    private NoteBookEntity noteBookEntity;
    /**
     * 适配器
     */
    private NewBookAdapter noteBookAdapter;
    private GridViewPager mViewPager;
    /**
     * 计算器银核心控制类
     */
    private KeyboardUtil keyboardUtil;
    private EditText edtCaculator;
    private IndicatorView indicatorView;
    private LinearLayout lineHolder;
    private ImageView imgSelectedNote;
    private TextView txtNotebook, txtNotevalue, txtAdate, txtAddItem;
    /**
     * 输入备注
     */
    private EditText edtDescript;
    private SwitchMultiButton switchMultiButton;
    private NestedScrollView neetScroll;
    private NyDialog nyDialog;
    /**
     * 选择记事本的容器
     */
    private LinearLayout lineSelectablePop, lineSwtParent;
    private ImageView lineTopSpace;
    private ImageView imgArrowTop;
    /**
     * 切换本地记账
     */
    private View rlLocalSwitch;
    /**
     * Request code passed to ZoomActivity and checked again in onActivityResult.
     */
    private int ZOOMACTIVITY_CODE = 1003;
    /**
     * Accounts shown in the horizontal grid. requestBill reads the entry at the adapter's selected
     * position, so this list and the adapter must keep the same order.
     */
    List<AccountInfoBo> accountInfoBos = new ArrayList<>();
    /**
     * 当前所属记事本id
     */
    private String aid, selectYear = "";
    private SwitchMultiButton switBtnTop;
    private TextView txt_hint;
    private LinearLayout line_top;


    /**
     * Tab of the income/expense switch. init maps cType 2 to tab 0 and any other cType to tab 1,
     * and refreshUi reads the income sequence only for tab 1.
     */
    private int currentSelectedIndex = 0;
    /**
     * cId of the category to highlight; -1 means none, which makes refreshUi select the first
     * category.
     */
    private int defaultSelectIndex = -1;
    //只有是从其他地方跳过来的才会有
    private ListItemBO fromOtherListItemBO = new ListItemBO();
    /**
     * True when editing an existing item: the form uses the top switch, hides the notebook
     * selector and submits a modification instead of a new item.
     */
    private boolean isFromDetail;
    private CheckBox ck_static;
    private RadioGroup radio_group;
    private LinearLayout lineHiddenHandler, linePhotoHolder;
    private TextView txt_hander_tips;
    private ImageView img_hander_arrow;
    private SpTool spTool;
    private boolean local_switch = false;


    /**
     * 展示图片的自定义集合
     */
    private ArrayList<PhoneVo> photoList = new ArrayList<>();
    private SimpleAdapter<PhoneVo> photoAdapter;
    private RecyclerView recycleViewPhoto;
    private GalleryConfig config;
    private IHandlerCallBack iHandlerCallBack;
    /**
     * 上一条目的category
     */
    private CategoryEntity currentCategoryEntiry;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_note_book);
    }

    @Override
    protected void init() {
        spTool = SpManager.getCommonSp(AppConfig.config.SP_User);
        // The "local_swtich" preference is read here with a default of false, while requestBill
        // reads the same key again with a default of true.
        local_switch = spTool.getBoolean("local_swtich", false);
        // The passed item is required: its aId becomes the notebook, and its fields prefill the
        // form in initValue.
        fromOtherListItemBO = (ListItemBO) getBundle().getSerializable("bundle");
        isFromDetail = getBundle().getBoolean("p_paramter");
        aid = fromOtherListItemBO.aId;
        photoList = new ArrayList<>();
        if (isFromDetail) {
            // Each ";"-separated segment becomes a slot, and an empty segment becomes the "0" add
            // slot. For example "a.jpg;b.jpg" gives two photos plus an appended "0" slot, while an
            // empty img splits to one empty segment and yields a single "0" slot.
            String[] sp = fromOtherListItemBO.img.split(";");
            boolean item = false;
            for (int i = 0; i < sp.length; i++) {
                PhoneVo vo = new PhoneVo();
                vo.sdPath = sp[i].isEmpty() ? "0" : sp[i];
                if (vo.sdPath.equals("0")) item = true;

                photoList.add(vo);
            }

            // The add slot is only appended when no segment already produced one and fewer than
            // three slots exist.
            if (photoList.size() < 3 && !item) {
                PhoneVo vo = new PhoneVo();
                vo.sdPath = "0";
                photoList.add(vo);
            }
        } else {
            PhoneVo vo = new PhoneVo();
            vo.sdPath = "0";
            photoList.add(vo);
        }
        currentSelectedIndex = fromOtherListItemBO.cType == 2 ? 0 : 1;
//        注意传过来的值 可能为0
        defaultSelectIndex = fromOtherListItemBO.cId == 0 ? -1 : fromOtherListItemBO.cId;
        noteBookPresenter = new NoteBookPresenter(this);
        accountInfoPresenter = new AccountTypePresenter(this);
        addPresenters(noteBookPresenter);
        // The server request runs asynchronously. The categories read from the local database on
        // the next lines fill the grid first in initValue, and getNoteBooksSuccess refreshes it
        // when the reply arrives.
        noteBookPresenter.requestNoteBookCategory(aid);
        //读取分类
        categoryEntities = CategeryDB.getInstance().queryCategery(aid);
        accountInfoBos = AccountInfoDB.getInstance().queryAccountList();
    }

    private AblGridView id_gridview_home;

    @Override
    protected void initView() {
        mViewPager = getView(R.id.gridviewpager);
        getView(R.id.img_cancel).setOnClickListener(this);
        edtCaculator = getView(R.id.edt_caculator);//金额输入
        indicatorView = getView(R.id.indicator_view);
        imgSelectedNote = getView(R.id.img_selected_note);
        neetScroll = getView(R.id.neetScroll);//gridview的容器
        lineTopSpace = getView(R.id.line_top_space);
        txtNotevalue = getView(R.id.txt_note_value);
        switchMultiButton = (SwitchMultiButton) getView(R.id.swit_btn);
        edtDescript = getView(R.id.edt_descript);//输入备注
        txtAddItem = getView(R.id.txt_add_item);
        txtAdate = getView(R.id.txt_adate);
        lineHolder = getView(R.id.line_holder);
        txtNotebook = getView(R.id.txt_notebook);//选择记事本的
        imgArrowTop = getView(R.id.img_arrow_top);//选择记事本的箭头指示
        rlLocalSwitch = getView(R.id.note_switch);
        lineSelectablePop = getView(R.id.line_selectable_pop);
        lineSwtParent = getView(R.id.line_swt_parent);
        switBtnTop = getView(R.id.swit_btn_top);
        txt_hint = getView(R.id.txt_hint);//hint
        line_top = getView(R.id.line_top);
        ck_static = getView(R.id.ck_static);
        radio_group = getView(R.id.radio_group);//支出和收入切换
        txt_hander_tips = getView(R.id.txt_hander_tips);
        img_hander_arrow = getView(R.id.img_hander_arrow);
        lineHiddenHandler = getView(R.id.line_hidden_handler);
        linePhotoHolder = getView(R.id.line_photo_holder);
        recycleViewPhoto = getView(R.id.recycleView_photo);
        id_gridview_home = getView(R.id.id_gridview_home);//账户展示的容器
        //弹出软键盘
        keyboardUtil = new KeyboardUtil(this, this, edtCaculator);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        new KeyboardChangeListener(this).setKeyBoardListener(this);
        lineSelectablePop.setOnClickListener(this);
        lineHiddenHandler.setOnClickListener(this);
        txtAdate.setOnClickListener(this);
        // Any touch on the content area goes to viewTouch, which moves focus back to the amount
        // field and reopens the keypad.
        findViewById(R.id.frame_content).setOnTouchListener(viewTouch);
        keyboardUtil.setOnEnterListener(keyEnterListener);
        mViewPager.addOnPageChangeListener(viewPagerChangeListener);
        // When the remark gets focus, the custom keypad is hidden so the remark can be typed with
        // the system keyboard.
        edtDescript.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardUtil.hideKeyboard();
                }
            }
        });
        findViewById(R.id.img_submit).setOnClickListener(this);
        txtAddItem.setOnClickListener(this);
        edtCaculator.addTextChangedListener(this);
        // When the amount field regains focus, the custom keypad is shown again; disableShowInput
        // keeps the system keyboard away from this field.
        edtCaculator.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (keyboardUtil != null) {
                        keyboardUtil.showKeyboard();
                    }
                }
            }
        });
    }

    @Override
    protected void initValue() {
        // 设置
        disableShowInput();
        lineTopSpace.setImageResource(ResourceManager.getTrendBgOfTop(DataContans.getBookTypeByAid(aid)));
        // In edit mode the header shrinks to 50 dp and the top switch replaces switchMultiButton.
        // From then on, every getSelectedTab and setSelectedTab call in this class acts on the top
        // switch.
        if (isFromDetail) {
            ViewGroup.LayoutParams layoutParams = lineTopSpace.getLayoutParams();
            layoutParams.height = (int) dp2px(50f);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lineTopSpace.setLayoutParams(layoutParams);
            lineSelectablePop.setVisibility(View.GONE);
            lineSwtParent.setVisibility(View.GONE);
            findViewById(R.id.line_top_swit_btn).setVisibility(View.VISIBLE);
            switchMultiButton = switBtnTop;
            line_top.setBackgroundResource(0);
            // The checkbox restores the stored virtual value, with "1" meaning checked;
            // requestBill writes it back as "1" or "0".
            ck_static.setChecked(fromOtherListItemBO.virtual.equals("1"));
            if (!StringUtil.isEmpty(fromOtherListItemBO.remark)) {
                String remark = fromOtherListItemBO.remark;
                // The remark is displayed through formatString with 40. requestBill compares the
                // field with this same formatted text to decide whether the remark was changed.
                edtDescript.setText(StringUtil.formatString(40, remark));
            }
        }

        // A zero amount leaves the field empty so the hint shows. Otherwise the amount is
        // formatted to two decimals and the cursor is placed after the last character.
        if (fromOtherListItemBO.amount != 0) {
            String decimalMoney = FormatUtil.getDecimalMoney22(String.valueOf(fromOtherListItemBO.amount), 2);
            edtCaculator.setText(decimalMoney);
            edtCaculator.setSelection(edtCaculator.getText().toString().length());
        }
        edtCaculator.requestFocus();
        //如果等于null当前时间　否则时间取传进来的
        if (fromOtherListItemBO.year != null) {
            selectYear = fromOtherListItemBO.year;
            int monthy = Integer.valueOf(fromOtherListItemBO.year);
            int month = Integer.valueOf(fromOtherListItemBO.month);
            int day = Integer.valueOf(fromOtherListItemBO.day);
            txtAdate.setText(monthy + "-" + (month < 10 ? "0" + month : month) +
                    "-" + (day < 10 ? "0" + day : day));
        } else {
            DateTime dateTime = new DateTime();
            selectYear = String.valueOf(dateTime.getYear());
            // Without a passed date, today's date is shown in the same yyyy-MM-dd form.
            txtAdate.setText(dateTime.toString("yyyy-MM-dd"));
        }
        //支出收入设置
        switchMultiButton.setText("支出", "收入").setOnSwitchListener(onSwitchListener)
                .setSelectedTab(currentSelectedIndex);
        //初始化记事本
        commFeachAdapter();
        //初始化图片选取的资源
        initGallery();
        // The picker allows multiple selection of up to three images, shows the camera and has
        // cropping off; the block below adjusts the limit and the preselected paths.
        config = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(iHandlerCallBack)
                .provider("cn.galdalix.account.android.fileProvider")
                .pathList(new ArrayList<String>())
                .multiSelect(true)
                .maxSize(3)
                .crop(false)
                .crop(false, 1, 1, 500, 500)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
        // When an edited item has images, its stored paths are preselected and the multi-select
        // limit is set to their count; otherwise the limit is three with nothing preselected.
        if (isFromDetail && !fromOtherListItemBO.img.isEmpty()) {
            List<String> list = new ArrayList<>();
            String[] sp = fromOtherListItemBO.img.split(";");
            for (int i = 0; i < sp.length; i++) {
                list.add(sp[i]);
            }
            config.getBuilder().multiSelect(true, fromOtherListItemBO.img.split(";").length)
                    .pathList(list);
        } else {
            config.getBuilder()
                    .multiSelect(true, 3)
                    .pathList(new ArrayList<String>());
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycleViewPhoto.setLayoutManager(gridLayoutManager);
        // Taps on photo cells go to itemCallback, which opens the picker for the add slot or the
        // zoom view for a photo.
        new AddItemListener(recycleViewPhoto, itemCallback);
        photoAdapter = new SimpleAdapter<PhoneVo>(R.layout.item_muti_photo, photoList) {
            @Override
            public void convert(@NonNull ViewHolder holder, @NonNull PhoneVo item, int position) {
                ImageView imgCover = holder.getView(R.id.img);
                if (StringUtil.isNotEmpty(item.netPath)) {
                    RoundedCorners transformation = new RoundedCorners(10);
                    Glide.with(NewBookActivity.this).load(item.netPath).apply(new RequestOptions()
                            .transform(transformation).placeholder(R.drawable.bill_place_holder))
                            .into(imgCover);
                } else if (StringUtil.isNotEmpty(item.sdPath) && !item.sdPath.equals("0")) {
                    RoundedCorners transformation = new RoundedCorners(10);
                    Glide.with(NewBookActivity.this).load(item.sdPath).apply(new RequestOptions()
                            .transform(transformation).placeholder(R.drawable.bill_place_holder))
                            .into(imgCover);
                } else {
                    Glide.with(NewBookActivity.this).load(R.drawable.icon_add_image).into(imgCover);
                }
            }
        };
        recycleViewPhoto.setAdapter(photoAdapter);
        initDisplayHandler();

        setGridView();
        //grideview点击事件
        id_gridview_home.setOnItemClickListener(this);
        // With exactly one locally stored account, the account list is fetched from the presenter;
        // success stores the result and rebuilds the grid.
        if (accountInfoBos.size() == 1) {
            accountInfoPresenter.fundAccount();
        }
    }

    /**
     * 禁止弹出键盘
     */
    public void disableShowInput() {
        // API level 10 and below suppress the keyboard by clearing the input type. Later levels
        // call setShowSoftInputOnFocus(false) and setSoftInputShownOnFocus(false) by reflection,
        // each in its own try, so a missing method is skipped and the other still runs.
        if (Build.VERSION.SDK_INT <= 10) {
            edtCaculator.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(edtCaculator, false);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(edtCaculator, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 用本地分类刷新记事本列表
     */
    private void commFeachAdapter() {
        //刷新列表
        noteBookAdapter = new NewBookAdapter(this, categoryEntities, 2, 5);
        mViewPager.setGridViewPagerDataAdapter(noteBookAdapter);
        //更新界面上的选择当前记事本
        List<ATypeListEntity> atypeEntierList = AtypeListEntityDB.getInstance().getAtypeListList(aid);
        if (atypeEntierList != null && atypeEntierList.size() > 0) {
            noteBookEntity = new NoteBookEntity();
            noteBookEntity.list = atypeEntierList;
            noteBookEntity.list.get(0).category = categoryEntities;
            refreshUi(noteBookEntity, currentSelectedIndex);
        }
        // The notebook title follows aid, which is also updated before this method runs after an
        // offline notebook switch.
        txtNotebook.setText(DataContans.getBookNameByAid(aid));
    }

    @Override
    public void getNoteBooksSuccess(NoteBookEntity result) {
        // Closes and clears the loading dialog that a notebook switch opened.
        if (nyDialog != null) {
            nyDialog.dismiss();
            nyDialog = null;
        }
        noteBookEntity = result;
        // The result is saved on a worker thread while the UI is refreshed at once from the same
        // objects.
        insertDb(result);
        refreshUi(result, currentSelectedIndex);
    }

    private void refreshUi(NoteBookEntity result, int index) {
        List<ATypeListEntity> list = result.list;
        //首先取出范围限定的resId
        String resId = 1 == index ? list.get(0).incomeSeq1 : list.get(0).outgoSeq1;
        String[] split = resId.split(",");
        //计算交集 获取到范围内的记事本条目
        categoryEntities = computationIntersection(list, split);
        //追加自定义
        CategoryEntity categoryEntity = appendAdditionalEntity(index);
        //确定最后一个是自定义项
        categoryEntities.add(categoryEntity);
        //根据索引确定高亮项
        recoverySelectItemByIndex();
        //没有找到高亮项时默认选中第一项
        if (defaultSelectIndex == -1 || currentCategoryEntiry == null) {
            Logger.w("not found display eq rid item,please confirm is right!!!");
            categoryEntities.get(0).isSelect = 0;
            if (isFromDetail) {
                currentCategoryEntiry = categoryEntities.get(0);
                categoryEntities.get(0).isSelect = 1;
            } else {
                currentCategoryEntiry = categoryEntities.get(0);
                categoryEntities.get(0).isSelect = 1;
            }
        }
        noteBookAdapter = new NewBookAdapter(this, categoryEntities, 2, 5);
        mViewPager.setGridViewPagerDataAdapter(noteBookAdapter);
        noteBookAdapter.setOnItemClickListener(onItemClickCallBack);
        // The indicator count is based on the number of ids in the sequence, including any that
        // matched no category.
        initIndicatorView(split.length);
        //动画
        setAnimator(currentCategoryEntiry);
    }


    /**
     * Marks the category whose cId equals defaultSelectIndex and clears the mark on all others. In
     * edit mode the original itemId is copied onto it, so a modification targets that item. If
     * several categories match, the last one becomes current.
     */
    private void recoverySelectItemByIndex() {
        for (CategoryEntity categoryEntity : categoryEntities) {
            if (categoryEntity.cId == defaultSelectIndex) {
                categoryEntity.isSelect = 1;
                currentCategoryEntiry = categoryEntity;
                if (isFromDetail) currentCategoryEntiry.itemId = fromOtherListItemBO.itemId;
            } else {
                categoryEntity.isSelect = 0;
            }
        }
    }

    /**
     * Runs on a new thread. Each row gets the stored user's uid, or that of a fresh UserEntity
     * when none is stored, and its categories get that uid and the row's aId before the row and
     * its categories are saved.
     */
    private void insertDb(NoteBookEntity res) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserEntity userEntity;
                if (DataContans.userEntity == null)
                    userEntity = new UserEntity();
                else
                    userEntity = DataContans.userEntity;
                for (ATypeListEntity atypeEnter : res.list) {
                    atypeEnter.uid = userEntity.uid;
                    AtypeListEntityDB.getInstance().addAtypeEntiry(atypeEnter);
                    for (CategoryEntity categoryEntity : atypeEnter.category) {
                        categoryEntity.uid = userEntity.uid;
                        categoryEntity.aId = atypeEnter.aId;
                    }
                    CategeryDB.getInstance().addCategoryEntiryList(atypeEnter.category);
                }
            }
        }).start();

    }

    /**
     * 初始化圆点啊
     *
     * @param size 分类条目数量
     */
    private void initIndicatorView(int size) {
        // One is added for the custom entry. Fewer than ten cells hide the indicator; otherwise
        // the page count is the size divided by ten, rounded up. So 19 ids give 20 cells and 2
        // pages, and 20 ids give 21 cells and 3 pages; a single page sets the count to 0.
        size += 1;
        if (size < 10) {
            initIndicator();
            indicatorView.setCount(0);
            lineHolder.addView(indicatorView);
            lineHolder.setVisibility(View.GONE);
        } else {
            int pageSize = 0;
            if (size % 10 == 0) {
                pageSize = size / 10;
            } else {
                pageSize = (size / 10) + 1;
            }
            initIndicator();
            indicatorView.setCount(pageSize == 1 ? 0 : pageSize);
            lineHolder.addView(indicatorView);
            lineHolder.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 移除所有的自己，重新添加
     */
    private void initIndicator() {
        // Each refresh removes the old indicator and builds a new one, so repeated refreshes leave
        // only one indicator in lineHolder; viewPagerChangeListener updates whichever instance is
        // current.
        lineHolder.removeAllViews();
        indicatorView = new IndicatorView(this);
        indicatorView.setColor(getResources().getColor(R.color.text_aeaeae));
        indicatorView.setRadius(dp2px(3));
        indicatorView.setUnitDrawable(getResources().getDrawable(R.drawable.trans));
    }

    /**
     * 取交集
     *
     * @param source
     * @param selected
     * @return
     */
    private List<CategoryEntity> computationIntersection(List<ATypeListEntity> source, String[] selected) {
        List<CategoryEntity> intersection = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            List<CategoryEntity> category = source.get(0).category;
            for (CategoryEntity item : category) {
                String selectedCid = String.valueOf(item.cId);
                if (selectedCid.equals(selected[i])) {
                    intersection.add(item);
                    break;
                }
            }
        }
        return intersection;
    }

    /**
     * 获取记事本 失败
     */
    @Override
    public void getNoteBooksFailure() {
        // Only the loading dialog is dismissed; the grid keeps whatever it showed.
        if (nyDialog != null) nyDialog.dismiss();
    }

    /**
     * The saved item is posted with its notebook id so other screens reload it, then this screen
     * closes.
     */
    @Override
    public void addItemSuccess(ListItemBO listItemBO) {
        //加到数据库
        ListItemDB.getInstance().addBillEntiry(listItemBO);
        //更新状态
        EventBusHelper.post(new RefreshBillTem(listItemBO.aId));
        finish();
    }

    @Override
    public void getUserInfoSuccess(UserEntity result) {

    }

    /**
     * 发送eventbus 刷新总账目页面 以及更新数据库
     *
     * @param listItemBO
     */
    @Override
    public void keepItemToLocalDbSuccess(ListItemBO listItemBO) {
        // Unlike addItemSuccess, the event also carries localData, so listeners can tell that an
        // item was kept locally.
        ListItemDB.getInstance().addBillEntiry(listItemBO);
        EventBusHelper.post(new RefreshBillTem(listItemBO.aId, listItemBO.localData));
        finish();
    }

    @Override
    public void modifyItemSuccess(String bill) {
    }

    @Override
    public void onClick(View v) {
        // Every click first requires a login; without one, the login screen opens and the click is
        // dropped.
        if (!DataContans.isLogin) {
            startActivity(LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.img_cancel:
                finish();
                break;
            case R.id.img_submit:
            case R.id.txt_add_item:
                // txtAddItem is blocked for 2 seconds to limit repeat submits. Both submit views
                // and the keypad enter key share a 2-second throttle through keyTime.
                viewTimeClickable(txtAddItem, 2000);
                // For example, a tap at t and another at t + 1500 ms run requestBill once, while a
                // tap at t + 2500 ms runs it again.
                if ((System.currentTimeMillis() - keyTime) > 2000) {
                    keyTime = System.currentTimeMillis();
                    requestBill();
                }
                break;
            case R.id.line_selectable_pop:
                // The keypad is hidden and the arrow rotated while the notebook list dialog is
                // open. Passing this as the dismiss listener lets onDismiss rotate the arrow back
                // and reopen the keypad.
                keyboardUtil.hideKeyboard();
                AnimationUtil.counterClockWiseRotate(this, imgArrowTop);
                DialogUtils.showListDialog(DataContans.userEntity.data.list, this, itemIdChangedCallBack, aid, this);
                break;
            case R.id.txt_adate:
                DialogUtils.showCalendarDialog(this, onCalendarClickListener);
                break;
            // Toggles the photo area using the device preference "photo_display", which defaults
            // to true. For example, with the stored value true the area is hidden, the label and
            // arrow switch to the expand form, and false is stored.
            case R.id.line_hidden_handler:
                SpTool spDevice = SpManager.getCommonSp(AppConfig.config.SP_Device);
                boolean isDisplayed = spDevice.getBoolean("photo_display", true);
                linePhotoHolder.setVisibility(isDisplayed ? View.GONE : View.VISIBLE);
                txt_hander_tips.setText(isDisplayed ? "展开更多" : "隐藏收起");
                img_hander_arrow.setBackgroundResource(isDisplayed ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up);
                spDevice.putBoolean("photo_display", !isDisplayed);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the stored "photo_display" flag at startup with the opposite mapping from the toggle
     * in onClick: true shows the photo area with the collapse label and the upward arrow.
     */
    public void initDisplayHandler() {
        SpTool spDevice = SpManager.getCommonSp(AppConfig.config.SP_Device);
        boolean isDisplayed = spDevice.getBoolean("photo_display", true);
        linePhotoHolder.setVisibility(isDisplayed ? View.VISIBLE : View.GONE);
        txt_hander_tips.setText(isDisplayed ? "隐藏收起" : "展开更多");
        img_hander_arrow.setBackgroundResource(isDisplayed ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
    }

    private void requestBill() {
        final String inputBookValue = edtCaculator.getText().toString().trim();
        // The amount checks run in order: empty text; a leading minus that must be followed by a
        // non-empty rest with no "-" or "+"; any "+" or any "-" not in front; and a leading zero
        // without a dot.
        if (StringUtil.isEmpty(inputBookValue)) {
            Toaster.show("金额不能为空！");
            return;
        }
        // For example, "-12" passes every check and is later sent as "12.0", while "-" alone,
        // "-1-2" and "1-2" are refused as malformed.
        if (inputBookValue.startsWith("-")) {
            String substring = inputBookValue.substring(1, inputBookValue.length());
            if (StringUtil.isEmpty(substring) || substring.contains("-") || substring.contains("+")) {
                Toaster.show("金额格式不正确！");
                return;
            }
        }
        if (inputBookValue.contains("+") || (inputBookValue.startsWith("-") ? false : inputBookValue.contains("-"))) {
            Toaster.show("金额格式不正确！");
            return;
        }
        // With two or more characters, text starting with "0" and holding no dot is refused, so
        // "05" fails and "0.5" passes; a lone "0" reaches the zero check below.
        if (inputBookValue.length() >= 2 && inputBookValue.substring(0, 2).startsWith("0") && !inputBookValue.contains(".")) {
            Toaster.show("金额格式不正确！");
            return;
        }
        // The sign is dropped and the value is rendered by Double, so "-12" is sent as "12.0" and
        // "3.50" as "3.5".
        final String finalInputBookValue = String.valueOf(Math.abs(Double.parseDouble(inputBookValue)));
        double amount = Math.abs(Double.parseDouble(finalInputBookValue));
        // Catches values that parse to zero, such as "0.00" or "0.".
        if (amount <= 0) {
            Toaster.show("金额需大于0！");
            return;
        }
        String remark = edtDescript.getText().toString().trim();
        if (null != fromOtherListItemBO) {
            // If the field still shows the 40-character formatted form of the original remark, the
            // full original remark is sent instead.
            String remarkTemp = StringUtil.formatString(40, fromOtherListItemBO.remark);
            if (remarkTemp.equals(remark)) remark = fromOtherListItemBO.remark;
        }
        final String finalRemark = remark;
        //只有联网时才上传图片
        final List<String> sdCardPath = new ArrayList<>();
        if (photoList.size() > 0 && NetUtils.checkNetwork()) {
            for (int i = 0; i < photoList.size(); i++) {
                if (!photoList.get(i).sdPath.equals("0")) {
                    sdCardPath.add(photoList.get(i).sdPath);
                }
            }

        }
        // The loading text appears only when there are photos to upload.
        showLoadingDialog(sdCardPath.size() > 0 ? "图片上传中..." : "", true);
        // The work runs on a worker thread because awaiting the latch blocks until the uploads
        // finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = sdCardPath.size();
                // The latch counts one per collected path. Paths containing "http" count down at
                // once; each other path is compressed and passed to updateBillImage with the latch
                // and the PhoneVo at the same photoList index, and await returns once the count
                // reaches zero.
                CountDownLatch latch = new CountDownLatch(size);
                for (int j = 0; j < size; j++) {
                    if (sdCardPath.get(j).contains("http")) latch.countDown();
                    else {
                        //压缩文件
                        Compressor compressor = new Compressor(NewBookActivity.this);
                        File file = null;
                        // If compression throws, the error is printed and a null file is passed
                        // on.
                        try {
                            file = compressor.compressToFile(new File(sdCardPath.get(j)));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        noteBookPresenter.updateBillImage(file, photoList.get(j), latch);
                    }
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hideLoadingDialog();
                // The date text is split into year, month and day. keepItemToLocalDb gets them
                // separately, while add and modify get them joined without separators, such as the
                // year followed by "0307".
                String[] date = txtAdate.getText().toString().split("-");


                //编辑与详情共用一个条目
                if (isFromDetail) {
                    // Edits send a fresh CategoryEntity with the selected category's cId, the type
                    // from the top switch (tab 0 gives cType 2, tab 1 gives 1) and the original
                    // itemId.
                    final CategoryEntity entity = new CategoryEntity();
                    entity.cId = currentCategoryEntiry.cId;
                    entity.cType = switBtnTop.getSelectedTab() == 0 ? 2 : 1;
                    entity.itemId = fromOtherListItemBO.itemId;
                    //如果没网有权限保存本地
                    if (!NetUtils.checkNetwork() && spTool.getBoolean("local_swtich", true)) {
                        noteBookPresenter.keepItemToLocalDb(entity, date[0], date[1], date[2], finalInputBookValue, finalRemark);
                        return;
                    }
                    // Paths that are not the add slot are joined with ";" and the trailing
                    // separator is dropped, so slots "a", "b", "0" give "a;b"; with no photos the
                    // string ";" is sent.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < photoList.size(); i++) {
                        if (!photoList.get(i).sdPath.equals("0")) {
                            stringBuilder.append(photoList.get(i).sdPath + ";");
                        }
                    }
                    String pic = stringBuilder.toString();
                    String picTemp = StringUtil.isNotEmpty(pic) ? pic.substring(0, pic.lastIndexOf(";")) : ";";
                    boolean checked = ck_static.isChecked();
                    // The account comes from the account adapter's selected position, and its
                    // accountType text must parse as an int.
                    AccountInfoBo info = accountInfoBos.get(adapter.getSelected());
                    entity.virtual = checked ? "1" : "0";
                    entity.accountType = Integer.parseInt(info.accountType);
                    entity.accountId = info.accountId;
                    entity.img = picTemp;
                    noteBookPresenter.requestModifyItem(entity, date[0] + date[1] + date[2], finalInputBookValue, finalRemark);
                } else {
                    //分类的aId为空时不提交
                    if (currentCategoryEntiry == null || StringUtil.isEmpty(currentCategoryEntiry.aId))
                        return;
                    //如果没网 保存到本地
                    if (!NetUtils.checkNetwork() && spTool.getBoolean("local_swtich", true)) {
                        noteBookPresenter.keepItemToLocalDb(currentCategoryEntiry, date[0], date[1], date[2], finalInputBookValue, finalRemark);
                        return;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < photoList.size(); i++) {
                        if (!photoList.get(i).sdPath.equals("0")) {
                            stringBuilder.append(photoList.get(i).sdPath + ";");
                        }
                    }
                    String pic = stringBuilder.toString();
                    String picTemp = StringUtil.isNotEmpty(pic) ? pic.substring(0, pic.lastIndexOf(";")) : ";";
                    boolean checked = ck_static.isChecked();
                    // Unlike the edit branch, the selected category object itself is filled with
                    // the flag, account and images and then sent.
                    AccountInfoBo info = accountInfoBos.get(adapter.getSelected());
                    currentCategoryEntiry.virtual = checked ? "1" : "0";
                    currentCategoryEntiry.accountType = Integer.parseInt(info.accountType);
                    currentCategoryEntiry.accountId = info.accountId;
                    currentCategoryEntiry.img = picTemp;
                    noteBookPresenter.requestAddItem(currentCategoryEntiry, date[0] + date[1] + date[2], finalInputBookValue, finalRemark);
                }
            }
        }).start();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs when the notebook dialog closes: the arrow turns back, and the keypad reappears
        // after 400 ms.
        AnimationUtil.clockWiseRotate(NewBookActivity.this, imgArrowTop);
        //弹出软键盘
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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
    public void afterTextChanged(Editable s) {
        // The hint shows only while the amount is empty. Otherwise the cursor is kept at the end,
        // and any error while setting it is only logged.
        if (TextUtils.isEmpty(s)) {
            txt_hint.setVisibility(View.VISIBLE);
        } else {
            txt_hint.setVisibility(View.GONE);
            try {
                edtCaculator.setSelection(s.length());
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    /**
     * 软键盘控制类的控制回调
     *
     * @param isShow t--软键盘弹出 f-- 软键盘隐藏
     * @param height
     */
    @Override
    public void onKeyboardChange(boolean isShow, int height) {
        // Scrolls the grid container back to the top whenever the system keyboard hides.
        if (!isShow && neetScroll != null)
            neetScroll.scrollTo(0, 0);
    }

    /**
     * 记事本分类点击事件回调的
     */
    public interface OnItemClickCallBack {
        void onItemCallBack(int position, BillCategoryAdapter adapter);

        void onClickEndItem();
    }

    //账户展示
    private void setGridView() {
        int size = accountInfoBos.size();
        //确定一个item的宽度
        int itemWidth = (int) dp2px(50f);
        // Each cell is 50 dp with 40 px spacing, and the grid width is their sum in a single row;
        // for example, at a density of 2, three accounts give (100 + 40) * 3 = 420 px.
        int allWidth = (itemWidth + 40) * size;
        //组件宽度等于所有item宽度之和
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        id_gridview_home.setLayoutParams(params);
        id_gridview_home.setColumnWidth(itemWidth);
        //设置各项的间距
        id_gridview_home.setHorizontalSpacing(40);
        id_gridview_home.setStretchMode(GridView.NO_STRETCH);
        id_gridview_home.setNumColumns(size);
        // The value stored under aid + "account_select_index" is an accountId, kept per notebook,
        // with "0" as the default.
        String account_select_index = spTool.getString(aid + "account_select_index", "0");
        if (adapter == null) {
            adapter = new AblGridViewBaseAdapter(this, accountInfoBos, account_select_index);
            id_gridview_home.setAdapter(adapter);
        } else {
            adapter.setselected(account_select_index);
            adapter.addAll(accountInfoBos);
            adapter.notifyDataSetChanged();
        }
        // 按保存的账户 id 定位, 让发送的账户就是显示为选中的那个
        int selectedPosition = 0;
        // If no account matches, position 0 is used; if several match, the last one wins.
        for (int i = 0; i < accountInfoBos.size(); i++) {
            if (accountInfoBos.get(i).accountId.equals(account_select_index)) selectedPosition = i;
        }
        adapter.setselected(selectedPosition);
    }


    private AblGridViewBaseAdapter adapter;//账户适配器

    //账户选择
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the position and the account id go to the adapter, and the id is stored per
        // notebook so setGridView reselects it next time.
        adapter.setselected(position);
        adapter.setselected(accountInfoBos.get(position).accountId);
        spTool.putString(aid + "account_select_index", accountInfoBos.get(position).accountId);
        adapter.notifyDataSetChanged();
    }

//    获取账户
    private AccountTypePresenter accountInfoPresenter;

    @Override
    public void success(@NotNull AccountInfo accountEntity) {
        // Each received account is stored locally, then the list is re-read and the grid rebuilt,
        // reusing the existing adapter.
        for (int i = 0; i < accountEntity.list.size(); i++) {
            AccountInfoDB.getInstance().addInfo(accountEntity.list.get(i));
        }
        accountInfoBos = AccountInfoDB.getInstance().queryAccountList();
        setGridView();
    }

    private void setAnimator(CategoryEntity categoryEntity) {
        // The icon is looked up as a resource by its name, the category name is shown, and the
        // icon plays the bounce animation.
        if (categoryEntity.icon != null) {
            Glide.with(this).load(SpacalResourceHelper.getResourceId(categoryEntity.icon)).into(imgSelectedNote);
        }
        txtNotevalue.setText(categoryEntity.cName);
        startSacleAnimator(imgSelectedNote);
    }

    /**
     * 设置table的选中状态
     *
     * @param selectIndex
     */
    public void setSelectedItem(int selectIndex) {
        // Marks only the given index, then rebuilds through refreshUi with the current tab, which
        // needs noteBookEntity to be set.
        if (null != categoryEntities && categoryEntities.size() > 0) {
            for (int i = 0; i < categoryEntities.size(); i++) {
                if (selectIndex == i) {
                    categoryEntities.get(i).isSelect = 1;
                } else {
                    categoryEntities.get(i).isSelect = 0;
                }
            }
        }
        refreshUi(noteBookEntity, switchMultiButton.getSelectedTab());
        switchMultiButton.setSelectedTab(switchMultiButton.getSelectedTab());
    }

    /**
     * 缩放动画
     *
     * @param view
     */
    private void startSacleAnimator(View view) {
        // Both axes scale together from 0.7 to full size over 500 ms with a bounce.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * 收入/支出　的切换
     */
    private SwitchMultiButton.OnSwitchListener onSwitchListener = new SwitchMultiButton.OnSwitchListener() {
        @Override
        public void onSwitch(int position, String tabText) {
            // Ignored until category data exists; clearing defaultSelectIndex makes refreshUi
            // select the first category of the new tab.
            if (null != noteBookEntity) {
                defaultSelectIndex = -1;
                currentSelectedIndex = position;
                refreshUi(noteBookEntity, position);
            }
        }
    };

    /**
     * 记事本选择监听
     */
    ItemIdChangedCallBack itemIdChangedCallBack = new ItemIdChangedCallBack() {
        @Override
        public void callBack(String itemId, Dialog dialog) {
            // The title is updated and the dialog closed first; choosing the current notebook
            // changes nothing else.
            txtNotebook.setText(DataContans.getBookNameByAid(itemId));
            dialog.dismiss();
            if (aid.equals(itemId)) return;
            // Offline, the notebook switches at once using the local database, and other screens
            // are notified through the event bus.
            if (!NetUtils.checkNetwork()) {
                aid = itemId;
                categoryEntities = CategeryDB.getInstance().queryCategery(itemId);
                commFeachAdapter();
                //通知其他页面切换了记事本
                EventBusHelper.post(new SelectAidAction(itemId));
                return;
            }
            // Online, a loading dialog opens and stays until getNoteBooksSuccess or
            // getNoteBooksFailure; aid and the header image change right away.
            nyDialog = DialogUtils.loadingDialog(NewBookActivity.this, View.inflate(NewBookActivity.this, R.layout.asy_layout, null));
            noteBookPresenter.requestNoteBookCategory(itemId);
            aid = itemId;
            lineTopSpace.setImageResource(ResourceManager.getTrendBgOfTop(DataContans.getBookTypeByAid(aid)));
            //通知其他页面切换了记事本
            EventBusHelper.post(new SelectAidAction(itemId));
        }
    };

    /**
     * 日期监听
     */
    OnCalendarClickListener onCalendarClickListener = new OnCalendarClickListener() {
        @Override
        public void onClickDate(int year, int month, int day) {
            // Shows the chosen date padded the same way as initValue and records its year.
            selectYear = String.valueOf(year);
            txtAdate.setText(year
                    + "-"
                    + (month < 10 ? "0" + month : month)
                    + "-"
                    + (day < 10 ? "0" + day : day));
        }

        @Override
        public void onPageChange(int year, int month, int day) {
        }
    };


    OnItemClickCallBack onItemClickCallBack = new OnItemClickCallBack() {
        @Override
        public void onItemCallBack(int selectIndex, BillCategoryAdapter adapter) {
            // selectIndex indexes the current categoryEntities; the chosen category becomes the
            // one a submission uses, and its icon and name are shown.
            currentCategoryEntiry = categoryEntities.get(selectIndex);
            setAnimator(currentCategoryEntiry);
        }

        @Override
        public void onClickEndItem() {
            // TaskSortActivity receives four lists in a fixed order: incomeSeq1, incomeSeq2,
            // outgoSeq1, outgoSeq2. The current tab is passed as well.
            List<List<CategoryEntity>> categorylist = new ArrayList<>();
            int selectedTab = switchMultiButton.getSelectedTab();
            List<ATypeListEntity> list = noteBookEntity.list;

            // Each of the four sequences is resolved against the first row's categories with
            // computationIntersection, so TaskSortActivity receives category objects rather than
            // ids.
            String[] split = list.get(0).incomeSeq1.split(",");
            List<CategoryEntity> category = computationIntersection(list, split);
            categorylist.add(category);
            String[] split1 = list.get(0).incomeSeq2.split(",");
            List<CategoryEntity> category1 = computationIntersection(list, split1);
            categorylist.add(category1);
            String[] split2 = list.get(0).outgoSeq1.split(",");
            List<CategoryEntity> category2 = computationIntersection(list, split2);
            categorylist.add(category2);
            String[] split3 = list.get(0).outgoSeq2.split(",");
            List<CategoryEntity> category3 = computationIntersection(list, split3);
            categorylist.add(category3);
            Bundle bundle = new Bundle();
            bundle.putInt("currentSelectedTab", selectedTab);
            // The outer ArrayList is Serializable, which lets the nested lists go into the bundle
            // in one entry.
            bundle.putSerializable("categorylist", (Serializable) categorylist);
            startActivity(TaskSortActivity.class, bundle);
        }
    };


    View.OnTouchListener viewTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch on the content hides the system keyboard, returns focus to the amount field
            // and shows the custom keypad 400 ms later; returning true consumes the touch.
            edtDescript.clearFocus();
            hideKeyBoard();
            edtCaculator.setFocusable(true);
            edtCaculator.setFocusableInTouchMode(true);
            edtCaculator.requestFocus();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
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
            // The keypad's enter key hides the keypad and submits under the same 2000 ms throttle
            // as the submit views.
            keyboardUtil.hideKeyboard();
            if ((System.currentTimeMillis() - keyTime) > 2000) {
                keyTime = System.currentTimeMillis();
                requestBill();
            }
        }
    };

    /**
     * Time in milliseconds of the last accepted submit; the starting value of 0 lets the first
     * submit through.
     */
    private double keyTime = 0.0;

    /**
     * viewpager滚动
     */
    ViewPager.OnPageChangeListener viewPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dot indicator in step with the grid page.
            indicatorView.setSelect(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Subscribe
    public void addCategoryAction(AddCategoryEvent addCategoryEvent) {
        noteBookPresenter.requestNoteBookCategory(addCategoryEvent.categoryEntity.aId);
        switchMultiButton.setSelectedTabNoCallBack(0);
        currentSelectedIndex = 0;
    }

    /**
     * 附加一个新增条目
     *
     * @param index 1收入0支出
     * @return
     */
    public CategoryEntity appendAdditionalEntity(int index) {
        // The trailing custom cell: tab 0 gives cType 2 and any other tab gives 1, matching init's
        // mapping; no cId or aId is set.
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.icon = "icon_cus.png";
        categoryEntity.cType = index == 0 ? 2 : 1;
        categoryEntity.rName = "自定义";
        categoryEntity.cName = "自定义";
        return categoryEntity;
    }

    @Override
    protected void onNetStatusChange(@NonNull NetStatus netStatus) {
        super.onNetStatusChange(netStatus);
    }

    private void initGallery() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Logger.i(TAG, "onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Logger.i(TAG, "onSuccess: 返回数据");
                // The picker result replaces photoList with the returned paths, each a clone of a
                // blank PhoneVo, and the "0" add slot is appended when fewer than three remain.
                NewBookActivity.this.photoList.clear();
                PhoneVo phoneVo = new PhoneVo();
                for (String s : photoList) {
                    Logger.i(TAG, s);
                    PhoneVo clone = phoneVo.clone();
                    clone.sdPath = s;
                    NewBookActivity.this.photoList.add(clone);
                }
                if (NewBookActivity.this.photoList.size() < 3) {
                    PhoneVo vo = new PhoneVo();
                    vo.sdPath = "0";
                    NewBookActivity.this.photoList.add(NewBookActivity.this.photoList.size(), vo);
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

    /**
     * 打开相册
     */
    ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A tap on an add slot opens the picker limited to the free slots; for example, with
            // one photo the limit is 3 - 1 = 2 and multiSelect is called with false.
            boolean needOpenGallay = photoList.get(position).sdPath.equals("0");
            if (needOpenGallay) {
                int size = 0;
                for (int i = 0; i < photoList.size(); i++) {
                    if (photoList.get(i).sdPath.equals("0")) continue;
                    size++;
                }
                if (config != null) {
                    config.getBuilder()
                            .maxSize(3 - size)
                            .multiSelect(false, (3 - size));
                }
                GalleryPick.getInstance().setGalleryConfig(config).open(NewBookActivity.this);
            } else {
                // A tap on a photo opens ZoomActivity with all real paths and the tapped position;
                // when the add slot is last, the position matches the path list.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    if (!photoList.get(i).sdPath.equals("0")) {
                        list.add(photoList.get(i).sdPath);
                    }
                }
                Intent intent = new Intent(NewBookActivity.this, ZoomActivity.class);
                intent.putExtra("ima_index", position);
                intent.putStringArrayListExtra("ima_urls", list);
                startActivityForResult(intent, ZOOMACTIVITY_CODE);
            }

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful zoom result is used; its "p_paramter" list replaces the photos.
        if (requestCode == ZOOMACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            List<String> photoPathList = data.getStringArrayListExtra("p_paramter");
            asyRecyviewDisplay(photoPathList);
        }

    }

    /**
     * Rebuilds photoList the same way as the picker callback and sets the returned paths as the
     * picker's preselected list, so the next pick starts from them.
     */
    private void asyRecyviewDisplay(List<String> photoPathList) {
        Logger.i(TAG, "onSuccess: 返回数据");
        photoList.clear();
        PhoneVo phoneVo = new PhoneVo();
        for (String s : photoPathList) {
            Logger.i(TAG, s);
            PhoneVo clone = phoneVo.clone();
            clone.sdPath = s;
            photoList.add(clone);
        }
        if (photoList.size() < 3) {
            PhoneVo vo = new PhoneVo();
            vo.sdPath = "0";
            photoList.add(photoList.size(), vo);
        }
        photoAdapter.notifyDataSetChanged();
        config.getBuilder().pathList(photoPathList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running animation on the arrow when the screen is destroyed.
        if (imgArrowTop != null) {
            imgArrowTop.clearAnimation();
        }
    }
}
