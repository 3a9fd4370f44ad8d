/*
 * Holds a Serializable list of HomeBottomMoreTabEchelonBean items, which can be read directly
 * through the public field or through the getter and setter.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

import java.io.Serializable;
import java.util.List;

public class HomeMoreTabListBean implements Serializable{
    public List<HomeBottomMoreTabEchelonBean> mHomeBottomMoreTabEchelonBeans;

    public List<HomeBottomMoreTabEchelonBean> getHomeBottomMoreTabEchelonBeans() {
        return mHomeBottomMoreTabEchelonBeans;
    }

    /**
     * Stores the given list reference as is, null included.
     */
    public void setHomeBottomMoreTabEchelonBeans(List<HomeBottomMoreTabEchelonBean> homeBottomMoreTabEchelonBeans) {
        mHomeBottomMoreTabEchelonBeans = homeBottomMoreTabEchelonBeans;
    }
}
