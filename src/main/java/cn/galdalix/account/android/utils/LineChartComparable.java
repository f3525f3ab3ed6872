/*
 * Orders chart points by networth through Double.compare, so NaN sorts after every other value and
 * -0.0 sorts before 0.0.
 */
package cn.galdalix.account.android.utils;

import cn.galdalix.account.android.widget.linechart.ChartBean;

import java.util.Comparator;

/**
 * Ascending by networth.
 */
public class LineChartComparable implements Comparator<ChartBean> {

	@Override
	public int compare(ChartBean lDataPoint, ChartBean rDataPoint) {
		return Double.compare(lDataPoint.networth, rDataPoint.networth);
	}

}
