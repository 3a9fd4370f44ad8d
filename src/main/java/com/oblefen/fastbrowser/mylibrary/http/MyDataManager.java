/*
 * Wraps two Retrofit-built implementations of MyBaseService and forwards each call to one of them,
 * filling in the version path segment where the endpoint has one. Account, SMS, mobile-binding,
 * WeChat and avatar calls go through the instance from RetrofitHelper, and the rest through the
 * base Retrofit from RetrofitBaseUtils, so the same interface method can reach different base URLs
 * or clients depending on the field used. Both services are built once in the constructor and only
 * assigned there. Every method returns an unsubscribed Observable, leaving threading and
 * subscription to the caller.
 */
package com.oblefen.fastbrowser.mylibrary.http;

import android.content.Context;

import com.oblefen.fastbrowser.commonlibrary.base.RetrofitHelper;
import com.oblefen.fastbrowser.commonlibrary.http.RetrofitBaseUtils;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyRebateShareBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletUserStatusBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyLevelInfoModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.NotifyListModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.SimpleCommonModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserFaceModifyModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserFavLocBusinessModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserInfoDetailsModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class MyDataManager {
    private Context context;
    private MyBaseService mRetrofitService;
    /**
     * Built on the Retrofit that RetrofitHelper returns for the constructor's context; serves the
     * account endpoints and the avatar upload.
     */
    private MyBaseService mUserCenterRetrofitService;

    public MyDataManager(Context context) {
        this.context = context;
        // create builds the proxy from the interface annotations once per manager rather than on
        // every call.
        mRetrofitService = RetrofitBaseUtils.getBaseRetrofit().create(MyBaseService.class);
        // Same interface on a second Retrofit, so the field a method forwards to decides which
        // base URL and client the request uses.
        mUserCenterRetrofitService = RetrofitHelper.getInstance(context).getMyRetrofit().create(MyBaseService.class);
    }

    /**
     * 账户相关
     */
    public Observable<ResponseBody> accountLogin(Map<String, String> params) {
        // The Observable is cold, so the login is sent each time it is subscribed, not when this
        // method returns.
        return mUserCenterRetrofitService.accountLogin(params);
    }

    public Observable<ResponseBody> accountCanRegMobile(Map<String, String> params) {
        return mUserCenterRetrofitService.accountCanRegMobile(params);
    }

    public Observable<ResponseBody> accountSendSms(Map<String, String> params) {
        return mUserCenterRetrofitService.accountSendSms(params);
    }

    public Observable<ResponseBody> accountReg(Map<String, String> params) {
        return mUserCenterRetrofitService.accountReg(params);
    }

    public Observable<ResponseBody> accountResetPwd(Map<String, String> params) {
        return mUserCenterRetrofitService.accountResetPwd(params);
    }

    public Observable<ResponseBody> accountOpenLogin(Map<String, String> params) {
        return mUserCenterRetrofitService.accountOpenLogin(params);
    }

    public Observable<ResponseBody> otherlogin(Map<String, String> fieldParams) {
        // The service declares this as a form-encoded POST, so the map becomes the request body
        // rather than query parameters.
        return mUserCenterRetrofitService.otherlogin(fieldParams);
    }

    public Observable<ResponseBody> bindWechat(Map<String, Object> params) {
        return mUserCenterRetrofitService.bindWechat(params);
    }

    public Observable<ResponseBody> untyingWechat(Map<String, String> params) {
        return mUserCenterRetrofitService.untyingWechat(params);
    }

    public Observable<ResponseBody> getNotifyUnreadCount(Map<String, String> params) {
        // Every versioned call in this class passes the literal 3.9.9 as the path segment, so
        // changing the version means editing each of these literals.
        return mRetrofitService.getNotifyUnreadCount("3.9.9", params);
    }

    public Observable<ResponseBody> getSpecBrowserList(Map<String, String> params) {
        return mRetrofitService.getSpecBrowserList("3.9.9", params);
    }

    public Observable<ResponseBody> getSpecIndex(Map<String, String> params) {
        return mRetrofitService.getSpecIndex("3.9.9", params);
    }

    public Observable<ResponseBody> getSpecMore(Map<String, String> params) {
        return mRetrofitService.getSpecMore("3.9.9", params);
    }

    public Observable<ResponseBody> removeBrowserHistoryList(Map<String, String> params, Map<String, String> fieldParams) {
        // Swapping the two arguments moves keys between the query string and the form body.
        return mRetrofitService.removeBrowserHistoryList("3.9.9", params, fieldParams);
    }

    public Observable<ResponseBody> checkVersionInfo(String url) {
        // An absolute url overrides the base service's base URL entirely, host included.
        return mRetrofitService.checkVersionInfo(url);
    }

    public Observable<ResponseBody> getAuthorInfo(String user_id) {
        // The id becomes the single user_id query parameter; a null id leaves it out.
        return mRetrofitService.getAuthorInfo("3.9.9", user_id);
    }

    public Observable<NotifyListModel> getNotifyListData(Map<String, String> params) {
        // Parsing happens in the converter, so a body that does not fit NotifyListModel arrives
        // through onError.
        return mRetrofitService.getNotifyListDatas("3.9.9", params);
    }

    public Observable<ResponseBody> setNoticeRed(Map<String, String> params) {
        return mRetrofitService.setNoticeRed("3.9.9", params);
    }

    public Observable<ResponseBody> checkSms(Map<String, String> params) {
        // Sent as a form-encoded POST, although callers pass the same plain map as for the GET
        // account calls.
        return mUserCenterRetrofitService.checkSms(params);
    }

    public Observable<ResponseBody> changebindmobile(Map<String, String> params) {
        return mUserCenterRetrofitService.changebindmobile(params);
    }

    public Observable<ResponseBody> updateSubjectExpSort(Map<String, String> params) {
        return mRetrofitService.updateSubjectExpSort("3.9.9", params);
    }

    public Observable<ResponseBody> dealAdTracking(String url) {
        return mRetrofitService.dealAdTracking(url);
    }


    /**
     * 我的浏览历史
     */
    public Observable<ResponseBody> getBrowserHistoryList(Map<String, String> params) {
        return mRetrofitService.getBrowserHistoryList("3.9.9", params);
    }

    /**
     * 积分
     */
    public Observable<MyLevelInfoModel> getMyLevelInfo(Map<String, String> params) {
        return mRetrofitService.getMyLevelInfo("3.9.9", params);
    }

    public Observable<ResponseBody> getGradeDetails(Map<String, String> params) {
        return mRetrofitService.getGradeDetails("3.9.9", params);
    }

    /**
     * 地址
     */
    public Observable<UserFavLocBusinessModel> getFavComList(Map<String, String> params) {
        return mRetrofitService.getFavComList("3.9.9", params);
    }

    /**
     * 个人信息
     */
    public Observable<UserInfoDetailsModel> getUserInfo(Map<String, String> params) {
        return mRetrofitService.getUserInfo("3.9.9", params);
    }

    /**
     * 用户信息修改
     */
    public Observable<ResponseBody> postUserInfo(Map<String, String> params) {
        // The service declares postUserInfo as a GET, so the fields in params travel as query
        // parameters.
        return mRetrofitService.postUserInfo("3.9.9", params);
    }

    public Observable<ResponseBody> accountUpPassword(Map<String, String> params) {
        return mUserCenterRetrofitService.accountUpPassword(params);
    }

    public Observable<ResponseBody> bindMobile(Map<String, String> params) {
        return mUserCenterRetrofitService.bindMobile(params);
    }

    /**
     * 修改头像
     */
    public Observable<UserFaceModifyModel> getUpdateFaceUrl(Map<String, RequestBody> infos, List<MultipartBody.Part> files) {
        // infos become named parts and the prebuilt files parts are appended as they are, in one
        // multipart POST.
        return mUserCenterRetrofitService.getUpdateFaceUrl(infos, files);
    }

    /**
     * 我的收藏
     */
    public Observable<ResponseBody> myFavs(Map<String, String> params) {
        return mRetrofitService.myFavs("3.9.9", params);
    }

    public Observable<SimpleCommonModel> unSubjectExp(Map<String, String> params) {
        return mRetrofitService.unSubjectExp("3.9.9", params);
    }

    /**
     * 用户订阅看看内容栏目
     */
    public Observable<SimpleCommonModel> subjectExp(Map<String, String> params) {
        return mRetrofitService.subjectExp("3.9.9", params);
    }

    /**
     * 看点取消收藏
     */
    public Observable<SimpleCommonModel> unCollectionExp(Map<String, String> params) {
        return mRetrofitService.expUnCollection("3.9.9", params);
    }

    /**
     * 看点点击收藏
     */
    public Observable<SimpleCommonModel> collectionExp(Map<String, String> params) {
        return mRetrofitService.expCollection("3.9.9", params);
    }

    public Observable<MyRebateShareBean> getRebateShareQR(Map<String, Object> params) {
        // No version argument, since the share-QR path already fixes 3.9.9; the Object map is
        // passed as is.
        return mRetrofitService.getRebateShareQR(params);
    }

    /**
     * 我的钱包状态
     */
    public Observable<MyWalletUserStatusBean> getRebateUserStatus(Map<String, Object> params) {
        // Uses the plain Observable variant of getUserStatus rather than the RequestCallBackBean
        // Flowable one, so the whole body maps onto MyWalletUserStatusBean.
        return mRetrofitService.getRebateUserStatus(params);
    }

}
