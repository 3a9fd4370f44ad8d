/*
 * Uploads an image file as a multipart request and returns the server's UserFaceModifyModel to an
 * attached AttachView. getUpdateFaceUrl builds text parts for the token, app, appkey, authkey and
 * optional type, wraps the file as one image part, and subscribes on an io thread with results on
 * the main thread. onNext stores the model and onComplete hands it on. onCreate must run first,
 * and onStop disposes any pending upload.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.TimeUtils;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserFaceModifyModel;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserAvatarPresenter implements Presenter {

    private Context mContext;
    private MyDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private UserFaceModifyModel mUserFaceModifyModel;
    private AttachView<UserFaceModifyModel> mUserModifyInfoListener;

    public UserAvatarPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new MyDataManager(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        this.mUserModifyInfoListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    /**
     * 上传文件
     *
     * @param filePath
     */
    public void getUpdateFaceUrl(String filePath, String type) {
        // The file is not checked here. A missing or unreadable path only fails when OkHttp writes
        // the request body, and then it reaches onError.
        File file = new File(filePath);
        // Each entry becomes a separate text/plain field next to the image, and the keys are the
        // field names.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("token", toRequestBody(UrlConfig.getEncodeToken()));// token
        map.put("app", toRequestBody("2"));
        map.put("appkey", toRequestBody("YOUR_APP_KEY"));// partnerid
        // Example: token "abc" and time string "t" give authkey = sha1("abc_ANDROID_t"). This uses
        // the raw token, while the token field above uses the encoded token.
        String authKey = UrlConfig.getToken() + "_ANDROID_" + TimeUtils.getMDYTime();
        map.put("authkey", toRequestBody(CommonsUtils.sha1(authKey)));// authkey
        // TextUtils.isEmpty treats both null and "" as empty, so the type field is only sent when
        // it has content.
        if (!TextUtils.isEmpty(type)) {
            map.put("type", toRequestBody(type));// type
        }

        List<MultipartBody.Part> files = filesToMultipartBodyParts(file);
        mCompositeDisposable.add(mDataManager.getUpdateFaceUrl(map, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserFaceModifyModel>() {

                    @Override
                    public void onNext(UserFaceModifyModel data) {
                        // The last emitted model is kept and is reported only once the stream
                        // completes.
                        mUserFaceModifyModel = data;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into "null", because Log.e rejects a
                        // null message.
                        Log.e("usermodifyavatar-error", String.valueOf(e.getMessage()));
                        if (mUserModifyInfoListener != null) {
                            mUserModifyInfoListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mUserModifyInfoListener != null) {
                            // If nothing was emitted, this passes null or a model left from an
                            // earlier upload.
                            mUserModifyInfoListener.onSuccess(mUserFaceModifyModel);
                        }
                    }
                }));
    }

    /**
     * 将String转换成RequestBody
     *
     * @param value
     * @return
     */
    private RequestBody toRequestBody(String value) {
        // Every text field is sent with the same text/plain content type.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * 将file转换成 Part 列表
     *
     * @param file
     * @return
     */
    private List<MultipartBody.Part> filesToMultipartBodyParts(File file) {
        List<MultipartBody.Part> parts = new ArrayList<>(1);
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        // The part is named "imgFile", its filename is the file's absolute path, and it is
        // labelled image/png whatever the file's real format is.
        MultipartBody.Part part = MultipartBody.Part.createFormData("imgFile", file.getAbsolutePath(), body);
        parts.add(part);
        return parts;
    }
}
