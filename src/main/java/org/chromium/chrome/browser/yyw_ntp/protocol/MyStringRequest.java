/*
 * String request that decodes every response body as UTF-8, ignoring any charset named in the
 * headers, and keeps Volley's cache metadata taken from those headers.
 */
package org.chromium.chrome.browser.yyw_ntp.protocol;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

public class MyStringRequest extends StringRequest {

    public MyStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        try {

            // 按utf-8解码返回数据
            parsed = new String(response.data, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            parsed = null;
        }
        // parseCacheHeaders supplies the entry Volley may use for its own HTTP cache, which is
        // separate from the file cache in the protocol classes.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
