/*
 * Calls static helpers of StringUtil and FormatUtil with fixed inputs and compares their results.
 * It also runs AccountManager's save, read and clear through the Robolectric application. The
 * phone and code tests fix the accepted formats, including empty and null input. The money tests
 * fix half-up rounding to two places, negative, tiny and NaN values, and a round trip through
 * getRealMoney. afterdecimaldouble is checked to keep at most two decimals and drop trailing
 * zeros. The account test saves a user with one book, reads it back through a wrapping context,
 * saves an edit, then saves null.
 */
package com.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.component.model.ListEntity;
import com.component.model.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * 登录页的手机号/验证码校验, 账单页的金额格式化, 登录用户的保存与清除.
 * 只用到 Context, 故以普通 Application 运行, 不启动应用本身
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringAndFormatTest {

    @Test
    public void phoneNumberIsAMainlandElevenDigitMobile() {
        assertTrue(StringUtil.isPhoneNumber("13812345678"));
        assertTrue(StringUtil.isPhoneNumber("19900001111"));
        // 第二位只能是 3-9, 位数必须正好 11, 不含空格和国家码
        assertFalse(StringUtil.isPhoneNumber("12812345678"));
        // A first digit other than 1 fails, even with eleven digits.
        assertFalse(StringUtil.isPhoneNumber("23812345678"));
        assertFalse(StringUtil.isPhoneNumber("1381234567"));
        assertFalse(StringUtil.isPhoneNumber("138123456789"));
        assertFalse(StringUtil.isPhoneNumber("138 1234 5678"));
        assertFalse(StringUtil.isPhoneNumber("+8613812345678"));
        assertFalse(StringUtil.isPhoneNumber(""));
        // Null gives false instead of throwing.
        assertFalse(StringUtil.isPhoneNumber(null));
    }

    @Test
    public void smsCodeIsFourToSixDigits() {
        assertTrue(StringUtil.isVCode("1234"));
        assertTrue(StringUtil.isVCode("000000"));
        assertFalse(StringUtil.isVCode("123"));
        assertFalse(StringUtil.isVCode("1234567"));
        assertFalse(StringUtil.isVCode("12a4"));
        // A leading space fails, so input must be trimmed before the check.
        assertFalse(StringUtil.isVCode(" 1234"));
        assertFalse(StringUtil.isVCode(""));
        assertFalse(StringUtil.isVCode(null));
    }

    @Test
    public void moneyShowsTwoDecimalsRoundedHalfUp() {
        // 预算结余: 3000 - 1250.5
        assertEquals("1749.50", FormatUtil.getDecimalMoney2(String.valueOf(3000f - 1250.5), 2));
        // 8000.0 - 5200.0 is exactly 2800, padded to two decimals.
        assertEquals("2800.00", FormatUtil.getDecimalMoney2(String.valueOf(8000.0 - 5200.0), 2));
        assertEquals("0.01", FormatUtil.getDecimalMoney2("0.005", 2));
        // Half up applies to the decimal text: 2.675 gives 2.68, even though the nearest double to
        // 2.675 lies just below it.
        assertEquals("2.68", FormatUtil.getDecimalMoney2("2.675", 2));
        // double 的误差不进结果: 0.1 + 0.2 为 0.30000000000000004
        assertEquals("0.30", FormatUtil.getDecimalMoney2(String.valueOf(0.1 + 0.2), 2));
        assertEquals("-120.35", FormatUtil.getDecimalMoney2("-120.345", 2));
        // -0.001 rounds to zero and shows without a minus sign.
        assertEquals("0.00", FormatUtil.getDecimalMoney2(String.valueOf(-0.001), 2));
        // A NaN string falls back to 0.00 instead of failing.
        assertEquals("0.00", FormatUtil.getDecimalMoney2("NaN", 2));
        // 编辑账单时填回输入框的金额可再解析
        assertEquals("12.50", FormatUtil.getDecimalMoney22(String.valueOf(12.5), 2));
        // Round trip: 1749.5 formats to 1749.50, and getRealMoney turns that back into a string
        // Double.valueOf reads as 1749.5.
        assertEquals(1749.5, Double.valueOf(FormatUtil.getRealMoney(FormatUtil.getDecimalMoney2("1749.5", 2))), 0);
        // An empty string gives 0.
        assertEquals("0", FormatUtil.getRealMoney(""));
    }

    @Test
    public void totalsAndSharesKeepAtMostTwoDecimals() {
        // 账本合计 300 - 120, 占比 30 / 200 * 100
        assertEquals("180", FormatUtil.afterdecimaldouble(String.valueOf(300.0 - 120.0)));
        // 30.0 * 100 / 200 is 15.0, and the .0 is dropped.
        assertEquals("15", FormatUtil.afterdecimaldouble(String.valueOf(30.0 * 100 / 200)));
        assertEquals("0.15", FormatUtil.afterdecimaldouble(String.valueOf(30.0 / 200)));
        // 100/3 cuts to 33.33, while 200/3 gives 66.67 below, so the last digit is rounded, not
        // truncated.
        assertEquals("33.33", FormatUtil.afterdecimaldouble(String.valueOf(100.0 / 3)));
        assertEquals("66.67", FormatUtil.afterdecimaldouble(String.valueOf(200.0 / 3)));
        assertEquals("12.5", FormatUtil.afterdecimaldouble("12.50"));
        assertEquals("0", FormatUtil.afterdecimaldouble(String.valueOf(0.0)));
    }

    @Test
    public void accountIsKeptUntilClearedAndReadBackThroughAnyContext() {
        Context app = RuntimeEnvironment.getApplication();
        AccountManager manager = AccountManager.getInstance();
        // Before any setAccount, reading gives null.
        assertNull(manager.getAccount(app));

        UserEntity user = new UserEntity();
        user.uid = "234";
        user.token = "t-1";
        user.data.nickname = "小明";
        user.data.list = new ArrayList<>();
        ListEntity book = new ListEntity();
        book.aId = "a1";
        book.aname = "日常账本";
        user.data.list.add(book);
        manager.setAccount(app, user);

        // 另一个 Context 读到的是保存的内容 (新的对象), 不是内存里的同一个
        UserEntity restored = manager.getAccount(new ContextWrapper(app));
        assertNotNull(restored);
        assertTrue(restored != user);
        assertEquals("234", restored.uid);
        assertEquals("t-1", restored.token);
        assertEquals("小明", restored.data.nickname);
        // The nested book list survives the round trip as well as the top-level fields.
        assertEquals("日常账本", restored.data.list.get(0).aname);

        // 改了再存 (如换头像) 后读到新值
        restored.data.avatarurl = "/img/1.png";
        manager.setAccount(app, restored);
        // Saving the changed copy replaces the stored one, so the next read returns the new avatar
        // path.
        assertEquals("/img/1.png", manager.getAccount(app).data.avatarurl);

        // 退出登录
        manager.setAccount(app, null);
        assertNull(manager.getAccount(app));
        // A wrapping context also gets null, so the cleared state is not tied to one Context
        // object.
        assertNull(manager.getAccount(new ContextWrapper(app)));
    }
}
