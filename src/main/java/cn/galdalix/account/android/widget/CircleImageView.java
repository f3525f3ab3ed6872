/*
 * Draws the view's drawable as a centre-cropped disc inside the padded content area, with an
 * optional ring drawn on top. The constructor reads the border width and colour from styled
 * attributes once. Each onDraw then turns the current drawable into a bitmap with toBitmap, scales
 * and shifts it through a shader matrix so that it covers the circle's bounding square, and paints
 * the filled circle followed by the border.
 */
package cn.galdalix.account.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.galdalix.account.android.R;

/**
 * 圆形图片 (头像): 图片按居中裁剪填满一个圆, 可带一圈描边 (civ_borderWidth / civ_borderColor)
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Filtering smooths the bitmap when the shader scales it; the shader itself is replaced on
     * every draw.
     */
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws; setScale resets the whole matrix, so translations from earlier frames
     * never pile up.
     */
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * Stroke width in pixels, 0 when the attribute is absent, in which case no ring is drawn.
     */
    private final float mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // getDimension returns pixels already converted from the dp or sp given in XML.
        mBorderWidth = a.getDimension(R.styleable.CircleImageView_civ_borderWidth, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_borderColor, 0xFFFFFFFF));
        // The TypedArray must be recycled, and after that it must not be read, so every value is
        // taken out first.
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        // The circle takes the smaller content side so it fits both ways; a 120x80 content area
        // gives a radius of 40.
        float radius = Math.min(width, height) / 2;
        // Stops when padding leaves no room, so a zero or negative radius is never drawn.
        if (radius <= 0) return;
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // 居中裁剪: 按较大的缩放比例铺满直径为 2*radius 的方块
            float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
            // With a 200x100 bitmap and radius 40, scale = max(80/200, 80/100) = 0.8, giving
            // 160x80; the translate moves the image left by 80 and up by 40 from (cx, cy) so its
            // centre sits there, and the circle clips the extra width.
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, radius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            // A stroke straddles its path, so pulling the radius in by half the width keeps the
            // ring inside the circle: width 4 and radius 40 put the path at 38, and the ring
            // covers 36 to 40.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2, mBorderPaint);
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rasterised at its
     * intrinsic size into a new ARGB_8888 bitmap.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes that are not
        // positive, so each side is clamped to at least 1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
