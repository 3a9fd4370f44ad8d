/*
 * Lets the user edit a nickname passed in through the intent and counts its length with CJK
 * ideographs weighted double. A text watcher keeps the "NN/24" counter and the save button's
 * colour and clickability in step with the input. On save the trimmed text must weigh from 4 to 24
 * units. A valid name is broadcast as an "event_update_username" EventBus message, and the screen
 * closes without saving anything itself.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.mylibrary.R;

/**
 * 修改昵称界面
 */
public class EditUserNameActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key for the current nickname; initView reads it.
     */
    public static final String USER_NAME = "user_name";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText etUserName;
    private TextView tvSave;
    private String userName;
    private TextView mTvInputLimit;

    protected EditUserNameActivity mBaseContext;

    private String newNickName;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_edit_username;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mBaseContext = this;
        // The intent must carry USER_NAME: getStringLength accepts null, but userName.length() two
        // lines below does not.
        userName = getIntent().getStringExtra(USER_NAME);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        etUserName = (EditText) findViewById(R.id.et_editusername);
        tvSave = (TextView) findViewById(R.id.tv_toolbar_save);
        mTvInputLimit = (TextView) findViewById(R.id.tv_input_limit);
        // The counter is zero-padded to two digits; for example, a weight of 5 shows "05/24".
        mTvInputLimit.setText(String.format("%02d/24", getStringLength(userName)));

        mTvTitle.setText("编辑用户名");
        etUserName.setText(userName);
        // Places the cursor at the end of the prefilled name.
        etUserName.setSelection(userName.length());

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recounts the raw, untrimmed text on each change. A weight of 0 greys the save button
            // (0xFFD8D8D8) and makes it unclickable, while any other weight turns it blue and
            // clickable.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                int length = getStringLength(str);
                mTvInputLimit.setText(String.format("%02d/24", length));
                if (length == 0) {
                    tvSave.setTextColor(0xFFD8D8D8);
                    tvSave.setClickable(false);
                } else {
                    tvSave.setTextColor(0xFF3585FF);
                    tvSave.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Counts each UTF-16 char separately, adding 2 for each one in U+4E00–U+9FA5 and 1 for any
     * other. Example: "ab张" weighs 1 + 1 + 2 = 4. A character outside the Basic Multilingual Plane
     * is two chars, so it also adds 2.
     */
    private int getStringLength(String value) {
        if (TextUtils.isEmpty(value)) return 0;
        int valueLength = 0;
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches("[\u4E00-\u9FA5]")) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 发送EventBus 刷新界面
     */
    private void sendEventBus(String newnickname) {
        // Receivers match on the event name "event_update_username" and read the nickname from the
        // bundle key "update_username".
        Bundle bundle = new Bundle();
        bundle.putString("update_username", newnickname);
        CommonHelper.get().sendEventBusMessage("event_update_username", bundle);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_toolbar_save) {
            Log.e("threadName", Thread.currentThread().getName());
            SystemUtil.hideSoftKeyboard(EditUserNameActivity.this, etUserName);
            // The text is trimmed before checking, so surrounding spaces count neither toward the
            // minimum nor the maximum.
            newNickName = etUserName.getText().toString().trim();
            // Checks the weighted length from getStringLength, not the char count. For example,
            // "张三" weighs 4 and passes, while "abc" weighs 3 and is rejected.
            if (getStringLength(newNickName) < 4) {
                ToastUtils.show(mBaseContext, "您输入的昵称过短，请重新输入");
                return;
            } else if (getStringLength(newNickName) > 24) {
                ToastUtils.show(mBaseContext, "昵称限制长度24个字符");
                return;
            }

            // Broadcasts the new name and then closes the screen; nothing else is done with the
            // value here.
            sendEventBus(newNickName);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the "changeUsername" page session, which onPause closes with the same name.
        StatisticsUtils.onPageStart("changeUsername");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("changeUsername");
    }
}
