/*
 * Draws one year's monthly expense and income totals for the current book as two lines.
 * refreshLineChart reads the aid from an activity-scoped AidHolderViewModel and the year from the
 * arguments. It queries ListItemDB twelve times per line, stores the sums in mOutput and mInput,
 * and rebuilds the chart; it runs on activity creation and on later resumes. onValueSelected reads
 * those arrays to show the chosen month in the legend, and updateLineChart toggles a line by its
 * dataset index.
 */
package cn.galdalix.account.android.activity.chart;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.viewmodel.AidHolderViewModel;
import cn.galdalix.account.android.widget.linechart.LineChartManager;

import com.component.activity.BaseFragment;
import com.component.dbdao.ListItemDB;
import com.component.model.evenbus.LineAction;
import com.component.util.FormatUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 收支趋势 (TendencyFragment) 里一年的折线图: 当前账本 1 到 12 月的支出 (第 0 条线) 与收入 (第 1 条线)
 */
public class LineChartFragment extends BaseFragment implements OnChartValueSelectedListener {

    private LineChart mLineChart;
    private LineChartManager mChartManager;
    /**
     * 1 到 12 月的支出与收入
     */
    private final float[] mOutput = new float[12];
    /**
     * Index is month minus 1, the same index used as the chart's x value and in onValueSelected.
     */
    private final float[] mInput = new float[12];

    /**
     * year 所在年的折线图
     */
    public static LineChartFragment getInstance(String year) {
        // The year is kept in the arguments, so it survives recreation; refreshLineChart reads it
        // from there.
        LineChartFragment fragment = new LineChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tendency_line, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLineChart = getView(R.id.line_chart);
        mLineChart.setOnChartValueSelectedListener(this);
        mChartManager = new LineChartManager(mLineChart);
        // Twelve labels for x values 0 to 11.
        mLineChart.getXAxis().setLabelCount(12);
        mLineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Shifts x up by one: 0 shows "1月" and 11 shows "12月".
                return ((int) value + 1) + "月";
            }
        });
        refreshLineChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 记账或换账本后回到此页时重画
        if (mLineChart != null) {
            refreshLineChart();
        }
    }

    /**
     * 按当前账本 (AidHolderViewModel, 未设时 "0") 重算各月并重画两条线
     */
    private void refreshLineChart() {
        // The ViewModel belongs to the activity, so every page in it reads the same current aid.
        String aid = ViewModelProviders.of(mActivity).get(AidHolderViewModel.class).getCurrentAid();
        // With no aid chosen, "0" is passed to the queries as the aid.
        aid = aid == null ? "0" : aid;
        String year = getArguments().getString("year");
        List<Entry> output = new ArrayList<>();
        List<Entry> input = new ArrayList<>();
        float max = 0;
        for (int month = 1; month <= 12; month++) {
            // Type 2 is summed for expense and type 1 for income. The month is passed as "1" to
            // "12", without padding.
            mOutput[month - 1] = (float) ListItemDB.getInstance().queryMonthTotal(aid, 2, String.valueOf(month), year);
            mInput[month - 1] = (float) ListItemDB.getInstance().queryMonthTotal(aid, 1, String.valueOf(month), year);
            output.add(new Entry(month - 1, mOutput[month - 1], null));
            input.add(new Entry(month - 1, mInput[month - 1], null));
            // Tracks the highest value across both lines for the axis limit below.
            max = Math.max(max, Math.max(mOutput[month - 1], mInput[month - 1]));
        }
        // Expense is set first and income added second, giving dataset 0 for expense and 1 for
        // income; updateLineChart relies on that order.
        mChartManager.setData(output, "9985BA");
        mChartManager.addLine(input, "", "33C58D");
        // The axis tops out 2 above the highest value. For example, a peak of 350 gives 352, and a
        // year with no bills gives 2.
        mLineChart.getAxisLeft().setAxisMaximum(max + 2f);
        mLineChart.invalidate();
    }

    /**
     * 趋势页的勾选: type 1 显示/隐藏支出线, 0 显示/隐藏收入线
     */
    @Subscribe
    public void updateLineChart(LineAction event) {
        // Events that arrive before the chart has data are ignored.
        if (mLineChart == null || mLineChart.getLineData() == null) return;
        // Type 1 selects dataset 0 (expense); any other type selects dataset 1 (income).
        ILineDataSet set = mLineChart.getLineData().getDataSets().get(event.type == 1 ? 0 : 1);
        // Flips visibility, so a second event of the same type shows the line again.
        set.setVisible(!set.isVisible());
        mLineChart.invalidate();
    }

    /**
     * 图例显示选中的月的支出与收入
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // x is the month index 0 to 11, so it indexes mOutput and mInput directly.
        int month = (int) e.getX();
        LegendEntry output = new LegendEntry();
        output.form = Legend.LegendForm.CIRCLE;
        output.formColor = Color.parseColor("#9985BA");
        output.formSize = 5f;
        output.label = "支出 ￥" + FormatUtil.getDecimalMoney2(String.valueOf(mOutput[month]), 2);
        LegendEntry input = new LegendEntry();
        input.form = Legend.LegendForm.CIRCLE;
        input.formColor = Color.parseColor("#33C58D");
        input.formSize = 5f;
        input.label = "收入 ￥" + FormatUtil.getDecimalMoney2(String.valueOf(mInput[month]), 2);
        // The custom legend replaces the default one; its colors match the line colors set in
        // refreshLineChart.
        mLineChart.getLegend().setCustom(Arrays.asList(output, input));
        mLineChart.invalidate();
    }

    @Override
    public void onNothingSelected() {

    }
}
