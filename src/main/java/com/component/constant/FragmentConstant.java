/*
 * Five fragment tag strings, each the constant's suffix in title case followed by "Fragment".
 */
package com.component.constant;

/**
 * Fragment 标签
 *
 */
public class FragmentConstant {
	/**
	 * Tags are plain strings, so compare them with equals rather than ==.
	 */
	public static final String TAG_FRAGMENT_CHART = "ChartFragment";
	public static final String TAG_FRAGMENT_REBATE = "RebateFragment";
	public static final String TAG_FRAGMENT_CALENDER = "CalenderFragment";
	public static final String TAG_FRAGMENT_BILL = "BillFragment";
	public static final String TAG_FRAGMENT_MINE = "MineFragment";
	
}
