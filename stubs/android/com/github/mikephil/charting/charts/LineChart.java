/*
 * Stand-in for MPAndroidChart 3's LineChart, which no registry serves: a plain renderer. It keeps
 * the LineData it is given (callers read it back through getLineData), and draws each visible
 * data set as a polyline (with its fill, circles and values when those are on) over the x axis's
 * grid lines and the labels its formatter gives, plus the legend and, for the selected entry, the
 * highlight lines and the marker. A tap selects the entry nearest to it (by x, then y) among the
 * visible data sets that allow highlighting, and calls the OnChartValueSelectedListener; a tap on
 * the selected entry, or where there is none, selects nothing. animateXY reveals the lines from
 * left to right and from the bottom. No scaling or dragging.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {
    /** the least space (dp) between the view's edges and the plot area */
    private static final float MIN_OFFSET = 8f;

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private IMarker mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;

    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mDrawGridBackground;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private float mExtraRightOffset;
    private float mExtraBottomOffset;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // the geometry of the last layout (see prepare)
    private final RectF mContent = new RectF();
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;
    private final List<LegendEntry> mLegendEntries = new ArrayList<>();
    private final List<List<LegendEntry>> mLegendRows = new ArrayList<>();
    private float mLegendRowHeight;

    private float mDownX;
    private float mDownY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public LineData getLineData() {
        return mData;
    }

    /** drops the data and the selection; the chart shows its no-data text */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** the highest y among all data sets' entries */
    public float getYMax() {
        return mData == null ? 0f : mData.getYMax();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /** fills the plot area with a light grey when on */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** taps select entries only while touch is on */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** kept for callers; the stand-in never drags */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** kept for callers; the stand-in never scales */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** extra space (dp) right of the plot area */
    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = offset;
    }

    /** extra space (dp) under the plot area */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /** reveals the lines from left to right over xMillis and from the bottom over yMillis */
    public void animateXY(int xMillis, int yMillis) {
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f);
        animatorX.setDuration(xMillis);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f);
        animatorY.setDuration(yMillis);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseX = 0f;
        mPhaseY = 0f;
        animatorX.start();
        animatorY.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /**
     * Works out the legend rows, the plot area and the value ranges for the current size and data.
     */
    private void prepare() {
        mLegendEntries.clear();
        mLegendRows.clear();
        if (mLegend.isEnabled()) {
            if (mLegend.getCustom() != null) {
                mLegendEntries.addAll(mLegend.getCustom());
            } else {
                for (ILineDataSet set : mData.getDataSets()) {
                    if (set.getLabel() != null && set.getLabel().length() > 0) {
                        LegendEntry entry = new LegendEntry();
                        entry.label = set.getLabel();
                        entry.formColor = set.getColor();
                        entry.formSize = set.getFormSize();
                        mLegendEntries.add(entry);
                    }
                }
            }
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        float textHeight = mTextPaint.getFontSpacing();
        mLegendRowHeight = textHeight;
        float available = getWidth() - dp(MIN_OFFSET) * 2;
        List<LegendEntry> row = new ArrayList<>();
        float rowWidth = 0f;
        for (LegendEntry entry : mLegendEntries) {
            mLegendRowHeight = Math.max(mLegendRowHeight, dp(formSize(entry)));
            float width = legendEntryWidth(entry);
            boolean newRow = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL
                    || (mLegend.isWordWrapEnabled() && !row.isEmpty()
                    && rowWidth + dp(mLegend.getXEntrySpace()) + width > available);
            if (newRow && !row.isEmpty()) {
                mLegendRows.add(row);
                row = new ArrayList<>();
                rowWidth = 0f;
            }
            rowWidth += (row.isEmpty() ? 0f : dp(mLegend.getXEntrySpace())) + width;
            row.add(entry);
        }
        if (!row.isEmpty()) {
            mLegendRows.add(row);
        }
        float legendHeight = mLegendRows.isEmpty() || mLegend.isDrawInsideEnabled()
                ? 0f : mLegendRows.size() * mLegendRowHeight + dp(4);

        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isEnabled() ? mTextPaint.getFontSpacing() + dp(4) : 0f;
        boolean labelsAtTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        boolean legendAtTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;

        float top = getPaddingTop() + dp(MIN_OFFSET) + (labelsAtTop ? xLabelHeight : 0f)
                + (legendAtTop ? legendHeight : 0f);
        float bottom = getHeight() - getPaddingBottom() - dp(MIN_OFFSET) - dp(mExtraBottomOffset)
                - (labelsAtTop ? 0f : xLabelHeight) - (legendAtTop ? 0f : legendHeight);
        float left = getPaddingLeft() + dp(MIN_OFFSET);
        float right = getWidth() - getPaddingRight() - dp(MIN_OFFSET) - dp(mExtraRightOffset);
        mContent.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));

        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin();
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax();
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    private float formSize(LegendEntry entry) {
        return Float.isNaN(entry.formSize) ? 8f : entry.formSize;
    }

    private float legendEntryWidth(LegendEntry entry) {
        float width = dp(formSize(entry));
        if (entry.label != null) {
            width += dp(mLegend.getFormToTextSpace()) + mTextPaint.measureText(entry.label);
        }
        return width;
    }

    private float pixelX(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float pixelY(float y) {
        return mContent.bottom - (y * mPhaseY - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        prepare();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        if (mXAxis.isEnabled()) {
            drawXAxis(canvas);
        }
        int saved = canvas.save();
        canvas.clipRect(mContent);
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
        canvas.restoreToCount(saved);
        drawHighlight(canvas);
        drawLegend(canvas);
    }

    private void drawXAxis(Canvas canvas) {
        int count = Math.max(2, mXAxis.getLabelCount());
        float interval = (mXMax - mXMin) / (count - 1);
        float granularity = mXAxis.getGranularity();
        if (granularity > 0) {
            interval = (float) Math.ceil(Math.max(interval, granularity) / granularity) * granularity;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(mXAxis.getGridColor());
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        boolean atTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float baseline = atTop ? mContent.top - dp(4) - mTextPaint.descent()
                : mContent.bottom + dp(4) - mTextPaint.ascent();
        float first = (float) Math.ceil(mXMin / interval) * interval;
        for (float value = first; value <= mXMax + interval / 1000f; value += interval) {
            float x = pixelX(value);
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            String label = mXAxis.getFormattedLabel(value);
            if (label == null || label.length() == 0) {
                continue;
            }
            float width = mTextPaint.measureText(label);
            float left = x - width / 2f;
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                left = Math.max(0, Math.min(left, getWidth() - width));
            }
            canvas.drawText(label, left, baseline, mTextPaint);
        }
    }

    /** the entries shown at the current animation phase, as pixel points */
    private List<float[]> points(ILineDataSet set) {
        List<float[]> points = new ArrayList<>();
        float limit = mXMin + (mXMax - mXMin) * mPhaseX;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() <= limit + 1e-3f) {
                points.add(new float[]{pixelX(e.getX()), pixelY(e.getY())});
            }
        }
        return points;
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<float[]> points = points(set);
        if (points.isEmpty()) {
            return;
        }
        Path line = new Path();
        line.moveTo(points.get(0)[0], points.get(0)[1]);
        for (int i = 1; i < points.size(); i++) {
            line.lineTo(points.get(i)[0], points.get(i)[1]);
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(points.get(points.size() - 1)[0], mContent.bottom);
            fill.lineTo(points.get(0)[0], mContent.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saved = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top,
                        (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saved);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, mPaint);

        if (set.isDrawCirclesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            for (float[] p : points) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(p[0], p[1], dp(4), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(p[0], p[1], dp(2), mPaint);
                }
            }
        }
        if (set.isDrawValuesEnabled()) {
            mTextPaint.setColor(set.getColor());
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < points.size(); i++) {
                float y = set.getEntryForIndex(i).getY();
                String text = y == (long) y ? String.valueOf((long) y) : String.valueOf(y);
                canvas.drawText(text, points.get(i)[0], points.get(i)[1] - dp(5), mTextPaint);
            }
        }
    }

    private Entry highlightedEntry() {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        ILineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        if (!set.isVisible()) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == mHighlight.getX() && e.getY() == mHighlight.getY()) {
                return e;
            }
        }
        return null;
    }

    private void drawHighlight(Canvas canvas) {
        Entry e = highlightedEntry();
        if (e == null) {
            return;
        }
        ILineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        float x = pixelX(e.getX());
        float y = pixelY(e.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mMarker != null) {
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, x, y);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (mLegendRows.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        boolean atTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float blockHeight = mLegendRows.size() * mLegendRowHeight;
        float top;
        if (mLegend.isDrawInsideEnabled()) {
            top = atTop ? mContent.top : mContent.bottom - blockHeight;
        } else {
            top = atTop ? getPaddingTop() + dp(MIN_OFFSET)
                    : getHeight() - getPaddingBottom() - dp(MIN_OFFSET) - blockHeight;
        }
        boolean rightToLeft = mLegend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT;
        for (List<LegendEntry> row : mLegendRows) {
            float rowWidth = 0f;
            for (LegendEntry entry : row) {
                rowWidth += legendEntryWidth(entry);
            }
            rowWidth += (row.size() - 1) * dp(mLegend.getXEntrySpace());
            float x;
            switch (mLegend.getHorizontalAlignment()) {
                case CENTER:
                    x = (getWidth() - rowWidth) / 2f;
                    break;
                case RIGHT:
                    x = getWidth() - getPaddingRight() - dp(MIN_OFFSET) - rowWidth;
                    break;
                default:
                    x = getPaddingLeft() + dp(MIN_OFFSET);
                    break;
            }
            float centerY = top + mLegendRowHeight / 2f;
            for (int i = 0; i < row.size(); i++) {
                LegendEntry entry = row.get(rightToLeft ? row.size() - 1 - i : i);
                float size = dp(formSize(entry));
                mPaint.setColor(entry.formColor);
                if (entry.form == Legend.LegendForm.LINE) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(1.5f));
                    canvas.drawLine(x, centerY, x + size, centerY, mPaint);
                } else if (entry.form == Legend.LegendForm.CIRCLE) {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + size / 2f, centerY, size / 2f, mPaint);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, centerY - size / 2f, x + size, centerY + size / 2f, mPaint);
                }
                x += size;
                if (entry.label != null) {
                    x += dp(mLegend.getFormToTextSpace());
                    float baseline = centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
                    canvas.drawText(entry.label, x, baseline, mTextPaint);
                    x += mTextPaint.measureText(entry.label);
                }
                x += dp(mLegend.getXEntrySpace());
            }
            top += mLegendRowHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= slop) {
                    performClick();
                    selectNearest(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Selects the entry nearest to the tap at x, y (pixels): the closest by x, then by y, among
     * the visible data sets whose highlighting is on.
     */
    private void selectNearest(float x, float y) {
        if (!hasData()) {
            return;
        }
        prepare();
        Entry nearest = null;
        int nearestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(pixelX(e.getX()) - x);
                float dy = Math.abs(pixelY(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (nearest == null || (mHighlight != null && mHighlight.getDataSetIndex() == nearestSet
                && mHighlight.getX() == nearest.getX() && mHighlight.getY() == nearest.getY())) {
            mHighlight = null;
            invalidate();
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        mHighlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
        invalidate();
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(nearest, mHighlight);
        }
    }
}
