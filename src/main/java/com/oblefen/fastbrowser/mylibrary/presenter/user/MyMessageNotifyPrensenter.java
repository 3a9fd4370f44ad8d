/*
 * Bridges the message-notice screen and MyMessageNotifyModel by fetching a page of notices and
 * marking single notices as read. Each request is sent only while mTWeakReference still yields a
 * view. Both callbacks call hideLoading(true) before handing the bean to the matching view method
 * or the error text to onError.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageNotifyListBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageSetNoticeReadBean;
import com.oblefen.fastbrowser.mylibrary.model.implement.user.MyMessageNotifyModelImpl;
import com.oblefen.fastbrowser.mylibrary.model.user.MyMessageNotifyModel;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyMessageNotifyView;

public class MyMessageNotifyPrensenter<T extends IMyMessageNotifyView> extends BasePresenter<T> {

    /**
     * Created along with the presenter and used by both requests. The field is package-private and
     * not final, so the null checks below only matter if it is reassigned.
     */
    MyMessageNotifyModel mMyMessageNotifyModel = new MyMessageNotifyModelImpl();

    /**
     * 获取通知列表
     *
     * @param page
     * @param pagesize
     */
    public void getNotifyList(String page, String pagesize){
        // If the view is already gone, nothing happens: no loading indicator, no request and no
        // callback.
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyMessageNotifyModel != null) {
                // page and pagesize go to the model unchanged, so any parsing or range check
                // happens there.
                mMyMessageNotifyModel.getNotifyList(page, pagesize, new OnCallBackListener<MyMessageNotifyListBean>() {

                    @Override
                    public void onSuccess(MyMessageNotifyListBean data) {
                        // The view may have detached while the request was in flight, so every
                        // callback checks isViewAttached() again before it touches the view.
                        if (isViewAttached()) {
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().getNotifyList(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (isViewAttached()) {
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().onError(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置用户消息已读
     * @param msg_id    消息ID
     */
    public void setNoticeRead(int msg_id){
        // No loading indicator is shown for this request, but both callbacks still call
        // hideLoading(true).
        if(mTWeakReference.get() != null){
            if (mMyMessageNotifyModel != null) {
                mMyMessageNotifyModel.setNoticeRead(msg_id, new OnCallBackListener<MyMessageSetNoticeReadBean>() {

                    @Override
                    public void onSuccess(MyMessageSetNoticeReadBean data) {
                        if (isViewAttached()) {
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().setNoticeRead(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (isViewAttached()) {
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().onError(msg);
                        }
                    }
                });
            }
        }
    }
}
