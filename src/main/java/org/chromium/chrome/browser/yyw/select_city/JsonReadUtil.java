/*
 * Reads the bundled raw resource allcity line by line and returns its whole text as one string.
 * Line breaks are dropped, since readLine strips them and nothing is appended between lines.
 */
package org.chromium.chrome.browser.yyw.select_city;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.chromium.chrome.R;

public class JsonReadUtil {
    public static String getJsonStr(Context context, String file) {

        StringBuilder stringBuilder = new StringBuilder();
        //先去res的raw里面读一个文件出来
        InputStream inputStream = context.getResources().openRawResource(R.raw.allcity);
        //把我们拿到的文件流转化为Buffer字符流去读
        BufferedReader bf = null;
        try {
            // No charset is given, so bytes are decoded with the platform default, which on
            // Android is UTF-8.
            bf = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            //逐行循环读取文件内容
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error, whatever was read so far is returned, possibly an empty string; the
            // stream is closed either way.
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //最后拿到这里面的字符串
        return stringBuilder.toString();
    }
}
