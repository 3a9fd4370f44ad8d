/*
 * Points task page data in three lists: new tasks, daily tasks and adverts. Daily tasks reuse the
 * NewBean layout by subclassing it, so code written for NewBean can take entries from both lists.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyIntegralTaskBean {

    /**
     * The JSON key is new, a Java keyword, so the field is named newX and mapped back to the key
     * with Gson's SerializedName.
     */
    @SerializedName("new")
    private List<NewBean> newX;
    private List<DailyBean> daily;
    private List<AdvertBean> advert;

    public List<NewBean> getNewX() {
        return newX;
    }

    public List<DailyBean> getDaily() {
        return daily;
    }

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    /**
     * One task row; status 1 means it can still be done.
     */
    public static class NewBean {
        private int id;
        private String link;
        private String logo;
        private String name;
        private int integral;
        private int status;

        public int getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public int getIntegral() {
            return integral;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Adds no fields; the separate type only lets the two lists be declared apart.
     */
    public static class DailyBean extends NewBean {
    }

    /**
     * Unlike MyCheckGetCheckInfo.AdvertBean, the target address sits under url, not link.
     */
    public static class AdvertBean {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
