/*
 * Orders list items by typeAmountCount in descending order; negating the difference puts larger
 * counts first.
 */
package cn.galdalix.account.android.utils;

import com.component.model.db.ListItemBO;

import java.util.Comparator;

public class ListItemComparable implements Comparator<ListItemBO> {

	@Override
	public int compare(ListItemBO lDataPoint, ListItemBO rDataPoint) {
		return -(int) (lDataPoint.typeAmountCount - rDataPoint.typeAmountCount);
	}
}
