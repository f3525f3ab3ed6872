package com.component.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额与数字的格式化; 小数一律四舍五入 (按传入的十进制文字计算, 不受 double 误差影响)
 */
public class FormatUtil {

    /**
     * 最多两位小数, 去掉末尾的 0: "15.0" 为 "15", "0.155" 为 "0.16", "12.5" 为 "12.5"; 不是数字时为 "0"
     */
    public static String afterdecimaldouble(String value) {
        BigDecimal decimal = parse(value);
        if (decimal == null) {
            return "0";
        }
        return decimal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 显示用金额: scale 位小数, 不分组, 如 ("1749.5", 2) 为 "1749.50", ("0.005", 2) 为 "0.01"; 不是数字时按 0 显示
     */
    public static String getDecimalMoney2(String money, int scale) {
        BigDecimal decimal = parse(money);
        if (decimal == null) {
            decimal = BigDecimal.ZERO;
        }
        return decimal.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 填回输入框的金额, 与 getDecimalMoney2 相同的文字 (如 ("12.5", 2) 为 "12.50")
     */
    public static String getDecimalMoney22(String money, int scale) {
        return getDecimalMoney2(money, scale);
    }

    /**
     * 金额文字去掉千位分隔符和首尾空白, 得到可用 Double.valueOf 解析的文字; 空时为 "0"
     */
    public static String getRealMoney(String money) {
        if (money == null) {
            return "0";
        }
        String real = money.replace(",", "").trim();
        return real.length() == 0 ? "0" : real;
    }

    /**
     * 当前时间的 Unix 时间戳 (秒)
     */
    public static int getUnixTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static BigDecimal parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
