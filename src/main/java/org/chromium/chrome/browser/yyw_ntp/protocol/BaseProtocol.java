/*
 * Generic page loader that puts a timestamped file cache in front of blocking Volley requests, in
 * two parameter families: a category/tag query and a location query with city, category id and
 * search text. Each loadData reads the cache file named by the document key and a hash of its
 * inputs. On a miss, on expiry or on refresh, it builds a sorted query URL, waits for the string
 * response, rewrites the cache and parses the text. loadYlmfData skips the cache and sends a query
 * the caller has built. Subclasses provide getDocumentKey and parseJson.
 */
package org.chromium.chrome.browser.yyw_ntp.protocol;

import android.accounts.NetworkErrorException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.RequestQueue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.chromium.chrome.browser.yyw_ntp.utils.FileUtils;

/**
 * 基础的访问网络请求的封装
 * 
 * @param <T>
 *            通过指定类型T来实现不同的bean对象
 */
public abstract class BaseProtocol<T> {
	private RequestQueue request = null;

	/**
	 * category and subtitle reach the URL as cate_ids and tags, and the cache name uses offset
	 * together with a hash of category and subtitle.
	 */
	public T loadData(String url,int offset, int pagesize, String category,
			String subtitle, boolean refresh) throws IOException,
            NetworkErrorException, ExecutionException, InterruptedException,
            TimeoutException {
		T t = null;

		// 先取本地缓存，如果是要求刷新，则丢弃缓存
		t=getDataFromlocal(url,offset, pagesize, category, subtitle);
		// Refresh discards the cached value only after the read, so errors from reading the file
		// still propagate.
		if (refresh) {
			t=null;
		}

		// 如果本地没有当前页面的缓存，或者缓存已经过期，
		// 则取重新从网络获取数据
		if(t==null){
			// From here on, category is passed as cateIds and subtitle as tags.
			t=getDataFromNet(url,offset, pagesize, category, subtitle);
		}

		return t;

	}

	public T loadData(String url,int startIndex, int endIndex, String longitude, String latitude,
			String city, boolean refresh) throws IOException,
            NetworkErrorException, ExecutionException, InterruptedException, TimeoutException {

		// Delegates with comCateId 0 and an empty q, so the URL gets com_cate_id=0 and q= and the
		// cache name carries .0 before startIndex.
		return loadData(url,startIndex, endIndex, longitude, latitude, city, 0, "", refresh);

	}

	/**
	 * The cache name uses comCateId, startIndex and a hash of location, city and q.
	 */
	public T loadData(String url,int startIndex, int endIndex, String longitude, String latitude,
			String city, int comCateId, String q, boolean refresh)
			throws IOException, NetworkErrorException, ExecutionException,
            InterruptedException, TimeoutException {
		T t = null;

		// 先取本地缓存，如果是要求刷新，则丢弃缓存
		t=getDataFromlocal(url,startIndex, endIndex, longitude, latitude, city, comCateId, q);
		if (refresh) {
			t=null;
		}

		// 如果本地没有当前页面的缓存，或者缓存已经过期，
		// 则取重新从网络获取数据
		if(t==null){
			// The network path needs a non-null city, because buildUrl percent-encodes city
			// without a null check.
			t=getDataFromNet(url,startIndex, endIndex, longitude, latitude, city, comCateId, q);
		}

		return t;

	}

	/**
	 * No cache is read or written here, and param is appended verbatim without encoding. For
	 * example, url a with param k=v gives a?k=v.
	 */
	public T loadYlmfData(String url,String param) throws IOException, NetworkErrorException, ExecutionException, InterruptedException, TimeoutException {
		String nilnurl;
		if (url.endsWith("?") || url.endsWith("&")) {
			nilnurl = url;
		} else {
			nilnurl = url + (url.indexOf("?") == -1 ? "?" : "&");
		}
		String finalurl = nilnurl+param;
        
        /**
         * 进行网络请求
         */
		RequestQueue request = CommonHelper.get().getRequestQueue();
		RequestFuture<String> future = RequestFuture.newFuture();

		MyStringRequest myRequest = new MyStringRequest(finalurl, future, future);

		request.add(myRequest);
		// Blocks until Volley answers, and failures arrive as ExecutionException because the
		// future is also the error listener. Must not run on the main thread, where Volley
		// delivers results.
		String json = future.get(); // this will block
		Log.i("ylmflogin", json);
		future.get(5000, TimeUnit.SECONDS);
        
        /*
         * 解析json
         */
		return parseJson(json);
	}

	// 从本地获取

	private T getDataFromlocal(String url, int startIndex, int endIndex,
								 String cateIds, String q)
			throws IOException, NetworkErrorException {
        /*
         * 读取本地缓存的json，通过gson解析，生成对象。
         */

		// 根据请求参数生成缓存文件名
		File cache = getCahceFile(startIndex, endIndex, cateIds, q);

		// The first line holds the save time in milliseconds and the second holds the JSON,
		// matching what write2Local writes.
		if (!cache.exists()) {
			return null;
		}
		BufferedReader fr = null;
		try {
			fr = new BufferedReader(new FileReader(cache));

			// 读取本地json字符串的保存时间
			String lasttime = fr.readLine();
			long nowtime = System.currentTimeMillis();
			// A null first line from an empty file makes Long.valueOf throw NumberFormatException.
			long currenttime = Long.valueOf(lasttime);
			// Strictly greater, so a file exactly REFRESH_DELAY old is still served.
			if (nowtime > currenttime + Constans.REFRESH_DELAY) { // 缓存已过期
				return null;
			}

			String json = fr.readLine(); // json数据的字符串
			// A missing second line passes null to parseJson.
			return parseJson(json);
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {

				}
			}
		}

	}

	/**
	 * Same two-line read as the category variant, keyed by the location parameters. city and q are
	 * hashed unencoded, which matches what write2Local hashes.
	 */
	private T getDataFromlocal(String url, int startIndex, int endIndex,
								 String longitude, String latitude, String city,
								 int comCateId, String q)
			throws IOException, NetworkErrorException {

		// 根据请求参数生成缓存文件名
		File cache = getCahceFile(startIndex, endIndex, longitude, latitude, city,
				comCateId, q);

		if (!cache.exists()) {
			return null;
		}
		BufferedReader fr = null;
		try {
			fr = new BufferedReader(new FileReader(cache));

			// 读取本地json字符串的保存时间
			String lasttime = fr.readLine();
			long lastTime = Long.valueOf(lasttime);

			long currentTime = System.currentTimeMillis();

			// 判断缓存是否过期
			if (currentTime > lastTime + Constans.REFRESH_DELAY) {
				return null;
			}

			String json = fr.readLine(); // json数据的字符串
			return parseJson(json);
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {

				}
			}
		}

	}

	/**
	 * For example, null cateIds and tags hash to 31*(31*1+0)+0 = 961, hex 3c1, so startIndex 0
	 * with key Summary gives Summary.0.3c1. A negative hash prints as eight hex digits.
	 */
	@NonNull
	private File getCahceFile(int startIndex, int endIndex, String cateIds,
			String tags) {
		// The name is the document key plus startIndex and a hash of cateIds and tags.
		String cacheDir = FileUtils.getDir("gson");
		// 文件名
		String filename = getDocumentKey()
				+ ("." + startIndex)
				+ ("." + Integer.toHexString(Arrays.hashCode(new Object[] {cateIds, tags})));

		return new File(cacheDir, filename);
	}

	/**
	 * For example, comCateId 0, startIndex 0 and four null or empty values hash to 31^4 = 923521,
	 * hex e1781, which gives CityBusinessListBean.0.0.e1781. endIndex is not used.
	 */
	@NonNull
	private File getCahceFile(int startIndex, int endIndex,
							   String longitude, String latitude, String city,
							   int comCateId, String q) {
		// comCateId and startIndex are joined with a separator, followed by a hash of location,
		// city and q.
		String cacheDir = FileUtils.getDir("gson");
		// 文件名
		String filename = getDocumentKey()
				+ ("." + comCateId + "." + startIndex)
				+ ("." + Integer.toHexString(Arrays.hashCode(
						new Object[] {longitude, latitude, city, q})));

		return new File(cacheDir, filename);
	}
	
	// 从网络获取

	private T getDataFromNet(String url,int startIndex, int endIndex, String cateIds, String tags) throws IOException, NetworkErrorException, ExecutionException, InterruptedException, TimeoutException {
        
		// cateIds and tags go into the URL unencoded, and the cache name uses the same raw values.
		url = buildUrl(url,startIndex, endIndex, cateIds, tags);

        /**
         * 进行网络请求
         */
		RequestQueue request = CommonHelper.get().getRequestQueue();
		RequestFuture<String> future = RequestFuture.newFuture();

		MyStringRequest myRequest = new MyStringRequest(url, future, future);

		request.add(myRequest);
		String json = future.get(); // this will block
		Log.i("111111", json);
		future.get(5000, TimeUnit.SECONDS);
        
        /*
         * 网络成功请求后，取出数据，将其写入到本地缓存
         */
		write2Local(startIndex, endIndex, cateIds, tags, json);
		
		// The response text is saved before parsing and replaces any older file for the same key.
		return parseJson(json);
		
	}

	private T getDataFromNet(String url,int startIndex, int endIndex, String longitude,
							 String latitude, String city, int comCateId, String q)
			throws IOException, NetworkErrorException, ExecutionException,
			InterruptedException, TimeoutException {

		// buildUrl encodes its own copies of city and q, while the parameters here keep the raw
		// values, so write2Local hashes the same inputs getDataFromlocal uses.
		url = buildUrl(url,startIndex, endIndex, longitude, latitude, city,
				comCateId, q);

        /**
         * 进行网络请求
         */
		RequestQueue request = CommonHelper.get().getRequestQueue();
		RequestFuture<String> future = RequestFuture.newFuture();

		MyStringRequest myRequest = new MyStringRequest(url, future, future);

		request.add(myRequest);
		String json = future.get(); // this will block
		Log.i("111111", json);
		future.get(5000, TimeUnit.SECONDS);

        /*
         * 网络成功请求后，取出数据，将其写入到本地缓存
         */
		write2Local(startIndex, endIndex, longitude, latitude, city,
				comCateId, q, json);

		return parseJson(json);

	}

	public String buildUrl(String url,int startIndex, int endIndex, String cateIds,
			String tags) {
		// 公共参数
		Map<String, String> params = new HashMap<>();
        
		params.put("start", "" + startIndex);
		// endIndex is sent under the name limit.
		params.put("limit", "" + endIndex);
		params.put("cate_ids", cateIds);
		params.put("tags", tags);

		// 对key进行排序，使得用户在不同的手机上，运行该程序，生成的url相同
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);

		// 保证url是以？或&为结束的
		String nilnurl;
		if(url.endsWith("?")||url.endsWith("&")){
			nilnurl=url;
		}else {
			nilnurl=url+(url.indexOf("?")==-1 ? "?" : "&");
		}
		String finalurl= nilnurl;
		for (int i = 0; i < params.size(); i++) {
			String key = keys.get(i);
			String value = params.get(key);
            finalurl += (key + "=" + value);
			if (i < params.size() - 1) {
				finalurl += "&";
			}
		}

		   new StringBuilder("Fragmenturl   ").append(finalurl);
		return finalurl;
	}

	/**
	 * Keys sort as city, com_cate_id, lati, limit, long, q, start. For example, city Foo, id 0,
	 * empty q, start 0, limit 10, long 1 and lati 2 give
	 * url?city=Foo&com_cate_id=0&lati=2&limit=10&long=1&q=&start=0.
	 */
	public String buildUrl(String url,int startIndex, int endIndex, String longitude,
			String latitude, String city, int comCateId, String q) {
		// 公共参数
		Map<String, String> params = new HashMap<>();

		try {
			// City and q are percent-encoded; longitude and latitude are inserted as given. UTF-8
			// is always supported in Java, so the catch does not run in practice.
			city = URLEncoder.encode(city, "UTF-8");
			// A null q is left as it is and later appears in the URL as q=null.
			if (q != null) {
				q = URLEncoder.encode(q, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}

		params.put("start", "" + startIndex);
		params.put("limit", "" + endIndex);
		params.put("long", longitude);
		params.put("lati", latitude);
		params.put("city", city);
		params.put("com_cate_id", "" + comCateId);
		params.put("q", q);

		// 对key进行排序，使得用户在不同的手机上，运行该程序，生成的url相同
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);

		// 保证url是以？或&为结束的
		String nilnurl;
		if (url.endsWith("?") || url.endsWith("&")) {
			nilnurl = url;
		} else {
			nilnurl = url + (url.indexOf("?") == -1 ? "?" : "&");
		}
		String finalurl = nilnurl;
		for (int i = 0; i < params.size(); i++) {
			String key = keys.get(i);
			String value = params.get(key);
			finalurl += (key + "=" + value);
			if (i < params.size() - 1) {
				finalurl += "&";
			}
		}

		new StringBuilder("Fragmenturl   ").append(finalurl);
		return finalurl;
	}

	// 将数据写入本地保存
	
	private void write2Local(int startIndex, int endIndex, String cateIds,
			String tags, String json) throws IOException {
		// 将json数据写入到本地
		File cache = getCahceFile(startIndex, endIndex, cateIds, tags);

		// FileWriter truncates the old file, so the new timestamp restarts the REFRESH_DELAY
		// window.
		BufferedWriter fw = new BufferedWriter(new FileWriter(cache));

		try {
			// 第一行：写入时间
			long currenttime = System.currentTimeMillis();
			fw.write(String.valueOf(currenttime));
			// 换行
			fw.newLine();
			// 第二行：写入json字符串
			fw.write(json);
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Mirror of the category writer, keyed by the location parameters through the same
	 * getCahceFile overload the reader uses.
	 */
	private void write2Local(int startIndex, int endIndex,
			String longitude, String latitude, String city, int comCateId,
			String q, String json) throws IOException {
		// 将json数据写入到本地
		File cache = getCahceFile(startIndex, endIndex, longitude, latitude,
				city, comCateId, q);

		BufferedWriter fw = new BufferedWriter(new FileWriter(cache));

		try {
			// 第一行：写入时间
			long currenttime = System.currentTimeMillis();
			fw.write(String.valueOf(currenttime));
			// 换行
			fw.newLine();
			// 第二行：写入json字符串
			fw.write(json);
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/*
	 * 提供缓存文件名使用的文档key，由子类实现
	 */
	public abstract String getDocumentKey();

	/**
	 * 解析json数据，由子类返回对应类型的对象
	 */
	public abstract T parseJson(String json);
	

}
