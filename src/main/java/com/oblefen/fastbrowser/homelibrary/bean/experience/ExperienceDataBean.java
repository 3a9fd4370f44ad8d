package com.oblefen.fastbrowser.homelibrary.bean.experience;

import java.util.List;

/**
 * 经验业务
 */

public class ExperienceDataBean {
	public int code;
	public int state;
	public String message;
	public ExperienceData data;

	/**
	 * Same four-level tree as SummaryDataBean, but these classes are not Serializable and level
	 * three has no selection flag.
	 */
	public class ExperienceData {
		public List<ExperienceDataList1> list;//一级栏目
		public long update_time;//更新时间

	}

	public class ExperienceDataList1 {
		public String icon;//ICON
		public String name;//名称
		public int c_id;//类型ID
		public int p_id;//父ID
		public int grade;//栏目等级
		public int status;//菜单状态{ture: 1显示, false: 0隐藏}
		public int sort;//排序
		public List<ExperienceDataList2> children;//二级栏目

	}

	public class ExperienceDataList2 {
		public int grade;
		public String icon;//ICON
		public String name;//名称
		public int c_id;//类型ID
		public int p_id;//父ID
		public int status;//菜单状态{ture: 1显示, false: 0隐藏}
		public int sort;//排序
		public List<ExperienceDataList3> children;
	}

	public class ExperienceDataList3 {
		public int grade;
		public String icon;//ICON
		public String name;//名称
		public int c_id;//类型ID
		public int p_id;//父ID
		public int status;//菜单状态{ture: 1显示, false: 0隐藏}
		public int sort;//排序
		public List<ExperienceDataList4> children;
    }

	public class ExperienceDataList4 {
		public int grade;
		public String icon;//ICON
		public String name;//名称
		public int c_id;//类型ID
		public int p_id;//父ID
		public int status;//菜单状态{ture: 1显示, false: 0隐藏}
		public int sort;//排序

	}

	/**
	 * Separate envelope for an update check; its data.update is an int, not a timestamp like
	 * update_time.
	 */
	public static class UpdateExperienceBean{
		public int code;
		public int state;
		public String message;
		public UpdateTime data;

		public class UpdateTime{
			public int update;
		}
	}

}
