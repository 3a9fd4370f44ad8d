/*
 * Declares the Retrofit endpoints for account, profile, subscription, notice, check-in, points and
 * wallet requests, which Retrofit turns into an implementation when create is called with this
 * interface. Methods returning Observable of ResponseBody hand back the raw body for the caller to
 * parse. Typed methods and the RequestCallBackBean-wrapped Flowable ones rely on the converter
 * carried by the Retrofit instance that created them. Invoking a method sends nothing; with the
 * RxJava2 call adapter the request runs on each subscription.
 */
package com.oblefen.fastbrowser.mylibrary.http;

import com.oblefen.fastbrowser.commonlibrary.bean.RequestCallBackBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyRebateShareBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletExtractCashBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletUserStatusBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebatePersonRegInfoAddBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebateUploadBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.IsHaveMyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckGetCheckInfo;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInSetCheckPushSwitchBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyGetLuckySpinSwitchBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralRecordBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralTaskBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyLevelInfoModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageNotifyListBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageSetNoticeReadBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageUMPushNotifyInfoBeen;
import com.oblefen.fastbrowser.mylibrary.bean.user.NotifyListModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.SimpleCommonModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserFaceModifyModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserFavLocBusinessModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserInfoDetailsModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserLevelDescriptionBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Paths with a leading slash resolve against the host root and drop any path on the base URL,
 * while paths without one are appended to the base URL's path, so the two forms mixed here reach
 * the same place only when the base URL has no path beyond the host.
 */
public interface MyBaseService {

    /**
     * 账户相关
     */
    @GET("/app/114la/canregmobile")
    Observable<ResponseBody> accountCanRegMobile(@QueryMap Map<String, String> params);

    @GET("/app/114la/sendsms")
    Observable<ResponseBody> accountSendSms(@QueryMap Map<String, String> params);

    @GET("/app/114la/reg")
    Observable<ResponseBody> accountReg(@QueryMap Map<String, String> params);

    @GET("/app/114la/resetpwd")
    Observable<ResponseBody> accountResetPwd(@QueryMap Map<String, String> params);

    @GET("/app/114la/login")
    Observable<ResponseBody> accountLogin(@QueryMap Map<String, String> params);

    @GET("/app/114la/openlogin")
    Observable<ResponseBody> accountOpenLogin(@QueryMap Map<String, String> params);

    @GET("/app/114la/uppassword")
    Observable<ResponseBody> accountUpPassword(@QueryMap Map<String, String> params);

    @GET("/app/114la/bindmobile")
    Observable<ResponseBody> bindMobile(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/114la/otherlogin")
    Observable<ResponseBody> otherlogin(@FieldMap Map<String, String> fieldParams);

    /**
     * Unlike its neighbours this map takes Object values, which Retrofit turns into strings with
     * toString before adding them to the query.
     */
    @GET("/app/114la/bindWechat")
    Observable<ResponseBody> bindWechat(@QueryMap Map<String, Object> params);

    @GET("/app/114la/untyingWechat")
    Observable<ResponseBody> untyingWechat(@QueryMap Map<String, String> params);

    /**
     * {versionName} is replaced by the first argument, URL-encoded, so one method serves any
     * version segment; MyDataManager passes the literal 3.9.9 everywhere.
     */
    @GET("/q/api/1.0/android/{versionName}/browser_list")
    Observable<ResponseBody> getBrowserHistoryList(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * params go into the query string and fieldParams into the form body of the same POST, so the
     * map a key is put in decides where it appears.
     */
    @FormUrlEncoded
    @POST("/q/api/1.0/android/{versionName}/del_browser")
    Observable<ResponseBody> removeBrowserHistoryList(@Path("versionName") String versionName, @QueryMap Map<String, String> params, @FieldMap Map<String, String> fieldParams);

    @GET
    Observable<ResponseBody> checkVersionInfo(@Url String url);

    @GET("q/api/1.0/android/{versionName}/getAuthorInfo")
    Observable<ResponseBody> getAuthorInfo(@Path("versionName") String versionName, @Query("user_id") String user_id);

    @GET
    Observable<ResponseBody> dealAdTracking(@Url String url);

    /**
     * 个人信息
     */
    @GET("/q/api/1.0/android/{versionName}/getUserInfo")
    Observable<UserInfoDetailsModel> getUserInfo(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * 用户信息修改
     */
    @GET("/q/api/1.0/android/{versionName}/postUserInfo")
    Observable<ResponseBody> postUserInfo(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * 用户等级信息
     */
    @GET("/q/api/1.0/android/{versionName}/getGradeLog")
    Observable<ResponseBody> getGradeDetails(@Path("versionName") String versionName, @QueryMap Map<String, String> params);


    /**
     * 我的收藏/看一看/我的关注
     */
    @GET("z/api/1.0/android/{versionName}/myFavs")
    Observable<ResponseBody> myFavs(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * 用户订阅看看内容栏目
     */
    @GET("x/api/1.0/android/{versionName}/cateSubscribe")
    Observable<SimpleCommonModel> subjectExp(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * Cancel counterpart of cateSubscribe, with the same parameter shape and SimpleCommonModel
     * result.
     */
    @GET("x/api/1.0/android/{versionName}/unCateSubscribe")
    Observable<SimpleCommonModel> unSubjectExp(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * expSubscribe and unSubscribe form the add and remove pair that MyDataManager exposes as
     * collectionExp and unCollectionExp.
     */
    @GET("x/api/1.0/android/{versionName}/expSubscribe")
    Observable<SimpleCommonModel> expCollection(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    @GET("x/api/1.0/android/{versionName}/unSubscribe")
    Observable<SimpleCommonModel> expUnCollection(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * Returns the raw body, unlike the subscribe calls around it, so the caller parses the result
     * itself.
     */
    @GET("x/api/1.0/android/{versionName}/updateUserExpCateSort")
    Observable<ResponseBody> updateSubjectExpSort(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * 专题，列表
     */
    @GET("/q/api/1.0/android/{versionName}/specBrowserList")
    Observable<ResponseBody> getSpecBrowserList(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * 专题，列表
     */
    @GET("/q/api/1.0/android/{versionName}/specIndex")
    Observable<ResponseBody> getSpecIndex(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * 专题，列表
     */
    @GET("/q/api/1.0/android/{versionName}/specMore")
    Observable<ResponseBody> getSpecMore(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * 我的等级
     */
    @GET("/q/api/1.0/android/{versionName}/myLevel")
    Observable<MyLevelInfoModel> getMyLevelInfo(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * 验证码验证接口
     */
    @FormUrlEncoded
    @POST("app/114la/checksms")
    Observable<ResponseBody> checkSms(@FieldMap Map<String, String> params);

    /**
     * 更换手机号码
     */
    @GET("app/114la/changebindmobile")
    Observable<ResponseBody> changebindmobile(@QueryMap Map<String, String> params);

    /**
     * 修改头像
     */
    @Multipart
    @POST("/app/114la/upface")
    Observable<UserFaceModifyModel> getUpdateFaceUrl(@PartMap Map<String, RequestBody> infos, @Part List<MultipartBody.Part> files);

    @GET("/q/api/1.0/android/{versionName}/getFavComList")
    Observable<UserFavLocBusinessModel> getFavComList(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * Notice endpoints sit under the n/ prefix; this one and setNoticeRead keep a leading slash
     * while the others do not.
     */
    @GET("/n/api/1.0/android/{versionName}/getUnreadCount")
    Observable<ResponseBody> getNotifyUnreadCount(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * Parsed into NotifyListModel by the converter; getNotifyList below reads a different path and
     * comes wrapped in RequestCallBackBean.
     */
    @GET("n/api/1.0/android/{versionName}/getList")
    Observable<NotifyListModel> getNotifyListDatas(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    @GET("n/api/1.0/android/{versionName}/setNoticeRed")
    Observable<ResponseBody> setNoticeRed(@Path("versionName") String versionName, @QueryMap Map<String, String> params);

    /**
     * From here most methods fix 3.9.9 inside the path, take no versionName argument and return a
     * Flowable of RequestCallBackBean, the kind of Flowable MyRetrofitUtils.requestCallBack
     * forwards.
     */
    @GET("q/api/1.0/android/3.9.9/getCheck")
    Flowable<RequestCallBackBean<MyCheckGetCheckInfo>> getCheck(@QueryMap Map<String, Object> params);

    /**
     * Each subscription to the returned Flowable sends a fresh request, so resubscribing repeats
     * the setCheck call.
     */
    @GET("q/api/1.0/android/3.9.9/setCheck")
    Flowable<RequestCallBackBean<MyCheckInBean>> getCheckIn(@QueryMap Map<String, Object> params);

    @GET("q/api/1.0/android/3.9.9/taskList")
    Flowable<RequestCallBackBean<MyIntegralTaskBean>> getMyIntegralTask(@QueryMap Map<String, Object> params);

    @GET("q/api/1.0/android/3.9.9/taskLog")
    Flowable<RequestCallBackBean<MyIntegralRecordBean>> getMyIntegralRecord(@QueryMap Map<String, Object> params);

    @GET("n/api/1.0/android/3.9.9/getNoticeMessage")
    Flowable<RequestCallBackBean<MyMessageUMPushNotifyInfoBeen>> getNoticeMessage(@QueryMap Map<String, Object> params);

    @GET("/n/api/1.0/android/3.9.9/setNoticeRead")
    Flowable<RequestCallBackBean<MyMessageSetNoticeReadBean>> setNoticeRead(@QueryMap Map<String, Object> params);

    @GET("n/api/1.0/android/3.9.9/getNoticeList")
    Flowable<RequestCallBackBean<MyMessageNotifyListBean>> getNotifyList(@QueryMap Map<String, Object> params);

    @GET("q/api/1.0/android/3.9.9/getLuckySpinSwitch")
    Flowable<RequestCallBackBean<MyGetLuckySpinSwitchBean>> getLuckySpinSwitch(@QueryMap Map<String, Object> params);


    /**
     * 收藏网址
     */
    @FormUrlEncoded
    @POST("z/api/3.6/android/3.9.9/bookMark")
    Flowable<ResponseBody> bookMark(@FieldMap Map<String, String> params);

    /**
     * 是否已经注册
     */
    @GET("r/api/1.0/android/3.9.9/isWallet")
    Flowable<RequestCallBackBean<IsHaveMyWalletBean>> isHaveMyWalletBean(@QueryMap Map<String, String> params);

    /**
     * 我的钱包的 注册接口
     */
    @GET("r/api/1.0/android/3.9.9/register")
    Flowable<RequestCallBackBean<IsHaveMyWalletBean>> registerMyWallet(@QueryMap Map<String, String> params);

    /**
     * 我的钱包余额
     */
    @GET("r/api/1.0/android/3.9.9/getBalance")
    Flowable<RequestCallBackBean<MyWalletBean>> getMyWallet(@QueryMap Map<String, String> params);

    /**
     * 我的钱包提现接口
     */
    @GET("r/api/1.0/android/3.9.9/withdraw")
    Flowable<RequestCallBackBean<MyWalletExtractCashBean>> myWalletExtractCash(@QueryMap Map<String, Object> params);

    @GET("q/api/1.0/android/3.9.9/upgrade")
    Flowable<RequestCallBackBean<UserLevelDescriptionBean>> getUserLevelDescription(@QueryMap Map<String, Object> params);

    /**
     * 我的钱包状态
     */
    @GET("r/api/1.0/android/3.9.9/getUserStatus")
    Flowable<RequestCallBackBean<MyWalletUserStatusBean>> getMyWalletUserStatus(@QueryMap Map<String, String> params);

    /**
     * Shares IsHaveMyWalletBean with isWallet and register, so one response handler type covers
     * all three.
     */
    @GET("r/api/1.0/android/3.9.9/realName")
    Flowable<RequestCallBackBean<IsHaveMyWalletBean>> getInfoCheck(@QueryMap Map<String, Object> params);

    /**
     * 用户信息
     */
    @GET("r/api/1.0/android/3.9.9/getUserStatus")
    Observable<MyWalletUserStatusBean> getRebateUserStatus(@QueryMap Map<String, Object> params);

    /**
     * Like getRebateUserStatus above, which reads the same getUserStatus path as
     * getMyWalletUserStatus, this returns a plain Observable with no RequestCallBackBean wrapper,
     * so the converter must map the whole body straight onto the bean.
     */
    @GET("r/api/1.0/android/3.9.9/createQr")
    Observable<MyRebateShareBean> getRebateShareQR(@QueryMap Map<String, Object> params);

    /**
     * No bean is declared, so the subscriber reads and parses the raw body itself.
     */
    @GET("r/api/1.0/android/3.9.9/bankbranchinfo")
    Flowable<ResponseBody> rebateBankBranchInfo(@QueryMap Map<String, Object> params);

    /**
     * A GET with query parameters only; nothing goes out as a multipart or request body.
     */
    @GET("r/api/1.0/android/3.9.9/upload")
    Flowable<RequestCallBackBean<RebateUploadBean>> rebateUpload(@QueryMap Map<String, Object> params);

    /**
     * Form-encoded POST with Object values, each written with toString; a null map, key or value
     * makes Retrofit fail the request.
     */
    @FormUrlEncoded
    @POST("r/api/1.0/android/3.9.9/personreginfoadd")
    Flowable<RequestCallBackBean<RebatePersonRegInfoAddBean>> rebatePersonRegInfoAdd(@FieldMap Map<String, Object> params);

    @GET("q/api/1.0/android/3.9.9/setCheckPushSwitch")
    Flowable<RequestCallBackBean<MyCheckInSetCheckPushSwitchBean>> setCheckPushSwitch(@QueryMap Map<String, Object> params);
}
