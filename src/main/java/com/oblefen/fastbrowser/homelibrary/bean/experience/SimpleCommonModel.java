/*
 * Wraps a response whose only payload is an integer result inside SimpleCommonData.
 */
package com.oblefen.fastbrowser.homelibrary.bean.experience;

import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

public class SimpleCommonModel extends YyslBaseModel {

	public SimpleCommonData data;

	public static class SimpleCommonData {
		public int result;
	}



}
