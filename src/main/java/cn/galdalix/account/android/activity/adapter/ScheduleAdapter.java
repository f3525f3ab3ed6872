/*
 * Declares an empty class with no fields or methods.
 */
package cn.galdalix.account.android.activity.adapter;

public class ScheduleAdapter {
}
