/*
 * Models a search response whose data holds typed sections, each with a name, a numeric type and a
 * list of items that subclass an empty marker type. A custom Gson deserializer builds each
 * section: it reads the type first, then parses the list as tag strings, experience or summary
 * entries, tools, software, or a single advertisement object. The getters at the bottom scan the
 * sections by type and cast the items back. Those casts hold only for lists filled by the
 * deserializer; default Gson handling would fill the list with bare marker objects.
 */
package com.oblefen.fastbrowser.homelibrary.bean.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.oblefen.fastbrowser.homelibrary.bean.HotBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchBean {

    public SearchData data;
    public int code;
    public int state;
    public String message;

    public static class SearchData {
        public int count;
        public String share;
        public List<SearchDataListItem> list;
    }

    public static class SearchDataListItem {
        public String name;
        public int type;//1=>经验 2=>摘要 3=>工具 4=>标签 5=>软件

        /**
         * The concrete item class depends on type: Tag for 4, ExperienceOrSummary for 1 and 2,
         * Tool for 3, Software for 5, and Advertisement for 999.
         */
        public List<SuperSearchDataListItemType> list;

        /**
         * Starts with an empty list so the deserializer can append to it directly; a section whose
         * type matches no branch keeps it empty.
         */
        public SearchDataListItem(String name, int type) {
            this.name = name;
            this.type = type;
            this.list = new ArrayList<>();
        }
    }

    public static class SearchDataListItemDeserializer implements JsonDeserializer<SearchDataListItem> {

        /**
         * Reads name and type, then branches: type 999 expects list to be a single object, and
         * every other type expects an array. A missing required key makes get return null, and the
         * next getAs call throws NullPointerException. That exception is caught below, so the
         * whole section becomes null instead of failing the parse. Other exceptions from
         * mismatched JSON types are not caught here.
         */
        @Override
        public SearchDataListItem deserialize(JsonElement element, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            try {
                JsonObject jObject = element.getAsJsonObject();
                String name = jObject.get("name").getAsString();
                int listType = jObject.get("type").getAsInt();
                SearchDataListItem searchDataListItem  =new SearchDataListItem(name,listType);

                if (listType != 999) {
                    JsonArray jArray = jObject.get("list").getAsJsonArray();
                    for (JsonElement item : jArray) {
                        // Tag items are bare strings, so they are read before the element is
                        // treated as an object.
                        if (listType == 4) {//Tag
                            String tag = item.getAsString();
                            searchDataListItem.list.add(new Tag(tag));
                        } else {
                            // Types other than 1, 2, 3 and 5 still pass through getAsJsonObject
                            // but add nothing, so their elements must be objects and the section
                            // ends up empty.
                            JsonObject itemObject = item.getAsJsonObject();

                            if (listType == 1 || listType == 2) {//经验 摘要
                                ExperienceOrSummary experienceOrSummary = new ExperienceOrSummary();
                                // t_id, c_id, type, subject and url are required; icon_url is
                                // optional and stays null when the key is absent.
                                int t_id = itemObject.get("t_id").getAsInt();
                                int c_id = itemObject.get("c_id").getAsInt();
                                int itemType = itemObject.get("type").getAsInt();
                                String subject = itemObject.get("subject").getAsString();
                                String url = itemObject.get("url").getAsString();
                                String icon_url = itemObject.get("icon_url") != null
                                        ? itemObject.get("icon_url").getAsString() : null;
                                // The local empty string is only copied for summaries (type 2);
                                // for experiences the entry's image_url keeps its default null.
                                String image_url = "";
                                if (listType == 2) {//摘要
                                    image_url = itemObject.get("image_url").getAsString();
                                    experienceOrSummary.image_url = image_url;
                                }

                                experienceOrSummary.t_id = t_id;
                                experienceOrSummary.c_id =c_id;
                                experienceOrSummary.type =itemType;
                                experienceOrSummary.subject = subject;
                                experienceOrSummary.url = url;
                                experienceOrSummary.icon_url = icon_url;
                                experienceOrSummary.pics = new ArrayList<>();

                                // pics is required for both types: an absent key drops the whole
                                // section through the caught exception, while an empty array just
                                // gives an empty list.
                                JsonArray picArray = itemObject.get("pics").getAsJsonArray();
                                for (JsonElement itemPic : picArray) {
                                    JsonObject itemPicObject = itemPic.getAsJsonObject();
                                    HotBean.HotDataListPicture hotDataListPicture = new HotBean.HotDataListPicture();

                                    // Each picture key is optional; missing ones leave the
                                    // HotDataListPicture defaults untouched.
                                    if (itemPicObject.get("src") != null)
                                        hotDataListPicture.src = itemPicObject.get("src").getAsString();
                                    if (itemPicObject.get("type") != null)
                                        hotDataListPicture.type = itemPicObject.get("type").getAsInt();
                                    if (itemPicObject.get("video_duration") != null)
                                        hotDataListPicture.video_duration = itemPicObject.get("video_duration").getAsString();


                                    experienceOrSummary.pics.add(hotDataListPicture);
                                }

                                searchDataListItem.list.add(experienceOrSummary);
                            } else if (listType == 3) {//工具
                                // Tool items need id, name, url and logo; any one missing drops
                                // the section.
                                int id = itemObject.get("id").getAsInt();
                                String name1 = itemObject.get("name").getAsString();
                                String url = itemObject.get("url").getAsString();
                                String logo = itemObject.get("logo").getAsString();

                                searchDataListItem.list.add(new Tool(id, name1, url, logo));
                            } else if (listType == 5) {//软件
                                String size = itemObject.get("size").getAsString();
                                String name1 = itemObject.get("name").getAsString();
                                String url = itemObject.get("url").getAsString();
                                String logo = itemObject.get("logo").getAsString();

                                // The Software constructor takes size, name, logo, url in that
                                // order, unlike Tool's id, name, url, logo, so the arguments here
                                // are deliberately not in read order.
                                searchDataListItem.list.add(new Software(size, name1, logo, url));
                            }

                        }
                    }
                } else {
                    // For type 999 the list key holds one object rather than an array, and style,
                    // src, name, title and material are all required.
                    JsonObject jItemObject = jObject.get("list").getAsJsonObject();
                    int style = jItemObject.get("style").getAsInt();
                    String src = jItemObject.get("src").getAsString();
                    String name2 = jItemObject.get("name").getAsString();
                    String title = jItemObject.get("title").getAsString();
                    String material = jItemObject.get("material").getAsString();
                    Advertisement advertisement = new Advertisement(style, src, name2, title, material);
                    advertisement.pics = new ArrayList<>();
                    // Unlike search entries, pics is optional here; when it is absent the
                    // advertisement keeps the empty list set just above.
                    if(jItemObject.get("pics") != null) {
                        JsonArray picArray = jItemObject.get("pics").getAsJsonArray();
                        for (JsonElement itemPic : picArray) {
                            JsonObject itemPicObject = itemPic.getAsJsonObject();
                            HotBean.HotDataListPicture hotDataListPicture = new HotBean.HotDataListPicture();

                            if (itemPicObject.get("src") != null)
                                hotDataListPicture.src = itemPicObject.get("src").getAsString();
                            if (itemPicObject.get("type") != null)
                                hotDataListPicture.type = itemPicObject.get("type").getAsInt();
                            if (itemPicObject.get("video_duration") != null)
                                hotDataListPicture.video_duration = itemPicObject.get("video_duration").getAsString();


                            advertisement.pics.add(hotDataListPicture);
                        }
                    }

                    // Every 999 section that parses holds exactly one Advertisement, which matches
                    // getAdvertisement taking at most one item.
                    searchDataListItem.list.add(advertisement);
                }
                return searchDataListItem;
            }  catch (NullPointerException e){
            	e.printStackTrace();
            	return null;
            }

        }
    }

    /**
     * Empty marker base so that one list can hold every item kind; readers tell the kinds apart by
     * the section type and then cast.
     */
    public static class SuperSearchDataListItemType {
    }

    public static class ExperienceOrSummary extends SuperSearchDataListItemType {

        public int t_id;
        public int c_id;
        public int type;
        public String subject;
        public String icon_url;
        public String url;
        public String image_url;
        public List<HotBean.HotDataListPicture> pics;

        /**
         * Picks a thumbnail using the entry's own type field from JSON, not the section type. For
         * type 2 it prefers icon_url, then image_url, and returns an empty string when both are
         * null. For any other type it uses the first picture's src, so an entry of type 1 with
         * pics [{src:"a"}] returns "a".
         */
        public String getPic(){
            if (type == 2){
                if (icon_url != null){
                    return icon_url;
                }else if (image_url != null){
                    return image_url;
                }
            }else{
                // Only the first picture is considered: if its src is null, later pictures are not
                // tried and the result is an empty string.
                if (pics.size() > 0){
                    HotBean.HotDataListPicture hotDataListPicture = pics.get(0);
                    if (hotDataListPicture.src != null){
                        return hotDataListPicture.src;
                    }
                }
            }

            return "";
        }
    }

    public static class Tool extends SuperSearchDataListItemType {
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
        public String url;
        public String logo;

        public Software(String size, String name, String logo, String url) {
            this.size = size;
            this.name = name;
            this.logo = logo;
            this.url = url;
        }
    }

    public static class Tag extends SuperSearchDataListItemType {
        public String tag;

        public Tag(String tag) {
            this.tag = tag;
        }
    }

    public static class Advertisement extends SuperSearchDataListItemType {
        public int style;
        public String src;
        public String name;
        public String title;
        public String material;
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
     * Returns the first Tool of the first type-3 section that has items, or null. An empty type-3
     * section is skipped and the scan continues.
     */
    public Tool getTool () {
        if (data != null && data.list != null) {
            for (int i = 0 ;i < data.list.size(); i++) {
                SearchDataListItem item = data.list.get(i);
                if (item != null && item.type == 3) {
                    if (item.list.size() > 0) {
                        Tool tool = (Tool) item.list.get(0);
                        return tool;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same scan as getTool, but over type-5 sections, returning the first Software or null.
     */
    public Software getSoftware () {
        if (data != null && data.list != null) {
            for (int i = 0 ;i < data.list.size(); i++) {
                SearchDataListItem item = data.list.get(i);
                if (item != null && item.type == 5) {
                    if (item.list.size() > 0) {
                        Software software = (Software) item.list.get(0);
                        return software;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Collects up to three entries from every type-1 section, so two such sections of five items
     * each give six entries. It returns an empty list rather than null when nothing matches.
     */
    public List<ExperienceOrSummary> getExps() {
        List<ExperienceOrSummary>exps = new ArrayList<>();
        if (data != null && data.list != null) {
            for (int i = 0 ;i < data.list.size(); i++) {
                SearchDataListItem item = data.list.get(i);
                if (item != null && item.type == 1) {
                    int size = Math.min(3, item.list.size());
                    for (int j = 0; j < size; j++) {
                        exps.add((ExperienceOrSummary) item.list.get(j));
                    }
                }
            }
        }

        return exps;
    }


    /**
     * Collects the first five tag strings of each type-4 section; the bound sits in the loop
     * condition instead of Math.min but caps the same way.
     */
    public List<String> getTags() {
        List<String>tags = new ArrayList<>();
        if (data != null && data.list != null) {
            for (int i = 0 ;i < data.list.size(); i++) {
                SearchDataListItem item = data.list.get(i);
                if (item != null && item.type == 4) {
                    for (int j = 0; j < item.list.size() && j < 5; j++) {
                        tags.add(((Tag)item.list.get(j)).tag);
                    }
                }
            }
        }

        return tags;
    }

    /**
     * Same as getExps but for type-2 summary sections, again taking at most three per section.
     */
    public List<ExperienceOrSummary> getSummarys() {
        List<ExperienceOrSummary>exps = new ArrayList<>();
        if (data != null && data.list != null) {
            for (int i = 0 ;i < data.list.size(); i++) {
                SearchDataListItem item = data.list.get(i);
                if (item != null && item.type == 2) {
                    int size = Math.min(3, item.list.size());
                    for (int j = 0; j < size; j++) {
                        exps.add((ExperienceOrSummary) item.list.get(j));
                    }
                }
            }
        }

        return exps;
    }

    /**
     * Takes at most one item from each type-999 section and returns an empty list when there is
     * none.
     */
    public List<Advertisement> getAdvertisement() {
        List<Advertisement>exps = new ArrayList<>();
        if (data != null && data.list != null) {
            for (int i = 0 ;i < data.list.size(); i++) {
                SearchDataListItem item = data.list.get(i);
                if (item != null && item.type == 999) {
                    int size = Math.min(1, item.list.size());
                    for (int j = 0; j < size; j++) {
                        exps.add((Advertisement) item.list.get(j));
                    }
                }
            }
        }

        return exps;
    }

}
