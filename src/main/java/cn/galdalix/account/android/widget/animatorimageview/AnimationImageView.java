/*
 * Draws its drawable using only the translation and scale entries of its image matrix, and can
 * animate between two matrices over a given number of milliseconds. EnableAnimation stores the
 * start and end matrices and a time window, then invalidates. Each onDraw call then blends scale
 * and translation by elapsed time, writes the result back as the image matrix and invalidates
 * again; once the window ends it adopts the end matrix and stops. The constructor attaches a
 * MulitPointTouchListener, which also writes the image matrix from touch gestures, so drawing and
 * gestures share that matrix.
 */
package cn.galdalix.account.android.widget.animatorimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

public class AnimationImageView extends AppCompatImageView {

    MulitPointTouchListener mulitPointTouchListener;

    /**
     * Set by EnableAnimation; cleared by DisableAnimation or by onDraw once the time window has
     * passed.
     */
    private boolean enableAnimation = false;
    private long animationStartTime;
    private long animationEndTime;

    private Matrix oldMatrix;
    private Matrix newMatrix;
    private Matrix currentMatrix;

    private int animationTime;
    private float float_epsilon = 0.001f;

    {
        // The instance initializer runs before the constructor body, which then replaces this null
        // with a listener.
        mulitPointTouchListener = null;
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mulitPointTouchListener = new MulitPointTouchListener();
        this.setOnTouchListener(mulitPointTouchListener);
    }


    public void setClickCallBack(OnZoomImageClickCallBack clickCallBack){
        if(mulitPointTouchListener != null){
            mulitPointTouchListener.setZoomImageClickCallBack(clickCallBack);
        }
    }

    /**
     * Both matrices must be non-null and animationTime positive, since onDraw reads both matrices
     * and divides by the duration. Example: a 300 ms run started at time 1000 ends at 1300.
     */
    public void EnableAnimation(Matrix oldMatrix, Matrix newMatrix, int animationTime){
        this.oldMatrix = oldMatrix;
        this.newMatrix = newMatrix;
        enableAnimation = true;
        animationStartTime = AnimationUtils.currentAnimationTimeMillis();
        animationEndTime = animationStartTime + animationTime;
        this.animationTime = animationTime;
        invalidate();
    }

    public void DisableAnimation(){
        enableAnimation = false;
    }

    protected void onDraw(Canvas canvas){
        Drawable drawable = getDrawable();
        if (drawable == null){
            return;
        }
        Rect bounds = drawable.getBounds();
        int imageWidth = bounds.right - bounds.left;
        int imageHeight = bounds.bottom - bounds.top;
        if (imageWidth == 0 || imageHeight  == 0){
            return;
        }

        // values starts as the view's present image matrix; it is what gets drawn unless the
        // animation branch overwrites it.
        currentMatrix = getImageMatrix();
        float[] values = new float[9];
        currentMatrix.getValues(values);

        if(enableAnimation){
            float[] tempOldValues = new float[9];
            oldMatrix.getValues(tempOldValues);
            float[] tempNewValues= new float[9];
            newMatrix.getValues(tempNewValues);

            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            if (currentTime < animationEndTime){
                // Interpolate scale and translation linearly between the old and new matrix
                float multiple = (float)((int)(currentTime - animationStartTime)) / animationTime;
                // Indices 0 and 4 are scale X and Y, 2 and 5 are translation X and Y; skew and
                // perspective entries keep the current matrix's values. Example: 150 ms into a 300
                // ms run gives multiple 0.5, so an old scale of 1 and a new scale of 3 give 2.
                values[0] = tempOldValues[0] + (tempNewValues[0] - tempOldValues[0]) * multiple;
                values[2] = tempOldValues[2] + (tempNewValues[2] - tempOldValues[2]) * multiple;
                values[4] = tempOldValues[4] + (tempNewValues[4] - tempOldValues[4]) * multiple;
                values[5] = tempOldValues[5] + (tempNewValues[5] - tempOldValues[5]) * multiple;
                currentMatrix.setValues(values);
                // Requests another frame so the animation keeps advancing.
                invalidate();
            }else{
                // Past the window the end matrix itself becomes the image matrix, so the last
                // frame lands exactly on the target.
                currentMatrix = newMatrix;
                enableAnimation = false;
            }
            setImageMatrix(currentMatrix);
            // Refreshes values from the matrix now in use, so the draw below matches what was set.
            currentMatrix.getValues(values);
        }

        // Only translation and scale reach the canvas here. Saving and restoring keeps this
        // transform from leaking into later drawing.
        int drawableCount = canvas.save();
        canvas.translate(values[2],values[5]);
        canvas.scale(values[Matrix.MSCALE_X],values[Matrix.MSCALE_Y]);
        drawable.draw(canvas);
        canvas.restoreToCount(drawableCount);
    }


}
