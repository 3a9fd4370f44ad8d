package com.oblefen.fastbrowser.homelibrary.bean;

import java.io.Serializable;

/**
 * One open tab in the tab switcher: its title, icon, the path of its snapshot and whether it is
 * the home page.
 */
public class HomeBottomMoreTabEchelonBean implements Serializable {
    private String title;
    private String icon;
    private String bmImage;
    private boolean homePage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBmImage() {
        return bmImage;
    }

    public void setBmImage(String bmImage) {
        this.bmImage = bmImage;
    }

    public boolean isHomePage() {
        return homePage;
    }

    public void setHomePage(boolean homePage) {
        this.homePage = homePage;
    }
}
