/*
 * Regular-expression checks for e-mail, 11-digit phone numbers, six-digit post codes,
 * letter/digit/CJK text and passwords.
 */
package com.pelnetro.common.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidUtils {

    public static boolean isMailValid(String mail) {
        return matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", mail);
    }

    public static boolean isPhoneValid(String phone) {
        // Exactly 11 digits starting with 1: "13812345678" passes, "+8613812345678" fails.
        return matches("^1\\d{10}$", phone);
    }

    public static boolean isPostCode(String postCode) {
        return matches("^\\d{6}$", postCode);
    }

    /**
     * 只允许中文、数字、字母
     */
    public static boolean stringFilter(String str) {
        return matches("^[A-Za-z0-9\\u4E00-\\u9FA5]+$", str);
    }

    /**
     * 密码: 6-20 位字母或数字
     */
    public static boolean verifyPsw(String pwd) {
        return matches("^[A-Za-z0-9]{6,20}$", pwd);
    }

    private static boolean matches(String regex, String str) {
        // Null input returns false instead of throwing; Pattern.matches needs the whole string to
        // match.
        return str != null && Pattern.matches(regex, str);
    }
}
