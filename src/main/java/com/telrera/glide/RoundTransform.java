/*
 * A Glide bitmap transformation that draws the source into a pooled ARGB_8888 bitmap of the same
 * size, with its corners rounded. The radius is converted from 5dp to pixels once, in the
 * constructor. equals, hashCode and updateDiskCacheKey all derive from the class ID and that
 * radius, so Glide's memory and disk caches treat instances with the same radius as one
 * transformation.
 */
package com.telrera.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 的圆角变换: 图片四角裁成 5dp 的圆角
 */
public class RoundTransform extends BitmapTransformation {

    private static final String ID = "com.telrera.glide.RoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final float RADIUS_DP = 5f;

    private final float mRadius;

    public RoundTransform(Context context) {
        // Example: at density 3.0 the radius is 3 * 5 = 15 px.
        this.mRadius = context.getResources().getDisplayMetrics().density * RADIUS_DP;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output has the source's size; outWidth and outHeight play no part.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the result as having alpha so the area outside the rounded rectangle stays
        // transparent.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The CLAMP shader maps the source 1:1 onto the canvas, so the rounded rectangle is filled
        // with the image itself.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransform && ((RoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(mRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes into the key as 4 bytes, so a different radius produces a different disk
        // cache entry.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(mRadius).array());
    }
}
