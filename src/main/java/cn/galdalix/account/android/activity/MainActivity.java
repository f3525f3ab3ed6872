/*
 * Hosts the home screen's five pages in one container and starts the record flow. A tab check maps
 * the checked id through TAB_IDS to the same index in TAGS. showFragment then hides the page under
 * mCurrentTag and shows the new one, creating it on first use, so each page is built once and kept
 * afterwards. On start, initValue selects the bill tab and an InitPresenter asks for config,
 * upgrade info and, when logged in, a morning sign-in; the answers come back through the
 * RootInitContract.View callbacks. The bill page reports its chosen book through
 * mBillSelectListener into mCurrentAid, which record reads.
 */
package cn.galdalix.account.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.activity.bill.InitPresenter;
import cn.galdalix.account.android.activity.bill.RootInitContract;
import cn.galdalix.account.android.activity.mine.MineFragment;
import cn.galdalix.account.android.activity.bill.BillFragment;
import cn.galdalix.account.android.activity.chart.CalendarFragment;
import cn.galdalix.account.android.activity.chart.ChartTabFragment;
import cn.galdalix.account.android.activity.login.LoginActivity;
import cn.galdalix.account.android.activity.newbook.NewBookActivity;
import cn.galdalix.account.android.activity.notebook.NewNoteBookActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.component.activity.BaseActivity;
import com.component.constant.DataContans;
import com.component.constant.FragmentConstant;
import com.component.model.ConfigBean;
import com.telrera.logger.Logger;
import com.telrera.toaster.Toaster;
import com.component.router.delegate.BaseFragmentDelegate;
import com.component.model.db.ListItemBO;

/**
 * 首页: 账单、图表、日历、返利、我的
 */
@Route(path = "/login/main_activity")
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, RootInitContract.View {

    /**
     * 账单页选中的账本
     */
    public interface BillSelectListener {
        /**
         * Receives the aid of the book the bill page currently has selected.
         */
        void selectedBillAid(String aid);
    }

    /**
     * SwitchByTag 的序号所对应的标签; 4 为日历 (账单页的 txt_calendar)
     */
    private static final String[] TAGS = {FragmentConstant.TAG_FRAGMENT_BILL, FragmentConstant.TAG_FRAGMENT_CHART,
            FragmentConstant.TAG_FRAGMENT_REBATE, FragmentConstant.TAG_FRAGMENT_MINE, FragmentConstant.TAG_FRAGMENT_CALENDER};
    /**
     * Must stay parallel to TAGS: entry i is the radio button for TAGS[i]. SwitchByTag indexes
     * this array directly.
     */
    private static final int[] TAB_IDS = {R.id.tab_bill, R.id.tab_chart, R.id.tab_rebate, R.id.tab_mine, R.id.tab_calendar};

    private RadioGroup mTabs;
    /**
     * Tag of the page now shown. It is null until the first showFragment call, which therefore has
     * nothing to hide.
     */
    private String mCurrentTag;
    /**
     * 当前账本
     */
    private String mCurrentAid;

    /**
     * Only stores the aid; record reads it later. A null mCurrentAid means the bill page has not
     * reported a book yet.
     */
    private final BillSelectListener mBillSelectListener = new BillSelectListener() {
        @Override
        public void selectedBillAid(String aid) {
            mCurrentAid = aid;
        }
    };

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        super.initView();
        mTabs = (RadioGroup) findViewById(R.id.main_tabs);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTabs.setOnCheckedChangeListener(this);
        findViewById(R.id.txt_main_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
    }

    /**
     * 记一笔: 当前账本为经典账本 (类型 &lt; 5) 时 NewBookActivity, 否则 NewNoteBookActivity
     */
    private void record() {
        // Without a login the user is sent to LoginActivity instead, because the fallback below
        // reads the logged-in user's book list.
        if (!DataContans.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        String aid = mCurrentAid;
        // When the bill page has not reported a book, the first book in the user's list is used.
        // If that list is null or empty, aid stays null.
        if (aid == null && DataContans.userEntity.data.list != null && !DataContans.userEntity.data.list.isEmpty()) {
            aid = DataContans.userEntity.data.list.get(0).aId;
        }
        ListItemBO itemBO = new ListItemBO();
        itemBO.aId = aid;
        // cType 2 is set on the new item; in the list adapters cType 1 is the one drawn as income
        // with a "+" sign.
        itemBO.cType = 2;
        Bundle bundle = new Bundle();
        // The item travels as a Serializable under the key "bundle", the same key the search
        // screen uses when it opens bill details.
        bundle.putSerializable("bundle", itemBO);
        // A book type below 5 opens NewBookActivity and 5 or above opens NewNoteBookActivity. For
        // example, a book of type 3 gets NewBookActivity and type 6 gets NewNoteBookActivity.
        startActivity(DataContans.getBookTypeByAid(aid) < 5 ? NewBookActivity.class : NewNoteBookActivity.class, bundle);
    }

    @Override
    protected void initValue() {
        super.initValue();
        // Selects the bill tab so the bill page is the first page shown.
        mTabs.check(R.id.tab_bill);
        // 启动配置、升级检查、早起签到(登录后)
        InitPresenter initPresenter = new InitPresenter(this);
        addPresenters(initPresenter);
        initPresenter.requestConfig();
        initPresenter.requestUpgrade();
        // The morning sign request is sent only for logged-in users; config and upgrade are
        // requested for everyone.
        if (DataContans.isLogin()) {
            initPresenter.morningSign();
        }
    }

    @Override
    public void requestConfigSuccess(String entity) {
        // The config response is only logged here; nothing else reads it in this class.
        Logger.d(entity);
    }

    @Override
    public void morningSignSuccess() {
        Toaster.show(getString(R.string.main_sign_success));
    }

    /**
     * 服务器版本比本应用新且需要升级时, 提示升级内容, 按钮打开下载地址
     */
    @Override
    public void upgradleRespondSuccess(final ConfigBean configBean) {
        // No dialog appears when update_type is 0 or the offered version is not strictly newer.
        // For example, an offered "1.2" against an installed "1.2.0" compares equal and shows
        // nothing.
        if (configBean.update_type == 0 || !isNewerVersion(configBean.update_ver)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_upgrade_title, configBean.update_ver))
                .setMessage(configBean.update_msg)
                .setNegativeButton(R.string.main_upgrade_later, null)
                .setPositiveButton(R.string.main_upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens update_url with ACTION_VIEW, so the app that handles that URI does
                        // the download.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configBean.update_url)));
                    }
                })
                .show();
    }

    /**
     * 按点分的各段数字比较 (1.0.0 与 1.0 相同)
     */
    private boolean isNewerVersion(String version) {
        String current;
        try {
            // If this package's own info cannot be read, the offered version is treated as not
            // newer.
            current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // The dot is escaped because split takes a regular expression; an unescaped "." would
        // match every character.
        String[] newer = version.split("\\.");
        String[] mine = current.split("\\.");
        // The loop runs to the longer of the two arrays, and missing or non-numeric segments count
        // as 0. For example, "1.10" vs "1.9" gives 1=1 and then 10>9, so true; "1.0.1" vs "1.0"
        // gives 1>0 in the third segment, so true.
        for (int i = 0; i < Math.max(newer.length, mine.length); i++) {
            int a = i < newer.length && newer[i].matches("\\d+") ? Integer.parseInt(newer[i]) : 0;
            int b = i < mine.length && mine[i].matches("\\d+") ? Integer.parseInt(mine[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        // Every segment matched, so the versions are equal and the result is not newer.
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id that is not in TAB_IDS, such as -1 after clearing the group, matches
        // nothing and leaves the page as it is.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showFragment(TAGS[i]);
            }
        }
    }

    /**
     * 切换到第 index 个页面
     */
    public void SwitchByTag(int index) {
        // index must be 0 to 4, since TAB_IDS has five entries. Index 4 selects the calendar tab,
        // which the bill page's txt_calendar uses.
        mTabs.check(TAB_IDS[index]);
    }

    private void showFragment(String tag) {
        // Reselecting the page already shown does nothing, so no empty transaction is committed.
        if (tag.equals(mCurrentTag)) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Pages are hidden rather than removed, so their views and state survive tab switches.
        Fragment current = mCurrentTag == null ? null : manager.findFragmentByTag(mCurrentTag);
        if (current != null) {
            transaction.hide(current);
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        // On first use the page is created and added under its tag. Later switches find it with
        // findFragmentByTag and only show it again.
        if (fragment == null) {
            fragment = createFragment(tag);
            if (fragment != null) {
                transaction.add(R.id.main_container, fragment, tag);
            }
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved. The cost is that such a change is not in that saved state.
        transaction.commitAllowingStateLoss();
        // Updated after the commit so the next switch hides this page.
        mCurrentTag = tag;
    }

    /**
     * 各页面随其功能接入
     */
    private Fragment createFragment(String tag) {
        // The rebate page comes through the router by path; the other four pages are constructed
        // directly.
        if (FragmentConstant.TAG_FRAGMENT_REBATE.equals(tag)) return delegateFragment("/rebate/fragment_delegate");
        if (FragmentConstant.TAG_FRAGMENT_MINE.equals(tag)) return new MineFragment();
        if (FragmentConstant.TAG_FRAGMENT_BILL.equals(tag)) return newBillFragment();
        if (FragmentConstant.TAG_FRAGMENT_CHART.equals(tag)) return new ChartTabFragment();
        if (FragmentConstant.TAG_FRAGMENT_CALENDER.equals(tag)) return new CalendarFragment();
        return null;
    }

    /**
     * 由路由按路径取得的 Fragment 委托 (提供者按路径查找)
     */
    private Fragment delegateFragment(String path) {
        // The router's object for path is cast to BaseFragmentDelegate, given the main container
        // id, and then asked for its fragment.
        BaseFragmentDelegate delegate = (BaseFragmentDelegate) ARouter.getInstance().build(path).navigation(this);
        delegate.setContainerId(R.id.main_container);
        return delegate.getFragment();
    }

    /**
     * 账单页, 选中的账本经 mBillSelectListener 交回
     */
    private Fragment newBillFragment() {
        BillFragment billFragment = new BillFragment();
        // The listener is attached before the fragment is added, so every book selection on the
        // bill page reaches mCurrentAid.
        billFragment.setListenerSelected(mBillSelectListener);
        return billFragment;
    }
}
