package com.elrolin.calendar.library;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int auto_change_month_row = 2130968632;
        public static final int default_view = 2130968737;
        public static final int layoutManager = 2130968818;
        public static final int month_count = 2130968904;
        public static final int month_day_lunar_text_size = 2130968905;
        public static final int month_day_offsety_size = 2130968906;
        public static final int month_day_text_size = 2130968907;
        public static final int month_hint_circle_color = 2130968908;
        public static final int month_holiday_color = 2130968909;
        public static final int month_last_or_next_month_text_color = 2130968910;
        public static final int month_lunar_text_color = 2130968911;
        public static final int month_normal_text_color = 2130968912;
        public static final int month_selected_circle_color = 2130968913;
        public static final int month_selected_circle_today_color = 2130968914;
        public static final int month_selected_text_color = 2130968915;
        public static final int month_show_default_select_circle = 2130968916;
        public static final int month_show_holiday_hint = 2130968917;
        public static final int month_show_lunar = 2130968918;
        public static final int month_show_select_circle = 2130968919;
        public static final int month_show_task_hint = 2130968920;
        public static final int month_today_text_color = 2130968921;
        public static final int reverseLayout = 2130968979;
        public static final int spanCount = 2130968996;
        public static final int stackFromEnd = 2130969002;
        public static final int week_count = 2130969132;
        public static final int week_day_lunar_text_size = 2130969133;
        public static final int week_day_text_size = 2130969134;
        public static final int week_hint_circle_color = 2130969135;
        public static final int week_holiday_color = 2130969136;
        public static final int week_lunar_text_color = 2130969137;
        public static final int week_normal_text_color = 2130969138;
        public static final int week_selected_circle_color = 2130969139;
        public static final int week_selected_circle_today_color = 2130969140;
        public static final int week_selected_text_color = 2130969141;
        public static final int week_show_holiday_hint = 2130969142;
        public static final int week_show_lunar = 2130969143;
        public static final int week_show_task_hint = 2130969144;
        public static final int week_text_color = 2130969145;
        public static final int week_text_size = 2130969146;
        public static final int week_today_text_color = 2130969147;
    }

    public static final class id {
        private id() {}

        public static final int item_touch_helper_previous_elevation = 2131296545;
        public static final int mcvCalendar = 2131296655;
        public static final int month = 2131296663;
        public static final int rlMonthCalendar = 2131296753;
        public static final int rlNoTask = 2131296754;
        public static final int rlScheduleList = 2131296755;
        public static final int rvScheduleList = 2131296779;
        public static final int slSchedule = 2131296822;
        public static final int wcvCalendar = 2131297103;
        public static final int week = 2131297107;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int bg_no_task = 2131558400;
        public static final int ic_rest_day = 2131558414;
        public static final int ic_work_day = 2131558415;
    }

    public static final class string {
        private string() {}

        public static final int calendar_day = 2131689543;
        public static final int calendar_year = 2131689544;
    }

    public static final class dimen {
        private dimen() {}

        public static final int auto_scroll_distance = 2131165262;
        public static final int calendar_min_distance = 2131165266;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165352;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165353;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165354;
        public static final int month_calendar_height = 2131165355;
        public static final int week_bar_height = 2131165450;
        public static final int week_calendar_height = 2131165451;
    }

    public static final class color {
        private color() {}

        public static final int ACA9BC = 2131099648;
        public static final int E8E8E8 = 2131099649;
        public static final int calendar_bg_color = 2131099696;
        public static final int colorBackground = 2131099702;
        public static final int colorBlack = 2131099703;
        public static final int color_00f = 2131099710;
        public static final int color_999999 = 2131099740;
        public static final int eeeeee = 2131099806;
        public static final int holiday_text_color = 2131099850;
        public static final int mSelectBGTodayColor = 2131099858;
        public static final int select_circle_color = 2131099901;
        public static final int text575471 = 2131099911;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] MonthCalendarView = { 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921 };
        public static final int MonthCalendarView_month_count = 0;
        public static final int MonthCalendarView_month_day_lunar_text_size = 1;
        public static final int MonthCalendarView_month_day_offsety_size = 2;
        public static final int MonthCalendarView_month_day_text_size = 3;
        public static final int MonthCalendarView_month_hint_circle_color = 4;
        public static final int MonthCalendarView_month_holiday_color = 5;
        public static final int MonthCalendarView_month_last_or_next_month_text_color = 6;
        public static final int MonthCalendarView_month_lunar_text_color = 7;
        public static final int MonthCalendarView_month_normal_text_color = 8;
        public static final int MonthCalendarView_month_selected_circle_color = 9;
        public static final int MonthCalendarView_month_selected_circle_today_color = 10;
        public static final int MonthCalendarView_month_selected_text_color = 11;
        public static final int MonthCalendarView_month_show_default_select_circle = 12;
        public static final int MonthCalendarView_month_show_holiday_hint = 13;
        public static final int MonthCalendarView_month_show_lunar = 14;
        public static final int MonthCalendarView_month_show_select_circle = 15;
        public static final int MonthCalendarView_month_show_task_hint = 16;
        public static final int MonthCalendarView_month_today_text_color = 17;
        public static final int[] RecyclerView = { android.R.attr.orientation, android.R.attr.descendantFocusability, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968818, 2130968979, 2130968996, 2130969002 };
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] ScheduleLayout = { 2130968632, 2130968737 };
        public static final int ScheduleLayout_auto_change_month_row = 0;
        public static final int ScheduleLayout_default_view = 1;
        public static final int[] WeekBarView = { 2130969145, 2130969146 };
        public static final int WeekBarView_week_text_color = 0;
        public static final int WeekBarView_week_text_size = 1;
        public static final int[] WeekCalendarView = { 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969147 };
        public static final int WeekCalendarView_week_count = 0;
        public static final int WeekCalendarView_week_day_lunar_text_size = 1;
        public static final int WeekCalendarView_week_day_text_size = 2;
        public static final int WeekCalendarView_week_hint_circle_color = 3;
        public static final int WeekCalendarView_week_holiday_color = 4;
        public static final int WeekCalendarView_week_lunar_text_color = 5;
        public static final int WeekCalendarView_week_normal_text_color = 6;
        public static final int WeekCalendarView_week_selected_circle_color = 7;
        public static final int WeekCalendarView_week_selected_circle_today_color = 8;
        public static final int WeekCalendarView_week_selected_text_color = 9;
        public static final int WeekCalendarView_week_show_holiday_hint = 10;
        public static final int WeekCalendarView_week_show_lunar = 11;
        public static final int WeekCalendarView_week_show_task_hint = 12;
        public static final int WeekCalendarView_week_today_text_color = 13;
    }

    public static final class layout {
        private layout() {}

        public static final int layout_schedule = 2131427508;
    }

    public static final class integer {
        private integer() {}

        public static final int calendar_text_size = 2131361797;
    }

    public static final class array {
        private array() {}

        public static final int calendar_month = 2130903041;
        public static final int calendar_week = 2130903042;
    }
}
