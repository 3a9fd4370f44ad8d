/*
 * Declares one callback that passes a bottom margin height to implementers.
 */
package org.chromium.chrome.browser.yyw.base_interface;

public interface IButtomMargin {
	public void setButtomMargin(int height);
}
