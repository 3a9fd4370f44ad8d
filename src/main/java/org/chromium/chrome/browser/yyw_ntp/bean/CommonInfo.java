/*
 * Carries one selectable item: a title, an optional local image id, a network image URL and a
 * checked flag that setCheck can change after construction.
 */
package org.chromium.chrome.browser.yyw_ntp.bean;

public class CommonInfo {
    public String title;
    private Integer image;
    private boolean isCheck;
    private String netImage;


    public CommonInfo( String title, Integer image, String netImage, boolean isCheck) {
        this.title = title;
        this.image = image;
        this.isCheck = isCheck;
        this.netImage = netImage;
    }


    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getNetImage() {
        return netImage;
    }
}
