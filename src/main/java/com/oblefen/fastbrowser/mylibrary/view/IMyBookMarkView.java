/*
 * BaseView contract fixed to String, adding three callbacks: two receive ChildrenBean lists and
 * one receives a plain string.
 */
package com.oblefen.fastbrowser.mylibrary.view;

import com.oblefen.fastbrowser.commonlibrary.bean.mark.ChildrenBean;
import com.oblefen.fastbrowser.commonlibrary.view.BaseView;

import java.util.List;

public interface IMyBookMarkView extends BaseView<String> {
    void myBookMarkData(List<ChildrenBean> childrenBeanList);
    void addBookMark(String str);
    void editeBookMark(List<ChildrenBean> childrenBeanList);
}
