/*
 * Static helpers that check strings (empty, phone number, verification code, email), shorten text
 * for display and style one range of a string. The patterns are compiled once as static finals.
 * Each validator returns false for null instead of throwing.
 */
package com.component.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 字符串的判断与显示
 */
public class StringUtil {

    /**
     * 大陆手机号: 1 开头, 第二位 3-9, 共 11 位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 短信验证码: 4 到 6 位数字
     */
    private static final Pattern V_CODE = Pattern.compile("^\\d{4,6}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 超过 maxLength 个字符时截取前 maxLength 个并加 "...", 否则原样返回; null 返回 ""
     */
    public static String formatString(int maxLength, String str) {
        if (str == null) {
            return "";
        }
        if (str.length() <= maxLength) {
            return str;
        }
        // For example, maxLength 4 with "abcdef" gives "abcd...", so a result can be up to
        // maxLength + 3 characters long.
        return str.substring(0, maxLength) + "...";
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * null 或长度为 0; 不去空格, 需要时调用方先 trim
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isPhoneNumber(String mobile) {
        return mobile != null && PHONE.matcher(mobile).matches();
    }

    public static boolean isVCode(String code) {
        return code != null && V_CODE.matcher(code).matches();
    }

    public static boolean listIsEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * str 中 [start, end) 一段改为 textSize (dp) 字号和 color 颜色, 其余不变; 越界的位置收到字符串范围内
     */
    public static SpannableString makeAprStr(String str, int start, int end, int textSize, String color) {
        SpannableString spannable = new SpannableString(str == null ? "" : str);
        int length = spannable.length();
        // Both ends are clamped into [0, length] and end is never below start. With a 5-character
        // string, start -2 and end 10 become [0, 5), and start 7 becomes 5 with end raised to 5,
        // which is an empty span.
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));
        // The true flag makes AbsoluteSizeSpan read textSize as dp rather than px.
        spannable.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // color must be in a form Color.parseColor accepts, such as "#FF0000"; otherwise this
        // throws.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
