/*
 * Callbacks for the local-business list screen: one delivers the business list, the other delivers
 * the list of map or banner items.
 */
package com.oblefen.fastbrowser.homelibrary.view.local;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBannerBean;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBean;

import java.util.List;

public interface IHomeLocalRightView<V> extends BaseView<V> {


    void getComList(CityBusinessListNewBean list);

    void getMapList(List<CityBusinessListNewBannerBean> data);
}
