/*
 * Models a list response with a message, a state and data that holds time bounds and three lists:
 * items, rotating ads, and a second item list named cakes. Every class implements Serializable, so
 * the whole object graph can go through Java serialization.
 */
package org.chromium.chrome.browser.yyw_ntp.bean;

import java.io.Serializable;
import java.util.List;

public class HotBean implements Serializable{

	public String message;
	public int state;
	public HotData data;

	public class HotData implements Serializable{
		public long max_time;
		public long min_time;
		public List<HotDataList> list;
		public List<HotAdList> take_turns;
		public List<HotDataList> cakes;
	}

	public class HotDataList implements Serializable {
		public int t_id;
		public int cat_id;
		public int type;
		public String summary;
		public String icon_url;
		public String title;
		public String subject;
		public String name;
		public String src;
		public String url;
		public int useful_num;
		public int style;
		public List<String> tags;
		public List<HotDataListPicture> pics;

		/**
		 * Type 2 items take icon_url; all other types take the src of the first picture. Falls
		 * back to "" when the chosen source is null or pics is null or empty, so callers never
		 * receive null.
		 */
		public String getPic(){
			String pic = "";
			if (type == 2){
				if(icon_url!=null){
					pic = icon_url;
				}
			}else{
				if(pics!=null && pics.size()>0){
					HotDataListPicture hotDataListPicture = pics.get(0);
					if(hotDataListPicture.src!=null){
						pic = hotDataListPicture.src;
					}
				}
			}
			return  pic;
		}

		/**
		 * The result starts with one space, and each of at most five tags is followed by two
		 * spaces, e.g. ["a", "b"] gives " a  b  "; a null list still gives " ".
		 */
		public String getTags(){
			StringBuilder tags = new StringBuilder(" ");
			if(this.tags!=null ){
				int i = Math.min(5, this.tags.size());
				for(int j=0; j<i; j++) {
					tags.append(this.tags.get(j)+"  ");
				}
			}
			return tags.toString();
		}
	}

	public static class HotDataListPicture implements Serializable{
		public String src;
		public int type;
		public String video_duration;
	}

	public class HotAdList implements Serializable{
		public String title;
		public String src;

	}



}
