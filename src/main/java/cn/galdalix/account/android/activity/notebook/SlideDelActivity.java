/*
 * Shows the user's notebooks in a swipe-menu list and returns the chosen one to the caller as a
 * "notebook" extra. It also lets the user create, edit, reorder, delete or leave a notebook. The
 * list comes from the global user entity or from the presenter's getUserInfo callback, and is
 * reordered by the aId order saved in shared preferences; that order is written back on pause and
 * after a create. A delete or leave flows from the swipe menu to a confirm dialog, then to a
 * presenter request, then to delSuccess or quiteSuccess, which remove the row recorded in
 * tempDelIndex. When the intent carries "fromData" (export mode), the edit bar and totals are
 * hidden and results use code 100 instead of RESULT_OK.
 */
package cn.galdalix.account.android.activity.notebook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.notebook.presenter.SlideDelContract;
import cn.galdalix.account.android.activity.notebook.presenter.SlidePresenter;
import cn.galdalix.account.android.utils.ResourceManager;
import cn.galdalix.account.android.utils.TimeFormat;
import cn.galdalix.account.android.widget.DialogUtils;

import com.telrera.logger.Logger;
import com.telrera.recyclerview.adapter.SimpleSwipeMenuAdapter;
import com.telrera.recyclerview.delegate.ViewHolder;
import com.telrera.recyclerview.listener.AddItemListener;
import com.telrera.recyclerview.listener.ItemCallback;
import com.telrera.recyclerview.listener.OnSwipeMenuListener;
import com.telrera.recyclerview.swipemenu.SwipeMenuLayout;
import com.telrera.sptool.SpManager;
import com.telrera.widget.NyDialogView;
import com.component.activity.AppConfig;
import com.component.activity.BaseActivity;
import com.component.constant.DataContans;
import com.component.dbdao.ListItemDB;
import com.component.model.ListEntity;
import com.component.model.UserEntity;
import com.component.util.AccountManager;
import com.component.util.FormatUtil;
import com.component.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑删除
 */
public class SlideDelActivity extends BaseActivity implements View.OnClickListener, SlideDelContract.View {
    private RecyclerView recyclerView;
    private TextView txtMid, txtLeft, txtRight;
    /**
     * The right swipe menu is offered only while this is true; every path shown sets it back to
     * false when leaving edit mode.
     */
    private boolean isCanSlide = false;//是否可侧滑
    private LinearLayout txtEditor, txtNew, lineEditor;
    private TextView txtTop;//完成
    /**
     * A value of 1 hides each row's delete and edit icons in convert, and any other value shows
     * them; being static, it is shared by every instance of this activity.
     */
    private static int STATE_EDITOR = 1;
    private SimpleSwipeMenuAdapter mAdapter;//adapter
    private SlidePresenter slidePresenter;//presenter
    /**
     * Set when a delete or leave is confirmed and read by delSuccess or quiteSuccess to remove
     * that row, so only one pending removal is tracked at a time.
     */
    private int tempDelIndex;//临时删除的data索引
    /**
     * The aId of the current notebook; the row with a matching aId shows the decorator line, and
     * the value is re-derived after removals and reorders.
     */
    private String testAid;//当前账本aid
    private boolean onActivitiyCallBack = false;
    /**
     * Index into noteBookListEntity of the notebook returned on cancel or back, so every list
     * change must keep it in range and pointing at the same aId.
     */
    private int selectNoteBookIndex = 0;//虚线所在的位置索引
    private List<ListEntity> noteBookListEntity = new ArrayList<>();//帐本模型集合
    /**
     * Set when a row's edit icon is tapped so that the delayed row-tap runnable does not finish
     * the activity; onResume clears it.
     */
    private boolean isEditerClick;//onresume标志
    private boolean isFromExportExcel;
    private int currentSelectIndex = 0;
    /**
     * In export mode, only the row whose aId equals this shows the export icon.
     */
    private String fromDataAid;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_slide_del);
    }

    @Override
    protected void init() {
        // The caller may pass the current notebook's aid inside a "bundle" extra; the export-mode
        // extra below overrides it.
        Bundle bundle1 = getIntent().getBundleExtra("bundle");
        if (bundle1 != null) {
            testAid = bundle1.getString("aid");
        }
        if (getIntent().hasExtra("fromData")) {
            isFromExportExcel = getIntent().getBooleanExtra("fromData", false);
            fromDataAid = getIntent().getStringExtra("aid");
            testAid = fromDataAid;
        }

        // Without login or an aid the list stays empty here, and getUserInfoSuccess fills it
        // later.
        if (DataContans.isLogin && StringUtil.isNotEmpty(testAid)) {
            //获取所有账本信息
            noteBookListEntity = restoreOrderList(DataContans.getUserEntity().data.list);

            // The first row with a matching aId becomes the selection; if none matches, the index
            // stays 0.
            for (int i = 0; i < noteBookListEntity.size(); i++) {
                if (noteBookListEntity.get(i).aId.equals(testAid)) {
                    selectNoteBookIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);

        lineEditor = (LinearLayout) getView(R.id.line_editor);
        txtEditor = (LinearLayout) getView(R.id.txt_editor);
        txtNew = (LinearLayout) getView(R.id.txt_add_item);

        txtTop = (TextView) getView(R.id.txt_commple);

        txtLeft = (TextView) findViewById(R.id.txt_cancel);
        txtMid = (TextView) findViewById(R.id.txt_mid);
        txtRight = (TextView) findViewById(R.id.txt_right_btn);
    }

    @Override
    protected void initValue() {
        // getUserInfo is asynchronous, and its result replaces the list in getUserInfoSuccess, so
        // the adapter below first binds whatever init loaded.
        slidePresenter = new SlidePresenter(this);
        addPresenters(slidePresenter);

        //获取用户信息
        slidePresenter.getUserInfo();
        //设置上方文字
        txtMid.setText("全部账本");
        txtLeft.setText(getString(R.string.cancel));
        txtRight.setText("排序");

        // Export mode hides the bottom edit bar and removes the bottom margin the list kept for
        // it; the sort label is blanked.
        if (isFromExportExcel) {
            lineEditor.setVisibility(View.GONE);
            txtRight.setText("");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            params.bottomMargin = 0;
            recyclerView.setLayoutParams(params);
        }

        txtRight.setTextColor(getResources().getColor(R.color.color_333333));
        txtRight.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Routes row taps to itemCallback, which decides between returning the notebook and
        // ignoring the tap.
        new AddItemListener(recyclerView, itemCallback);
        mAdapter = new SimpleSwipeMenuAdapter<ListEntity>(R.layout.item_notebook, noteBookListEntity, onSwipeMenuListener) {
            @Override
            public void convert(ViewHolder holder, final ListEntity data, final int index) {
                final SwipeMenuLayout mSwipeMenuLayout = (SwipeMenuLayout) holder.itemView;
                ImageView delImage = holder.getView(R.id.img_editor_del);
                ImageView iamgeEditor = holder.getView(R.id.img_editor);
                TextView txtIsDel = holder.getView(R.id.txt_is_own);

                ImageView imgIcon = holder.getView(R.id.img_icon);

                View viewLine = holder.getView(R.id.view_decorator);
                TextView txtTitle = holder.getView(R.id.txt_title);

                TextView txtValue = holder.getView(R.id.txt_value);

                TextView txtTime = holder.getView(R.id.txt_creattime);
                LinearLayout totalLayout = holder.getView(R.id.line_total);
                LinearLayout lineAccount = holder.getView(R.id.line_account_info);
                TextView accountCount = holder.getView(R.id.txt_notebook_count);
                TextView txtOut = holder.getView(R.id.txt_total_out);
                TextView txtInput = holder.getView(R.id.txt_total_input);
                TextView txtTotal = holder.getView(R.id.txt_total);
                if (isFromExportExcel) {

                    lineAccount.setVisibility(View.GONE);
                    totalLayout.setVisibility(View.GONE);
                    ImageView outView = holder.getView(R.id.img_mine_dataoutput);
                    outView.setVisibility(fromDataAid.equals(data.aId) ? View.VISIBLE : View.GONE);
                    viewLine.setVisibility(View.GONE);
                    holder.getView(R.id.view_fill).setVisibility(View.GONE);
                    holder.getView(R.id.line_dash).setVisibility(View.GONE);
                    holder.getView(R.id.view_fill_export).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.line_dash).setVisibility(View.VISIBLE);
                    lineAccount.setVisibility(View.VISIBLE);
                    totalLayout.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(data.aId.equals(testAid) ? View.VISIBLE : View.INVISIBLE);
                    String uid = AccountManager.getInstance().getAccount(SlideDelActivity.this).uid;
                    // Sums the records of types 1 and 2 for this notebook and user across all
                    // years, then counts its records for the summary line.
                    double outputCount = ListItemDB.getInstance().queryAllYearsTotal(data.aId, 1, uid);
                    double inputCount = ListItemDB.getInstance().queryAllYearsTotal(data.aId, 2, uid);
                    long itemCount = ListItemDB.getInstance().queryAllInputOutputCount(data.aId, uid);
                    txtOut.setText(formatAmount(FormatUtil.afterdecimaldouble(String.valueOf(inputCount))));
                    txtInput.setText(formatAmount(FormatUtil.afterdecimaldouble(String.valueOf(outputCount))));
                    // The net figure is the type-1 sum minus the type-2 sum; for example, 500 and
                    // 120 give 380 before decimal formatting and the currency wrapper.
                    txtTotal.setText(formatAmount(FormatUtil.afterdecimaldouble(String.valueOf(outputCount - inputCount))));
                    accountCount.setText("共" + itemCount + "笔记账");
                }

                delImage.setVisibility(STATE_EDITOR == 1 ? View.GONE : View.VISIBLE);
                iamgeEditor.setVisibility(STATE_EDITOR == 1 ? View.GONE : View.VISIBLE);
                imgIcon.setImageResource(ResourceManager.getResbyIndexSmall(data.aType));
                txtTitle.setText(data.aname);
                txtIsDel.setVisibility(data.own ? View.VISIBLE : View.GONE);
                txtValue.setText(ResourceManager.getResValuByIndex(data.aType) + "  " + data.count + "人");
                txtTime.setText(TimeFormat.mill2date(data.ctime));
                // Tapping the delete icon only slides the row's menu open; the actual delete
                // starts from the menu item and its dialog.
                delImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSwipeMenuLayout.smoothOpenMenu();
                    }
                });

                // Opens the notebook in CreatNoteBookActivity in edit mode under request 1001,
                // whose OK result reloads user info.
                iamgeEditor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isEditerClick = true;
                        Intent intent = new Intent(SlideDelActivity.this, CreatNoteBookActivity.class);
                        intent.putExtra("isediter", true);
                        intent.putExtra("bundle", data);
                        startActivityForResult(intent, 1001);

                        // The 200 ms delayed reset leaves edit mode while isEditerClick still
                        // blocks the row tap's 230 ms runnable from finishing the activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                txtEditor.setVisibility(View.VISIBLE);
                                txtNew.setVisibility(View.VISIBLE);
                                txtTop.setVisibility(View.GONE);
                                STATE_EDITOR = 1;
                                isCanSlide = false;
                                mAdapter.notifyDataSetChanged();
                            }
                        }, 200);


                    }
                });

            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 格式化金额显示
     *
     * @param s
     * @return
     */
    private String formatAmount(String s) {
        return "￥" + s + "元";
    }

    @Override
    protected void initListener() {
        txtLeft.setOnClickListener(this);
        txtEditor.setOnClickListener(this);
        txtNew.setOnClickListener(this);
        txtTop.setOnClickListener(this);
        txtRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Logger.d("user account onclick size =" + DataContans.getUserEntity().data.list.size());
        switch (v.getId()) {
            // Request 100; its OK result inserts the new notebook at the top in onActivityResult.
            case R.id.txt_add_item://新建账本
                Intent intent = new Intent(this, CreatNoteBookActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.txt_editor:

                // Passes the selected index and the whole list; request 1003 returns either a
                // chosen notebook (code 100) or a reordered list (OK).
                Intent intent1 = new Intent(this, EditNotebookActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("index", selectNoteBookIndex);
                bundle1.putSerializable("data", (Serializable) noteBookListEntity);
                intent1.putExtra("bundle", bundle1);
                startActivityForResult(intent1, 1003);


                break;
            case R.id.txt_cancel:
                // With no notebooks there is nothing to return, so the activity closes without
                // setting a result.
                if (noteBookListEntity.size() == 0) {
                    finish();
                    return;
                }
                if (isFromExportExcel) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("notebook", noteBookListEntity.get(selectNoteBookIndex));
                    setResult(100, intent2);
                    finish();
                } else {
                    try {
                        Intent bIntent = new Intent();
                        bIntent.putExtra("notebook", noteBookListEntity.get(selectNoteBookIndex));
                        setResult(RESULT_OK, bIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                break;
            case R.id.txt_commple:

                // Leaves edit mode: shows the edit and new buttons, hides "complete" and redraws
                // rows without their icons.
                txtEditor.setVisibility(View.VISIBLE);
                txtNew.setVisibility(View.VISIBLE);
                txtTop.setVisibility(View.GONE);
                STATE_EDITOR = 1;
                isCanSlide = false;
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.txt_right_btn://排序

                // The sort screen gets the full list under "p_paramter" and answers request 1002
                // with the new order.
                Intent intent2 = new Intent(this, DragOrderActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("data", (Serializable) noteBookListEntity);
                intent2.putExtra("p_paramter", bundle2);
                startActivityForResult(intent2, 1002);

                break;
        }
    }

    @Override
    public void getUserInfoSuccess(UserEntity entity) {
        // Stores the fresh entity globally, then rebuilds the list in the saved order;
        // selectNoteBookIndex is not recomputed here.
        DataContans.setUserEntity(entity);

        noteBookListEntity = restoreOrderList(entity.data.list);
        mAdapter.setDatas(noteBookListEntity);
        mAdapter.notifyDataSetChanged();
        Logger.d("user account size =" + DataContans.getUserEntity().data.list.size());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen resets edit mode and clears isEditerClick, so row taps can
        // finish the activity again.
        STATE_EDITOR = 1;
        isEditerClick = false;

    }

    @Override
    public void delSuccess(String s) {
        noteBookListEntity.remove(noteBookListEntity.get(tempDelIndex));
        txtEditor.setVisibility(View.VISIBLE);
        txtNew.setVisibility(View.VISIBLE);
        txtTop.setVisibility(View.GONE);
        STATE_EDITOR = 1;
        isCanSlide = false;
        keepSelectionAfterRemoval();
        mAdapter.setDatas(noteBookListEntity);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void quiteSuccess(String s) {
        noteBookListEntity.remove(noteBookListEntity.get(tempDelIndex));
        txtEditor.setVisibility(View.VISIBLE);
        txtNew.setVisibility(View.VISIBLE);
        txtTop.setVisibility(View.GONE);
        STATE_EDITOR = 1;
        isCanSlide = false;
        keepSelectionAfterRemoval();
        mAdapter.setDatas(noteBookListEntity);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removing the selected row or one before it moves the selection back one row, clamped at 0,
     * and the dashed marker follows the selection.
     */
    private void keepSelectionAfterRemoval() {
        // For example, with selection 3, removing row 1 gives 2, removing row 5 keeps 3, and with
        // selection 0, removing row 0 keeps 0.
        if (tempDelIndex <= selectNoteBookIndex) {
            selectNoteBookIndex = (selectNoteBookIndex - 1) < 0 ? 0 : (selectNoteBookIndex - 1);
        }
        // When the last notebook is removed, testAid keeps its old value.
        if (!noteBookListEntity.isEmpty()) {
            testAid = noteBookListEntity.get(selectNoteBookIndex).aId;
        }
    }

    /**
     * Owned notebooks get the delete dialog and others get the leave dialog; both record the row
     * before sending the request.
     */
    private void showDialogByOwner(boolean is, final int dataPosition) {
        if (is) {
            DialogUtils.normalDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tempDelIndex = dataPosition;
                    dialog.dismiss();
                    slidePresenter.requestDel(noteBookListEntity.get(dataPosition).aId);
                    // Resets the shared dialog height that onMenuItemClick raised for owned
                    // notebooks.
                    NyDialogView.setheight = 0;
                }
            });
        } else {
            DialogUtils.quiteNoteBookDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tempDelIndex = dataPosition;
                    slidePresenter.requestQuite(noteBookListEntity.get(dataPosition).aId);
                    NyDialogView.setheight = 0;
                }
            });
        }
    }

    OnSwipeMenuListener onSwipeMenuListener = new OnSwipeMenuListener() {
        @Override
        public int[] getLeftMenuLayoutIds(int position) {
            return null;
        }

        @Override
        public int[] getRightMenuLayoutIds(int position) {
            // A null result disables the right menu; otherwise it gives the menu layout and the id
            // of its delete view.
            return isCanSlide ? new int[]{R.layout.activity_recycler_swipe_menu_right, R.id.line_del} : null;
        }

        @Override
        public boolean onMenuItemClick(int position, int menuIndex, int direction) {
            if (noteBookListEntity.get(position).own) {
                // Owned notebooks get a 150 dp tall dialog, set through a static field before it
                // is shown.
                NyDialogView.setheight = (int) dp2px(150);
            }
            showDialogByOwner(noteBookListEntity.get(position).own, position);
            return true;
        }
    };
    ItemCallback itemCallback = new ItemCallback() {
        @Override
        public void onClick(@NonNull RecyclerView.ViewHolder viewHolder, final int dataPosition) {
            Logger.d("user account  item callback size =" + DataContans.getUserEntity().data.list.size());
            if (noteBookListEntity == null) {
                return;
            }
            // In export mode a tap returns the notebook immediately with result code 100.
            if (isFromExportExcel) {
                currentSelectIndex = dataPosition;
                mAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("notebook", noteBookListEntity.get(dataPosition));
                setResult(100, intent);
                finish();
                return;
            }

            final SwipeMenuLayout mSwipeMenuLayout = (SwipeMenuLayout) viewHolder.itemView;
            // The check waits 230 ms so that a swipe opening the menu, or an edit-icon tap on the
            // same row, has already been recorded and suppresses the selection.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mSwipeMenuLayout.isMenuOpen() && !isEditerClick) {
                        Intent intent = new Intent();
                        intent.putExtra("notebook", noteBookListEntity.get(dataPosition));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }, 230);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of -1 is RESULT_OK; the new notebook is inserted at the top of the list.
        if (requestCode == 100 && resultCode == -1) {//新建
            ListEntity entity = (ListEntity) data.getSerializableExtra("bundle");
            noteBookListEntity.add(0, entity);
            // Shifts the selection so it keeps pointing at the same notebook, e.g. 2 becomes 3;
            // when the list was empty it stays 0, on the new one.
            if (noteBookListEntity.size() > 1) {
                selectNoteBookIndex++;
            }
            mAdapter.setDatas(noteBookListEntity);
            mAdapter.notifyDataSetChanged();
            // The order is saved before the reload so that restoreOrderList in getUserInfoSuccess
            // keeps the new notebook first.
            storeOrderlIst();
            slidePresenter.getUserInfo();
        } else if (requestCode == 1003 && resultCode == 100) {//编辑列表里点选的账本
            // A notebook picked in the edit list is passed straight back to this activity's
            // caller.
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 1001 && resultCode == -1) {//编辑账本
            slidePresenter.getUserInfo();
        } else if ((requestCode == 1003 || requestCode == 1002) && resultCode == -1) {//排序

            // The selected aId is captured before the list is replaced, so the selection can be
            // found again in the new order.
            String selectNoteBookAid = noteBookListEntity.get(selectNoteBookIndex).aId;

            Bundle bundle = data.getBundleExtra("bundle");
            noteBookListEntity = (List<ListEntity>) bundle.getSerializable("data");

            boolean findIndex = false;
            for (int i = 0; i < noteBookListEntity.size(); i++) {
                if (selectNoteBookAid.equals(noteBookListEntity.get(i).aId)) {
                    selectNoteBookIndex = i;
                    findIndex = false;
                    break;
                } else {
                    findIndex = true;
                }
            }

            // If the old selection is missing from the returned list, the selection falls back to
            // the first row.
            selectNoteBookIndex = findIndex ? 0 : selectNoteBookIndex;
            testAid = noteBookListEntity.get(selectNoteBookIndex).aId;
            mAdapter.setDatas(noteBookListEntity);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            Logger.d("user account keydown size =" + DataContans.getUserEntity().data.list.size());
            // Back behaves like cancel and returns the selected notebook; if that lookup throws,
            // for instance on an empty list, the error is logged and default back handling runs.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent();
                intent.putExtra("notebook", noteBookListEntity.get(selectNoteBookIndex));

                if (isFromExportExcel) {
                    setResult(100, intent);
                } else {
                    setResult(RESULT_OK, intent);
                }
                finish();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The saved value is aIds joined by ";". Matching notebooks come first in saved order, and the
     * rest follow in their incoming order; e.g. "b;a" with [a,b,c] gives [b,a,c]. An empty cache
     * returns an unchanged copy.
     */
    public List<ListEntity> restoreOrderList(List<ListEntity> data) {
        List<ListEntity> sortData = new ArrayList();
        sortData.addAll(data);
        String cache = SpManager.getCommonSp(AppConfig.config.SP_User).getString("orderlist", "");
        Logger.d("cache ="+cache);
        if (StringUtil.isEmpty(cache)) {
            return sortData;
        }
        List<ListEntity> tem = new ArrayList<>();
        String[] sort = cache.split(";");
        for (int i = 0; i < sort.length; i++) {

            for (int j = 0; j < sortData.size(); j++) {

                if (sort[i].equals(sortData.get(j).aId)) {
                    tem.add(sortData.get(j));
                }
            }
        }

        sortData.removeAll(tem);
        tem.addAll(sortData);
        return tem;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current order each time the activity leaves the foreground, which also covers
        // a reorder from onActivityResult.
        storeOrderlIst();
    }

    private void storeOrderlIst() {
        // 没有账本时不保存，避免截取空字符串出错
        if (noteBookListEntity.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < noteBookListEntity.size(); i++) {
            builder.append(noteBookListEntity.get(i).aId + ";");
        }

        String str = builder.toString();

        // Drops the trailing separator, e.g. [a,b] builds "a;b;" and stores "a;b".
        SpManager.getCommonSp(AppConfig.config.SP_User).putString("orderlist", str.substring(0, str.lastIndexOf(";")));
    }
}
