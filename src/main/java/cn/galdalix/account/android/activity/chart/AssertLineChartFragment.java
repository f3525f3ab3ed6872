/*
 * Shows a year's monthly totals from ListItemDB as two lines on a LineChart, one series per query
 * type, with the year taken from the fragment arguments that getInstance sets. initDataLineChart
 * fills firstLine and secondLine with twelve ChartBeans each. startThreadToUpdateLineChart then
 * draws firstLine through setLineChartData and adds secondLine as a second line through
 * LineChartManager. The chart fields exist only after onActivityCreated, and the lists must be
 * filled before drawing, which onCreateView and onResume arrange. LineAction events toggle one
 * series' visibility, and tapping a point replaces the legend with that month's two values.
 */
package cn.galdalix.account.android.activity.chart;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.utils.LineChartComparable;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;
import cn.galdalix.account.android.widget.linechart.ChartBean;
import cn.galdalix.account.android.widget.linechart.LineChartManager;

import com.component.activity.BaseFragment;
import com.component.constant.DataContans;
import com.component.dbdao.ListItemDB;
import com.component.model.evenbus.LineAction;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AssertLineChartFragment extends BaseFragment implements OnChartValueSelectedListener {

    private LineChart mLineChart;
    /**
     * X-axis labels indexed by entry x, so mXData.get(i) names the point at x = i; rebuilt on
     * every setLineChartData call.
     */
    private ArrayList<String> mXData = new ArrayList<>();
    private LineChartManager mChartManager;

    private LineChartComparable lineChartComparable;

    /**
     * Twelve beans per list, index 0 being month 1; the two lists may be swapped, so which series
     * each holds is known only from its ouput flag.
     */
    private List<ChartBean> firstLine = new ArrayList<>();
    private List<ChartBean> secondLine = new ArrayList<>();

    private String aid;

    private AidHolderViewModel aidHolderViewModel;

    public AssertLineChartFragment() {
        super();
    }

    /**
     * The year is stored under "year" in the arguments, and initDataLineChart reads it on every
     * rebuild, so a fragment made without this method has no year to query.
     */
    public static AssertLineChartFragment getInstance(String year) {
        AssertLineChartFragment sf = new AssertLineChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        sf.setArguments(bundle);
        return sf;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        // The ViewModel is scoped to the activity, so the current aid is shared with other
        // fragments of that activity.
        aidHolderViewModel = ViewModelProviders.of(mActivity).get(AidHolderViewModel.class);
        // Filling the lists here, before onActivityCreated runs startThreadToUpdateLineChart,
        // keeps secondLine.get(0) from failing on the first draw.
        initDataLineChart();
        return inflater.inflate(R.layout.fragment_linechart, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onViewPagerFragmentFirstVisible() {
        super.onViewPagerFragmentFirstVisible();

    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible() is false until the view is attached, so the first draw is left to
        // onActivityCreated; later resumes rebuild the data and redraw.
        if (isVisible() && aidHolderViewModel != null) {
            if (DataContans.isLogin()) {
                asyAid();
                initDataLineChart();
                startThreadToUpdateLineChart();
            } else {
                // When logged out, "-1" is written as the shared current aid before the data is
                // rebuilt.
                aidHolderViewModel.setCurrentAid("-1");
                initDataLineChart();
                startThreadToUpdateLineChart();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLineChart = getView(R.id.line_chart);
        mLineChart.setOnChartValueSelectedListener(this);
        mChartManager = new LineChartManager(mLineChart);
        startThreadToUpdateLineChart();
    }


    private void startThreadToUpdateLineChart() {
        // Clearing first keeps earlier datasets from piling up, since addLine below appends
        // another line on every call.
        if (mLineChart.getLineData() != null)
            mLineChart.clear();
        setLineChartData(firstLine);
        // Every bean in a list carries the same ouput flag, so the first one picks the colour for
        // the whole line.
        boolean ouput = secondLine.get(0).ouput;
        List<Entry> lineEntriesOne = new ArrayList<Entry>();
        for (int i = 0; i < secondLine.size(); i++) {
            // Unlike setLineChartData, NaN values are not skipped here, and x is simply the list
            // index.
            Entry mEntry = new Entry(i, secondLine.get(i).networth,
                getResources().getDrawable(ouput ? R.drawable.linechart_circle : R.drawable.linechart_green_circle));
            lineEntriesOne.add(mEntry);
        }
        // "9985BA" goes with ouput = true and "33C58D" with false, the same pairing
        // onValueSelected uses in its legend.
        mChartManager.addLine(lineEntriesOne, "", ouput ? "9985BA" : "33C58D");
    }


    /**
     * 设置图表数据
     */
    private void setLineChartData(List<ChartBean> chartBeans) {
        if (chartBeans != null && chartBeans.size() > 0) {

            boolean ouput = chartBeans.get(0).ouput;
            mXData.clear();
            int count = chartBeans.size();
            List<Entry> lineEntriesOne = new ArrayList<Entry>();
            for (int i = 0; i < count; i++) {
                ChartBean chartBean = chartBeans.get(i);
                if (chartBean != null) {
                    // A NaN month gets no point, but its label is still added below, so later
                    // points keep x equal to their month index.
                    if (!Float.isNaN(chartBean.networth)) {
                        Entry mEntry = new Entry(i, chartBean.networth, getResources().getDrawable(ouput ? R.drawable.linechart_circle : R.drawable.linechart_green_circle));
                        lineEntriesOne.add(mEntry);
                    }
                    mXData.add(chartBean.inputDate);
                }
            }
            XAxis xAxis = mLineChart.getXAxis();
            // One label per bean (twelve here), so each month gets its own label.
            xAxis.setLabelCount(chartBeans.size());
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The axis value is truncated to an index into mXData; all three branches
                    // return the same lookup.
                    int position = (int) value;
                    if (position == 0) {
                        return mXData.get(position);
                    }
                    if (position == (mXData.size() - 1)) {
                        return mXData.get(position);
                    }
                    return mXData.get(position);
                }
            });
            // getYMax is read only after setData, so it reflects these points; the extra 2 keeps
            // the highest point below the top edge.
            mChartManager.setData(lineEntriesOne, ouput ? "9985BA" : "33C58D");
            float max = mLineChart.getYMax();
            YAxis yAxis = mLineChart.getAxisLeft();
            yAxis.setAxisMaximum(max + 2f);
            // The animation and redraw are posted to the UI thread, so a caller on another thread
            // can reach this method.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLineChart.animateXY(800, 800);
                    mLineChart.invalidate();
                }
            });
        }
    }


    @Subscribe
    public void undateLineChart(LineAction event) {
        if (firstLine != null) {
            if (event.type == 1) {
                // Type 1 targets the ouput = true series: if firstLine is that series it is
                // dataset 0, drawn first, otherwise it is secondLine at index 1.
                ILineDataSet ls = mLineChart.getLineData().getDataSets().get(firstLine.get(0).ouput ? 0 : 1);
                ls.setVisible(!ls.isVisible());
                mLineChart.invalidate();
            } else {
                // Any other type toggles the ouput = false series by the reverse choice of index.
                ILineDataSet ls = mLineChart.getLineData().getDataSets().get(firstLine.get(0).ouput ? 1 : 0);
                ls.setVisible(!ls.isVisible());
                mLineChart.invalidate();
            }
        }
    }

    private void initDataLineChart() {
        String currentYear = getArguments().getString("year");
        asyAid();
        firstLine.clear();
        secondLine.clear();
        ChartBean default_dto = new ChartBean();
        // Months run 12 down to 1 and the lists are reversed afterwards, so index 0 ends up as 1月
        // and index 11 as 12月.
        for (int i = 12; i >= 1; i--) {
            ChartBean dto = default_dto.clone();
            ChartBean dto2 = default_dto.clone();
            // Query type 1 fills the ouput = false bean and type 2 the ouput = true bean.
            float outPutTotal1 = (float) ListItemDB.getInstance().queryAssertMonthTotal(1, String.valueOf(i), currentYear);
            float inputTotal1 = (float) ListItemDB.getInstance().queryAssertMonthTotal(2, String.valueOf(i), currentYear);
            dto.networth = outPutTotal1;
            dto.inputDate = i + "月";
            dto.ouput = false;

            dto2.networth = inputTotal1;
            dto2.inputDate = i + "月";
            dto2.ouput = true;

            firstLine.add(dto);
            secondLine.add(dto2);
        }
        Collections.reverse(firstLine);
        Collections.reverse(secondLine);
        lineChartComparable = new LineChartComparable();
        List<ChartBean> maxOne = new ArrayList<ChartBean>();
        maxOne.addAll(firstLine);
        Collections.sort(maxOne, lineChartComparable);
        List<ChartBean> maxTwo = new ArrayList<ChartBean>();
        maxTwo.addAll(secondLine);
        Collections.sort(maxTwo, lineChartComparable);
        // The lists are compared by the bean each one sorts last under LineChartComparable. If
        // that value is 300 for firstLine and 500 for secondLine, the lists swap, so the series
        // with the larger last-sorted value is drawn first through setData.
        if( maxOne.get( maxOne.size() - 1 ).networth < maxTwo.get( maxTwo.size() - 1 ).networth ){
            List<ChartBean> temp = firstLine;
            firstLine = secondLine;
            secondLine = temp;
        }
    }

    private void asyAid(){
        if(aidHolderViewModel != null){
            // A null current aid is stored as "0".
            aid = null == aidHolderViewModel.getCurrentAid() ? "0" : aidHolderViewModel.getCurrentAid();
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // x is the month index set when the entries were built, so it indexes both lists directly.
        int pos = ( int ) e.getX();
        Legend legend = mLineChart.getLegend();
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setDrawInside(false);
        // This flag decides which list holds the 支出 value and which the 收入 value after a possible
        // swap in initDataLineChart.
        boolean ouput = firstLine.get(pos).ouput;
        LegendEntry chartOutput = new LegendEntry();
        chartOutput.form = Legend.LegendForm.CIRCLE;
        chartOutput.formColor = Color.parseColor("#9985BA");
        chartOutput.label = "支出 ￥" + ( ouput ? firstLine.get(pos).networth : secondLine.get(pos).networth );
        chartOutput.formSize = 5f;
        LegendEntry chartInput = new LegendEntry();
        chartInput.form = Legend.LegendForm.CIRCLE;
        chartInput.formColor = Color.parseColor("#33C58D");
        chartInput.label = "收入 ￥" + ( ouput ? secondLine.get(pos).networth : firstLine.get(pos).networth );
        chartInput.formSize = 5f;
        List<LegendEntry> list = new ArrayList<>();
        list.add( chartOutput );
        list.add( chartInput );
        Paint paint = new Paint();
        float widthOne = paint.measureText ( chartOutput.label );
        // Spacing is half the first label's width plus 10, measured with a default Paint; an
        // 80-pixel label gives 50.
        legend.setXEntrySpace( widthOne / 2f + 10 );
        legend.setCustom( list );
    }

    @Override
    public void onNothingSelected() {

    }
}
