/*
 * Reads JSON text from assets or raw resources and turns JSON arrays into typed lists with Gson.
 * The string readers join lines without separators, and when reading fails they return whatever
 * was read, which may be empty. fromJsonFile feeds the raw-resource reader into the array parser,
 * while fromJsonArray parses a string given by the caller.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.oblefen.fastbrowser.commonlibrary.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * description: json工具类
 */

public class JsonReadUtil {

    /**
     * Reads the named asset line by line. Line breaks are dropped, which JSON tolerates as
     * whitespace between tokens. Any exception, such as a missing asset, is printed, and the text
     * read so far (possibly an empty string) is returned.
     */
    public static String getJsonToString(Context context, String fileName) {
        StringBuilder returnString = new StringBuilder();
        BufferedReader input = null;
        try {
            AssetManager assets = context.getAssets();
            input = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String line = null;
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure so the asset reader is released.
            FileUtils.closeQuietly(input);
        }

        return returnString.toString();

    }

    public static String getJsonStr(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        try {
            // Opens the raw resource allcity. Only IOException is caught here.
            inputStream = context.getResources().openRawResource(R.raw.allcity);
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
           e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        return builder.toString();
    }

    /**
     * 直接通过gson 把json转成java对象
     */
    public static <T> List<T> fromJsonFile(Context context, String fileName, Class<T> clazz) {
        String jsonStr = getJsonStr(context, fileName);
        List<T> data = new ArrayList<>();
        // 把json 转成java对象
        JsonParser parser = new JsonParser();
        // There is no try here. Text that is not a JSON array, including the empty result of a
        // failed read, makes parsing throw to the caller.
        JsonArray jsonArray = parser.parse(jsonStr).getAsJsonArray();
        for (JsonElement element : jsonArray) {
            // Each element is bound to clazz on its own, so the list keeps the array's order.
            data.add(new Gson().fromJson(element, clazz));
        }
        return data;
    }

    public static <T> List<T> fromJsonArray(String jsonStr, Class<T> clazz) {
        List<T> data = new ArrayList<>();
        // Any failure, including a null string or a value that is not an array, is printed. The
        // elements converted so far are returned, often as an empty list.
        try {
            // 把json 转成java对象
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(jsonStr).getAsJsonArray();
            for (JsonElement element : jsonArray) {
                data.add(new Gson().fromJson(element, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }


    /**
     * 读取 raw/city 的 json串
     */
    public static String getJsonStrNew(Context context, String fileName) {

        StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        try {
            // Reads the same way as getJsonStr, but from the raw resource city and catching every
            // exception.
            inputStream = context.getResources().openRawResource(R.raw.city);
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            // ignored, returns what was read so far
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        return builder.toString();
    }

}
