/*
 * Tests two widgets on a bare Activity that is set up before each test. The keypad test attaches
 * KeyboardUtil to an EditText and presses keys by view id through press. It follows the field text
 * and the enter key's label: 完成 while the text is a plain number, = while it holds an operation. A
 * counter in the enter listener shows when 完成 hands over. The calendar test opens the dialog from
 * DialogUtils with a listener that formats dates the way record screens do. It then simulates a
 * January tap.
 */
package cn.galdalix.account.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdalix.account.android.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the record screens rest on: the amount keypad's input and arithmetic, and the calendar
 * dialog handing 1-based months to a record screen's date listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity is enough here, because each test supplies its own content or dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void keypadKeepsTwoDecimalsAddsSubtractsAndEnters() {
        EditText amount = new EditText(activity);
        activity.setContentView(amount);
        KeyboardUtil keyboard = new KeyboardUtil(activity, activity, amount);
        // A one-element array lets the lambda count enter presses, since a lambda cannot assign a
        // captured local.
        final int[] entered = {0};
        keyboard.setOnEnterListener(() -> entered[0]++);
        keyboard.showKeyboard();
        TextView enter = activity.findViewById(R.id.widget_key_enter);

        // Trace: 0 then 1 gives 1, 2 gives 12, then point, 5 and 6 give 12.56, and 7 is dropped as
        // a third decimal.
        press(R.id.widget_key_0, R.id.widget_key_1, R.id.widget_key_2, R.id.widget_key_point,
                R.id.widget_key_5, R.id.widget_key_6, R.id.widget_key_7);
        assertEquals("a leading 0 is replaced, a third decimal refused", "12.56", amount.getText().toString());
        assertEquals("完成", enter.getText().toString());

        press(R.id.widget_key_plus, R.id.widget_key_minus, R.id.widget_key_3);
        assertEquals("a second operator replaces the first", "12.56-3", amount.getText().toString());
        assertEquals("=", enter.getText().toString());

        // Trace: + first evaluates 12.56-3 to 9.56, then .5 gives 9.56+.5, and enter, showing =,
        // yields 10.06. The listener is not called because this press computes instead of
        // finishing.
        press(R.id.widget_key_plus, R.id.widget_key_point, R.id.widget_key_5, R.id.widget_key_enter);
        assertEquals("+ works out 12.56-3 first; = works out the rest", "10.06", amount.getText().toString());
        assertEquals(0, entered[0]);

        // Trace: 10.06-11 is -0.94; since that result starts with a minus, the key label goes back
        // to 完成.
        press(R.id.widget_key_minus, R.id.widget_key_1, R.id.widget_key_1, R.id.widget_key_enter);
        assertEquals("a negative result keeps its sign, trailing zeros go", "-0.94", amount.getText().toString());

        assertEquals("a leading minus is a sign, not an operator", "完成", enter.getText().toString());
        press(R.id.widget_key_enter);
        assertEquals("完成 hands over to the screen", 1, entered[0]);
    }

    @Test
    public void calendarDialogHandsOneBasedMonths() {
        final String[] date = new String[1];
        // as the record screens write the date straight into yyyy-MM-dd
        OnCalendarClickListener recordScreen = new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                // Pads a month or day below 10 with a leading zero, so month 1 becomes 01.
                date[0] = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
            }
        };
        Dialog dialog = DialogUtils.showCalendarDialog(activity, recordScreen);
        MonthCalendarView calendar = dialog.findViewById(R.id.dialog_calendar_month);

        // a day tapped in January, which the calendar module reports as month 0
        calendar.onClickThisMonth(2024, 0, 5);

        // Month 0 arrives as 01, so the dialog adds one before calling the listener, and the tap
        // also closes it.
        assertEquals("2024-01-05", date[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Clicks each id in order; each key must already be in the activity's views, which
     * showKeyboard provides.
     */
    private void press(int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }
}
