/*
 * Search history entry holding the typed query and, optionally, a url and a title. The
 * one-argument constructor leaves url and title null and hasUrl false. The four-argument one sets
 * every field, and hasUrl is stored as given rather than derived from url, so nothing here checks
 * that the two agree.
 */
package com.oblefen.fastbrowser.homelibrary.bean.search;

public class QueryHistory {
	private String queryKey;
	private String url;
	private String title;
	private boolean hasUrl;

	public QueryHistory(String queryKey) {
		this.queryKey = queryKey;
	}
	
	public QueryHistory(String queryKey, String url, String title, boolean hasUrl) {
		this.queryKey = queryKey;
		this.title = title;
		this.url = url;
		this.hasUrl = hasUrl;
	}
	
	public String getQueryKey() {
		return queryKey;
	}

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isHasUrl() {
		return hasUrl;
	}

	public void setHasUrl(boolean hasUrl) {
		this.hasUrl = hasUrl;
	}
	
	
	
}
