/*
 * Turns a password and a salt into a lowercase hex MD5 digest string.
 */
package cn.galdalix.account.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码摘要: 服务器只保存摘要与盐, 不见明文
 */
public class MD5Utils {

    /**
     * 密码加盐的摘要: MD5(pwd + salt) 的 32 位小写十六进制; salt 为 null 时按 "" 计
     */
    public static String getPwdHash(String pwd, String salt) {
        // A null password is handled like a null salt. The two strings are joined and then encoded
        // as UTF-8 before hashing.
        String text = (pwd == null ? "" : pwd) + (salt == null ? "" : salt);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first; masking with 0xf removes
                // the sign bits, so byte -1 gives "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown as one unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
