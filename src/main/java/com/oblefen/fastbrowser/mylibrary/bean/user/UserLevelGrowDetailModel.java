/*
 * Holds one growth record's title, store and creation date as strings. UserLevelGrowDetailsAdapter
 * groups rows by comparing createDate with equals, so only identical date strings share a group.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

public class UserLevelGrowDetailModel {
    private String growTitle;
    private String growStore;
    private String createDate;

    /**
     * The arguments are ordered title, store, date. The no-arg constructor leaves all three null.
     */
    public UserLevelGrowDetailModel(String growTitle, String growStore, String createDate) {
        this.growTitle = growTitle;
        this.growStore = growStore;
        this.createDate = createDate;
    }

    public UserLevelGrowDetailModel() {
    }

    public String getGrowTitle() {
        return growTitle;
    }

    public void setGrowTitle(String growTitle) {
        this.growTitle = growTitle;
    }

    public String getGrowStore() {
        return growStore;
    }

    public void setGrowStore(String growStore) {
        this.growStore = growStore;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
