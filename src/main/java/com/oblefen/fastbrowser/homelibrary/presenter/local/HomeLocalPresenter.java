/*
 * Loads the business categories for a city and hands them to the attached view. The presenter
 * shows the view's loading state and asks its model for the categories with a callback. It then
 * passes either the list or the error message back to the view, but only while a view is still
 * attached.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.local;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessSortNewBean;
import com.oblefen.fastbrowser.homelibrary.model.HomeLocalModel;
import com.oblefen.fastbrowser.homelibrary.model.implement.HomeLocalModelImpl;
import com.oblefen.fastbrowser.homelibrary.view.local.IHomeLocalView;

import java.util.List;

public class HomeLocalPresenter<T extends IHomeLocalView> extends BasePresenter<T> {
    /**
     * The model is created with the presenter, so the null check below only matters if this
     * package-visible field is reassigned.
     */
    HomeLocalModel mHomeLocalModel = new HomeLocalModelImpl();

    /**
     * Does nothing at all, not even showing loading, when no view is attached at call time.
     */
    public void getComCate(String cityCode) {
        if (isViewAttached()) {
            getView().showLoading();

            if (mHomeLocalModel != null) {

                mHomeLocalModel.getComCate(cityCode, new OnCallBackListener<List<CityBusinessSortNewBean>>() {
                    @Override
                    public void onSuccess(List<CityBusinessSortNewBean> bean) {
                        // Attachment is checked again here because the result arrives later and
                        // the view may have gone by then.
                        if (isViewAttached()) {
                            getView().getComCate(bean);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (isViewAttached()) {
                            getView().onError(error);
                        }
                    }

                });

            }
        }
    }
}
