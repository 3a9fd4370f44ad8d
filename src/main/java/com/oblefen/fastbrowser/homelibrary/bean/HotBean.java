/*
 * Holds a parsed response for a hot-content feed: a code, state and message, plus a HotData
 * payload. The payload groups feed entries, carousel ads, banner entries and brand entries with a
 * count and time bounds. Each HotDataList entry carries its own pictures as HotDataListPicture
 * items, and two helper methods turn its raw picture and tag fields into display strings. Every
 * nested class except HotDataListPicture is a non-static inner class, so each instance is tied to
 * an enclosing HotBean instance.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;

import java.io.Serializable;
import java.util.List;

public class HotBean implements Serializable {
    public int code;
    public int state;
    public String message;
    public HotData data;

    public class HotData implements Serializable {
        public List<HotDataList> list;//主业务数据
        public List<HotAdList> take_turns;//自动轮播广告图
        public List<HotDataList> cakes;//banner图
        public List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> brandList;
        public int count;//数据总量
        public long min_time;//最小前端
        public long max_time;//最大前端
    }

    public class HotAdList implements Serializable {
        public int type;//类型：1表示图片  2表示GIF图  3表示视频
        public String name;//文案名称
        public String src;//文件路径
        public String title;
        public String material;//文件哈希
    }

    public class HotDataList implements Serializable {
        public int adv_type;
        public int c_id;
        public int cat_id;
        public String url;//跳转链接
        public String summary;//摘要
        public int group_id;//组ID
        public List<String> tags;//tag标签
        public int is_delete;//是否删除操作贴 0否、1是
        public int is_top;//是否置顶0否、1是
        public int is_expGroup;//是否经验组
        /**
         * Starts at 1, so an entry built through its constructor keeps status 1 unless something
         * assigns another value.
         */
        public int status = 1;//浏览快报用默认 1
        public long update_time;//更新时间/发布时间/up_time
        public long post_time;//发布时间/post
        public int t_id;
        public String title;
        public int type;
        public int useful_num;
        public String name;
        public String subject;
        public String location;
        public String image_url;
        public String icon_url;
        public int is_useful;
        public int is_hot;
        public int style;
        public String src;
        public String material;
        public long min_time;
        public long max_time;
        public List<HotDataListPicture> pics;

        //类型为2时取图标，否则取第一张图片
        public String getPic() {
            if (type == 2) {
                return icon_url != null ? icon_url : "";
            }
            if (pics != null && pics.size() > 0) {
                HotDataListPicture picture = pics.get(0);
                if (picture.src != null) {
                    return picture.src;
                }
            }
            return "";
        }

        //最多拼接前5个标签
        public String getTags() {
            StringBuilder builder = new StringBuilder("");
            if (tags != null) {
                int min = Math.min(5, tags.size());
                for (int i = 0; i < min; i++) {
                    builder.append(tags.get(i) + "  ");
                }
            }
            return builder.toString();
        }
    }

    /**
     * Declared static, unlike the other nested classes here, so it can be created without a
     * HotBean instance.
     */
    public static class HotDataListPicture implements Serializable {
        public String video_duration;//视频时长
        public int width;//宽度，子元素类型为图片、 视频时才有该项，
        public int height;//高度，子元素类型为图片、 视频时才有该项，
        public String src;//图片链接,子元素类型为图片、视频时
        public String sha1;//哈希 子元素类型为图片、视频时
        public int type;//消息类型1：文本内容、2：图片、文章3：视频、视频。
    }

    public class PicDatasList implements Serializable {
        public int type;//1图片跳转、2 文章跳转
        public String src;//跳转路径
    }
}
