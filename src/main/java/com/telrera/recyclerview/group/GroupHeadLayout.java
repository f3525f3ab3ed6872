/*
 * A LinearLayout whose constructors all lead to the two-argument one, which forces vertical
 * orientation so that header views added to it stack from top to bottom.
 */
package com.telrera.recyclerview.group;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 分组列表的悬停头部容器: 在布局里盖在 RecyclerView 顶部, 内容由 {@link GroupDecoration} 放入并随列表滚动更新
 */
public class GroupHeadLayout extends LinearLayout {

    public GroupHeadLayout(Context context) {
        this(context, null);
    }

    public GroupHeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
