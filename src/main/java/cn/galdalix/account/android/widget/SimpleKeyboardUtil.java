/*
 * A single-amount keypad built on the same pattern as KeyboardUtil. Key handlers read the
 * EditText, apply KeyboardUtil's static inputDigit and inputPoint rules, and write the result back
 * with the cursor at the end. No operator keys are wired here, so the text never holds a formula
 * and the enter key always reports to the listener. The keyboard view is found or attached through
 * KeyboardUtil.findOrAttachKeyboard with the simple layout and starts hidden.
 */
package cn.galdalix.account.android.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.galdalix.account.android.R;

/**
 * 只输一个金额的键盘: 数字、小数点、删除与 "完成" (报 {@link EnterListener#enter()}).
 * 与 {@link KeyboardUtil} 同样最多两位小数, 不以多余的 0 开头.
 * <p>
 * 键盘是 Activity 布局中 id 为 widget_keyboard 的 View (可 include @layout/widget_keyboard_simple);
 * 布局中没有时, 把 @layout/widget_keyboard_simple 贴在内容区底部.
 */
public class SimpleKeyboardUtil {

    /**
     * Index i holds the key for digit i; the loop turns the index into the typed digit, so the
     * order matters.
     */
    private static final int[] DIGIT_IDS = {R.id.widget_key_0, R.id.widget_key_1, R.id.widget_key_2,
            R.id.widget_key_3, R.id.widget_key_4, R.id.widget_key_5, R.id.widget_key_6,
            R.id.widget_key_7, R.id.widget_key_8, R.id.widget_key_9};

    private final EditText mEditText;
    private final View mKeyboardView;
    private EnterListener mEnterListener;

    public SimpleKeyboardUtil(Activity activity, Context context, EditText editText) {
        mEditText = editText;
        // If the activity layout already contains a view with the widget_keyboard id, that view is
        // used and the simple layout is not inflated.
        mKeyboardView = KeyboardUtil.findOrAttachKeyboard(activity, context, R.layout.widget_keyboard_simple);
        for (int i = 0; i < DIGIT_IDS.length; i++) {
            final String digit = String.valueOf(i);
            mKeyboardView.findViewById(DIGIT_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setText(KeyboardUtil.inputDigit(getText(), digit));
                }
            });
        }
        mKeyboardView.findViewById(R.id.widget_key_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setText(KeyboardUtil.inputPoint(getText()));
            }
        });
        mKeyboardView.findViewById(R.id.widget_key_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getText();
                // Delete drops the last character; an empty field is left as it is.
                if (text.length() > 0) setText(text.substring(0, text.length() - 1));
            }
        });
        mKeyboardView.findViewById(R.id.widget_key_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, done does nothing.
                if (mEnterListener != null) mEnterListener.enter();
            }
        });
        mKeyboardView.setVisibility(View.GONE);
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

    /**
     * Unlike KeyboardUtil, there is no enter-key label to refresh, because the key is always done.
     */
    private void setText(String text) {
        mEditText.setText(text);
        mEditText.setSelection(text.length());
    }

    /**
     * 按下 "完成" 键
     */
    public interface EnterListener {
        void enter();
    }
}
