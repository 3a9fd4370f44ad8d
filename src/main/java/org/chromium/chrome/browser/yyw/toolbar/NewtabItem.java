/*
 * Holds one new tab shortcut: its index, title, URL and a selection flag. The flag is the only
 * field that can change after construction.
 */
package org.chromium.chrome.browser.yyw.toolbar;

public class NewtabItem {
    private String title;
    private String url;
    private int index;
    private boolean isSelected;


    public NewtabItem(int index, String title, String url, boolean isSelected) {
        this.index = index;
        this.title = title;
        this.url = url;
        this.isSelected = isSelected;

    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle () {
        return title;
    }

    /**
     * The boxed parameter is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Boolean getSelected() {
        return isSelected;
    }
}
