/*
 * Applies one of two colour schemes to an SSwipeRefreshLayout and wires up a listener that hears
 * both pull-to-refresh and list scrolling. Both style methods set the spinner colours and then
 * call bindListener. bindListener registers the refresh callback and, if a RecyclerView sits
 * anywhere inside the layout, reports its first fully visible position on each scroll.
 */
package cn.galdalix.account.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.galdalix.account.android.R;

import com.telrera.recyclerview.SSwipeRefreshLayout;

/**
 * 下拉刷新的样式与监听
 */
public class ViewUtils {

    /**
     * 下拉刷新, 另在列表滚动时报告第一个完整可见条目的位置
     */
    public interface OnRefreshListenerIncludeStart extends SwipeRefreshLayout.OnRefreshListener {
        /**
         * @param firstCompletelyVisiblePosition 刷新控件内列表第一个完整可见条目的位置, 回到顶部时为 0
         */
        void onStart(int firstCompletelyVisiblePosition);
    }

    /**
     * 首页账单: 主题色的圈, 白底
     */
    public static void setSSwipeRefreshLayoutStyleHome(Context context, SSwipeRefreshLayout refreshLayout,
                                                       OnRefreshListenerIncludeStart listener) {
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        bindListener(refreshLayout, listener);
    }

    /**
     * 顶部为主题色的页面 (如总资产): 白色的圈, 主题色底
     */
    public static void setSSwipeRefreshLayoutStyleCustom(Context context, SSwipeRefreshLayout refreshLayout,
                                                         OnRefreshListenerIncludeStart listener) {
        refreshLayout.setColorSchemeColors(Color.WHITE);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(context, R.color.colorPrimary));
        bindListener(refreshLayout, listener);
    }

    private static void bindListener(SSwipeRefreshLayout refreshLayout, final OnRefreshListenerIncludeStart listener) {
        // Registered even when no RecyclerView is found, so refresh still works without any scroll
        // reports.
        refreshLayout.setOnRefreshListener(listener);
        RecyclerView recyclerView = findRecyclerView(refreshLayout);
        if (recyclerView == null) {
            return;
        }
        // A new scroll listener is added on each call, so binding the same layout twice delivers
        // every position twice.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Only linear layout managers report, and grid managers count because they extend
                // LinearLayoutManager. The reported value is NO_POSITION (-1) when no item is
                // fully visible.
                if (manager instanceof LinearLayoutManager) {
                    listener.onStart(((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    /**
     * Searches depth-first in child order, checking the view itself before its children; the first
     * RecyclerView found is returned.
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
