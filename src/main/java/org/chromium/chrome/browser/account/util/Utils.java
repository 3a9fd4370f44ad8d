/*
 * Account helpers: SHA-1 via the common library, random strings from a chosen alphabet, and a
 * device id kept in preferences.
 */
package org.chromium.chrome.browser.account.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;

import java.util.Random;
import java.util.UUID;

public class Utils {

    public static String sha1(String plainText) {
        return CommonsUtils.sha1(plainText);
    }

    /**
     * 指定长度的随机串, 字符取自所选的数字/小写字母/大写字母
     */
    public static String getRandomStr(int length, boolean number, boolean lower, boolean upper) {
        // With number and lower set, the alphabet has 36 characters. With all flags false it is
        // empty, and nextInt(0) throws for any length above 0.
        String chars = (number ? "0123456789" : "") + (lower ? "abcdefghijklmnopqrstuvwxyz" : "")
                + (upper ? "ABCDEFGHIJKLMNOPQRSTUVWXYZ" : "");
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 本机的设备标识: 第一次生成后存入首选项, 以后都返回同一个
     */
    public static String getMyUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String uuid = sp.getString("device_uuid", null);
        // The first call stores a random UUID with apply(), an asynchronous write. Later calls
        // return the stored value until the app's data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }
}
