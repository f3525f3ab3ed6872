/*
 * Drives an on-screen amount keypad that edits an EditText as a string. Each key handler reads the
 * text, passes it through a static string function (inputDigit, inputPoint, inputOperator or
 * calculate), and writes the result back with setText. setText also moves the cursor to the end
 * and relabels the enter key. Once an operator is in the text, pressing another operator either
 * replaces it or evaluates the formula first, so the operator keys never leave a second operator
 * after the number's leading sign. findOrAttachKeyboard and the static helpers are package-visible
 * and reused by SimpleKeyboardUtil. The keyboard stays hidden until showKeyboard is called.
 */
package cn.galdalix.account.android.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galdalix.account.android.R;

import java.math.BigDecimal;

/**
 * 记账页的金额键盘: 数字、小数点、删除, 以及加减. 输入框里是算式 (如 "12.5+3");
 * 每个数最多两位小数, 不以多余的 0 开头. 算式中有加减时末键为 "=", 按下后算出结果
 * (最多两位小数, 去掉末尾的 0, 如 "15.5"、"-2"); 没有加减时末键为 "完成", 按下报 {@link EnterListener#enter()}.
 * 再按加减时先算出已有的算式, 如 "12+3" 按 "-" 得 "15-". 开头的 "-" 是负号.
 * <p>
 * 键盘是 Activity 布局中 id 为 widget_keyboard 的 View (可 include @layout/widget_keyboard);
 * 布局中没有时, 把 @layout/widget_keyboard 贴在内容区底部.
 */
public class KeyboardUtil {

    private static final int MAX_DECIMALS = 2;
    /**
     * Index i holds the key for digit i; the constructor's loop turns the index into the digit it
     * types, so this order must be kept.
     */
    private static final int[] DIGIT_IDS = {R.id.widget_key_0, R.id.widget_key_1, R.id.widget_key_2,
            R.id.widget_key_3, R.id.widget_key_4, R.id.widget_key_5, R.id.widget_key_6,
            R.id.widget_key_7, R.id.widget_key_8, R.id.widget_key_9};

    private final EditText mEditText;
    private final View mKeyboardView;
    private final TextView mEnterKey;
    /**
     * Optional; while it is null the done key does nothing.
     */
    private EnterListener mEnterListener;

    public KeyboardUtil(Activity activity, Context context, EditText editText) {
        mEditText = editText;
        mKeyboardView = findOrAttachKeyboard(activity, context, R.layout.widget_keyboard);
        for (int i = 0; i < DIGIT_IDS.length; i++) {
            final String digit = String.valueOf(i);
            mKeyboardView.findViewById(DIGIT_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setText(inputDigit(getText(), digit));
                }
            });
        }
        mKeyboardView.findViewById(R.id.widget_key_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setText(inputPoint(getText()));
            }
        });
        mKeyboardView.findViewById(R.id.widget_key_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getText();
                if (text.length() > 0) setText(text.substring(0, text.length() - 1));
            }
        });
        mKeyboardView.findViewById(R.id.widget_key_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setText(inputOperator(getText(), '+'));
            }
        });
        mKeyboardView.findViewById(R.id.widget_key_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setText(inputOperator(getText(), '-'));
            }
        });
        mEnterKey = (TextView) mKeyboardView.findViewById(R.id.widget_key_enter);
        mEnterKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getText();
                // While an operator is present, enter evaluates instead of reporting: "12+3"
                // becomes "15", the key turns back into done, and the next press reports to the
                // listener.
                if (operatorIndex(text) >= 0) {
                    setText(calculate(text));
                } else if (mEnterListener != null) {
                    mEnterListener.enter();
                }
            }
        });
        // The first label matches whatever text the field already holds.
        refreshEnterKey();
        mKeyboardView.setVisibility(View.GONE);
    }

    /**
     * 布局中 id 为 widget_keyboard 的键盘; 没有时把 layoutId 贴在内容区底部
     */
    static View findOrAttachKeyboard(Activity activity, Context context, int layoutId) {
        View keyboard = activity.findViewById(R.id.widget_keyboard);
        if (keyboard == null) {
            // The content view is a FrameLayout, so FrameLayout.LayoutParams with BOTTOM gravity
            // pins the keyboard to the bottom over the content. A keyboard already in the layout
            // is used whatever layoutId is passed.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            keyboard = LayoutInflater.from(context).inflate(layoutId, content, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            content.addView(keyboard, params);
        }
        return keyboard;
    }

    public void showKeyboard() {
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
    }

    public void setOnEnterListener(EnterListener enterListener) {
        mEnterListener = enterListener;
    }

    private String getText() {
        return mEditText.getText().toString();
    }

    private void setText(String text) {
        mEditText.setText(text);
        // Input is always applied to the end of the string, so the cursor is put there to match.
        mEditText.setSelection(text.length());
        refreshEnterKey();
    }

    /**
     * 算式中有加减时末键为 "=", 否则为 "完成"
     */
    private void refreshEnterKey() {
        mEnterKey.setText(operatorIndex(getText()) >= 0 ? R.string.widget_key_equal : R.string.widget_key_done);
    }

    /**
     * 末尾的数 (最后一个加减号之后的部分, 含开头的负号)
     */
    static String lastNumber(String text) {
        int index = operatorIndex(text);
        return index >= 0 ? text.substring(index + 1) : text;
    }

    /**
     * 加减号 (开头的负号不算) 的位置, 没有时为 -1
     */
    static int operatorIndex(String text) {
        // Starting at index 1 skips a leading minus sign: "-5+3" gives 2, and "-5" gives -1.
        for (int i = 1; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+' || c == '-') return i;
        }
        return -1;
    }

    /**
     * 输入一位数字: 小数已有两位时不收; 末尾的数为 "0" (或 "-0") 时以新数字换掉这个 0
     */
    static String inputDigit(String text, String digit) {
        String number = lastNumber(text);
        int point = number.indexOf('.');
        // For "3.25" the point is at 1 and there are 4 - 1 - 1 = 2 decimals, so the digit is
        // refused.
        if (point >= 0 && number.length() - point - 1 >= MAX_DECIMALS) return text;
        // Replaces a bare zero: "0" plus 5 gives "5", "1+0" plus 7 gives "1+7", and "-0" plus 3
        // gives "-3". "0.0" is not matched, so "0.05" can still be typed.
        if (number.equals("0") || number.equals("-0")) {
            return text.substring(0, text.length() - 1) + digit;
        }
        return text + digit;
    }

    /**
     * 输入小数点: 末尾的数已有小数点时不收; 末尾还没有数时补 "0."
     */
    static String inputPoint(String text) {
        String number = lastNumber(text);
        if (number.contains(".")) return text;
        // "12+" gives "12+0." and "-" gives "-0.".
        if (number.isEmpty() || number.equals("-")) return text + "0.";
        return text + ".";
    }

    /**
     * 输入加号或减号: 空时只收负号; 末尾已是加减号时换掉它; 已有完整的算式时先算出结果再接上
     */
    static String inputOperator(String text, char operator) {
        if (text.isEmpty()) return operator == '-' ? "-" : text;
        // A lone minus sign takes neither operator, so no second sign can be stacked after it.
        if (text.equals("-")) return text;
        char last = text.charAt(text.length() - 1);
        // "12+" followed by a press of "-" becomes "12-", so two operators are never adjacent.
        if (last == '+' || last == '-') {
            return text.substring(0, text.length() - 1) + operator;
        }
        // "1.5-0.25" followed by a press of "+" becomes "1.25+".
        if (operatorIndex(text) >= 0) text = calculate(text);
        return text + operator;
    }

    /**
     * 算出 "a+b" 或 "a-b"; 末尾是加减号 (还没有第二个数) 时去掉它. 结果最多两位小数, 去掉末尾的 0
     */
    static String calculate(String text) {
        int index = operatorIndex(text);
        if (index < 0) return text;
        String left = text.substring(0, index);
        String right = text.substring(index + 1);
        // With no usable right operand, only the left number is kept: "12+" and "12+." both give
        // "12".
        if (right.isEmpty() || right.equals(".")) return left;
        BigDecimal a = new BigDecimal(normalize(left));
        BigDecimal b = new BigDecimal(normalize(right));
        BigDecimal result = text.charAt(index) == '+' ? a.add(b) : a.subtract(b);
        // Both operands have at most two decimals, so the sum is exact and setScale only pads it.
        // toPlainString avoids exponent form after stripping: "15.50" prints as "15.5", and a sum
        // of 20.00 prints as "20" instead of "2E+1".
        result = result.setScale(MAX_DECIMALS, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // A zero result is returned as plain "0", for example from "3-3".
        if (result.signum() == 0) return "0";
        return result.toPlainString();
    }

    /**
     * "12." 补成 "12.0", "-" 当作 0, 以便 BigDecimal 解析
     */
    private static String normalize(String number) {
        // "-" becomes "0", "12." becomes "12.0", and "" becomes "0".
        if (number.isEmpty() || number.equals("-")) return "0";
        if (number.endsWith(".")) return number + "0";
        return number;
    }

    /**
     * 按下 "完成" 键
     */
    public interface EnterListener {
        void enter();
    }
}
