/*
 * Holds the home flipper's hot words. data is a list of groups, and each group is a list of words
 * with their target urls.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

import java.util.List;

/**
 * Hot words for the home flipper, in groups.
 */
public class HotWordsModel_V36 {
    private int state;
    /**
     * The outer list holds the groups, and the inner lists hold the words in each group.
     */
    private List<List<HotWordsBean>> data;

    public int getState() {
        return state;
    }

    public List<List<HotWordsBean>> getData() {
        return data;
    }

    public static class HotWordsBean {
        private String word;
        private String url;

        public String getWord() {
            return word;
        }

        public String getUrl() {
            return url;
        }
    }
}
