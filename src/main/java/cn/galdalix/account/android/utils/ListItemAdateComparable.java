/*
 * Orders list items by aDate, newest first; negating the difference puts larger dates ahead.
 */
package cn.galdalix.account.android.utils;

import com.component.model.db.ListItemBO;

import java.util.Comparator;

public class ListItemAdateComparable implements Comparator<ListItemBO> {

	@Override
	public int compare(ListItemBO lDataPoint, ListItemBO rDataPoint) {
		return -(int) (Long.valueOf(lDataPoint.aDate) - Long.valueOf(rDataPoint.aDate));
	}
}
