/*
 * Response model for a filtered list: data holds a total count and a list of entries with ids,
 * timestamps, flags, text, links, and loosely typed pics and tags lists. getTags turns the first
 * few tags into one display string.
 */
package com.oblefen.fastbrowser.homelibrary.bean.instructions;

import com.google.gson.annotations.SerializedName;
import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

import java.util.List;

public class FilterInstructionModel extends YyslBaseModel{

    public FilterInstructionData data;

    public static class FilterInstructionData {

        public int count;
        public List<FilterInstructionList> list;

    }

    public static class FilterInstructionList {

        public int t_id;
        public int c_id;
        public int cat_id;
        public int type;
        public String subject;
        public int post_time;
        public int update_time;
        public int is_top;
        public int is_hot;
        public int is_delete;
        public int is_useful;
        public int useful_num;
        public String summary;
        public String icon_url;
        public String url;
        /**
         * The JSON key state is mapped onto stateX by the Gson annotation, so the field can be
         * renamed without breaking parsing.
         */
        @SerializedName("state")
        public int stateX;
        public String image_url;
        public List<?> pics;
        public List<?> tags;

        public String getTags() {
            StringBuilder sb = new StringBuilder("");
            if (tags != null) {
                // Caps output at five tags: with eight tags only indices 0 to 4 are appended, each
                // followed by two spaces, so a non-empty result ends with two spaces. A null tags
                // list gives an empty string.
                int size = Math.min(5, tags.size());
                for (int i = 0; i < size; i++) {
                    sb.append(tags.get(i) + "  ");
                }
            }
            return sb.toString();
        }
    }
}
