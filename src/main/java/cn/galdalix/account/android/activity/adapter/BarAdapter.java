/*
 * Shows a horizontal row of vertical bars. Each column is one fifth of the screen wide, and each
 * bar's height is scaled against the largest total in the data. The constructors and addData scan
 * the list for maxValue, and onBindViewHolder then sizes every bar from it. Bars are coloured by
 * whether they can be clicked and whether they match selectItem, which falls back to the last
 * index when unset. A click on an item view is forwarded with its layout position to the
 * AdapterView.OnItemClickListener. getItemView returns the view inflated most recently, for
 * AutoLocateHorizontalView.
 */
package cn.galdalix.account.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.galdalix.account.android.R;
import cn.galdalix.account.android.widget.AutoLocateHorizontalView;

import com.telrera.frame.utils.DeviceUtils;
import com.component.model.BarBeanBo;

import java.util.ArrayList;
import java.util.List;

public class BarAdapter extends RecyclerView.Adapter<BarAdapter.ViewHolder> implements AutoLocateHorizontalView.IAutoLocateHorizontalView, View.OnClickListener {

    /**
     * Starts at -1 so that any non-negative total replaces it; it stays -1 when the list is empty.
     */
    private long maxValue = -1L;
    private int maxHeight = 300;
    private Context context;
    private List<BarBeanBo> barBeanBos = new ArrayList<>();
    /**
     * -1 means nothing is chosen yet, and onBindViewHolder then sets it to the last index.
     */
    private int selectItem = -1;
    /**
     * Overwritten on every onCreateViewHolder, so it holds whichever item view was inflated last.
     */
    private View itemView;
    private AdapterView.OnItemClickListener listener;
    /**
     * Set once in each constructor to screen width / 5, for example 1080 / 5 = 216.
     */
    private final int itemWidth;

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvAge;
        public View bar;
        public ViewGroup parent;

        public ViewHolder(View view) {
            super(view);
            bar = view.findViewById(R.id.view_bar);
            tvAge = (TextView) view.findViewById(R.id.tv_bar);
        }

        public ViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            bar = itemView.findViewById(R.id.view_bar);
            tvAge = (TextView) itemView.findViewById(R.id.tv_bar);
            this.parent = parent;
        }
    }

    /**
     * Takes the largest monthTotal as maxValue.
     */
    public BarAdapter(Context context, List<BarBeanBo> barBeanBos) {
        this.barBeanBos = barBeanBos;
        this.context = context;
        for (BarBeanBo barBeanBo : barBeanBos) {
            if (barBeanBo.monthTotal > maxValue) {
                maxValue = barBeanBo.monthTotal;
            }
        }
        itemWidth = DeviceUtils.getScreenX(context) / 5;
    }

    /**
     * dateType is not read; the scan uses yearTotal, cast to long.
     */
    public BarAdapter(Context context, List<BarBeanBo> barBeanBos, int dateType) {
        this.barBeanBos = barBeanBos;
        this.context = context;
        for (BarBeanBo barBeanBo : barBeanBos) {
            if (barBeanBo.yearTotal > maxValue) {
                maxValue = (long) barBeanBo.yearTotal;
            }
        }
        itemWidth = DeviceUtils.getScreenX(context) / 5;
    }

    /**
     * The list is replaced (null becomes empty) and maxValue is recomputed from monthTotal. The
     * last bar is selected, so an empty list leaves selectItem at -1. The flag b is not read.
     */
    public void addData(List<BarBeanBo> barBeanBos, boolean b) {
        maxValue = -1L;
        if (barBeanBos == null) {
            barBeanBos = new ArrayList<BarBeanBo>();
        }
        this.barBeanBos = barBeanBos;

        for (BarBeanBo barBeanBo : barBeanBos) {
            if (barBeanBo.monthTotal > maxValue) {
                maxValue = barBeanBo.monthTotal;
            }
        }
        selectItem = barBeanBos.size() - 1;
        notifyDataSetChanged();
    }

    @Override
    public BarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bar, parent, false);
        itemView = view;
        // The holder is final so that the click listener reads its layout position at click time,
        // not at creation time.
        final ViewHolder holder = new ViewHolder(view, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets null for parent and view and 0 for id; only the position
                // carries information.
                if (listener != null)
                    listener.onItemClick(null, null, holder.getLayoutPosition(), 0);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BarBeanBo bean = barBeanBos.get(position);
        if (selectItem == -1)
            selectItem = barBeanBos.size() - 1;

        holder.tvAge.setText(bean.data);
        holder.tvAge.setTextSize(10);

        // A bar that cannot be clicked is always drawn in color_fbfbfb. A clickable bar gets one
        // colour when it is selected and another when it is not.
        if (!bean.canClick) {
            holder.bar.setBackgroundColor(context.getResources().getColor(R.color.color_fbfbfb));
        } else {
            if (selectItem == position)
                holder.bar.setBackgroundColor(Color.parseColor("#4ac99a"));
            else
                holder.bar.setBackgroundColor(Color.parseColor("#a2edce"));
        }
        int barHeight;
        ViewGroup.LayoutParams params = holder.bar.getLayoutParams();
        // A zero total draws a full-height bar in color_fbfbfb, which overrides the colour chosen
        // above.
        if (bean.monthTotal == 0) {
            holder.bar.setBackgroundColor(context.getResources().getColor(R.color.color_fbfbfb));
            params.height = maxHeight;
            params.width = itemWidth * 5 / 8;
            holder.bar.setLayoutParams(params);
        } else {
            // Height is scaled to maxHeight, for example 300 * (50 / 200) = 75. A total of 1
            // against 1000 gives 0.3, which truncates to 0 and is raised to 20 below. Width is 5/8
            // of the column, for example 216 * 5 / 8 = 135.
            barHeight = (int) (maxHeight * (1.0f * bean.monthTotal / maxValue));
            params.height = barHeight < 20 ? 20 : (int) barHeight;
            params.width = itemWidth * 5 / 8;
            holder.bar.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return barBeanBos.size();
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * The selection callback is ignored here; selection changes only through
     * setCurrentSelectedItem or addData.
     */
    @Override
    public void onViewSelected(boolean isSelected, int pos, RecyclerView.ViewHolder holder, int left) {

    }

    public void setCurrentSelectListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh before the colours change.
     */
    public void setCurrentSelectedItem(int position) {
        selectItem = position;
    }

    @Override
    public void onClick(View v) {

    }
}
