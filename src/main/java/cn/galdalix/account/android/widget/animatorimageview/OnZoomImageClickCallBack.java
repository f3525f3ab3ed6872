/*
 * Receives tap, double-tap and long-press positions from MulitPointTouchListener, in the touched
 * view's coordinates.
 */
package cn.galdalix.account.android.widget.animatorimageview;

import android.graphics.PointF;

public interface OnZoomImageClickCallBack {
    void OnSingleTapConfirmed(PointF currentEventPoint);
    void OnDoubleClickResponse(PointF currentEventPoint);
    void OnLongClickResponse(PointF currentEventPoint);
}
