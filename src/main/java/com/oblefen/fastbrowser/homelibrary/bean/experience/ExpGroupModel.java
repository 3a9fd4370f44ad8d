/*
 * Models an experience group response whose data holds a single ExpGroupList, not a list. The
 * group carries its title, links, image, collection flag and counts. It also holds a list of
 * ExpGroupMsg entries, each with its own multimedia items, and a list of ExGroupSign tags, each
 * with a count and a last time.
 */
package com.oblefen.fastbrowser.homelibrary.bean.experience;

import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

import java.util.List;

public class ExpGroupModel extends YyslBaseModel {

	public ExpGroupData data;


	public static class ExpGroupData {
		public ExpGroupList list;
	}


	public static class ExpGroupList {
		public int group_id;
		public String title;//组名称
		public String outUrl;//外链地址
		public String content;
		public String image;//组长图片 路径
		public int is_collection;//是否收藏 默认0未收藏 1已收藏
		public int collection_num;//收藏数
		public int expCount;//经验条数
		public List<ExpGroupMsg> exp_message;

		public static class ExpGroupMsg {
			public String snap_id;
			public String jy_title;
			public String jy_url;
			public String jy_sort;
			public List<ExpGroupMulMedia> multimedia;//经验内容

			public static class ExpGroupMulMedia {
				public int width;
				public int height;
				public String src;
				public String sha1;
				public int type;
			}
		}

		public List<ExGroupSign> signs;//经验群标签

		public static class ExGroupSign {
			public int t_id;
			public String color;
			public String name;
			public int num;
			public long last_time;
		}

	}


}
