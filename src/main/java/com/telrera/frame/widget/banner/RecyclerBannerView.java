package com.telrera.frame.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 横向一页一项的 RecyclerView, 每项的 View 由 {@link OnListener#getItemView} 给出
 * (调用方在其中用 Glide 载图), 点击报 {@link OnListener#onClick}. 多于一项时每隔
 * autoDuration 秒翻到下一项 (最后一项之后回到第一项), 底部居中画出各项的指示点.
 */
public class RecyclerBannerView extends FrameLayout {

    private static final int DEFAULT_AUTO_DURATION = 4;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mDatas = new ArrayList<>();
    private OnListener<Object> mListener;
    /**
     * 自动翻页的间隔 (秒)
     */
    private int mAutoDuration = DEFAULT_AUTO_DURATION;
    private float mIndicatorDiameter;
    private float mIndicatorSpace;
    private int mCurrentIndex = 0;
    private boolean mAttached;

    public RecyclerBannerView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerBannerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mIndicatorDiameter = dp(6);
        mIndicatorSpace = dp(6);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(new BannerAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int index = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (index >= 0 && index != mCurrentIndex) {
                        mCurrentIndex = index;
                        invalidate();
                    }
                    startAuto();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mHandler.removeCallbacks(mAutoRunnable);
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("unchecked")
    public <T> void setOnListener(OnListener<T> listener) {
        mListener = (OnListener<Object>) listener;
    }

    /**
     * 换成这些项并回到第一项
     */
    public <T> void setDataCommit(List<T> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        mCurrentIndex = 0;
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
        invalidate();
        startAuto();
    }

    /**
     * 自动翻页的间隔 (秒)
     */
    public void setAutoDuration(int seconds) {
        mAutoDuration = seconds;
        startAuto();
    }

    /**
     * 指示点的直径 (dp)
     */
    public void setIndicatorDiameterDip(int dip) {
        mIndicatorDiameter = dp(dip);
        invalidate();
    }

    /**
     * 指示点的间距 (dp)
     */
    public void setIndicatorSpaceDip(int dip) {
        mIndicatorSpace = dp(dip);
        invalidate();
    }

    private final Runnable mAutoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() < 2) return;
            int next = (mCurrentIndex + 1) % mDatas.size();
            if (next == 0) {
                mRecyclerView.scrollToPosition(0);
            } else {
                mRecyclerView.smoothScrollToPosition(next);
            }
            mCurrentIndex = next;
            invalidate();
            startAuto();
        }
    };

    private void startAuto() {
        mHandler.removeCallbacks(mAutoRunnable);
        if (mAttached && mDatas.size() > 1 && mAutoDuration > 0) {
            mHandler.postDelayed(mAutoRunnable, mAutoDuration * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        startAuto();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        mHandler.removeCallbacks(mAutoRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mDatas.size();
        if (count < 2) return;
        float total = count * mIndicatorDiameter + (count - 1) * mIndicatorSpace;
        float left = (getWidth() - total) / 2f;
        float bottom = getHeight() - dp(8);
        for (int i = 0; i < count; i++) {
            mIndicatorPaint.setColor(i == mCurrentIndex ? Color.WHITE : 0x80FFFFFF);
            mIndicatorRect.set(left, bottom - mIndicatorDiameter, left + mIndicatorDiameter, bottom);
            canvas.drawOval(mIndicatorRect, mIndicatorPaint);
            left += mIndicatorDiameter + mIndicatorSpace;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout holderView = new FrameLayout(parent.getContext());
            holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(holderView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final int index = position;
            final Object data = mDatas.get(position);
            FrameLayout holderView = (FrameLayout) holder.itemView;
            holderView.removeAllViews();
            if (mListener != null) {
                View itemView = mListener.getItemView(position, data);
                if (itemView.getParent() != null) ((ViewGroup) itemView.getParent()).removeView(itemView);
                holderView.addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            holderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClick(index, data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    /**
     * 各项的 View 与点击
     */
    public interface OnListener<T> {
        /**
         * 点了第 position 项
         */
        void onClick(int position, T data);

        /**
         * 第 position 项显示的 View
         */
        ViewGroup getItemView(int position, T data);
    }
}
