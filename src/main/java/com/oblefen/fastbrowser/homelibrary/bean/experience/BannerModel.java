/*
 * Holds a banner list response in which each BannerList entry carries an id, text, image, link,
 * sort order and category. These nested classes are not Serializable.
 */
package com.oblefen.fastbrowser.homelibrary.bean.experience;

import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

import java.util.List;

public class BannerModel extends YyslBaseModel {

    public BannerData data;


    public static class BannerData {

        public List<BannerList> list;

        public static class BannerList {
            public int id;
            public String content;

            public String images;
            public String url;

            public int sort;
            public int cate;

        }

    }

}
