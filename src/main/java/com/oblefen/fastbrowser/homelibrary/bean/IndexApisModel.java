/*
 * Describes the payload of a home index call: a list of tool categories, a single tool category,
 * carousel entries, weather, and holiday data. The weather block reuses WeatherModel.WeatherInfo.
 * Each category nests its tools as CategoryToolRightBean items, and the holiday block nests a
 * HolidayInfo day list and a TodayBean with today's details. All nested types are static and
 * Serializable, so they can be built without an enclosing model.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

import java.io.Serializable;
import java.util.List;

public class IndexApisModel extends YyslBaseModel {
    public IndexApisData data;

    public static class IndexApisData implements Serializable {
        public List<CategoryToolLeftBean> toolList;

        public CategoryToolLeftBean toolInfo;

        public List<LunboInfoBean> lunboInfo;

        public WeatherModel.WeatherInfo weatherInfo;

        public HolidayInfoBean holidayInfo;


    }

    public static class LunboInfoBean implements Serializable {
        public int id;
        public String content;

        public String images;
        public String type;
        public String url;

        public int sort;
        public int cate;
    }
    public static class CategoryToolLeftBean implements Serializable {
        public int cate_id;//工具分类ID
        public String name;//工具分类名称
        public List<CategoryToolRightBean> tools;//工具列表
        public String icon;
    }
    public static class CategoryToolRightBean implements Serializable {
        public String id;//工具id
        public String name;//工具名称
        public String url;//工具地址
        public String cate_id;//工具分类id
        public String logo;//图标地址
        public int recommend;//是否推荐工具(1推荐，0不推荐)

        /**
         * No code here sets this flag, so it stays false until a caller assigns it.
         */
        public boolean isAdded;//是否增加过 false未用

        /**
         * Sets only name and logo. id, url and cate_id stay null, recommend stays 0 and isAdded
         * stays false.
         */
        public CategoryToolRightBean(String name, String logo) {
            this.name = name;
            this.logo = logo;
        }
    }

    /**
     * "weatherInfo": {
     * "areaid": "101270506",
     * "city": "盐源县",
     * "date": "5月6日(今天)",
     * "temp": "23",
     * "weather": "晴",
     * "img": "d00",
     * "air_quality": "优",
     * "air_quality_level": "9",
     * "air_aqi": "24",
     * "air_pm25": "13"
     * }
     **/


    public static class HolidayInfoBean implements Serializable {
        public List<HolidayInfo> list;
        public TodayBean today;

        public static class HolidayInfo implements Serializable {
            public String nongli;
            public String date;
            public String des;
            public int is_today;
            public String day;
            public int is_holiday;
            public String week;
            public String url;
        }

        public static class TodayBean implements Serializable {
            public String weekNo;
            public String nongli;
            public String date;
            public List<String> yi;
            public List<String> ji;
        }

    }
}
