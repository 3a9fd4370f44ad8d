/*
 * Shows and edits the signed-in account's security settings: the password row, the bound mobile
 * number and the WeChat binding. View fields are bound in initView, and initData creates two
 * presenters, one for binding and one for unbinding. onResume rebuilds the password and mobile
 * rows from shared preferences each time the screen returns. A WeChat bind goes from onClick
 * through Umeng's getPlatformInfo to authListener, then to mAccountOpenLoginPresenter, whose reply
 * reaches mAccountOpenLoginListener. An unbind goes from a confirm dialog to
 * mAccountUntyingWechatPresenter and then to mAccountUntyingWechatListener. The preference key
 * "la_wechat_name" is the shared state that decides whether WeChat counts as bound.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountOpenLoginPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.AccountUntyingWechatPresenter;
import com.oblefen.fastbrowser.mylibrary.ui.login.GetVerificationCodeActivity;
import com.oblefen.fastbrowser.mylibrary.ui.login.ReplaceMBActivity;
import com.oblefen.fastbrowser.mylibrary.ui.login.YlmfPswModifyActivity;
import com.oblefen.fastbrowser.mylibrary.ui.login.YlmfSetNewPswActivity;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.umshare.CommonUtils;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 帐号安全界面
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRlEditPwdCenter;
    private TextView mUserName;
    private TextView mTvPwdState;
    private RelativeLayout mRlBindmbCenter;
    private TextView mBindmbDesc;
    private RelativeLayout mRlbindwxCenter;
    private TextView mBindwxDesc;
    private RelativeLayout mRlBindqqCenter;
    private TextView mBindqqDesc;
    private RelativeLayout mRlBindwbCenter;
    private TextView mTvPwdDo;
    private TextView mBindwbDesc;

    private static final String STR_MODIFYPWD = "修改";
    private static final String STR_SETPWD = "设置";
    private static final String STR_NOTBIND = "未绑定";
    /**
     * Tags for which password screen the row opens; PWD_TYPE starts as PWD_TYPE_MODIFY and is only
     * reassigned in onResume.
     */
    private static final int PWD_TYPE_SET = 10;
    private static final int PWD_TYPE_MODIFY = 11;
    private int PWD_TYPE = 11;
    /**
     * These four values are re-read in onResume, so onClick always sees the state from the latest
     * resume.
     */
    private String mobile;
    private boolean isPwdLogin;
    private String userName;
    private boolean hasBindMobile;
    private AccountOpenLoginPresenter mAccountOpenLoginPresenter;
    private AccountUntyingWechatPresenter mAccountUntyingWechatPresenter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_security;
    }

    @Override
    public void initData() {
        // Read once per creation; onResume copies it into mUserName on every resume.
        userName = AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
        mAccountOpenLoginPresenter = new AccountOpenLoginPresenter(this);
        mAccountOpenLoginPresenter.onCreate();
        // Each presenter is created, started with onCreate and given its listener before any click
        // can call it.
        mAccountOpenLoginPresenter.attachView(mAccountOpenLoginListener);

        mAccountUntyingWechatPresenter = new AccountUntyingWechatPresenter(this);
        mAccountUntyingWechatPresenter.onCreate();
        mAccountUntyingWechatPresenter.attachView(mAccountUntyingWechatListener);
        // Writes to mBindwxDesc, so initView must already have run when initData runs.
        setBindWechatName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTvTitle.setText("账号安全");
        // Read on every resume, so a password or mobile change made in a launched screen shows
        // here when the user returns.
        mobile = AccountHelper.getSP().getString("update_usermob", "");
        isPwdLogin = AccountHelper.getSP().getBoolean("is_pwd_login", false);
        hasBindMobile = !TextUtils.isEmpty(mobile);
        isPwdLogin = AccountHelper.getSP().getBoolean("is_pwd_login", false);
        // With verification-code login the row reads "设置" only if a mobile is bound; with password
        // login it always reads "修改". Example: mobile "" and is_pwd_login false make hasBindMobile
        // false, so the row is hidden.
        if (!isPwdLogin) {
            if (hasBindMobile) {//验证码登录，已经绑定了手机号,显示设置密码
                mRlEditPwdCenter.setVisibility(View.VISIBLE);
                PWD_TYPE = PWD_TYPE_SET;
                mTvPwdState.setText(STR_SETPWD);
            } else {//验证码登录，没有绑定手机号，不显示更改密码
                // PWD_TYPE keeps its previous value here, but the hidden row cannot be clicked.
                mRlEditPwdCenter.setVisibility(View.GONE);
            }
        } else {//密码登录显示修改密码

            mRlEditPwdCenter.setVisibility(View.VISIBLE);
            PWD_TYPE = PWD_TYPE_MODIFY;
            mTvPwdState.setText(STR_MODIFYPWD);
        }

        if (hasBindMobile) {
            // Only the masked form from StringUtils.encryMobileNum is displayed, never the raw
            // number.
            String encryptedMobile = StringUtils.encryMobileNum(this, mobile);
            mBindmbDesc.setText(encryptedMobile);
        } else {
            mBindmbDesc.setText(STR_NOTBIND);
        }
        mUserName.setText(userName);
    }

    /**
     * An empty stored name means unbound; onClick checks the same key to choose between binding
     * and unbinding.
     */
    private void setBindWechatName() {
        String wechatName = AccountHelper.getSP().getString("la_wechat_name");
        if (StringUtils.isEmpty(wechatName)) {
            mBindwxDesc.setText("未绑定");
        } else {
            // The stored name goes through URLDecoder before display, so percent escapes and '+'
            // become characters.
            mBindwxDesc.setText(URLDecoder.decode(wechatName));
        }
    }

    @Override
    public void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_toolbar_title);

        mRlEditPwdCenter = (RelativeLayout) findViewById(R.id.rl_edpwd_center);

        mUserName = (TextView) findViewById(R.id.tv_user_name);

        mBindmbDesc = (TextView) findViewById(R.id.tv_bindmb_desc);
        mBindwxDesc = (TextView) findViewById(R.id.tv_bindwx_desc);
        mBindqqDesc = (TextView) findViewById(R.id.tv_bindqq_desc);
        mBindwbDesc = (TextView) findViewById(R.id.tv_bindwb_desc);

        mTvPwdDo = (TextView) findViewById(R.id.tv_pwd_do);
        mTvPwdState = (TextView) findViewById(R.id.tv_psw_state);

        mRlBindmbCenter = (RelativeLayout) findViewById(R.id.rl_bindmb_center);
        mRlbindwxCenter = (RelativeLayout) findViewById(R.id.rl_bindwx_center);
        mRlBindqqCenter = (RelativeLayout) findViewById(R.id.rl_bindqq_center);
        mRlBindwbCenter = (RelativeLayout) findViewById(R.id.rl_bindwb_center);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The base class gets no presenter; this screen's two presenters are built and attached in
        // initData.
        return null;
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mRlEditPwdCenter.setOnClickListener(this);
        mRlBindmbCenter.setOnClickListener(this);
        mRlbindwxCenter.setOnClickListener(this);
        mRlBindqqCenter.setOnClickListener(this);
        mRlBindwbCenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.rl_edpwd_center) {
            // If PWD_TYPE matches neither constant, the click does nothing.
            if (PWD_TYPE == PWD_TYPE_MODIFY) {
                UIHelper.launch(this, YlmfPswModifyActivity.class);
            } else if (PWD_TYPE == PWD_TYPE_SET) {
                UIHelper.launch(this, YlmfSetNewPswActivity.class);
            }
        } else if (viewId == R.id.rl_bindmb_center) {
            // Unbound opens the verification-code screen with argument 1; bound opens the
            // replace-mobile screen.
            if (!hasBindMobile) {
                UIHelper.launchGetVerCode(this, GetVerificationCodeActivity.class, 1);
            } else {
                UIHelper.launch(this, ReplaceMBActivity.class);
            }
        } else if (viewId == R.id.rl_bindwx_center) {
            String wechatName = AccountHelper.getSP().getString("la_wechat_name");
            if (StringUtils.isEmpty(wechatName)) {
                //未绑定微信
                boolean avilible = CommonUtils.isAvilible(BaseApplication.getAppContext(), "com.tencent.mm");
                if (avilible) {
                    // Umeng reports the result asynchronously through authListener.
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    Toast.makeText(BaseApplication.getAppContext(), "请安装最新版微信", Toast.LENGTH_SHORT).show();
                }
            } else {
                //解除微信绑定
                DialogUtils.showDialog(this, "解除绑定", "关闭", "确定", "解除绑定后，您将无法继续使用此帐号登录。您确定需要现在解除绑定吗？", new OnClickListener() {
                    @Override
                    public void onConfirm(Object o) {
                        DialogUtils.showLoading(AccountSecurityActivity.this, "正在解绑微信");
                        mAccountUntyingWechatPresenter.untyingWechat();
                    }

                    @Override
                    public void onCancel(Object o) {

                    }
                });
            }


        } else if (viewId == R.id.rl_bindqq_center) {
            // The QQ and Weibo rows only show a toast.
            ToastUtils.show(this, "绑定QQ");
        } else if (viewId == R.id.rl_bindwb_center) {
            ToastUtils.show(this, "绑定微博");
        }
    }

    /**
     * Filled by authListener.onComplete and read when binding; the values are never reset, so a
     * key missing from a later reply keeps the earlier value.
     */
    String openId = "";
    String faceUrl = "";
    String name = "";

    //微信UMShareAPI
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            YcLogUtils.eTag("tag", platform);
        }

        // Copies the "openid", "iconurl" and "name" entries from the returned map and ignores any
        // other keys, then starts the bind request.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            DialogUtils.dismissLoading();
            Set<String> strings = data.keySet();
            for (String key : strings) {
                String s = data.get(key);
                if (key.equals("openid")) {
                    openId = s;
                } else if (key.equals("iconurl")) {
                    faceUrl = s;
                } else if (key.equals("name")) {
                    name = s;
                }
            }
            DialogUtils.showLoading(AccountSecurityActivity.this, "正在绑定微信");
            // The bind reply goes to mAccountOpenLoginListener, which reads the name field set
            // just above.
            mAccountOpenLoginPresenter.bindWechat(openId, 2, faceUrl, name);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            DialogUtils.dismissLoading();
            Toast.makeText(BaseApplication.getAppContext(), "授权登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DialogUtils.dismissLoading();
            Toast.makeText(BaseApplication.getAppContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Handles the bind reply, a JSON string with "status" and "info".
     */
    private AttachView<String> mAccountOpenLoginListener = new AttachView<String>() {
        @Override
        public void onSuccess(String object) {
            DialogUtils.dismissLoading();
            try {
                JSONObject jsonObject = new JSONObject(object);
                // getInt and getString throw if a key is missing, and that lands in the catch
                // below. In that case the loading dialog is already gone and no toast appears.
                int status = jsonObject.getInt("status");
                String info = jsonObject.getString("info");

                if (status == 1) {
                    // Only status 1 stores the name. That makes the next click on the WeChat row
                    // offer unbinding.
                    AccountHelper.getSP().put("la_wechat_name", name);
                    mBindwxDesc.setText(URLDecoder.decode(name));
                    BaseApplication.getInstance().addGrade2(11);
                    BaseApplication.getInstance().integralAdd(7);
                }
                // The server's info text is shown in the success style whatever the status.
                ToastUtils.show(AccountSecurityActivity.this, info, ToastUtils.Style.TOAST_SUCCESS);

            } catch (Exception e) {
                // A malformed reply is only logged, and the row text stays unchanged.
                e.printStackTrace();
            }

        }

        @Override
        public void onError(String message) {
            DialogUtils.dismissLoading();
            ToastUtils.show(AccountSecurityActivity.this, "绑定失败", ToastUtils.Style.TOAST_FAILED);
        }
    };
    /**
     * Handles the unbind reply, which has the same "status" and "info" shape as the bind reply.
     */
    private AttachView<String> mAccountUntyingWechatListener = new AttachView<String>() {
        @Override
        public void onSuccess(String s) {
            DialogUtils.dismissLoading();
            try {
                JSONObject jsonObject = new JSONObject(s);
                int status = jsonObject.getInt("status");
                String info = jsonObject.getString("info");
                if (status == 1) {
                    // Clearing the stored name makes setBindWechatName and onClick treat WeChat as
                    // unbound again.
                    AccountHelper.getSP().put("la_wechat_name", "");
                    mBindwxDesc.setText("未绑定");
                }
                ToastUtils.show(AccountSecurityActivity.this, info, ToastUtils.Style.TOAST_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String message) {
            DialogUtils.dismissLoading();
            ToastUtils.show(AccountSecurityActivity.this, "解绑失败", ToastUtils.Style.TOAST_FAILED);
        }
    };
}
