/*
 * Inflates the given layout through MarkerView's constructor and adds no logic of its own.
 */
package cn.galdalix.account.android.widget.linechart;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * 折线图选中点上的标记视图 (布局 layoutResource), 由 {@link LineChartManager#setMarkView} 挂到图上
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
