/*
 * A test screen whose buttons exercise app features one at a time. They request a rebate share QR
 * code through a presenter, open the rebate user-info form, route to a custom alert dialog and a
 * webview, open the browser on a fixed page, and start or stop a map-location request. The push
 * device token is shown in an EditText. The rebate presenter is created and its listener attached
 * in onCreate, and it is stopped in onDestroy, which also unregisters the activity from
 * YcActivityUtils.
 */
package com.oblefen.fastbrowser.mylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.yc.location_manager.AMapLocationManager;
import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyRebateShareBean;
import com.oblefen.fastbrowser.mylibrary.presenter.rebate.MyRebateSharePresenter;
import com.oblefen.fastbrowser.mylibrary.ui.rebate.RebateAddUserInfoActivity;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.ShareUtils;

public class MyTestActivity extends AppCompatActivity implements View.OnClickListener {
    private MyRebateSharePresenter mMyRebateSharePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);

        findViewById(R.id.textview1).setOnClickListener(this);
        findViewById(R.id.textview2).setOnClickListener(this);
        findViewById(R.id.textview3).setOnClickListener(this);

        EditText editText = ((EditText) findViewById(R.id.et_um_push_device_token));
        editText.setText(BaseApplication.getInstance().getUMPushDeviceToken());
        // Registered with YcActivityUtils here and removed in onDestroy, so the two calls must
        // stay paired.
        YcActivityUtils.addActivity(this);


        //分享客返利奖励的
        mMyRebateSharePresenter = new MyRebateSharePresenter(this);
        mMyRebateSharePresenter.onCreate();
        // The listener is attached before any click handler that could request a QR code exists.
        mMyRebateSharePresenter.attachView(mMyRebateShareListener);

        findViewById(R.id.textview5).setOnClickListener(this);
        findViewById(R.id.textview6).setOnClickListener(this);
        findViewById(R.id.textview7).setOnClickListener(this);
        findViewById(R.id.textview8).setOnClickListener(this);
        findViewById(R.id.textview9).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped and the activity unregistered before super.onDestroy, which
        // mirrors the setup done in onCreate.
        mMyRebateSharePresenter.onStop();
        YcActivityUtils.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textview1) {
            // The result arrives later in mMyRebateShareListener, which opens the share dialog.
            mMyRebateSharePresenter.getRebateShareQR(Integer.valueOf("2063"));

        } else if (v.getId() == R.id.textview2) {
            Intent intent = new Intent(this, RebateAddUserInfoActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.textview3) {
            Bundle bundle = new Bundle();
            // The routed dialog reads its text from the keys message, positiveButtonText and
            // negativeButtonText.
            bundle.putString("message", "您的帐号在另一设备登录，您被迫退出，如果这不是您本人的操作，请注意帐号安全。");
            bundle.putString("positiveButtonText", "重新登录");
            bundle.putString("negativeButtonText", "取消");
            UIHelper.launchARouter("/widget/custom_alert_dialog_activity", bundle);

        } else if (v.getId() == R.id.textview5) {
            UIHelper.launchARouter("/widget/webview");

        } else if (v.getId() == R.id.textview6) {
            UIHelper.startBrowserActivity(this, "https://www.huobi.co/zh-cn/exchange/top_usdt/", -3);

        } else if (v.getId() == R.id.textview7) {
            // The listener is set on the shared location manager. The first fix with error code 0
            // shows the province and then destroys location, so only one successful fix is shown.
            // Failed fixes leave location running until textview8 stops it.
            AMapLocationManager.getInstance(BaseApplication.getAppContext()).setAMapLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == 0) {
                            String province = aMapLocation.getProvince();//省
                            ToastUtils.show(BaseApplication.getAppContext(), province);
                            AMapLocationManager.getInstance(BaseApplication.getAppContext()).destroyLocation();

                        }

                    }
                }
            }).startLocation();
            // This toast appears right away, before any location result comes back.
            ToastUtils.show(BaseApplication.getAppContext(), "这是测试");

        } else if (v.getId() == R.id.textview8) {
            // Destroys location whether or not a request was started.
            AMapLocationManager.getInstance(BaseApplication.getAppContext()).destroyLocation();

        } else if (v.getId() == R.id.textview9) {
            String aa = null;
            aa.equals("");
        }
    }

    private AttachView<MyRebateShareBean> mMyRebateShareListener = new AttachView<MyRebateShareBean>() {
        @Override
        public void onSuccess(MyRebateShareBean attachModel) {

            // A share dialog using the returned link opens only when state is 1 and data is
            // non-null. Null data shows a network-error toast, and any other state is ignored.
            if (attachModel != null) {
                if (attachModel.getState() == 1) {
                    MyRebateShareBean.DataBean bean = attachModel.getData();
                    if (bean != null) {
                        ShareUtils.getInstance().shareRebateDialog(MyTestActivity.this,"咖啡店",bean.getLink(),"百度",null);

                    } else {
                        ToastUtils.show(MyTestActivity.this, "网络异常请稍后再试");
                    }

                }
            }


        }

        @Override
        public void onError(String s) {
            // Failures are only logged, and no dialog or toast is shown.
            YcLogUtils.e("mGetMyLevelInfoListener:" + s);
        }
    };
}
