package cn.galdalix.account.android.widget.linechart;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * 折线图选中点上方的标记 (见 LineChartManager.setMarkView), 内容为 layoutResource 的布局
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
