/*
 * Loads one page of typed data for a time window, using a file cache first and a blocking Volley
 * request as fallback. loadData reads the cache file named from the four request values. If that
 * file is missing or stale, or if refresh is set, getDataFromNet builds a sorted query URL, waits
 * for the response, writes it to the same file and parses it. Subclasses supply the file name
 * prefix and the JSON parser, and both paths pass the raw text to parseJson.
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
import java.util.ArrayList;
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

public abstract class BaseHotProtocol<T> {

	public T loadData(String url, int startIndex, int endIndex, long maxTime,
			long minTime, boolean refresh) throws IOException,
			NetworkErrorException, ExecutionException, InterruptedException,
			TimeoutException {
		T t = null;

		// 先取本地缓存，如果是要求刷新，则丢弃缓存
		t = getDataFromlocal(url, startIndex, endIndex, maxTime, minTime);
		if (refresh) {
			t = null;
		}

		// 如果本地没有当前页面的缓存，或者缓存已经过期，
		// 则取重新从网络获取数据
		if (t == null) {
			// Reached when the file is absent or stale, when parsing gave null, or when refresh
			// was requested.
			t = getDataFromNet(url, startIndex, endIndex, maxTime, minTime);
		}

		return t;

	}

	// 从本地获取

	private T getDataFromlocal(String url, int startIndex, int endIndex,
			long maxTime, long minTime) throws IOException,
			NetworkErrorException {

		// 根据请求参数生成缓存文件名
		File cache = getCahceFile(startIndex, endIndex, maxTime, minTime);

		// The file holds two lines, the save time in milliseconds and then the JSON text, in the
		// layout write2Local produces.
		if (!cache.exists()) {
			return null;
		}
		BufferedReader fr = null;
		try {
			fr = new BufferedReader(new FileReader(cache));

			// 读取本地json字符串的保存时间
			String lasttime = fr.readLine();
			// An empty file gives a null line, and Long.valueOf then throws NumberFormatException
			// out of loadData.
			long lastTime = Long.valueOf(lasttime);

			// The expiry test below is strict, so a file exactly REFRESH_DELAY old is still used.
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

	@NonNull
	private File getCahceFile(int startIndex, int endIndex, long maxTime,
			long minTime) {
		// All four parameters go into the name, separated by underscores. For example, indexes 0
		// and 9 with maxTime 200 and minTime 100 give HotBean.0_9_200_100 for HotProtocol.
		String cacheDir = FileUtils.getDir("gson");
		// 文件名
		String filename = getDocumentKey()
				+ ("." + startIndex + "_" + endIndex + "_" + maxTime + "_" + minTime);

		return new File(cacheDir, filename);
	}

	// 从网络获取

	private T getDataFromNet(String url, int startIndex, int endIndex,
			long maxTime, long minTime) throws IOException,
			NetworkErrorException, ExecutionException, InterruptedException,
			TimeoutException {

		url = buildUrl(url, startIndex, endIndex, maxTime, minTime);

		/**
		 * 进行网络请求
		 */
		RequestQueue request = CommonHelper.get().getRequestQueue();
		// The future serves as both success and error listener, so a failed request surfaces as
		// ExecutionException from get(). This blocking call must not run on the main thread,
		// because Volley delivers results there.
		RequestFuture<String> future = RequestFuture.newFuture();

		MyStringRequest myRequest = new MyStringRequest(url, future, future);

		request.add(myRequest);
		String json = future.get(); // this will block  阻塞子线程
		Log.i("111111", json);
		future.get(5000, TimeUnit.SECONDS);

		/**
		 * 网络成功请求后，取出数据，将其写入到本地缓存
		 */
		write2Local(startIndex, endIndex, maxTime, minTime, json);

		// The cache write happens before parsing, so the file keeps the raw response text.
		return parseJson(json);

	}

	public String buildUrl(String url, int startIndex, int endIndex,
			long maxTime, long minTime) {
		// 公共参数
		Map<String, String> params = new HashMap<>();

		params.put("startIndex", String.valueOf(startIndex));
		params.put("endIndex", String.valueOf(endIndex));

		params.put("max_time", String.valueOf(maxTime));
		params.put("min_time", String.valueOf(minTime));

		// 对key进行排序，使得用户在不同的手机上，运行该程序，生成的url相同
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);

		// 保证url是以？或&为结束的
		String nilnurl;
		if (url.endsWith("?") || url.endsWith("&")) {
			nilnurl = url;
		} else {
			// A base such as a?b=1 already has a query, so & is added instead of ?.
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

		new StringBuilder("hoturl   ").append(finalurl);
		return finalurl;
	}

	// 将数据写入本地保存

	private void write2Local(int startIndex, int endIndex, long maxTime,
			long minTime, String json) throws IOException {
		// 将json数据写入到本地
		File cache = getCahceFile(startIndex, endIndex, maxTime, minTime);

		// FileWriter truncates any earlier file, so a refetch replaces both the old timestamp and
		// the old body.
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
	protected abstract String getDocumentKey();

	/**
	 * 解析json数据，由子类返回对应类型的对象
	 */
	protected abstract T parseJson(String json);

}
