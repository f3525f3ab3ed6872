package cn.galdalix.account.android.utils;

import cn.galdalix.account.android.widget.linechart.ChartBean;

import java.util.Comparator;

/**
 * Ascending by networth. The difference is truncated to int, so gaps under 1 compare equal.
 */
public class LineChartComparable implements Comparator<ChartBean> {

	@Override
	public int compare(ChartBean lDataPoint, ChartBean rDataPoint) {
		return (int) (lDataPoint.networth - rDataPoint.networth);
	}

}
