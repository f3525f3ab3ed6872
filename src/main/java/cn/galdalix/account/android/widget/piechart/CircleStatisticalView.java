/*
 * Draws items as consecutive arcs of one ring, starting at the top and going clockwise, each sized
 * by its share of the sum of all percents. setStatisticalItems copies the list and then either
 * runs a 0-to-1 animator that stores its value in mProgress and redraws, or sets mProgress to 1
 * directly. onDraw reveals only the first 360 * mProgress degrees. A segment's leader line and
 * labels appear once its whole arc is visible; drawMark draws them at the arc's middle angle.
 */
package cn.galdalix.account.android.widget.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形统计图: 各段按占比 (按总和折算) 从正上方顺时针画成圆环, 每段中点引出一条折线,
 * 线上写 topMarkText, 线下写 bottomMarkText. 可选画出时的展开动画.
 */
public class CircleStatisticalView extends View {

    private static final long ANIMATION_DURATION = 800;

    private final List<StatisticalItem> mItems = new ArrayList<>();
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    /**
     * Read only by setStatisticalItems, so a change affects the next data set, not the current
     * drawing.
     */
    private boolean mUseAnimation = true;
    /**
     * 已画出的比例 (0~1), 动画中递增
     */
    private float mProgress = 1f;
    private ValueAnimator mAnimator;

    public CircleStatisticalView(Context context) {
        this(context, null);
    }

    public CircleStatisticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setUseAnimation(boolean useAnimation) {
        mUseAnimation = useAnimation;
    }

    /**
     * 换数据并重画 (开了动画时从 0 展开)
     */
    public void setStatisticalItems(List<StatisticalItem> items) {
        mItems.clear();
        // The list is copied, so later changes to the caller's list are not seen; the item objects
        // themselves are shared.
        if (items != null) mItems.addAll(items);
        // A running animation is cancelled first so two animators do not both write mProgress.
        if (mAnimator != null) mAnimator.cancel();
        if (mUseAnimation) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(ANIMATION_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mProgress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (StatisticalItem item : mItems) total += item.getPercent();
        // Nothing is drawn when there are no items or their percents sum to zero or less.
        if (total <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 四周留出引线与文字的位置
        float radius = Math.min(getWidth() / 2f - dp(70), getHeight() / 2f - dp(30));
        // Example at density 1: a 400x300 view gives radius min(200-70, 150-30) = 120 and a ring
        // 40 wide. A view too small for the margins falls back to a quarter of its smaller side.
        if (radius <= 0) radius = Math.min(cx, cy) / 2f;
        float ringWidth = radius / 3f;
        mRingPaint.setStrokeWidth(ringWidth);
        mRingRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float startAngle = -90f;
        // Degrees revealed so far; startAngle + 90 below is how far the current segment starts
        // from the top.
        float drawn = 360f * mProgress;
        for (StatisticalItem item : mItems) {
            float sweep = 360f * item.getPercent() / total;
            // Example: percents 1, 1, 2 give sweeps 90, 90, 180. At mProgress 0.5 (180 degrees)
            // the first two arcs are whole, and the third gets min(180, 0) = 0, which stops the
            // loop.
            float visible = Math.min(sweep, drawn - (startAngle + 90f));
            if (visible <= 0) break;
            mRingPaint.setColor(item.getColor());
            canvas.drawArc(mRingRect, startAngle, visible, false, mRingPaint);
            // The stroke is centred on radius, so the ring's outer edge lies at radius plus half
            // the ring width; the mark starts there.
            if (visible >= sweep) drawMark(canvas, item, cx, cy, radius + ringWidth / 2f, startAngle + sweep / 2f);
            startAngle += sweep;
        }
    }

    /**
     * 从环外缘的 angle 处引出折线: 先沿径向, 再水平向外, 文字写在水平段的上下
     */
    private void drawMark(Canvas canvas, StatisticalItem item, float cx, float cy, float outer, float angle) {
        // Angles are in degrees and y points down, so -90 is straight up and a positive sine is
        // below the centre.
        double rad = Math.toRadians(angle);
        float startX = cx + (float) (outer * Math.cos(rad));
        float startY = cy + (float) (outer * Math.sin(rad));
        float bendX = cx + (float) ((outer + dp(12)) * Math.cos(rad));
        float bendY = cy + (float) ((outer + dp(12)) * Math.sin(rad));
        // The horizontal run goes away from the centre: right for bends at or right of cx,
        // otherwise left.
        boolean right = bendX >= cx;
        float endX = right ? bendX + dp(50) : bendX - dp(50);
        mLinePaint.setColor(item.getColor());
        canvas.drawLine(startX, startY, bendX, bendY, mLinePaint);
        canvas.drawLine(bendX, bendY, endX, bendY, mLinePaint);
        mTextPaint.setColor(item.getMarkTextColor());
        // Text is aligned to the line's outer end and extends back toward the bend on either side.
        mTextPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        if (item.getTopMarkText() != null) {
            canvas.drawText(item.getTopMarkText(), endX, bendY - dp(3), mTextPaint);
        }
        if (item.getBottomMarkText() != null) {
            // Subtracting the negative ascent puts the top of the lower text 3dp below the line,
            // while the upper text's baseline sits 3dp above it.
            canvas.drawText(item.getBottomMarkText(), endX, bendY + dp(3) - mTextPaint.ascent(), mTextPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
