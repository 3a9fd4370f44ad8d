/*
 * Top of the bookmark JSON tree; field names such as bookmark_bar mirror the JSON keys so a parser
 * can map them by name.
 */
package com.oblefen.fastbrowser.commonlibrary.bean.mark;

/**
 * Root of the bookmark file: roots.bookmark_bar.
 */
public class JsonValueBean {
    private RootsBean roots;

    public RootsBean getRoots() {
        return roots;
    }

    public static class RootsBean {
        private BookmarkBarBean bookmark_bar;

        public BookmarkBarBean getBookmark_bar() {
            return bookmark_bar;
        }

        public void setBookmark_bar(BookmarkBarBean bookmark_bar) {
            this.bookmark_bar = bookmark_bar;
        }
    }
}
