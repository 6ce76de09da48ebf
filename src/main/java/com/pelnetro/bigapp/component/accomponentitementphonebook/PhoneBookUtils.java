/*
 * Reads the stored show-number flag and masks a phone number's middle characters.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook;

import android.content.Context;

import com.pelnetro.common.utils.SharedPreferencesUtil;

public class PhoneBookUtils {

    /**
     * Defaults to true when no value has been saved yet under SHOW_TEL_PHONE_TAG.
     */
    public static boolean getIsShowTelPhone(Context context){
        return (boolean)SharedPreferencesUtil.get(context,InnochinaServiceConfig.SHOW_TEL_PHONE_TAG,true);
    }

    /**
     * 隐藏部分电话号码（默认显示头、尾）
     */
    public static String hideTelPhon(String Phon){
        // Strings of two characters or fewer come back unchanged; longer ones keep the first and
        // last characters and replace each other character with '*', so "12345" becomes "1***5".
        String replacePhon = Phon;
        StringBuffer sb = new StringBuffer();
        //隐藏电话号码
        if(Phon.length() > 2){
                sb.append(Phon.substring(0, 1));
                for (int i = 0; i < Phon.length() - 2; i++) {
                    sb.append("*");
                }
                sb.append(Phon.substring(Phon.length() - 1));
            replacePhon = sb.toString();
        }
        return replacePhon;
    }

}
