/*
 * Loads one tool box category by issuing a Volley request on the shared queue and blocking on a
 * RequestFuture until the response arrives, so loadData must run off the main thread. The raw
 * response is written to a per-category cache file, and the JSON is then parsed with Gson into
 * ToolboxBean. The nested classes follow the JSON layout: data.cate holds the categories and
 * data.list holds the tools.
 */
package org.chromium.chrome.browser.yyw_ntp.toolbox;

import android.support.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw_ntp.bean.ToolBean;
import org.chromium.chrome.browser.yyw_ntp.protocol.MyStringRequest;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.chromium.chrome.browser.yyw_ntp.utils.FileUtils;

public class ToolboxProtocol {

    /**
     * Static, so it is shared by every instance. It collects the ids whose response was written to
     * the cache.
     */
    private static List<Integer> loadFlags = new ArrayList<Integer>();

    protected String getDocumentKey() {
        return "ToolBoxCate";
    }

    protected ToolboxBean parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ToolboxBean.class);
    }



    public ToolboxBean loadData(int cate_id) throws Exception {
        loadFlags.contains(cate_id);
        return getDataFromNet(cate_id);
    }


    @NonNull
    private File getCahceFile(int cate_id) {
        String cacheDirPath = FileUtils.getDir("gson");

        // Example: category 3 is stored as "ToolBoxCate.3" in the "gson" directory.
        String cacheName = getDocumentKey() + "." + cate_id;
        return new File(cacheDirPath, cacheName);
    }

    private ToolboxBean getDataFromNet(int cate_id) throws Exception {

        // The id is appended to the base URL as text; for example, id 3 adds "3".
        String ToolboxUrl = Constans.getUrlToolboxCate()+cate_id;
        RequestQueue requestQueue = CommonHelper.get().getRequestQueue();
        RequestFuture<String> future = RequestFuture.newFuture();
        MyStringRequest request = new MyStringRequest(ToolboxUrl, future, future);
        requestQueue.add(request);
        // Blocks the calling thread until the request's listener receives a response or an error.
        // An error surfaces here as an exception to the caller.
        String response = future.get();
        future.get(5000, TimeUnit.SECONDS);
        ToolboxBean result = null;
        // If the cache write fails, its IOException propagates, and no parsing happens.
        write2Local(cate_id, response);//写本地存储

        loadFlags.add(cate_id);
        result = parseJson(response);

        return result;
    }

    /**
     * Overwrites the file with two lines: the current time in milliseconds, then the raw response.
     */
    private void write2Local(int cate_id, String data) throws IOException {
        File file = getCahceFile(cate_id);
        @SuppressWarnings("all")
        final BufferedWriter buff = new BufferedWriter(new FileWriter(file));
        try {
            //cache create time
            buff.write(String.valueOf(System.currentTimeMillis()));
            buff.newLine();
            //cache data
            buff.write(data);
            buff.flush();
        } finally {
            try {
                buff.close();
            } catch (IOException ex) {
            }
        }
    }

    public class ToolboxBean {

        public ToolboxBeanObject data;

        /**
         * Returns names in data.cate order, so list positions line up with category indexes. The
         * list is empty when data or cate is null.
         */
        public List<String> makeCateListAdapterData() {
            List<String> cateList = new ArrayList<>();
            if (data != null && data.cate != null) {
                for (int j = 0; j < data.cate.size(); j++) {
                    cateList.add(data.cate.get(j).name);
                }
            }
            return cateList;
        }

        public class ToolboxBeanObject {
            public List<ToolboxCate> cate;
            public List<ToolBean.ToolBeanList> list;
        }
    }


    public class ToolboxCate {
        public int cate_id;
        public String name;
    }
}
