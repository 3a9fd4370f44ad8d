/*
 * Keeps recent search history as one JSON string in ChromePreferenceManager, through a single
 * lazily created instance. The stored form is an object {"data":[...]}, whose entries hold
 * querykey, url, title and hasurl, newest first. getLocalHistory also accepts a bare array of key
 * strings and rewrites it into that form. saveLatestSearchKey inserts an entry at the front, or
 * moves an existing one there, and trims the list to MAX_QUQRY_NUM. updateTabUrlTitle rewrites the
 * front entry's title once per setTabProcess(true), and removeFromJSONArray deletes by index on
 * every API level.
 */
package org.chromium.chrome.browser.toolbar;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.preferences.ChromePreferenceManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YywSearchManager
{
    private static String TAG = "YywSearchManager";
    /**
     * Upper bound on stored entries. saveLatestSearchKey enforces it after each insert.
     */
    private static int MAX_QUQRY_NUM = 10;
    private static YywSearchManager stSearchManager;
    /**
     * Arms updateTabUrlTitle. The first call whose tab URL does not contain the title clears it,
     * so each setTabProcess(true) allows one title update.
     */
    private  boolean mTabProcess = false;
    public void setTabProcess(boolean tabProcess)
    {
        mTabProcess = tabProcess;
    }

    public static YywSearchManager get()
    {
        // The instance is created on the first call and reused afterwards, with no locking around
        // this check.
        if (stSearchManager == null)
        {
            stSearchManager = new YywSearchManager();
        }
        return stSearchManager;
    }

    /**
     * Appends matching entries to listData without clearing it first. With an empty key every
     * entry is added. Otherwise an entry is added when its key contains key but is not equal to
     * it: key "cat" keeps "cats" and drops "cat" and "dog".
     */
    public void getLocalHistory(Context context, String key,ArrayList<QueryHistory> listData)
    {
        // Stays true only when the stored value parsed as a non-empty array of strings and was
        // migrated. False sends control to the object-format reader below.
        boolean bException = true;
        ChromePreferenceManager chromePreferenceManager = ChromePreferenceManager.getInstance(context);
        String latestSearchKey = chromePreferenceManager.getLatestSearchKey();
        if (!TextUtils.isEmpty(latestSearchKey))
        {
            try
            {
                // Succeeds only for the bare-array form. The object form throws here and lands in
                // the catch, which routes it to the reader below.
                JSONArray jsonArray = new JSONArray(latestSearchKey);
                if (jsonArray != null && jsonArray.length() > 0){


                JSONArray newJsonArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++){

                    String querykey = jsonArray.getString(i);

                        // Built from the key alone. Whatever url, title and hasUrl this
                        // constructor yields are written into the migrated entry.
                        QueryHistory queryHistory = new QueryHistory(querykey);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("querykey",queryHistory.getQueryKey()) ;
                        // Android's JSONObject.put removes the name when the value is null. A null
                        // url or title therefore leaves that field absent, and the reader below
                        // handles that through has().
                        jsonObject.put("url",queryHistory.getUrl()) ;
                        jsonObject.put("title",queryHistory.getTitle()) ;
                        jsonObject.put("hasurl",queryHistory.isHasUrl()) ;

                        if (key.isEmpty()){
                            listData.add(queryHistory);
                        }else if(!key.isEmpty() && querykey.contains(key) && !querykey.equals(key)){
                            listData.add(queryHistory);
                        }

                        // Every entry goes into the migrated array, not only the ones that matched
                        // key.
                        newJsonArray.put(jsonObject);


                }
                JSONObject newJsonObject = new JSONObject();
                newJsonObject.put("data",newJsonArray);
                // Overwrites the bare array with the object form, so later reads take the object
                // path.
                chromePreferenceManager.setLatestSearchKey(newJsonObject.toString());
                }else {
                    //数组为空，清空
                    chromePreferenceManager.setLatestSearchKey("");
                    bException = false;
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                bException = false;
            }


            if (bException == false){
                try
                {
                    JSONObject jsonObject = new JSONObject(latestSearchKey);
                    // getJSONArray throws if "data" is missing or is not an array. An error
                    // partway through the loop leaves the entries already appended in listData.
                    JSONArray dataJsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < dataJsonArray.length(); i++){
                        JSONObject jsonObject1 = dataJsonArray.getJSONObject(i);
                        String querykey = jsonObject1.getString("querykey");

                        if (key.isEmpty() || (!key.isEmpty() && querykey.contains(key) && !querykey.equals(key))){
                            String url = null;
                            String title = null;
                            boolean hasUrl = false;

                            // Missing fields default to a null url, a null title and hasUrl false.
                            // getItemViewType shows such an entry as a plain query row.
                            if (jsonObject1.has("url")){
                                url = jsonObject1.getString("url") ;
                            }
                            if (jsonObject1.has("title"))
                            {
                                title = jsonObject1.getString("title");
                            }
                            if (jsonObject1.has("hasurl")){
                                hasUrl = jsonObject1.getBoolean("hasurl");
                            }

                            listData.add(new QueryHistory(querykey,url,title,hasUrl));
                        }
                }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
            }
    }

    /**
     * Puts dataBean at the front of the stored history. An existing entry with the same querykey
     * is removed first, so a repeated search moves to the front instead of being duplicated. Only
     * the first match is removed.
     */
    public  void saveLatestSearchKey(Context context, QueryHistory dataBean) {
            ChromePreferenceManager chromePreferenceManager = ChromePreferenceManager.getInstance(context);
            String latestSearchKey = chromePreferenceManager.getLatestSearchKey();
            // An empty store is replaced by a new {"data":[entry]} object.
            if (latestSearchKey.isEmpty()){

                try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("querykey",dataBean.getQueryKey()) ;
                    jsonObject.put("url",dataBean.getUrl()) ;
                    jsonObject.put("title",dataBean.getTitle()) ;
                    jsonObject.put("hasurl",dataBean.isHasUrl()) ;
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonObject);
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("data",jsonArray);
                    chromePreferenceManager.setLatestSearchKey(jsonObject1.toString());
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }else {
                try
                {
                    JSONObject oldJsonObject = new JSONObject(latestSearchKey);
                    JSONArray jsonArray = oldJsonObject.getJSONArray("data");
                    // When the stored array is empty, this block is skipped and nothing is
                    // written.
                    if (jsonArray != null && jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null){
                                String temp = jsonObject.getString("querykey");
                                if (dataBean.getQueryKey().equals(temp)){
                                    removeFromJSONArray(i, jsonArray);
                                    break;
                                }

                            }
                        }
                        JSONObject newJsonObject = new JSONObject();
                        newJsonObject.put("querykey",dataBean.getQueryKey()) ;
                        newJsonObject.put("url",dataBean.getUrl()) ;
                        newJsonObject.put("title",dataBean.getTitle()) ;
                        newJsonObject.put("hasurl",dataBean.isHasUrl()) ;

                        // A fresh array is built with the new entry at index 0, followed by the
                        // old entries in their order, which keeps the newest first.
                        JSONArray newJsonArray = new JSONArray();
                        newJsonArray.put(newJsonObject);
                        for(int i = 0 ;i < jsonArray.length(); i++){
                            newJsonArray.put(jsonArray.getJSONObject(i));
                        }
                        // Removes only index MAX_QUQRY_NUM, the oldest entry. Example: 10 stored
                        // keys plus a new one gives 11, index 10 is dropped, and 10 remain. If the
                        // key was already stored, the removal above keeps the length at 10 and
                        // nothing is dropped here.
                        if (newJsonArray.length() > MAX_QUQRY_NUM){
                            removeFromJSONArray(MAX_QUQRY_NUM,newJsonArray);
                        }
                        // The parsed object is reused, so any other top-level fields survive the
                        // write.
                        oldJsonObject.put("data",newJsonArray);
                        chromePreferenceManager.setLatestSearchKey(oldJsonObject.toString());
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
    }

    /**
     * 当Tab页面标题跟URL不一致时，更新最近一条记录的TITLE
     */
    public void updateTabUrlTitle(Context context, String tabUrl, String title) {
        new StringBuilder("updateTabUrlTitle tab_url=").append(tabUrl).append(" title= ").append(title);
        // Runs only when armed and the tab URL does not contain the title text. A title that
        // appears in the URL leaves the flag set for a later call.
        if (! tabUrl.contains(title)&& mTabProcess){//标题跟url不一致
            // The flag is cleared before parsing, so a failed parse still uses up the armed state.
            mTabProcess = false;
            ChromePreferenceManager chromePreferenceManager = ChromePreferenceManager.getInstance(context);
            String latestSearchKey = chromePreferenceManager.getLatestSearchKey();
            // Any exception, such as an unparseable store or a missing "data", is swallowed by the
            // empty catch and leaves the store unchanged.
            try
            {
                JSONObject oldJsonObject = new JSONObject(latestSearchKey);
                JSONArray jsonArray = oldJsonObject.getJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0){
                    // Only the front, most recent entry is edited, and only if it has both url and
                    // hasurl fields, which means it was saved with a non-null url.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.has("url") && jsonObject.has("hasurl")){
                        jsonObject.getString("url");
                        jsonObject.put("title", title);
                        //update title
                         removeFromJSONArray(0, jsonArray);
                         JSONArray newJsonArray = new JSONArray();
                         newJsonArray.put(jsonObject);
                        for(int i = 0 ;i < jsonArray.length(); i++){
                             newJsonArray.put(jsonArray.getJSONObject(i));
                        }
                        if (newJsonArray.length() > 0){
                                oldJsonObject.put("data",newJsonArray);
                                chromePreferenceManager.setLatestSearchKey(oldJsonObject.toString());
                        }
                    }
                }
            } catch (Exception e)
            {
            }
        }
    }
    /**
     * Deletes index position in place. JSONArray.remove(int) exists only from API 19 (KITKAT), so
     * older releases reach the private values list by reflection. A negative or out-of-range index
     * changes nothing on either path.
     */
    public void removeFromJSONArray(int position,JSONArray jsonArray){
        if (position < 0)return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//sdk版本低于19
            try {
                // Relies on the private field being named values. If the lookup fails, the
                // exception is printed and the array is left as it was.
                Field field = JSONArray.class.getDeclaredField("values");//取出私有域values
                field.setAccessible(true);
                List objList = (List) field.get(jsonArray);
                if (position < objList.size()) {
                    objList.remove(position);//通过域取出的objList与jsonArray共享链表,因此删除objlist的同时jsonarray也被删除了
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//sdk版本大于等于19
            jsonArray.remove(position);//直接删除
        }
    }

}
