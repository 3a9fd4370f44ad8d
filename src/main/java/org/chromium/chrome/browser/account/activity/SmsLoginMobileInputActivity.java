/*
 * Screen for entering a mobile number for SMS login. launch puts a token in the "ylmf_token"
 * extra, and onCreate passes it to a new SmsLoginMobileInputFragment placed in fragment_container
 * on first creation only. The activity registers itself with AccountHelper in onCreate and removes
 * itself in onDestroy. It uses the root layout's keyboard detection to switch the fragment's icon
 * size and finishes when the cancel text is tapped.
 */
package org.chromium.chrome.browser.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.fragment.SmsLoginMobileInputFragment;
import org.chromium.chrome.browser.account.helper.AccountHelper;

public class SmsLoginMobileInputActivity extends AccountBaseActivity {

    SmsLoginMobileInputFragment mImputFragment;
    private RelativeLayoutThatDetectsSoftKeyboard mKeyboardLayout;
    protected TextView mTvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = getIntent().getStringExtra("ylmf_token");
        // The layout from getLayoutResource must hold a RelativeLayoutThatDetectsSoftKeyboard with
        // id root_container, since initListener dereferences it.
        mKeyboardLayout = (RelativeLayoutThatDetectsSoftKeyboard)findViewById(R.id.root_container);

        // On recreation the fragment manager restores the fragment itself, but mImputFragment
        // stays null, so the keyboard callback returns early.
        if (savedInstanceState == null) {
            // During initial setup, plug in the input fragment.
            mImputFragment = SmsLoginMobileInputFragment.newInstance(token);
            getSupportFragmentManager().beginTransaction().a(R.id
                    .fragment_container, mImputFragment).a();
        }
        //添加self引用
        AccountHelper.get().addActivity(this);

        initListener();

        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initListener() {
        // A listener already set on the layout is kept rather than replaced.
        if (mKeyboardLayout.getKeyboardListener() == null) {
            mKeyboardLayout.setKeyboardListener(new RelativeLayoutThatDetectsSoftKeyboard.KeyboardListener() {
                @Override
                public void onSoftKeyboardShown(int keyboardHeight, boolean keyboardShowing) {
                    if (mImputFragment == null) {
                        return;
                    }
                    // The keyboard height is ignored; only the showing flag picks the icon size.
                    if (keyboardShowing) {
                        mImputFragment.switchIconSizeForKeyBoard(true);
                    } else {
                        mImputFragment.switchIconSizeForKeyBoard(false);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除self引用
        AccountHelper.get().removeActivity(this);
    }

    public static void launch(Context context, String token) {
        Intent intent = new Intent(context, SmsLoginMobileInputActivity.class);
        intent.putExtra("ylmf_token", token);
        context.startActivity(intent);
    }
}
