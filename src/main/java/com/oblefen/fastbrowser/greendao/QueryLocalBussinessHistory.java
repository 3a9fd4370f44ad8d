/*
 * Holds one row of local business search history: the id, the query text and a creation time kept
 * as a string. QueryLocalBussinessHistoryDao fills it from cursors and writes it back through
 * these accessors. The id stays null until an insert sets it.
 */
package com.oblefen.fastbrowser.greendao;

/**
 * 本地商家搜索历史（greenDAO 实体，表 QUERY_LOCAL_BUSSINESS_HISTORY）
 */
public class QueryLocalBussinessHistory {
    private Long id;
    private String queryKey;
    private String creatTime;

    public QueryLocalBussinessHistory() {
    }

    /**
     * The argument order id, queryKey, creatTime matches the column order that the DAO's
     * readEntity passes in.
     */
    public QueryLocalBussinessHistory(Long id, String queryKey, String creatTime) {
        this.id = id;
        this.queryKey = queryKey;
        this.creatTime = creatTime;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getQueryKey() { return queryKey; }
    public void setQueryKey(String queryKey) { this.queryKey = queryKey; }
    public String getCreatTime() { return creatTime; }
    public void setCreatTime(String creatTime) { this.creatTime = creatTime; }
}
