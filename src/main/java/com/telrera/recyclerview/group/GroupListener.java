package com.telrera.recyclerview.group;

import android.view.View;
import android.view.ViewGroup;

/**
 * 分组列表的数据方: 哪些条目开始一个新组, 以及组标题 (列表内) 和悬停头部的视图.
 * groupLevel 是标题的层级 (0 起, 共 {@link #getGroupItemLevelNum()} 层, 自上而下叠放),
 * itemPosition 是该组第一条的适配器位置.
 */
public interface GroupListener {

    /**
     * 每组的标题有几层
     */
    int getGroupItemLevelNum();

    /**
     * 第 itemPosition 条是否开始一个新组 (其上方要画组标题)
     */
    boolean isCreateGroupItemView(int itemPosition);

    /**
     * 生成组标题视图; {@link #isGroupItemTypeMoreOne()} 为 false 时每层只生成一次, 之后复用
     */
    View getGroupItemView(ViewGroup parent, int groupLevel, int itemPosition);

    /**
     * 把以 itemPosition 开始的组的内容绑定到组标题视图上
     */
    void changeGroupItemView(View groupItemView, int groupLevel, int itemPosition);

    /**
     * 生成悬停头部视图 (只生成一次)
     */
    View getGroupHeadView(ViewGroup parent, int groupLevel, int itemPosition);

    /**
     * 把以 itemPosition 开始的组 (列表顶部所在的组) 绑定到悬停头部上
     */
    void changeGroupHeadView(View groupHeadView, int groupLevel, int itemPosition);

    /**
     * 悬停头部的宽高是否取组标题视图的宽高
     */
    boolean isAutoSetGroupHeadViewWidthHeightByGroupItemView();

    /**
     * 组标题视图是否不止一种 (为 true 时每个组各自生成标题视图)
     */
    boolean isGroupItemTypeMoreOne();
}
