/*
 * Runs the account-and-password login panel, choosing which parts are visible from the latest
 * saved user and passing submit and switch actions to the host activity. The host becomes the
 * listener in onAttach only if it implements LoginControlListener, and is dropped in onDetach, so
 * every callback is null-checked. onCreate reads the arguments written by newInstance.
 * onActivityCreated then binds views in initViews, fires onControlInitialized and applies
 * showLayoutByLatestUser. The show* methods, showLatestUser and showExtraAccount all dereference
 * the view fields, so they need initViews to have run first.
 */
package org.chromium.chrome.browser.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.activity.PrefixedEditText;
import org.chromium.chrome.browser.account.activity.XQuickClearLayout;
import org.chromium.chrome.browser.account.activity.YlmfPswResetActivity;
import org.chromium.chrome.browser.account.activity.YlmfRegisterActivity;
import org.chromium.chrome.browser.account.model.Account;
import org.chromium.chrome.browser.account.model.LatestUser;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

public class LoginControlFragment extends BaseFragment {

    /**
     * Callbacks to the host activity. onControlInitialized fires after the views are bound but
     * before showLayoutByLatestUser, so any visibility the host sets during it can be replaced
     * right afterwards.
     */
    public interface LoginControlListener {

        void onSwitchYlmfLogin();

        void onSubmitBy115(String account, String password);

        void onControlInitialized();
    }

    /**
     * Non-null only between onAttach and onDetach, and only when the activity implements the
     * interface.
     */
    LoginControlListener mLoginControlListener;

    /**
     * Each show* method sets one of these two panels VISIBLE and the other GONE.
     */
    View mInitLayout;
    View mInputLayout;


    View mLoginBy115Btn;
    View mLoginByOtherBtn;

    XQuickClearLayout mAccountLayout;
    PrefixedEditText mAccountInput;

    FrameLayout mPasswordLayout;
    EditText mPasswordInput;
    CheckBox mCbDisplayPassword;
    TextView mForgetPsw;
    TextView mLoginNormalSubmit;
    TextView mRegister;

    /**
     * Null when no previous user was passed; showLayoutByLatestUser then shows the full account
     * and password input.
     */
    LatestUser mLatestUser;
    String mExtraAccount;

    /**
     * Both values go into the arguments bundle so they are restored if the framework re-creates
     * the fragment. Either value may be null.
     */
    public static LoginControlFragment newInstance(LatestUser latestUser, String account) {
        LoginControlFragment fragment = new LoginControlFragment();
        Bundle args = new Bundle();
        args.putParcelable("latest_user", latestUser);
        args.putString("extra_account", account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LoginControlListener) {
            mLoginControlListener = (LoginControlListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; both fields
        // then stay null.
        if (this.getArguments() != null) {
            mLatestUser = getArguments().getParcelable("latest_user");
            mExtraAccount = getArguments().getString("extra_account", null);
        }
    }

    @Override
    public int getResourceID() {
        // Night mode is read when the view is inflated, so a later change takes effect only after
        // the view is recreated.
        return CommonHelper.get().isNightMode() ? R
                .layout.layout_login_control_night : R
                .layout.layout_login_control;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound first because the callback and showLayoutByLatestUser both use the view
        // fields.
        initViews();
        if (mLoginControlListener != null) {
            mLoginControlListener.onControlInitialized();
        }
        showLayoutByLatestUser();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that taps after detach are not forwarded to an activity that is gone.
        mLoginControlListener = null;
    }

    /**
     * Binds through getView(), so it must run after the fragment's view exists, which holds in
     * onActivityCreated.
     */
    private void initViews() {
        mInitLayout = getView().findViewById(R.id.login_control_initialize_layout);
        mInputLayout = getView().findViewById(R.id.login_control_input_layout);

        mLoginBy115Btn = getView().findViewById(R.id.login_by_115);
        mLoginByOtherBtn = getView().findViewById(R.id.login_by_other);

        mAccountLayout = (XQuickClearLayout) (getView().findViewById(R.id.login_account));
        mAccountInput = (PrefixedEditText) (getView().findViewById(R.id.login_account_input));

        mPasswordLayout = (FrameLayout) (getView().findViewById(R.id.login_password));
        mPasswordInput = (EditText) (getView().findViewById(R.id.login_password_input));
        mCbDisplayPassword = (CheckBox) (getView().findViewById(R.id.cbDisplayPassword));

        mLoginNormalSubmit = (TextView) getView().findViewById(R.id.login_normal_submit);
        mLoginNormalSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable accountEditable = mAccountInput.getText();
                String account = mAccountInput.getText().toString();
                String password = mPasswordInput.getText().toString();
                if (mAccountInput.hasPrefix()) {
                    // 为消除软键盘存在的问题，不使用editText.setText()设置它
                    if (accountEditable != null) {
                        if (!TextUtils.equals(accountEditable.toString(), account)) {
                            accountEditable.replace(0, accountEditable.length(), account);
                        }
                    }

                }
                // The account and password are forwarded as typed, which may be empty or contain
                // spaces; no check happens here.
                if (mLoginControlListener != null) {
                    mLoginControlListener.onSubmitBy115(account, password);
                }
            }
        });
        mRegister = (TextView) getView().findViewById(R.id.tv_register);
        mRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //进入注册界面
                YlmfRegisterActivity.launch(getActivity());
            }
        });

        mForgetPsw = (TextView) getView().findViewById(R.id.tv_forget_psw);
        mForgetPsw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YlmfPswResetActivity.launch(getActivity());
            }
        });
        mLoginByOtherBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSwitchDialog();
            }
        });

        mLoginBy115Btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves from the initial panel to the full input panel with both the account and
                // password rows.
                showInputInitControl();
            }
        });

        mAccountLayout.setQuickClearBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        mAccountLayout.setXQuickTextChangeListener(new XQuickClearLayout.OnXQuickTextChangeListener() {
            @Override
            public boolean shouldForceShowQuickClear(CharSequence s, int start, int before, int
                    count) {
                // Forces the clear button while the typed text is empty but a prefix is present.
                // For example, empty text with a prefix returns true, while empty text without a
                // prefix returns false and leaves the layout's normal rule in charge.
                if ((s == null || s.length() == 0) && mAccountInput.hasPrefix()) {
                    return true;
                }
                return false;
            }
        });

        this.mAccountInput.setOnPrefixChangeListener(new PrefixedEditText.OnPrefixChangeListener() {
            @Override
            public void onPrefixChanged(boolean hasPrefix, CharSequence prefix) {
                // When there is no prefix, the hint comes back and forced clearing is switched
                // off. When a prefix is set, the hint is removed so it does not show next to the
                // prefix, and the clear button is forced visible.
                if (TextUtils.isEmpty(prefix)) {
                    mAccountInput.setHint("手机号/115帐号");
                    mAccountLayout.setForceQuickClearVisible(false);
                } else {
                    mAccountInput.setHint(null);
                    mAccountLayout.setForceQuickClearVisible(true);
                }
            }
        });

        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Both variants keep TYPE_CLASS_TEXT, because a variation flag only applies
                    // together with a class.
                    mPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType
                            .TYPE_CLASS_TEXT);
                } else {
                    mPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                            .TYPE_CLASS_TEXT);
                }
                // Puts the caret after the last character once the input type has changed.
                mPasswordInput.setSelection(mPasswordInput.getText().toString().length());
            }
        });
    }

    private boolean hasLatestUser() {
        return mLatestUser != null;
    }

    /**
     * No latest user shows the full input. LOGIN_BY_115, and any value other than
     * LOGIN_BY_WE_CHAT, shows the password-only input. LOGIN_BY_WE_CHAT leaves the current
     * visibility untouched.
     */
    protected void showLayoutByLatestUser() {
        if (mLatestUser == null) {
            showInputInitControl();
        } else {
            int loginBy = mLatestUser.loginBy;
            switch (loginBy) {
                case Account.LOGIN_BY_115:
                    show115UserControl();
                    break;
                case Account.LOGIN_BY_WE_CHAT:
                    break;
                default:
                    show115UserControl();
                    break;
            }

        }
    }

    /**
     * Initial panel showing only the mLoginBy115Btn button.
     */
    protected void showInitControl() {
        mInitLayout.setVisibility(View.VISIBLE);
        mInputLayout.setVisibility(View.GONE);

        mLoginBy115Btn.setVisibility(View.VISIBLE);
        mLoginByOtherBtn.setVisibility(View.GONE);
    }

    /**
     * Full input: both the account and password rows are visible and mLoginByOtherBtn is hidden.
     */
    protected void showInputInitControl() {
        mInitLayout.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.VISIBLE);

        mAccountLayout.setVisibility(View.VISIBLE);
        mPasswordLayout.setVisibility(View.VISIBLE);

        mLoginByOtherBtn.setVisibility(View.GONE);
    }

    /**
     * The initial panel with both buttons hidden.
     */
    protected void showWeChatUserControl() {
        showInitControl();
        mLoginBy115Btn.setVisibility(View.GONE);
        mLoginByOtherBtn.setVisibility(View.GONE);
    }

    /**
     * Password-only input: the full input minus the account row. The account is supplied through
     * mAccountInput by showLatestUser.
     */
    protected void show115UserControl() {
        showInputInitControl();
        mAccountLayout.setVisibility(View.GONE);
        mLoginByOtherBtn.setVisibility(View.GONE);
    }

    /**
     * Shows no dialog; it only forwards to onSwitchYlmfLogin.
     */
    protected void showSwitchDialog() {
        onSwitchYlmfLogin();
    }


    public void onSwitchYlmfLogin() {
        if (mLoginControlListener != null) {
            mLoginControlListener.onSwitchYlmfLogin();
        }
    }

    /**
     * Does nothing without a latest user, or when mAccountLayout is still null because initViews
     * has not run. With keyBoardShow true: a 115 user gets the full panel, a LOGIN_BY_WE_CHAT user
     * gets showWeChatUserControl, and any other user keeps the current panels. In every
     * keyBoardShow true case the account row is then hidden. With keyBoardShow false, the full
     * input is shown with an empty, focused account field.
     */
    public void showLatestUser(boolean keyBoardShow) {
        if (!hasLatestUser()) {
            return;
        }

        if (mAccountLayout != null) {
            if (keyBoardShow && !mLatestUser.isLoginBy115()) {
                if (mLatestUser.isLoginByWeChat()) {
                    showWeChatUserControl();
                }
                
            } else {
                showInputInitControl();
            }

            if (keyBoardShow) {
                // The field is filled even though its row is hidden, so the submit handler still
                // sends the latest user's account.
                mAccountInput.setText(mLatestUser.account);
                mAccountLayout.setVisibility(View.GONE);
            } else {
                mAccountLayout.setVisibility(View.VISIBLE);
                mAccountInput.setText(null);
                mAccountInput.requestFocus();
                // The text was just cleared, so this puts the caret at position 0.
                mAccountInput.setSelection(mAccountInput.length());
            }
        }
    }

    /**
     * Needs initViews to have run. The caret ends after the last character, for example at 11 for
     * an 11-character account.
     */
    public void showExtraAccount(String account) {
        mAccountInput.setText(account);
        mAccountInput.setSelection(mAccountInput.length());
    }
}
