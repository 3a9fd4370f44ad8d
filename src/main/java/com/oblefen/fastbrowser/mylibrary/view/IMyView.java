/*
 * Generic BaseView contract that also receives a list of MyBean items through myData.
 */
package com.oblefen.fastbrowser.mylibrary.view;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.mylibrary.bean.MyBean;

import java.util.List;

public interface IMyView<T> extends BaseView<T> {
    void myData(List<MyBean> list);
}
