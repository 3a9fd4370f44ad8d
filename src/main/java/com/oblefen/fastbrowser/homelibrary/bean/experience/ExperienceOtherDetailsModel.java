/*
 * Pairs a section name with the list of
 * ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean items listed under it. The
 * constructor and the setter both store the list reference as given, so later changes to that list
 * elsewhere show through getSectionDatas.
 */
package com.oblefen.fastbrowser.homelibrary.bean.experience;

import java.util.List;

public class ExperienceOtherDetailsModel {

	private String sectionName;
	private List<ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean> sectionDatas;

	public ExperienceOtherDetailsModel(String sectionName,
			List<ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean> sectionDatas) {
		this.sectionName = sectionName;
		this.sectionDatas = sectionDatas;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public List<ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean> getSectionDatas() {
		return sectionDatas;
	}

	public void setSectionDatas(
			List<ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean> sectionDatas) {
		this.sectionDatas = sectionDatas;
	}

}
