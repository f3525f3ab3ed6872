/*
 * Draws a row of equal-width segments inside one rounded outline, fills the selected segment and
 * reports selection changes. Measuring, drawing and touch handling share the tab texts and the
 * selected index. Measuring sizes every segment to the widest text. Drawing splits the inner width
 * evenly, and a finger lifted over a segment maps back to its index the same way. Changes from
 * touch or setSelectedTab go through setSelectedTabNoCallBack first, so the listener sees the new
 * index already stored.
 */
package cn.galdalix.account.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.galdalix.account.android.R;

/**
 * 分段切换按钮: 一行圆角框分成若干段, 选中的一段填色. 点另一段或调用 {@link #setSelectedTab} 时回调
 * {@link OnSwitchListener}; {@link #setSelectedTabNoCallBack} 只切换不回调.
 */
public class SwitchMultiButton extends View {

    /**
     * 切换回调
     */
    public interface OnSwitchListener {
        /**
         * @param position 选中段的序号 (0 起)
         * @param tabText  选中段的文字
         */
        void onSwitch(int position, String tabText);
    }

    /**
     * Starts empty so measuring and drawing work before any texts are set; with no texts onDraw
     * draws nothing.
     */
    private String[] mTexts = {};
    /**
     * May hold a value outside the tab range when set through setSelectedTabNoCallBack; drawing
     * and the callback skip such a value.
     */
    private int mSelectedTab;
    private OnSwitchListener mOnSwitchListener;

    private final int mSelectedColor;
    private final int mUnselectedColor;
    private final int mSelectedTextColor;
    private final float mStrokeRadius;
    private final float mStrokeWidth;
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute falls back to the default given below when the layout omits it, which is
        // always the case with the one-argument constructor's null attrs.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchMultiButton);
        mSelectedColor = a.getColor(R.styleable.SwitchMultiButton_smb_selectedColor, 0xFF53486A);
        mUnselectedColor = a.getColor(R.styleable.SwitchMultiButton_smb_unselectedColor, Color.TRANSPARENT);
        mSelectedTextColor = a.getColor(R.styleable.SwitchMultiButton_smb_selectedTextColor, Color.WHITE);
        float textSize = a.getDimension(R.styleable.SwitchMultiButton_smb_textSize, dp(14));
        mStrokeRadius = a.getDimension(R.styleable.SwitchMultiButton_smb_strokeRadius, dp(4));
        mStrokeWidth = a.getDimension(R.styleable.SwitchMultiButton_smb_strokeWidth, dp(1));
        // The tab texts come from a string-array resource id, where 0 means no array was given.
        mSelectedTab = a.getInteger(R.styleable.SwitchMultiButton_smb_selectedTab, 0);
        int tabsId = a.getResourceId(R.styleable.SwitchMultiButton_smb_switchTabs, 0);
        a.recycle();
        if (tabsId != 0) {
            mTexts = getResources().getStringArray(tabsId);
        }
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        // The outline and dividers share the selected color, which is also the text color of
        // unselected segments.
        mStrokePaint.setColor(mSelectedColor);
        mFillPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置各段文字 (段数即文字个数)
     */
    public SwitchMultiButton setText(String... texts) {
        // A null argument becomes an empty array, so later loops never see null. A selection past
        // the new end falls back to the first segment: index 3 with two texts becomes 0.
        mTexts = texts == null ? new String[0] : texts;
        if (mSelectedTab >= mTexts.length) {
            mSelectedTab = 0;
        }
        // Layout is requested because the wanted width depends on how many texts there are and how
        // wide they are.
        requestLayout();
        invalidate();
        return this;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.mOnSwitchListener = onSwitchListener;
        return this;
    }

    /**
     * 选中第 tab 段并回调 (即使本来就选中它)
     */
    public void setSelectedTab(int tab) {
        setSelectedTabNoCallBack(tab);
        // The listener fires only for an index inside the current texts.
        if (mOnSwitchListener != null && mSelectedTab < mTexts.length) {
            mOnSwitchListener.onSwitch(mSelectedTab, mTexts[mSelectedTab]);
        }
    }

    /**
     * 选中第 tab 段, 不回调
     */
    public void setSelectedTabNoCallBack(int tab) {
        // Stored as given, with no range check; only a redraw follows.
        mSelectedTab = tab;
        invalidate();
    }

    /**
     * 当前选中段的序号
     */
    public int getSelectedTab() {
        return mSelectedTab;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (String text : mTexts) {
            maxText = Math.max(maxText, mTextPaint.measureText(text == null ? "" : text));
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Each segment asks for the widest text plus 24dp, times the segment count (at least one).
        // At density 1, texts 40px and 56px wide across two segments want (56+24)*2 = 160px plus
        // horizontal padding.
        int wantWidth = (int) ((maxText + dp(24)) * Math.max(1, mTexts.length) + getPaddingLeft() + getPaddingRight());
        int wantHeight = (int) (fm.descent - fm.ascent + dp(12) + getPaddingTop() + getPaddingBottom());
        // resolveSize honours exact and at-most limits from the parent, so the real size may be
        // smaller than wanted.
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTexts.length;
        if (count == 0) return;
        // Inset by half the stroke width because the outline is centred on its path and would
        // otherwise be clipped at the view edges.
        float half = mStrokeWidth / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        // Example: width 300, no padding and stroke 2 give left 1, right 299 and three segments of
        // about 99.3 each.
        float tabWidth = (right - left) / count;

        mRect.set(left, top, right, bottom);
        mFillPaint.setColor(mUnselectedColor);
        // The whole frame is first filled with the unselected color, which is transparent by
        // default.
        canvas.drawRoundRect(mRect, mStrokeRadius, mStrokeRadius, mFillPaint);

        // 选中段: 两端的段带外侧圆角
        if (mSelectedTab >= 0 && mSelectedTab < count) {
            float l = left + tabWidth * mSelectedTab;
            float r = l + tabWidth;
            // Only the first segment rounds its left corners and only the last its right corners,
            // matching the outer frame; a single segment gets both.
            float rl = mSelectedTab == 0 ? mStrokeRadius : 0;
            float rr = mSelectedTab == count - 1 ? mStrokeRadius : 0;
            mPath.reset();
            mRect.set(l, top, r, bottom);
            // The radii array runs top-left, top-right, bottom-right, bottom-left as x,y pairs, so
            // rl lands on both left corners.
            mPath.addRoundRect(mRect, new float[]{rl, rl, rr, rr, rr, rr, rl, rl}, Path.Direction.CW);
            mFillPaint.setColor(mSelectedColor);
            canvas.drawPath(mPath, mFillPaint);
        }

        // The outline and dividers are drawn after the fills so the selected color does not cover
        // them.
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, mStrokeRadius, mStrokeRadius, mStrokePaint);
        for (int i = 1; i < count; i++) {
            float x = left + tabWidth * i;
            canvas.drawLine(x, top, x, bottom, mStrokePaint);
        }

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline by half of ascent plus descent (ascent is negative) so the text's
        // vertical middle sits on the frame's middle.
        float baseline = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < count; i++) {
            // Each text is centred at its segment's midpoint, left + tabWidth * (i + 0.5).
            mTextPaint.setColor(i == mSelectedTab ? mSelectedTextColor : mSelectedColor);
            canvas.drawText(mTexts[i] == null ? "" : mTexts[i], left + tabWidth * (i + 0.5f), baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Selection happens only when the finger lifts; a disabled view returns false and ignores
        // the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mTexts.length > 0) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Maps x to a segment: with a 300px inner width and three texts, x 150 past the left
            // padding gives 150 / 100 = 1.
            int tab = (int) ((event.getX() - getPaddingLeft()) / (width / mTexts.length));
            // Clamped because a lift inside the padding or outside the view gives an index below 0
            // or past the end.
            tab = Math.max(0, Math.min(mTexts.length - 1, tab));
            // Lifting on the already selected segment sends no callback, unlike a direct
            // setSelectedTab call.
            if (tab != mSelectedTab) {
                setSelectedTab(tab);
            }
            performClick();
        }
        // Returning true for every event, including the down event, keeps the later move and up
        // events coming to this view.
        return true;
    }
}
