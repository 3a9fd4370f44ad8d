/*
 * Models a response whose data holds a list of tools, each with a name, a link URL and a logo.
 */
package org.chromium.chrome.browser.yyw_ntp.bean;

import java.util.List;

public class ToolBean {
	public ToolBeanListObject data;

	public class ToolBeanListObject{
		public List<ToolBeanList> list;
	}
	public class ToolBeanList{
		public String name;
		public String url;
		public String logo;
	}
}
