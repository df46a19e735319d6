/*
 * Converts text to lowercase pinyin one character at a time through PinyinHelper, and capitalises
 * an ASCII first letter.
 */
package com.huawei.rcs.eab;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.rcs.utils.PinyinHelper;

@SuppressLint({"DefaultLocale"})
public class PinyinUtils {
    // Subtracts 32 from an a-z first letter only, e.g. 'b' (98) becomes 'B' (66).
    public static String capitalize(String string) {
        char[] chars = string.toCharArray();
        if (chars[0] >= 'a' && chars[0] <= 'z') {
            chars[0] = (char) (chars[0] - 32);
        }
        return new String(chars);
    }

    @SuppressLint({"DefaultLocale"})
    public static String getPinYin(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        StringBuffer sb = new StringBuffer();
        input = input.replace(" ", "");
        char[] chars = input.toCharArray();
        int i = 0;
        while (i < chars.length) {
            try {
                String[] pinyin = PinyinHelper.toPinyinStringArray(chars[i]);
                if (pinyin != null) {
                    sb.append(pinyin[0]);
                } else {
                    sb.append(String.valueOf(chars[i]));
                }
                i++;
            } catch (Exception e) {
                return input;
            }
        }
        return sb.toString().toLowerCase();
    }
}
