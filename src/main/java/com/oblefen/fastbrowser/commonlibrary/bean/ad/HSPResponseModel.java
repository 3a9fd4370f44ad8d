/*
 * Serializable reply model holding a status, a message, request and position ids, and a list of
 * AdInfoVO ads. Each ad carries an AdCreative with its text, images and video.
 */
package com.oblefen.fastbrowser.commonlibrary.bean.ad;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HSPResponseModel  implements Serializable{

    public int statusCode;
    public String msg;
    public String requestId;
    public String positionId;
    public List<AdInfoVO> ads;

    public static class AdInfoVO implements Serializable{

        public double price;
        public short clickAction;
        public String clickUrl;
        public String deeplink;
        public int expirationTime;
        public String trackingId;
        public AdCreative adCreative;
        public Map<String, List<String>> eventTracking;
        /**
         * Starts false for each new ad object.
         */
        public boolean isReported = false;
    }

    public static class AdCreative implements Serializable{

        public String appName;
        public String packageName;
        public String description;
        public String subTitle;
        public String title;
        public String icon;
        public String imageUrls;
        public String videoUrl;
        public int videoDuration;
        public int materialWidth;
        public int materialHeight;
        /**
         * A boxed Short, so unlike the primitive size fields it can be null when absent.
         */
        public Short templateType;
        public String category;
        public List<String> imgList;
    }
}
