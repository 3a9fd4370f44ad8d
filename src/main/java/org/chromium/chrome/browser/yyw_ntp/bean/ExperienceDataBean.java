/*
 * Models a category tree up to four levels deep, where levels one to three each hold a children
 * list of the next level and level four has none. Every node carries a name, an icon, two ids,
 * grade, sort and status, and ExperienceData adds an update timestamp to the top list.
 * UpdateExperienceBean is a separate shape that holds only an int update value.
 */
package org.chromium.chrome.browser.yyw_ntp.bean;

import java.util.List;

public class ExperienceDataBean {

	public ExperienceData data;

	public class ExperienceData{
		public long update_time;
		public List<ExperienceDataList1> list;
	}
	public class ExperienceDataList1{
		public String name;
		public String icon;
		public int c_id;
		public int p_id;
		public int grade;
		public int sort;
		public int status;
		public List<ExperienceDataList2> children;
	}
	public class ExperienceDataList2{
		public String name;
		public String icon;
		public int c_id;
		public int p_id;
		public int grade;
		public int sort;
		public int status;
		public List<ExperienceDataList3> children;
	}
	public class ExperienceDataList3{
		public String name;
		public String icon;
		public int c_id;
		public int p_id;
		public int grade;
		public int sort;
		public int status;
		public List<ExperienceDataList4> children;
	}
	public class ExperienceDataList4{
		public String name;
		public String icon;
		public int c_id;
		public int p_id;
		public int grade;
		public int sort;
		public int status;
	}

	public static class UpdateExperienceBean {

		public UpdateTime data;
		public class UpdateTime {
			public int update;
		}

	}
}
