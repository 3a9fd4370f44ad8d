/*
 * Parses a search response into groups of typed results and offers getters that pick results of
 * one kind out of those groups. Each group carries a numeric type that decides, in the custom
 * deserializer, which subclass of the empty marker type its elements become: 1 and 2 experience or
 * summary entries, 3 tools, 4 tags, 5 software and 999 one advertisement. The getters walk
 * data.list, select groups by the same code and cast the elements back, so they rely on the
 * deserializer having built each group to match its code.
 */
package org.chromium.chrome.browser.yyw_ntp.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchBean {

    public SearchData data;

    /**
     * Empty common base so one group list can hold tags, tools, software, experience or summary
     * entries and advertisements; callers get the concrete type back by casting according to the
     * group's type code.
     */
    public static class SuperSearchDataListItemType {

    }

    public static class SearchDataListItem {

        public String name;

        /**
         * Group kind code; the deserializer and every getter below read it to decide the element
         * class.
         */
        public int type;

        public List<SuperSearchDataListItemType> list;

        public SearchDataListItem(String name, int type) {
            this.name = name;
            this.type = type;
            // Starts empty so the getters can call size() without a null check; the deserializer
            // appends to it.
            this.list = new ArrayList<>();
        }
    }

    public static class SearchData {

        public int count;
        public String share;
        /**
         * May contain null entries, because the deserializer returns null for a group it could not
         * read; every getter checks for them.
         */
        public List<SearchDataListItem> list;

    }

    public static class Tag extends  SuperSearchDataListItemType {

        public String tag;

        public Tag(String tag) {
            this.tag = tag;
        }
    }

    public static class Tool extends SuperSearchDataListItemType{

        public int id;
        public String name;
        public String url;
        public String logo;

        public Tool(int id, String name, String url, String logo) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.logo = logo;
        }
    }

    public static class Software extends SuperSearchDataListItemType {

        public String size;
        public String name;
        public String logo;
        public String url;

        /**
         * Argument order is size, name, logo, url, while Tool takes url before logo; the
         * deserializer passes the values in this order.
         */
        public Software(String size, String name, String logo, String url) {
            this.size = size;
            this.name = name;
            this.logo = logo;
            this.url = url;
        }
    }

    /**
     * Created with the default constructor and filled field by field by the deserializer;
     * image_url is set only for summary groups (type 2).
     */
    public static class ExperienceOrSummary extends SuperSearchDataListItemType {

        public int t_id;
        public int c_id;
        public int type;
        public String subject;
        public String url;
        public String icon_url;
        public String image_url;
        public List<HotBean.HotDataListPicture> pics;


        /**
         * Type 2 prefers icon_url, then image_url; other types take the first picture's src, and
         * "" is returned when nothing applies. pics is read without a null check, so it must be
         * set, which the deserializer does for every entry it builds.
         */
        public String getPic(){
            String pic = "";
            if (type == 2){
                if(icon_url!=null){
                    pic = icon_url;
                }else if(image_url!=null){
                    pic = image_url;
                }
            }else{
                if(pics.size()>0){
                    HotBean.HotDataListPicture hotDataListPicture = pics.get(0);
                    if(hotDataListPicture.src!=null){
                        pic = hotDataListPicture.src;
                    }
                }
            }
            return  pic;
        }
    }

    public static class Advertisement extends SuperSearchDataListItemType {

        public int style;
        public String src;
        public String name;
        public String title;
        public String material;
        /**
         * Not a constructor argument; the deserializer assigns it afterwards, as an empty list
         * when the JSON has no pics.
         */
        public List<HotBean.HotDataListPicture> pics;

        public Advertisement(int style, String src, String name, String title, String material) {
            this.style = style;
            this.src = src;
            this.name = name;
            this.title = title;
            this.material = material;
        }
    }

    /**
     * Returns the first element of the first type-3 group that has any elements, or null if none
     * exists; the cast holds because the deserializer adds only Tool objects to type-3 groups.
     */
    public Tool getTool() {
        if (this.data != null && this.data.list != null) {
            for (SearchDataListItem item: this.data.list) {
                if (item != null && item.type == 3) {
                    if (item.list.size() > 0) {
                        return (Tool) item.list.get(0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as getTool but over type-5 groups, returning the first Software or null.
     */
    public Software getSoftware() {
        if (this.data != null && this.data.list != null) {
            for (SearchDataListItem item: this.data.list) {
                if (item != null && item.type == 5) {
                    if (item.list.size() > 0) {
                        return (Software) item.list.get(0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects up to three entries from each type-1 group, so two type-1 groups of five entries
     * yield six results; returns an empty list, never null, when nothing matches.
     */
    public List<ExperienceOrSummary> getExps() {
        List<ExperienceOrSummary> exps = new ArrayList<>();
        if (this.data != null && this.data.list != null) {
            for (SearchDataListItem item: this.data.list) {
                if (item != null && item.type == 1) {
                    int i = Math.min(3, item.list.size());
                    for (int j = 0; j < i; j++) {
                        exps.add((ExperienceOrSummary) item.list.get(j));
                    }
                }
            }
        }
        return exps;
    }

    /**
     * Same as getExps but over type-2 summary groups.
     */
    public List<ExperienceOrSummary> getSummarys() {
        List<ExperienceOrSummary> exps = new ArrayList<>();
        if (this.data != null && this.data.list != null) {
            for (SearchDataListItem item: this.data.list) {
                if (item != null && item.type == 2) {
                    int i = Math.min(3, item.list.size());
                    for (int j = 0; j < i; j++) {
                        exps.add((ExperienceOrSummary) item.list.get(j));
                    }
                }
            }
        }
        return exps;
    }

    /**
     * Takes the text of up to five tags per type-4 group, e.g. a group of seven tags contributes
     * its first five.
     */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        if (this.data != null && this.data.list != null) {
            for (SearchDataListItem item: this.data.list) {
                if (item != null && item.type == 4) {
                    for (int i = 0; i < item.list.size() && i < 5; i++) {
                        tags.add(((Tag) item.list.get(i)).tag);
                    }
                }
            }
        }
        return tags;
    }

    /**
     * Takes at most one element per type-999 group; the deserializer puts exactly one
     * Advertisement in each such group, so the limit only guards against an empty list.
     */
    public List<Advertisement> getAdvertisement() {
        List<Advertisement> exps = new ArrayList<>();
        if (this.data != null && this.data.list != null) {
            for (SearchDataListItem item: this.data.list) {
                if (item != null && item.type == 999) {
                    int i = Math.min(1, item.list.size());
                    for (int j = 0; j < i; j++) {
                        exps.add((Advertisement) item.list.get(j));
                    }
                }
            }
        }
        return exps;
    }

    /**
     * Builds a SearchDataListItem from one JSON group object, when Gson uses it as the adapter for
     * that type, by reading name and type first and then choosing how to read list from the type
     * code.
     */
    public static class SearchDataListItemDeserializer implements JsonDeserializer<SearchDataListItem> {

        @Override
        public SearchDataListItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Only NullPointerException is caught, which is what a missing required key causes
            // since get() returns null for it; the group then becomes null. Type mismatches, such
            // as a string where an object is expected, throw other exceptions that are not caught
            // here.
            try {
                JsonObject jsonObject = json.getAsJsonObject();
                String listItemName = jsonObject.get("name").getAsString();
                int listItemType = jsonObject.get("type").getAsInt();

                SearchDataListItem searchDataListItem = new SearchDataListItem(listItemName, listItemType);
                // For type 999 the list value is a single object; for every other type it is an
                // array.
                if (listItemType != 999) {
                    for (JsonElement listItemNode : jsonObject.get("list").getAsJsonArray()) {
                        // Tag groups hold plain strings rather than objects.
                        if (listItemType == 4) {
                            // Tag
                            String tag =  listItemNode.getAsString();
                            searchDataListItem.list.add(new Tag(tag));
                        } else {
                            // For codes other than 1 to 5 each element must still be an object,
                            // but no branch below matches, so the group is kept with an empty
                            // list.
                            JsonObject listItemObject = listItemNode.getAsJsonObject();
                            if (listItemType == 1 || listItemType == 2) {
                                // ExperienceOrSummary
                                ExperienceOrSummary experienceOrSummary = new ExperienceOrSummary();
                                int t_id = listItemObject.get("t_id").getAsInt();
                                int c_id = listItemObject.get("c_id").getAsInt();
                                int type = listItemObject.get("type").getAsInt();
                                String subject = listItemObject.get("subject").getAsString();
                                String url = listItemObject.get("url").getAsString();
                                // icon_url is optional; a missing key leaves null, which getPic
                                // then treats as absent.
                                String icon_url = listItemObject.get("icon_url") != null
                                        ? listItemObject.get("icon_url").getAsString() : null;
                                // image_url is required only for summaries; if it is missing, the
                                // resulting NullPointerException discards the whole group.
                                if (listItemType == 2) {
                                    experienceOrSummary.image_url = listItemObject.get("image_url").getAsString();
                                }
                                experienceOrSummary.t_id = t_id;
                                experienceOrSummary.c_id = c_id;
                                experienceOrSummary.type = type;
                                experienceOrSummary.subject = subject;
                                experienceOrSummary.url = url;
                                experienceOrSummary.icon_url = icon_url;
                                experienceOrSummary.pics = new ArrayList<>();

                                // pics is required here, unlike for advertisements, while each
                                // picture's src, type and video_duration are optional: a missing
                                // src stays null and a missing type stays 0.
                                for (JsonElement picNode : listItemObject.get("pics").getAsJsonArray()) {
                                    JsonObject picObject = picNode.getAsJsonObject();
                                    HotBean.HotDataListPicture pic = new HotBean.HotDataListPicture();
                                    if(picObject.get("src")!=null){
                                        pic.src = picObject.get("src").getAsString();
                                    }
                                    if(picObject.get("type")!=null){
                                        pic.type = picObject.get("type").getAsInt();
                                    }
                                    if(picObject.get("video_duration")!=null){
                                        pic.video_duration = picObject.get("video_duration").getAsString();
                                    }
                                    experienceOrSummary.pics.add(pic);
                                }
                                searchDataListItem.list.add(experienceOrSummary);
                            } else if (listItemType == 3) {
                                // Tool
                                int id = listItemObject.get("id").getAsInt();
                                String name = listItemObject.get("name").getAsString();
                                String url = listItemObject.get("url").getAsString();
                                String logo = listItemObject.get("logo").getAsString();
                                searchDataListItem.list.add(new Tool(id, name, url, logo));
                            } else if (listItemType == 5) {
                                // Software
                                String size = listItemObject.get("size").getAsString();
                                String name = listItemObject.get("name").getAsString();
                                String url = listItemObject.get("url").getAsString();
                                String logo = listItemObject.get("logo").getAsString();
                                // Arguments are passed in the Software constructor's size, name,
                                // logo, url order.
                                searchDataListItem.list.add(new Software(size, name, logo, url));
                            }
                        }
                    }
                } else {
                    // Advertisement
                    JsonObject advertisementNode = jsonObject.get("list").getAsJsonObject();
                    int style = advertisementNode.get("style").getAsInt();
                    String src = advertisementNode.get("src").getAsString();
                    String name = advertisementNode.get("name").getAsString();
                    String title = advertisementNode.get("title").getAsString();
                    String material = advertisementNode.get("material").getAsString();

                    Advertisement advertisement = new Advertisement(style, src, name, title, material);
                    advertisement.pics = new ArrayList<>();
                    // pics may be absent, in which case the advertisement keeps an empty list.
                    if(advertisementNode.get("pics")!=null) {
                        for (JsonElement picNode : advertisementNode.get("pics").getAsJsonArray()) {
                            JsonObject picObject = picNode.getAsJsonObject();
                            HotBean.HotDataListPicture pic = new HotBean.HotDataListPicture();
                            if (picObject.get("src") != null) {
                                pic.src = picObject.get("src").getAsString();
                            }
                            if (picObject.get("type") != null) {
                                pic.type = picObject.get("type").getAsInt();
                            }
                            if (picObject.get("video_duration") != null) {
                                pic.video_duration = picObject.get("video_duration").getAsString();
                            }
                            advertisement.pics.add(pic);
                        }
                    }
                    searchDataListItem.list.add(advertisement);
                }
                return searchDataListItem;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Reached only after a caught NullPointerException; this null then becomes an element
            // of SearchData.list.
            return null;
        }
    }

}
