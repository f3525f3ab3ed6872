/*
 * Pages LineChartFragment instances through FragmentStatePagerAdapter, one page per entry of
 * years. getItem builds each fragment from the year string at that index, and getCount is the
 * length of years. Of the three constructors, only the one that takes years sets that array.
 */
package cn.galdalix.account.android.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.galdalix.account.android.activity.chart.LineChartFragment;
import cn.galdalix.account.android.widget.linechart.ChartBean;

import com.telrera.frame.basis.FrameActivity;

import java.util.List;

public class LineFragmentAdapter extends FragmentStatePagerAdapter {

    public FrameActivity context;
    public List<ChartBean> va1;
    public List<ChartBean> va2;
    public String[] years;

    public LineFragmentAdapter(FrameActivity context, List<ChartBean> va1, List<ChartBean> va2) {
        super(context.getSupportFragmentManager());
        this.context = context;
        this.va1 = va1;
        this.va2 = va2;
    }

    public LineFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public LineFragmentAdapter(FrameActivity context, String[] years) {
        super(context.getSupportFragmentManager());
        this.years = years;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each request; the state pager keeps only the pages near
        // the current one.
        return LineChartFragment.getInstance(years[position]);
    }

    public void updateYears(String[] years) {
        // Does not call notifyDataSetChanged, so the caller must refresh the pager before the new
        // count applies.
        this.years = years;
    }

    @Override
    public int getCount() {
        return years.length;
    }
}
