/*
 * Fetches two kinds of local business data for the attached view: a banner list for an id, and a
 * business list built from a parameter map. Both methods follow the same path. Each checks the
 * view, shows loading and calls the shared model with a callback. The result or the error string
 * is then routed to the view only if it is still attached.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.local;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBannerBean;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBean;
import com.oblefen.fastbrowser.homelibrary.model.HomeLocalRightModel;
import com.oblefen.fastbrowser.homelibrary.model.implement.HomeLocalRightModelImpl;
import com.oblefen.fastbrowser.homelibrary.view.local.IHomeLocalRightView;

import java.util.List;
import java.util.Map;

public class HomeLocalRightPresenter<T extends IHomeLocalRightView> extends BasePresenter<T> {
    /**
     * One model instance serves both requests for the presenter's lifetime.
     */
    HomeLocalRightModel mHomeLocalRightModel = new HomeLocalRightModelImpl();

    /**
     * Skipped completely when no view is attached; the id is passed to the model unchanged.
     */
    public void getMapList(String id) {
        if (isViewAttached()) {
            getView().showLoading();

            if (mHomeLocalRightModel != null) {

                mHomeLocalRightModel.getMapList(id, new OnCallBackListener<List<CityBusinessListNewBannerBean>>() {
                    @Override
                    public void onSuccess(List<CityBusinessListNewBannerBean> cityBusinessListNewBannerBeen) {
                        if (isViewAttached()) {
                            getView().getMapList(cityBusinessListNewBannerBeen);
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


    /**
     * The parameter map goes to the model as given; its keys and values are not checked here.
     */
    public void getComList(Map<String, Object> paramMap) {
        if (isViewAttached()) {
            getView().showLoading();

            if (mHomeLocalRightModel != null) {
                mHomeLocalRightModel.getComList(paramMap, new OnCallBackListener<CityBusinessListNewBean>() {
                    @Override
                    public void onSuccess(CityBusinessListNewBean bean) {
                        // Checked again in the callback, since the view can detach while the
                        // request is pending.
                        if (isViewAttached()) {
                            getView().getComList(bean);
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
