/*
 * Turns touches on an AnimationImageView into a one-finger drag or a two-finger pinch of its image
 * matrix, and forwards single taps, double taps and long presses to an OnZoomImageClickCallBack.
 * On each event it switches the view to matrix scale type, works out the scale at which the image
 * fits, rebuilds currentMatrix from savedMatrix plus the gesture's offset or scale, and sets it on
 * the view. savedMatrix holds the matrix at the gesture's start. When a finger lifts, a drag is
 * undone if it would open a gap at an edge, and a pinch is snapped to the fitted size or undone if
 * it leaves the allowed range. After a double tap, the next event leaves the view's matrix
 * untouched.
 */
package cn.galdalix.account.android.widget.animatorimageview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MulitPointTouchListener implements View.OnTouchListener{

    /**
     * Created lazily on the first touch because it needs the view's Context.
     */
    private GestureDetector mGestureDetector = null;
    public OnZoomImageClickCallBack zoomImageClickCallBack = null;
    public void setZoomImageClickCallBack(OnZoomImageClickCallBack zoomImageClickCallBack) {
        this.zoomImageClickCallBack = zoomImageClickCallBack;
    }

    AnimationImageView currentView = null;

    /**
     * currentMatrix is the matrix being built for the view. savedMatrix is the base that every
     * move is recomputed from, so offsets do not accumulate.
     */
    Matrix currentMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    enum GestureMode{
        NONE,
        DRAG,
        ZOOM;
    }
    /**
     * The mode is kept as an enum ordinal and compared against ordinal() values.
     */
    int currentMode = GestureMode.NONE.ordinal();

    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Distance between the fingers when the second pointer went down; the zoom factor is the new
     * distance divided by this.
     */
    float oldDist = 1f;

    boolean doubleClick = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(mGestureDetector == null){
            mGestureDetector = new GestureDetector(v.getContext(),new LearnGestureListener());
            mGestureDetector.setIsLongpressEnabled(true);

        }
        // The cast requires this listener to be attached only to an AnimationImageView.
        currentView = (AnimationImageView) v;
        if(currentView == null){
            return true;
        }
        if (currentView.getDrawable() == null){
            return true;
        }
        currentView.setScaleType(ImageView.ScaleType.MATRIX);

        float imageViewWidth = (float) currentView.getWidth();
        float imageViewHeight = (float) currentView.getHeight();
        float imageOriginWidth = (float) currentView.getDrawable().getBounds().width();
        float imageOriginHeight = (float) currentView.getDrawable().getBounds().height();

        // minimumSize is the smaller of the two view-to-image ratios, which is the scale at which
        // the whole image fits. Example: a 1000x500 view and a 2000x2000 image give ratios 0.5 and
        // 0.25, so 0.25.
        float minimumSize;
        float horWidthMatchRatiao = imageViewWidth / imageOriginWidth;
        float verVertMatchRatio = imageViewHeight / imageOriginHeight;
        minimumSize = horWidthMatchRatiao < verVertMatchRatio ? horWidthMatchRatiao : verVertMatchRatio;

        // Asks the grandparent not to intercept touches by default. The drag branch of ACTION_MOVE
        // lifts this request once an image edge is reached, so the view needs at least two levels
        // of parents.
        currentView.getParent().getParent().requestDisallowInterceptTouchEvent(true);

        float disSpan = 0f;
        float heightSpan = 0f;

        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // Starts from the view's present matrix, so changes made elsewhere, such as an
                // animation, become the base of the new gesture.
                currentMatrix.set(currentView.getImageMatrix());
                savedMatrix.set(currentMatrix);
                startPoint.set(event.getX(),event.getY());
                currentMode = GestureMode.DRAG.ordinal();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // If the fingers are 10 px or less apart, the mode stays DRAG and no zoom base is
                // taken, so scale is never computed against a near-zero distance.
                if (oldDist > 10f){
                    savedMatrix.set(currentMatrix);
                    midPoint(midPoint,event);
                    currentMode = GestureMode.ZOOM.ordinal();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting a secondary finger and lifting the last finger both finish the gesture, then
            // the mode returns to NONE.
            case MotionEvent.ACTION_UP:
                if(!doubleClick){
                    if(currentMode == GestureMode.DRAG.ordinal()){
                        currentMatrix.set(savedMatrix);
                        currentMatrix.postTranslate(event.getX() - startPoint.x,event.getY() - startPoint.y);
                        float[] values = new float[9];
                        currentMatrix.getValues(values);
                        // Height also uses the X scale, treating scaling as uniform.
                        disSpan = values[Matrix.MSCALE_X] * imageOriginWidth;
                        heightSpan = values[Matrix.MSCALE_X] * imageOriginHeight;
                        float left = values[Matrix.MTRANS_X];
                        float top = values[Matrix.MTRANS_Y];
                        float right = disSpan + left;
                        float bottom = heightSpan + top;
                        // Revert the drag if it would leave a gap at an edge of the view
                        if(left < 0 && right < imageViewWidth
                                || left > 0 && right > imageViewWidth
                                || top < 0 && bottom < imageViewHeight
                                || top > 0 && bottom > imageViewHeight){
                            // Example: at scale 1, a 2000-wide image in a 1000-wide view dragged
                            // to left -1200 has right at 800, which is less than 1000, so the drag
                            // is undone.
                            currentMatrix.set(savedMatrix);
                        }
                    }else if(currentMode == GestureMode.ZOOM.ordinal()){
                        currentMatrix.set(savedMatrix);
                        float newDist = spacing(event);
                        float scale = newDist / oldDist;
                        currentMatrix.postScale(scale,scale,midPoint.x,midPoint.y);
                        float[] values = new float[9];
                        currentMatrix.getValues(values);

                        disSpan = values[Matrix.MSCALE_X] * imageOriginWidth;
                        heightSpan = values[Matrix.MSCALE_X] * imageOriginHeight;
                        float left = values[Matrix.MTRANS_X];
                        float top = values[Matrix.MTRANS_Y];
                        float right = disSpan + left;
                        float bottom = heightSpan + top;

                        // Snap back to the fitted, centered size when zoomed out too far or off-edge
                        if(left < 0 && right < imageViewWidth
                                || left > 0 && right > imageViewWidth
                                || top < 0 && bottom < imageViewHeight
                                || top > 0 && bottom > imageViewHeight
                                || values[Matrix.MSCALE_X] < minimumSize){
                            // Centers along the axis that has spare room. Example: with ratios 0.5
                            // and 0.25 the horizontal one is not smaller, so x = (1000 - 0.25 *
                            // 2000) / 2 = 250 and y stays 0.
                            float x = 0f;
                            float y = 0f;
                            if(horWidthMatchRatiao < verVertMatchRatio){
                                y = (imageViewHeight - horWidthMatchRatiao * imageOriginHeight) / 2;
                            }else{
                                x = (imageViewWidth - verVertMatchRatio * imageOriginWidth) /2;
                            }
                            values[Matrix.MSCALE_X] = minimumSize;
                            values[Matrix.MSCALE_Y] = minimumSize;
                            values[Matrix.MTRANS_X] = x;
                            values[Matrix.MTRANS_Y] = y;
                            currentMatrix.setValues(values);
                        }

                        // Caps zoom at eight times the fit scale by reverting to the matrix from
                        // before the pinch.
                        if(values[Matrix.MSCALE_X] > minimumSize * 8){
                            currentMatrix.set(savedMatrix);
                        }
                    }
                }
                currentMode = GestureMode.NONE.ordinal();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel restores the gesture's starting matrix but leaves the mode unchanged.
                currentMatrix.set(savedMatrix);
                break;
            case MotionEvent.ACTION_MOVE:
                if(currentMode == GestureMode.DRAG.ordinal()){
                    // The offset is the total movement since ACTION_DOWN, not since the last
                    // event, because the matrix is rebuilt from savedMatrix each time.
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(event.getX() - startPoint.x,event.getY() - startPoint.y);
                    float[] values = new float[9];
                    currentMatrix.getValues(values);
                    // During a move these bounds only decide parent interception; the drag is not
                    // limited until a finger lifts.
                    disSpan = values[Matrix.MSCALE_X] * imageOriginWidth;
                    heightSpan = values[Matrix.MSCALE_X] * imageOriginHeight;
                    float left = values[Matrix.MTRANS_X];
                    float top = values[Matrix.MTRANS_Y];
                    float right = disSpan + left;
                    float bottom = heightSpan + top;

                    // Let the parent take over the gesture once an image edge is reached
                    if (left > 0 ){
                        currentView.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }else if(right < imageViewWidth){
                        currentView.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }else if (currentMode == GestureMode.ZOOM.ordinal()){
                    float newDist = spacing(event);
                    // Distances of 10 px or less are skipped, which keeps the last applied scale.
                    if(newDist > 10f){
                        currentMatrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        currentMatrix.postScale(scale,scale,midPoint.x,midPoint.y);
                    }
                }
                break;
            default:
                break;
        }
        // The event after a double tap clears the flag instead of writing the matrix.
        if (doubleClick) {
            doubleClick =false;
        }else{
            currentView.setImageMatrix(currentMatrix);
        }
        // The detector sees the event after the matrix is set, so a double tap detected here only
        // affects the next event.
        mGestureDetector.onTouchEvent(event);
        // Every event is consumed, including when there is no drawable.
        return true;
    }

    /**
     * Reads pointers 0 and 1, so the event must carry at least two pointers.
     */
    private float spacing(MotionEvent event){
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x*x+y*y);
    }

    private void midPoint(PointF point,MotionEvent event){
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x/2,y/2);
    }
    /**
     * Turns detector callbacks into OnZoomImageClickCallBack calls carrying the first pointer's
     * position. Each call is skipped when no callback is registered.
     */
    class LearnGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PointF point = new PointF(e.getX(0),e.getY(0));
            if(zoomImageClickCallBack != null){
                zoomImageClickCallBack.OnDoubleClickResponse(point);
            }
            // Set even when there is no callback, so the next event still skips the matrix update.
            doubleClick = true;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            PointF point = new PointF(e.getX(0),e.getY(0));
            if(zoomImageClickCallBack != null){
                zoomImageClickCallBack.OnLongClickResponse(point);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            PointF point = new PointF(e.getX(0),e.getY(0));
            if(zoomImageClickCallBack != null){
                zoomImageClickCallBack.OnSingleTapConfirmed(point);
            }
            return true;
        }
    }
}
