/*
 * Holds one row of the browsing history table: a nullable id that the DAO fills after insert, plus
 * a title, a URL and a creation time kept as text.
 */
package com.oblefen.fastbrowser.greendao;

/**
 * 浏览历史记录（greenDAO 实体，表 HISTORY_RECORD_BEAN）
 */
public class HistoryRecordBean {
    /**
     * Null until the row is inserted; the DAO then writes the new row id here.
     */
    private Long id;
    private String title;
    private String url;
    /**
     * Stored as free text, with no format enforced.
     */
    private String creatTime;

    public HistoryRecordBean() {
    }

    public HistoryRecordBean(Long id, String title, String url, String creatTime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.creatTime = creatTime;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCreatTime() { return creatTime; }
    public void setCreatTime(String creatTime) { this.creatTime = creatTime; }
}
