/*
 * Draws a horizontal bar whose filled part tracks mProgress / mMax, capped at 1. In full mode the
 * filled part, a rounded percentage and the unfilled track share one length, so the filled part
 * shrinks to leave room for the text. In reached-only mode the filled part uses the whole length.
 * Setters store values and ask for a redraw; setProgress also reports to the listener.
 */
package cn.galdalix.account.android.widget.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.galdalix.account.android.R;

/**
 * 横向进度条: 已达部分、百分比数字、未达部分依次排开.
 * {@link #setProgresOnlyDrawReached(boolean)} 为 true 时只画已达部分 (无数字、无底条).
 */
public class NumberProgressBar extends View {

    /**
     * The initial max and progress come from layout attributes and default to 100 and 0.
     */
    private int mMax;
    private int mProgress;
    /** 满进度时条的长度 (dp), 不超过可用宽度; 0 表示用满可用宽度 */
    private int mProgressLength;
    /**
     * Changes the wanted height in onMeasure as well as what onDraw draws.
     */
    private boolean mOnlyDrawReached;
    private final int mUnreachedColor;
    /**
     * Thickness of both bar parts; half of it is the corner radius, which makes the ends round.
     */
    private final float mBarHeight;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnProgressBarListener mListener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar);
        mReachedPaint.setColor(a.getColor(R.styleable.NumberProgressBar_npb_reachedColor, 0xFF53486A));
        mUnreachedColor = a.getColor(R.styleable.NumberProgressBar_npb_unreachedColor, 0xFFEEEEEE);
        mBarHeight = a.getDimension(R.styleable.NumberProgressBar_npb_barHeight, dp(4));
        mTextPaint.setColor(a.getColor(R.styleable.NumberProgressBar_npb_textColor, 0xFF53486A));
        mTextPaint.setTextSize(a.getDimension(R.styleable.NumberProgressBar_npb_textSize, dp(10)));
        mMax = a.getInteger(R.styleable.NumberProgressBar_npb_max, 100);
        mProgress = a.getInteger(R.styleable.NumberProgressBar_npb_progress, 0);
        a.recycle();
        mUnreachedPaint.setColor(mUnreachedColor);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 只画已达部分
     */
    public void setProgresOnlyDrawReached(boolean onlyDrawReached) {
        this.mOnlyDrawReached = onlyDrawReached;
        invalidate();
    }

    /**
     * 满进度时条的长度 (dp); 超出可用宽度时按可用宽度画
     */
    public void setProgresslenth(int length) {
        this.mProgressLength = length;
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    /**
     * 最大值; 不大于 0 时按 0 进度画
     */
    public void setMax(int max) {
        this.mMax = max;
        invalidate();
    }

    /**
     * 设置进度 (超过最大值按最大值画), 并通知 {@link OnProgressBarListener}
     */
    public void setProgress(int progress) {
        // Only negative values are clamped, to 0. A value above max is stored as given, and the
        // listener receives it unchanged.
        this.mProgress = Math.max(0, progress);
        invalidate();
        if (mListener != null) {
            // Notified on every call, even when the value did not change.
            mListener.onProgressChange(mProgress, mMax);
        }
    }

    public void setReachedBarColor(int color) {
        mReachedPaint.setColor(color);
        invalidate();
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The content height is the bar alone in reached-only mode, otherwise the taller of the
        // bar and the text line.
        float content = mOnlyDrawReached ? mBarHeight : Math.max(mBarHeight, fm.descent - fm.ascent);
        int wantHeight = (int) Math.ceil(content) + getPaddingTop() + getPaddingBottom();
        // The width takes the size the parent offers, since the bar stretches to fill it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // mProgressLength is in dp and converted here; a value larger than the inner width is cut
        // down to it.
        float length = mProgressLength > 0 ? Math.min(dp(mProgressLength), available) : available;
        // A max of 0 or below draws as no progress instead of dividing by zero.
        float ratio = mMax > 0 ? Math.min(1f, (float) mProgress / mMax) : 0f;
        // The bar is centred vertically within the padded area.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - mBarHeight / 2;
        float bottom = centerY + mBarHeight / 2;
        float radius = mBarHeight / 2;

        if (mOnlyDrawReached) {
            if (ratio > 0) {
                mRect.set(left, top, left + length * ratio, bottom);
                canvas.drawRoundRect(mRect, radius, radius, mReachedPaint);
            }
            return;
        }

        // Rounded percentage: a ratio of 0.456 shows "46%".
        String text = Math.round(ratio * 100) + "%";
        float textWidth = mTextPaint.measureText(text);
        float gap = dp(3);
        // Example at density 1: length 300 and a 24px-wide "30%" leave barLength 300-24-6 = 270.
        // At ratio 0.3 the filled part ends at left+81, the text starts at 84 and the track runs
        // from 111 to 300.
        float barLength = Math.max(0, length - textWidth - gap * 2);
        float reachedEnd = left + barLength * ratio;
        if (ratio > 0) {
            mRect.set(left, top, reachedEnd, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mReachedPaint);
        }
        // With no progress the text starts at the left edge.
        float textStart = ratio > 0 ? reachedEnd + gap : left;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, textStart, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + gap;
        // At full progress the text ends one gap before the end of length, so the track would
        // start exactly at that end and is not drawn.
        if (unreachedStart < left + length) {
            mRect.set(unreachedStart, top, left + length, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mUnreachedPaint);
        }
    }
}
