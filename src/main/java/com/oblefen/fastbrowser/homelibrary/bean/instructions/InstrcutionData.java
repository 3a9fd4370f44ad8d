/*
 * Serializable category record with ids, name, icon, sort order, status and a flag for child
 * categories. toString prints all nine fields in declaration order.
 */
package com.oblefen.fastbrowser.homelibrary.bean.instructions;

import java.io.Serializable;

public class InstrcutionData implements Serializable {

	public int c_id;
	public int p_id;
	public String name;
	public int grade;
	public String icon;
	public int sort;
	public int status;
	public String alphabet;
	public boolean hasChildren;//是否包含子分类 默认false

	@Override
	public String toString() {
		return "InstrcutionData [c_id=" + c_id + ", p_id=" + p_id + ", name="
				+ name + ", grade=" + grade + ", icon=" + icon + ", sort="
				+ sort + ", status=" + status + ", alphabet=" + alphabet
				+ ", hasChildren=" + hasChildren + "]";
	}

	
}
