/*
 * Reads a JSON file from the app's assets into one string, and turns JSON text into a list of
 * TestBean objects through Gson; getTestData just fixes the asset name. Errors are printed rather
 * than thrown: getJson then returns whatever text it had read, and getGsonData returns null.
 */
package com.oblefen.fastbrowser.commonlibrary;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestData {
    private String TAG = "TestData";

    public static String getTestData(Context context) {
        return getJson(context, "bookmark4.json");
    }

    /**
     * 解析assets文件夹中的json文件
     * @param fileName
     * @return
     */
    public static String getJson(Context context,String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = null;
        try {
            am = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // Lines are joined without their line breaks, so a two-line asset "{" and "}"
                    // comes back as "{}".
                    sb.append(line);
                }
            }
        } catch (Exception e) {
            // A failure such as a missing asset stops the read, and the text gathered so far is
            // still returned; if the file never opened, that text is empty.
            e.printStackTrace();
        }
        return sb.toString();
    }


    public static void getJsonData(String jsonstr2){
        try {
            // Each get throws JSONException when its key is absent, which is printed and ends the
            // method.
            JSONObject jsonobj2 = new JSONObject(jsonstr2);
            String name2 = (String) jsonobj2.get("type");
            String name = (String) jsonobj2.get("name");
            String id = (String) jsonobj2.get("id");
            String date_added = (String) jsonobj2.get("date_added");

            String date_modified = (String) jsonobj2.get("date_modified");
            jsonobj2.getJSONArray("children");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static List<TestBean> getGsonData(String jsonstr2){
        try {
            // The anonymous TypeToken subclass keeps the generic List<TestBean> type, so Gson
            // builds TestBean elements instead of plain maps.
            Type listType = new TypeToken<List<TestBean>>() {}.getType();
            List<TestBean>  list = new Gson().fromJson(jsonstr2, listType);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
