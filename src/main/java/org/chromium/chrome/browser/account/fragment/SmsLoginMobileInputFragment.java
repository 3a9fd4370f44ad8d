/*
 * Runs the first step of SMS login: it takes a mobile number, enables the confirm button only
 * while the field has text, and checks the number's format on tap. A valid number is sent with the
 * token to SmsLoginValidateActivity. The token passed to the constructor is also stored in the
 * arguments and read back in onActivityCreated, where the views are bound and the soft keyboard is
 * opened. switchIconSizeForKeyBoard halves the image when the keyboard shows and restores it when
 * it hides.
 */
package org.chromium.chrome.browser.account.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.activity.SmsLoginValidateActivity;
import org.chromium.chrome.browser.account.activity.XMultiSizeEditText;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

public class SmsLoginMobileInputFragment extends BaseFragment {

    XMultiSizeEditText mMobileInput;
    LinearLayout mOkButton;
    TextView mOkButtonTv;
    TextView mTipMinistryTv;
    ImageView mIvYyw;
    /**
     * Passed unchanged to the validation screen; it can be null if no arguments were set.
     */
    String mToken;
    /**
     * The value passed as uid is stored as the token.
     */
    public static SmsLoginMobileInputFragment newInstance(String uid) {
        return new SmsLoginMobileInputFragment(uid);
    }

    /**
     * No-argument constructor for re-creation by the framework; the token then comes only from the
     * arguments.
     */
    public SmsLoginMobileInputFragment() {
    }
    /**
     * The token is kept in the arguments too, so a fragment re-created through the no-argument
     * constructor reads it back in onActivityCreated.
     */
    @SuppressLint("ValidFragment")
    public SmsLoginMobileInputFragment(String uid) {
        mToken = uid;
        Bundle args = new Bundle();
        args.putString("token", uid);
        setArguments(args);
    }

    @Override
    public int getResourceID() {
        // Night mode is read at inflation, so a later change needs the view to be recreated.
        return CommonHelper.get().isNightMode() ? org.chromium.chrome.R
                .layout.layout_of_sms_login_mobile_input_night : org.chromium.chrome.R.layout
                .layout_of_sms_login_mobile_input;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Overwrites the field from the arguments, which also restores the token after
        // re-creation.
        if (getArguments() != null) {
            mToken = getArguments().getString("token");
        }
        mMobileInput = (XMultiSizeEditText) getView().findViewById(org.chromium.chrome.R.id.mobile);
        mOkButton = (LinearLayout) getView().findViewById(org.chromium.chrome.R.id.okButton);
        mOkButtonTv = (TextView) getView().findViewById(org.chromium.chrome.R.id.okButton_tv);
        // Starts grey and disabled to match the empty field; the TextWatcher below updates this
        // state afterwards.
        mOkButtonTv.setTextColor(Color.parseColor("#B2B2B2"));
        mOkButton.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        mOkButton.setEnabled(false);
        mTipMinistryTv = (TextView) getView().findViewById(org.chromium.chrome.R.id.tv_tip_ministry);
        mIvYyw = (ImageView) getView().findViewById(org.chromium.chrome.R.id.iv_yyw);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = mMobileInput.getText().toString();
                // Any non-empty text enables the button, so the real check is here: the number
                // must pass isMobileNO and fail isBadCellphone. Otherwise a toast is shown and the
                // screen stays put.
                if (!CommonsUtils.isMobileNO(phoneNum) ||CommonsUtils.isBadCellphone(phoneNum)) {
                    ToastUtils.show(getActivity(), "请输入正确的手机号码");
                    return;
                }
                //跳转到验证码输入界面
                SmsLoginValidateActivity.launch(getActivity(),phoneNum,mToken);


            }
        });
        mMobileInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is worked out again on every change from the length alone. For
                // example, deleting the last digit makes the length 0, which greys out and
                // disables the button again.
                mOkButton.setBackgroundResource(s.length() > 0 ? R.drawable
                        .selector_of_login_by_115_btn_bg : R.drawable
                        .selector_of_login_by_115_btn_grey_bg);
                mOkButton.setEnabled(s.length() > 0);
                mOkButtonTv.setTextColor(s.length() > 0 ? Color.parseColor("#ffffff") : Color
                        .parseColor("#B2B2B2"));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Opens the keyboard as soon as the screen is ready, so typing can start at once.
        CommonsUtils.showSoftKeyboard(getContext());
    }

    public void switchIconSizeForKeyBoard(boolean keyboardShow) {
        Resources resources = getActivity().getResources();
        // The target size comes from the pixel size of the decoded drawable. For example, a
        // 200×100 bitmap shows at 200×100 with the keyboard hidden and 100×50 with it shown.
        // Halving uses integer division, so odd sizes round down.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), org.chromium.chrome.R.drawable.yyw);
        int heightOrg = bitmap.getHeight();
        int widthOrg = bitmap.getWidth();
        if (!keyboardShow) {
            setImageViewSize(mIvYyw,heightOrg,widthOrg);
        } else {
            setImageViewSize(mIvYyw,heightOrg/2,widthOrg/2);
        }
    }

    /**
     * Takes height before width and writes it into the view's existing LayoutParams; a null view
     * is skipped.
     */
    private void setImageViewSize(ImageView imageView, int height, int width) {
        if (imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = height;
            params.width = width;
            imageView.setLayoutParams(params);
        }
    }
}
