/*
 * Pairs a section heading with the list of category records under it. The constructor and setters
 * store the given list reference as is, so the caller and this model share the same list.
 */
package com.oblefen.fastbrowser.homelibrary.bean.instructions;

import java.util.List;

public class InstrcutionOtherDetailsModel {
	private String sectionName;
	private List<InstrcutionData> sectionDatas;

	public InstrcutionOtherDetailsModel(String sectionName, List<InstrcutionData> sectionDatas) {
		this.sectionName = sectionName;
		this.sectionDatas = sectionDatas;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public List<InstrcutionData> getSectionDatas() {
		return sectionDatas;
	}

	public void setSectionDatas(List<InstrcutionData> sectionDatas) {
		this.sectionDatas = sectionDatas;
	}
}
