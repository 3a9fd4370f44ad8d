/*
 * Declares the bookmark operations a model adds to BaseModel: add under a parent id, edit one
 * entry and remove a list, each reporting back through an OnCallBackListener.
 */
package com.oblefen.fastbrowser.mylibrary.model;

import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkListBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.model.BaseModel;

import java.util.List;

public interface MyBookMarkModel extends BaseModel {
    public void addBookMark(String title,String url, String parentId, OnCallBackListener callBackListener);
    public void editeBookMark(MyBookMarkListBean myBookMarkListBean, OnCallBackListener listener);
    public void removeBookMark(List<MyBookMarkListBean> list, OnCallBackListener listener);
}
