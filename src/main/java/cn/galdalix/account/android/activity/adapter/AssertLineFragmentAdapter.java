/*
 * Feeds a ViewPager with AssertLineChartFragment pages, one per entry in years, created on demand
 * by FragmentStatePagerAdapter. getCount reads years, so the array must be set by the years
 * constructor or updateYears before the pager asks for a count. updateYears replaces the array
 * without calling notifyDataSetChanged.
 */
package cn.galdalix.account.android.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.galdalix.account.android.activity.chart.AssertLineChartFragment;
import cn.galdalix.account.android.widget.linechart.ChartBean;

import com.telrera.frame.basis.FrameActivity;

import java.util.List;

public class AssertLineFragmentAdapter extends FragmentStatePagerAdapter {


    // 年份
    public String[] years;
    public FrameActivity context;
    /**
     * Chart data stored by the first constructor; the paging methods do not read it.
     */
    public List<ChartBean> va1;
    public List<ChartBean> va2;

    public AssertLineFragmentAdapter(FrameActivity context, List<ChartBean> va1,
                                     List<ChartBean> va2) {
        super(context.getSupportFragmentManager());
        this.context = context;
        this.va1 = va1;
        this.va2 = va2;
    }

    public AssertLineFragmentAdapter(FrameActivity context, String[] years) {
        super(context.getSupportFragmentManager());
        this.years = years;
        this.context = context;
    }

    @Override
    public int getCount() {
        return years.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page receives only its year string, and a new fragment is created whenever the
        // pager asks for that page.
        return AssertLineChartFragment.getInstance(years[position]);
    }

    public AssertLineFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void updateYears(String[] years){
        this.years = years;
    }
}
