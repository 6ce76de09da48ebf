/*
 * Masks digits four to seven of a phone number with four asterisks, keeping the rest.
 */
package com.pelnetro.common.utils;

public class StringMaskUtils {

    /**
     * 手机号中间四位打码: 13812345678 -> 138****5678
     */
    public static String getMaskedMobile(String mobile) {
        // Null, or fewer than 11 characters, comes back unchanged.
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
