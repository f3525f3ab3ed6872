package com.telrera.recyclerview.listener;

/**
 * 侧滑菜单的配置与点击回调, 由 {@link com.telrera.recyclerview.adapter.SimpleSwipeMenuAdapter} 使用.
 * 菜单用 int[] 描述: 第 0 项是菜单布局 id, 其后是布局里可点击的视图 id; 返回 null 表示该条没有这一侧的菜单.
 */
public abstract class OnSwipeMenuListener {

    /** 左侧菜单 (向右滑出) */
    public static final int DIRECTION_LEFT = 1;
    /** 右侧菜单 (向左滑出) */
    public static final int DIRECTION_RIGHT = -1;

    /**
     * 第 dataPosition 条的左侧菜单, 没有时返回 null
     */
    public abstract int[] getLeftMenuLayoutIds(int dataPosition);

    /**
     * 第 dataPosition 条的右侧菜单, 没有时返回 null
     */
    public abstract int[] getRightMenuLayoutIds(int dataPosition);

    /**
     * 点击了菜单里的视图
     *
     * @param dataPosition 条目位置
     * @param menuItemId   被点击视图的 id
     * @param direction    {@link #DIRECTION_LEFT} 或 {@link #DIRECTION_RIGHT}
     * @return true 时菜单随之收起
     */
    public abstract boolean onMenuItemClick(int dataPosition, int menuItemId, int direction);
}
