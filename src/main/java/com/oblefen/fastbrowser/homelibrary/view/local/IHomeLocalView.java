/*
 * Callback for the local-business screen that delivers the list of business sort categories.
 */
package com.oblefen.fastbrowser.homelibrary.view.local;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessSortNewBean;

import java.util.List;

public interface IHomeLocalView<V> extends BaseView<V> {


    void getComCate(List<CityBusinessSortNewBean> data);

}
