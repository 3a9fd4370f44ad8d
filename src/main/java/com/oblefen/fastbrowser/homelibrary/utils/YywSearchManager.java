/*
 * Lazily created singleton for search helpers; the one with a body, removeFromJSONArray, deletes
 * an element from an org.json JSONArray on any Android level. mTabProcess is only ever written
 * through setTabProcess.
 */
package com.oblefen.fastbrowser.homelibrary.utils;

import android.content.Context;
import android.os.Build;

import com.oblefen.fastbrowser.homelibrary.bean.search.QueryHistory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class YywSearchManager {
    private static String TAG = "YywSearchManager";
    private boolean mTabProcess = false;
    private static int MAX_QUQRY_NUM = 10;

    public void setTabProcess(boolean proc) {
        mTabProcess = proc;
    }

    private static YywSearchManager stSearchManager = null;

    public static YywSearchManager get() {
        if (null == stSearchManager) {
            stSearchManager = new YywSearchManager();
        }

        return stSearchManager;
    }

    public void updateTabUrlTitle(Context aContext, String strUrl, String strTitle) {

    }

    public void saveLatestSearchKey(Context aContext, QueryHistory queryHistory) {

    }

    public void getLocalHistory(Context aContext, String strUserName, ArrayList<QueryHistory> aHistroyList) {

    }


    /**
     * A negative position is a no-op on every level; on API 19 and up JSONArray.remove returns
     * null for an index past the end, so out-of-range positions leave the array unchanged there
     * too.
     */
    public void removeFromJSONArray(int position, JSONArray array) {
        if (position < 0)
            return;

        // JSONArray.remove() only exists from API 19; older versions edit the backing list via reflection
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                // Relies on the platform's private field being named "values"; if it is missing,
                // the exception is caught, printed and the array stays as it was.
                Field valuesField = JSONArray.class.getDeclaredField("values");
                valuesField.setAccessible(true);

                List<Object> values = (List<Object>) valuesField.get(array);
                // Mirrors the range check that JSONArray.remove does on newer levels, so
                // List.remove never throws here.
                if (position >= values.size()) {
                    return;
                }
                values.remove(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            array.remove(position);
        }
    }
}
