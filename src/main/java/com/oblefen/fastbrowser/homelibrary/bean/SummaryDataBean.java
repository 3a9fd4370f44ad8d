package com.oblefen.fastbrowser.homelibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Four-level column tree: list holds level one, each level's children hold the next, down to
 * ExperienceDataList4, which has no children.
 */
public class SummaryDataBean implements Serializable {
	public int code;
	public int state;
	public String message;
	public ExperienceData data;

	public class ExperienceData implements Serializable {
		public List<ExperienceDataList1> list;//一级栏目
		public long update_time;//更新时间

	}

	public class ExperienceDataList1 implements Serializable {
		public String icon;//ICON
		public String name;//名称
		public int c_id;//类型ID
		public int p_id;//父ID
		public int grade;//栏目等级
		public int status;//菜单状态{ture: 1显示, false: 0隐藏}
		public int sort;//排序
		public List<ExperienceDataList2> children;//二级栏目

	}

	public class ExperienceDataList2 implements Serializable {
		public int grade;
		public String alphabet;
		public String icon;//ICON
		public String name;//名称
		public int c_id;//类型ID
		public int p_id;//父ID
		public int status;//菜单状态{ture: 1显示, false: 0隐藏}
		public int sort;//排序
		public List<ExperienceDataList3> children;
	}

	public class ExperienceDataList3 implements Serializable {
		public int grade;
		public String icon;//ICON
		public String name;//名称
		public int c_id;//类型ID
		public int p_id;//父ID
		public int status;//菜单状态{ture: 1显示, false: 0隐藏}
		public int sort;//排序
		public List<ExperienceDataList4> children;

		//增加属性
		private boolean isSelected;

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean selected) {
			isSelected = selected;
		}
    }

	public class ExperienceDataList4 implements Serializable {
		public int grade;
		public String icon;//ICON
		public String name;//名称
		public int c_id;//类型ID
		public int p_id;//父ID
		public int status;//菜单状态{ture: 1显示, false: 0隐藏}
		public int sort;//排序
	}

	/**
	 * Separate response whose data.update is an int, unlike the long update_time in
	 * ExperienceData.
	 */
	public static class UpdateSummaryBean{
		public int code;
		public int state;
		public String message;
		public UpdateTime data;

		public class UpdateTime{
			public int update;
		}
	}

}
