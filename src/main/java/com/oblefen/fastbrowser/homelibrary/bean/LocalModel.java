/*
 * Wraps a local listing response: a total count and a list of LocalBean entries. Each entry has a
 * name, category id and name, link, image, district and an integer distance.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

import java.io.Serializable;
import java.util.List;

public class LocalModel extends YyslBaseModel {
    public LocalData data;

    public static class LocalData implements Serializable {
        public int count;
        public List<LocalBean> list;

        public static class LocalBean implements Serializable {
            public String name;
            public int com_cate_id;

            public String cate_name;

            public String url;
            public String image;
            public String recommend;
            public String sala;
            public String district;

            /**
             * 距离
             **/
            public int distance;

        }
    }
}
