/*
 * Stand-in for IndicatorView (cn.junhua.android.view), which no registry serves: a row of count
 * dots of the given radius, one per page, the selected one in the full colour and the others
 * faded; the unit drawable, if set, is drawn behind each dot. A count of 0 shows nothing.
 */
package cn.junhua.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mSelect;
    private int mColor = Color.GRAY;
    private float mRadius;
    private Drawable mUnitDrawable;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        if (mSelect >= mCount) {
            mSelect = 0;
        }
        requestLayout();
        invalidate();
    }

    /** selects the dot of a page; positions outside 0..count-1 are ignored */
    public void setSelect(int select) {
        if (select >= 0 && select < mCount) {
            mSelect = select;
            invalidate();
        }
    }

    public int getSelect() {
        return mSelect;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setUnitDrawable(Drawable drawable) {
        mUnitDrawable = drawable;
        invalidate();
    }

    /** the gap between two dots: one dot's width */
    private float gap() {
        return mRadius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mCount == 0 ? 0
                : (int) Math.ceil(mCount * mRadius * 2 + (mCount - 1) * gap());
        int height = mCount == 0 ? 0 : (int) Math.ceil(mRadius * 2);
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == 0) {
            return;
        }
        float rowWidth = mCount * mRadius * 2 + (mCount - 1) * gap();
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mCount; i++) {
            float centerX = left + mRadius + i * (mRadius * 2 + gap());
            if (mUnitDrawable != null) {
                mUnitDrawable.setBounds((int) (centerX - mRadius), (int) (centerY - mRadius),
                        (int) (centerX + mRadius), (int) (centerY + mRadius));
                mUnitDrawable.draw(canvas);
            }
            mPaint.setColor(mColor);
            if (i != mSelect) {
                mPaint.setAlpha(Color.alpha(mColor) * 2 / 5);
            }
            canvas.drawCircle(centerX, centerY, mRadius, mPaint);
        }
    }
}
