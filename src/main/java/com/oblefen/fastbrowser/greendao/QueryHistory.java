/*
 * Holds one search history row: a nullable id, the typed query, an optional URL and title, a flag
 * for whether a URL is present, and a creation time kept as text.
 */
package com.oblefen.fastbrowser.greendao;

/**
 * 搜索历史（greenDAO 实体，表 QUERY_HISTORY）
 */
public class QueryHistory {
    /**
     * Nullable, so a record can exist before it has a row id.
     */
    private Long id;
    private String queryKey;
    private String url;
    private String title;
    /**
     * Set separately from url; the setters do not keep the two in step.
     */
    private boolean hasUrl;
    private String creatTime;

    public QueryHistory() {
    }

    /**
     * Takes every column value in field order, with the id first.
     */
    public QueryHistory(Long id, String queryKey, String url, String title, boolean hasUrl, String creatTime) {
        this.id = id;
        this.queryKey = queryKey;
        this.url = url;
        this.title = title;
        this.hasUrl = hasUrl;
        this.creatTime = creatTime;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getQueryKey() { return queryKey; }
    public void setQueryKey(String queryKey) { this.queryKey = queryKey; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean getHasUrl() { return hasUrl; }
    public void setHasUrl(boolean hasUrl) { this.hasUrl = hasUrl; }
    public String getCreatTime() { return creatTime; }
    public void setCreatTime(String creatTime) { this.creatTime = creatTime; }
}
