// Replacement for the two AndroidPicker date helpers the code calls (AndroidPicker is not served
// by any registry).
package cn.qqtheme.framework.util;

public class DateUtils {

    /** 3 gives "03", 12 gives "12". */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** "03" gives 3. */
    public static int trimZero(String text) {
        return Integer.parseInt(text.trim());
    }
}
