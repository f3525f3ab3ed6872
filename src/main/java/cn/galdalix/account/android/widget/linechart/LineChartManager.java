/*
 * Configures an MPAndroidChart LineChart once in the constructor and then supplies it with filled
 * line data sets. The setup hides the description, blocks scaling and dragging, and places a fixed
 * two-entry legend at the bottom. It also puts the x axis at the bottom and hides both y axes,
 * with the left axis fixed to a 0–100 range. setData replaces the chart's data with a single data
 * set, and addLine appends more sets to that existing LineData and redraws, so setData must be
 * called before addLine. Colors arrive as six-digit hex strings without '#'. The code prefixes
 * them with "#" for the line and with alpha bytes "31" and "00" for the top-to-bottom gradient
 * fill.
 */
package cn.galdalix.account.android.widget.linechart;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChartManager {

    private LineChart mLineChart;
    /**
     * Groups thousands and keeps one or two decimals, e.g. 1234.567 formats as "1,234.57" and 5 as
     * "5.0".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("##,##0.0#");

    public LineChartManager(LineChart lineChart) {
        // Assigned before initChart because setLegend reads the field mLineChart rather than the
        // parameter.
        this.mLineChart = lineChart;
        initChart(lineChart);
    }

    private void initChart(LineChart lineChart) {
        // A null chart skips all configuration.
        if (lineChart != null) {
            lineChart.setDrawGridBackground(false);
            setLegend();

            lineChart.getDescription().setEnabled(false);

            lineChart.setScaleEnabled(false);
            // Placeholder text drawn while the chart holds no data.
            lineChart.setNoDataText("暂无数据");
            lineChart.setNoDataTextColor(Color.GRAY);
            lineChart.setTouchEnabled(true);
            lineChart.setDragEnabled(false);
            lineChart.setExtraRightOffset(25);
            lineChart.setExtraBottomOffset(10);
            initChartXAxis(lineChart);
            initChartYAxis(lineChart);
        }
    }

    public void setLegend() {
        mLineChart.getLegend().setEnabled(true);
        Legend legend = mLineChart.getLegend();
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        // setCustom below replaces the entries the legend would derive from data sets, so these
        // two circle entries stay fixed whatever lines are added. Their labels read expense and
        // income with a zero amount.
        LegendEntry entry1 = new LegendEntry();
        entry1.form = Legend.LegendForm.CIRCLE;
        entry1.formColor = Color.parseColor("#9985BA");
        entry1.label = "支出 ￥0.0";
        entry1.formSize = 5f;
        LegendEntry entry2 = new LegendEntry();
        entry2.form = Legend.LegendForm.CIRCLE;
        entry2.formColor = Color.parseColor("#33C58D");
        entry2.label = "收入 ￥0.0";
        entry2.formSize = 5f;
        List<LegendEntry> list = new ArrayList<>();
        list.add(entry1);
        list.add(entry2);
        // The spacing comes from a default Paint, not the legend's text size: half the label's
        // measured width plus 10, so a label measuring 60 px gives 40.
        legend.setXEntrySpace(new Paint().measureText(entry1.label) / 2 + 10f);
        legend.setFormToTextSpace(3);
        legend.setWordWrapEnabled(true);
        legend.setTextColor(Color.parseColor("#4E3F61"));
        legend.setCustom(list);
    }

    /**
     * A null marker is ignored. setChartView links the marker to this chart before it is
     * installed.
     */
    public void setMarkView(MyMarkerView mv){
        if (mv != null) {
            mv.setChartView(mLineChart);
            mLineChart.setMarker(mv);
        }
    }

    /**
     * The month argument is used as a hex color, e.g. "33C58D"; it must be exactly six hex digits
     * or the longer "#31…" strings make Color.parseColor throw IllegalArgumentException.
     */
    public void setData(List<Entry> entries, String month) {
        mLineChart.setData(getLineData(entries, month));
    }

    private void initChartYAxis(LineChart lineChart) {
        if (lineChart != null) {
            // Both y axes are hidden, but the left axis still sets the vertical scale because data
            // sets default to the left axis. Values outside 0–100 fall outside the plotted range.
            YAxis yLeft = lineChart.getAxisRight();
            yLeft.setEnabled(false);
            yLeft = lineChart.getAxisLeft();
            yLeft.setEnabled(false);

            YAxis axisLeft = lineChart.getAxisLeft();
            axisLeft.setAxisMinimum(0);
            axisLeft.setAxisMaximum(100);
        }
    }

    private void initChartXAxis(LineChart lineChart) {
        if (lineChart != null) {
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisMinimum(0);
            // Granularity 1 keeps x labels on whole-number steps starting at 0.
            xAxis.setGranularity(1f);
            xAxis.setTextColor(Color.parseColor("#8F8E94"));
            xAxis.setTextSize(10);
            xAxis.setGridColor(Color.parseColor("#f0f0f0"));
            xAxis.setGranularity(1f);
            // Shifts the first and last x labels inward so they are not cut off at the chart
            // edges.
            xAxis.setAvoidFirstLastClipping(true);
        }
    }

    private LineData getLineData(List<Entry> entries, String month) {
        LineDataSet lineDataSet1 = new LineDataSet(entries,null);
        // Styling is applied only when entries is non-null; otherwise the set keeps library
        // defaults.
        if (entries != null) {
            lineDataSet1.setDrawHighlightIndicators(false);
            // This base set cannot be highlighted by touch, unlike the sets added by addLine.
            lineDataSet1.setHighlightEnabled(false);
            lineDataSet1.setHighLightColor(Color.parseColor("#333333"));
            lineDataSet1.setHighlightLineWidth(1f);
            lineDataSet1.setDrawHorizontalHighlightIndicator(false);
            lineDataSet1.setDrawVerticalHighlightIndicator(true);
            lineDataSet1.setColor(Color.parseColor("#" + month));

            lineDataSet1.setDrawFilled(true);
            lineDataSet1.setDrawCircles(false);
            lineDataSet1.setDrawCircleHole(false);
            // For month "33C58D" the fill fades from "#3133C58D" (alpha 0x31) at the top to fully
            // transparent "#0033C58D".
            Drawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {Color.parseColor("#31" + month), Color.parseColor("#00" + month)});
            lineDataSet1.setFillDrawable(drawable);

            lineDataSet1.setLineWidth(0.5f);
            lineDataSet1.setDrawValues(false);
        }
        
        LineData lineData = new LineData(lineDataSet1);
        return lineData;
    }

    private LineDataSet getLineDataSet(List<Entry> entries, String color) {
        // Adds 50 to the y of the first five entries, mutating the caller's Entry objects in
        // place, e.g. 20 becomes 70.
        for (int i = 0; i < entries.size(); i++) {
            if (i < 5) {
                entries.get(i).setY(entries.get(i).getY() + 50);
            }
        }
        LineDataSet lineDataSet1 = new LineDataSet(entries,null);
        if (entries != null) {
            lineDataSet1.setDrawHighlightIndicators(false);
            // Unlike the other methods, color here must already include the leading '#'.
            lineDataSet1.setColor(Color.parseColor(color));

            lineDataSet1.setDrawFilled(true);
            Drawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {Color.parseColor("#31FF5A00"), Color.parseColor("#00FA5544")});
            lineDataSet1.setFillDrawable(drawable);

            lineDataSet1.setLineWidth(1f);
            lineDataSet1.setDrawValues(false);
        }

        return lineDataSet1;
    }

    /**
     * 添加一条线
     * @param entries 数据
     * @param labelName 线的名称
     * @param color 颜色字符串 如 00ff00
     */
    public void addLine(List<Entry> entries, String labelName, String color) {
        // labelName becomes the data set label, but the legend is custom so it does not show
        // there.
        LineDataSet lineDataSet = new LineDataSet(entries, labelName);

        lineDataSet.setDrawHighlightIndicators(true);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighLightColor(Color.parseColor("#8F8E94"));
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        // This later color replaces the #8F8E94 set two lines above.
        lineDataSet.setHighLightColor(Color.parseColor("#333333"));
        lineDataSet.setHighlightLineWidth(1f);

        lineDataSet.setDrawFilled(true);

        // LINEAR mode gives straight segments; passing null would switch to cubic curves.
        initLineDataSet(lineDataSet, Color.parseColor("#" + color), LineDataSet.Mode.LINEAR);
        Drawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {Color.parseColor("#31" + color), Color.parseColor("#00" + color)});
        lineDataSet.setFillDrawable(drawable);

        // getLineData returns the data installed by setData, so this fails if setData was never
        // called.
        mLineChart.getLineData().addDataSet(lineDataSet);
        mLineChart.invalidate();
    }

    /**
     * Shared styling for added sets: thin line without point circles or value labels; mode selects
     * the line shape.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(0.5f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setFormLineWidth(0.5f);
        lineDataSet.setFormSize(15.f);

        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }
}
