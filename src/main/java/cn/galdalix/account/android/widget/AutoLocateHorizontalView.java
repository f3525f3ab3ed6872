/*
 * A horizontal picker list made of three parts. A wrapper adapter pads the caller's items with
 * blank views at both ends. onLayout scrolls to the initial item once the width is known, and
 * onScrollStateChanged snaps the nearest item to the centre when scrolling stops and then selects
 * it. mSelectPos holds a data index and is shared by the scroll and layout paths. The caller's
 * adapter is cast to IAutoLocateHorizontalView whenever selection changes, and each of its data
 * changes is forwarded to the wrapper as a full refresh.
 */
package cn.galdalix.account.android.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向滚动、停下时把离中线最近的一项移到正中并选中它的 RecyclerView.
 * 传入的 adapter 被包上首尾两个空白项 (使第一项和最后一项也能停到正中), 所以 adapter 中
 * ViewHolder 的 layout position 比数据下标大 1. 选中项变化时回调 adapter 的
 * {@link IAutoLocateHorizontalView#onViewSelected} (pos 为数据下标).
 */
public class AutoLocateHorizontalView extends RecyclerView {

    /**
     * Reserved view types for the blank ends; the caller's adapter must not return these values,
     * or its items would be treated as padding.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * 一屏显示几项
     */
    private int mItemCount = 5;
    /**
     * 初始选中项 (数据下标, 超出时取最后一项)
     */
    private int mInitPos = 0;
    /**
     * Guards the one-time initial scroll; setInitPos clears it, so the next layout applies the new
     * position.
     */
    private boolean mInitDone = false;
    /**
     * -1 means nothing is selected yet; any other value is a data index.
     */
    private int mSelectPos = -1;
    private Adapter mAdapter;
    private WrapperAdapter mWrapperAdapter;

    public AutoLocateHorizontalView(@NonNull Context context) {
        this(context, null);
    }

    public AutoLocateHorizontalView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLinearLayoutManager);
        setItemAnimator(null);
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setInitPos(int initPos) {
        mInitPos = initPos;
        mInitDone = false;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return mLinearLayoutManager;
    }

    /**
     * adapter 须实现 {@link IAutoLocateHorizontalView}
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // The caller's adapter supplies counts, view types, binding and the selection callbacks;
        // passing null fails at registerAdapterDataObserver.
        mAdapter = adapter;
        mWrapperAdapter = new WrapperAdapter();
        // Each change on the caller's adapter becomes a full notifyDataSetChanged on the wrapper,
        // whatever range it covers.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                mWrapperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mWrapperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mWrapperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mWrapperAdapter.notifyDataSetChanged();
            }
        });
        super.setAdapter(mWrapperAdapter);
    }

    private int getItemWidth() {
        // Falls back to the screen width before the view has been laid out, for example while the
        // first view holders are being created.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Integer division; a 1080px width with 5 items per screen gives 216px items.
        return width / mItemCount;
    }

    private int getSpaceWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Each blank end takes half of the space beside one centred item. With 1080px and 216px
        // items that is (1080-216)/2 = 432px, so item 0 can sit exactly in the middle.
        return (width - getItemWidth()) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Waits until there is data and a real width, so the offset is computed from the laid-out
        // size.
        if (!mInitDone && mAdapter != null && mAdapter.getItemCount() > 0 && getWidth() > 0) {
            mInitDone = true;
            // Clamped into range: with 4 items, an mInitPos of 9 selects index 3 and a negative
            // value selects 0.
            final int pos = Math.min(Math.max(mInitPos, 0), mAdapter.getItemCount() - 1);
            // Placing wrapper position pos+1 at getSpaceWidth() from the left edge centres it: 432
            // + 216/2 = 540 of 1080.
            mLinearLayoutManager.scrollToPositionWithOffset(pos + 1, getSpaceWidth());
            // Selection is posted so that it runs after this layout pass, once the scroll has been
            // applied.
            post(new Runnable() {
                @Override
                public void run() {
                    select(pos);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Acts only when scrolling has stopped; it ignores dragging and settling.
        if (state != SCROLL_STATE_IDLE || mAdapter == null) return;
        // 找出中心离本控件中线最近的一项
        int center = getWidth() / 2;
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int type = getChildViewHolder(child).getItemViewType();
            // The blank ends are skipped, so they can never be chosen.
            if (type == TYPE_HEADER || type == TYPE_FOOTER) continue;
            // Signed distance of the child's centre from this view's centre; a positive value
            // means the child is right of centre.
            int distance = (child.getLeft() + child.getRight()) / 2 - center;
            if (Math.abs(distance) < Math.abs(nearestDistance)) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        if (nearest == null) return;
        if (nearestDistance != 0) {
            // While the item is not yet centred, it scrolls by the offset; when that scroll stops,
            // this method runs again with a distance of 0 and selects the item.
            smoothScrollBy(nearestDistance, 0);
        } else {
            // Subtracting 1 turns the wrapper position back into a data index.
            select(getChildAdapterPosition(nearest) - 1);
        }
    }

    /**
     * 选中数据下标 pos 的项, 并把新旧选中项报给 adapter
     */
    @SuppressWarnings("unchecked")
    private void select(int pos) {
        // Out-of-range or unchanged positions are ignored, so repeated idle events do not notify
        // the adapter again.
        if (pos < 0 || pos >= mAdapter.getItemCount() || pos == mSelectPos) return;
        // The cast throws ClassCastException if the caller's adapter does not implement the
        // interface.
        IAutoLocateHorizontalView callback = (IAutoLocateHorizontalView) mAdapter;
        if (mSelectPos >= 0) {
            // The old holder is null when that item is off screen, but the deselection is still
            // reported.
            ViewHolder old = findViewHolderForAdapterPosition(mSelectPos + 1);
            callback.onViewSelected(false, mSelectPos, old, getItemWidth());
        }
        mSelectPos = pos;
        callback.onViewSelected(true, pos, findViewHolderForAdapterPosition(pos + 1), getItemWidth());
    }

    /**
     * 首尾各加一个空白项, 中间是传入 adapter 的各项 (宽度为一屏的 1/itemCount)
     */
    private class WrapperAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            // With n items, wrapper positions run from 0 to n+1, and the last of them is the
            // footer.
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return mAdapter.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View space = new View(parent.getContext());
                space.setLayoutParams(new LayoutParams(getSpaceWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                return new ViewHolder(space) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                // The space width is recomputed on each bind, not only when the view is created.
                holder.itemView.getLayoutParams().width = getSpaceWidth();
                return;
            }
            // position - 1 maps the wrapper position to the caller's data index.
            mAdapter.onBindViewHolder(holder, position - 1);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The computed item width replaces whatever width the caller's layout set.
            params.width = getItemWidth();
            holder.itemView.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            // Two extra slots, one for the header and one for the footer; an empty adapter still
            // yields 2.
            return mAdapter.getItemCount() + 2;
        }
    }

    /**
     * 包在本控件里的 adapter 实现它
     */
    public interface IAutoLocateHorizontalView {
        /**
         * 一项的 View
         */
        View getItemView();

        /**
         * 某项被选中或取消选中
         *
         * @param isSelected t 选中 f 取消选中
         * @param pos        数据下标
         * @param holder     该项的 ViewHolder (不在屏上时为 null)
         * @param itemWidth  一项的宽度
         */
        void onViewSelected(boolean isSelected, int pos, ViewHolder holder, int itemWidth);
    }
}
