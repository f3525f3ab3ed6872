/*
 * Both public methods delegate to rotate, which spins the view around its own centre over 200 ms.
 * counterClockWiseRotate goes from 0 to -180 degrees, and clockWiseRotate goes back.
 */
package com.component.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 下拉箭头的翻转: 展开时逆时针转到朝上, 收起时顺时针转回
 */
public class AnimationUtil {

    private static final long DURATION = 200;

    /**
     * 从 -180 度顺时针转回 0 度 (收起)
     */
    public static void clockWiseRotate(Context context, View view) {
        rotate(view, -180f, 0f);
    }

    /**
     * 从 0 度逆时针转到 -180 度 (展开), 停在终点
     */
    public static void counterClockWiseRotate(Context context, View view) {
        rotate(view, 0f, -180f);
    }

    private static void rotate(View view, float from, float to) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        // Keeps the end angle after the animation finishes, so the arrow stays flipped until the
        // opposite method starts from there.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
