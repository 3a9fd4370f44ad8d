package com.oblefen.fastbrowser.homelibrary.bean.local;

/**
 * One banner picture above the local business list, with the page it links to.
 */
public class CityBusinessListNewBannerBean {
    private String pic;
    private String link;

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }
}
