/*
 * Serializable response model with state, code, message and a HotData block. HotData holds
 * rotating entries (take_turns), a brand list, max and min times, and two HotDataList lists, cakes
 * and list. Each HotDataList carries content fields plus two helpers: getPic picks one image URL
 * from icon_url or pics, and getTags builds a display string from tags.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;

import java.io.Serializable;
import java.util.List;

public class HotBean implements Serializable {

    public int state;
    public int code;
    public String message;
    public HotData data;

    /**
     * HotData, HotAdList, HotDataList and PicDatasList are inner classes that hold a reference to
     * their HotBean. Java serialization of them therefore also needs HotBean to be Serializable,
     * which it is.
     */
    public class HotData implements Serializable {
        public List<HotAdList> take_turns;
        public List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> brandList;
        public int count;
        public long max_time;
        public long min_time;
        public List<HotDataList> cakes;
        public List<HotDataList> list;
    }

    public class HotAdList implements Serializable{
        public int type;
        public String src;
        public String name;
        public String title;
        public String material;
    }


    public class HotDataList implements Serializable  {

        public int c_id;
        public String name;
        public int is_delete;
        public int type;
        public int is_expGroup;
        public int is_top;
        public long update_time;
        public long post_time;
        public int is_hot;
        public String url;
        public int style;
        public String src;
        public int adv_type;
        public int t_id;
        public String summary;
        public int group_id;
        public int cat_id;
        public String icon_url;
        /**
         * The field initializer sets status to 1 whenever the constructor runs.
         */
        public int status = 1 ;

        public long max_time;
        public long min_time;
        public String subject;
        public List<HotDataListPicture> pics;
        public String image_url;

        public String location;
        public String material;

        public int is_useful;
        public int useful_num;

        public List<String> tags;

        /**
         * Type 2 uses only icon_url and never falls back to pics. Every other type uses the first
         * picture's src. When nothing is found, "" is returned.
         */
        public String getPic() {
            if (this.type == 2) {
                if (this.icon_url != null) {
                    return this.icon_url;
                }
            } else {
                // Only the first picture is checked. With pics [{src null}, {src "x"}] and type 0,
                // the result is "", not "x".
                if (this.pics != null && this.pics.size() > 0) {
                    HotDataListPicture picture = this.pics.get(0);
                    if (picture.src != null) {
                        return picture.src;
                    }
                }
            }

            return "";
        }

        // Joins at most the first five tags, each followed by two spaces
        public String getTags() {
            StringBuilder sb = new StringBuilder("");
            if (this.tags != null) {
                // A null tags list returns "". With seven tags a to g, the result is "a  b  c  d
                // e  " and keeps the trailing spaces.
                int count = Math.min(5, this.tags.size());
                for (int i = 0; i < count; i++) {
                    sb.append(this.tags.get(i) + "  ");
                }
            }

            return sb.toString();
        }
    }

    /**
     * Unlike the other nested classes, this one is static, so it can be created without a HotBean
     * instance.
     */
    public static class HotDataListPicture implements Serializable {
        public int type;
        public String sha1;
        public String src;
        public int width;
        public int height;
        public String video_duration;
    }

    public class PicDatasList implements Serializable {
        public int type;
        public String src;

    }
}
