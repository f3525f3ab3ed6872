/*
 * Hosts three chart pages in one child container and switches between them with a tab strip. show
 * hides the page at mIndex and shows the one for the new index, creating it on first use under its
 * tag, so each page is built once. mIndex is written to the saved state and read back in
 * onViewCreated.
 */
package cn.galdalix.account.android.activity.chart;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import cn.galdalix.account.android.R;

import com.component.activity.BaseFragment;
import com.component.widget.NavigationTabStrip;

/**
 * 首页的图表页: 顶部切换排行榜 (ChartFragment)、饼图 (PieFragment)、收支趋势 (TendencyFragment)
 */
public class ChartTabFragment extends BaseFragment implements NavigationTabStrip.OnTabStripSelectedIndexListener {

    /**
     * The index order matches the tab order and the branch in show: 0 ranking, 1 pie, 2 trend.
     */
    private static final String[] TAGS = {"ChartRanking", "ChartPie", "ChartTendency"};
    private static final String KEY_INDEX = "chart_tab_index";
    /**
     * 显示中的子页序号
     */
    private int mIndex = -1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        return inflater.inflate(R.layout.fragment_chart_tab, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((NavigationTabStrip) getView(R.id.chart_tabs)).setOnTabStripSelectedIndexListener(this);
        // A fresh view starts on the ranking page; after recreation it starts on the saved index,
        // defaulting to 0.
        show(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_INDEX, 0));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The index is saved only once a page has been shown.
        if (mIndex >= 0) {
            outState.putInt(KEY_INDEX, mIndex);
        }
    }

    @Override
    public void onStartTabSelected(String title, int index) {
        show(index);
    }

    @Override
    public void onEndTabSelected(String title, int index) {

    }

    private void show(int index) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mIndex >= 0) {
            // The previous page is hidden rather than removed, so its view and state are kept.
            transaction.hide(manager.findFragmentByTag(TAGS[mIndex]));
        }
        Fragment fragment = manager.findFragmentByTag(TAGS[index]);
        if (fragment == null) {
            // Index 0 builds ChartFragment, 1 builds PieFragment, and any other index builds
            // TendencyFragment.
            fragment = index == 0 ? new ChartFragment() : index == 1 ? new PieFragment() : new TendencyFragment();
            transaction.add(R.id.chart_container, fragment, TAGS[index]);
        } else {
            transaction.show(fragment);
        }
        // Allows the switch even after state has been saved; such a change is not in that saved
        // state.
        transaction.commitAllowingStateLoss();
        mIndex = index;
    }

    /**
     * 主页切回图表页时, 显示中的子页照它自己被显示时那样刷新
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mIndex >= 0) {
            // Only the child at mIndex is told; hidden children receive nothing.
            getChildFragmentManager().findFragmentByTag(TAGS[mIndex]).onHiddenChanged(hidden);
        }
    }
}
