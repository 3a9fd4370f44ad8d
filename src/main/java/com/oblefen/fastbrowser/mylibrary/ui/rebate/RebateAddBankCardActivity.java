/*
 * Collects the card holder's name and the card number, checks that neither is empty, adds both to
 * the Bundle received under the "bundle" extra and forwards that Bundle to
 * RebateInfoCheckActivity. The activity registers with YcActivityUtils, so a later
 * finishAllActivity call closes it along with the rest of the flow.
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.EditTextInputLenLimit;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;

public class RebateAddBankCardActivity extends BaseActivity implements View.OnClickListener {

    private Bundle mBundle;
    private EditText mEtBankCardName;
    private EditText mEtBankCardNumber;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_rebate_add_bank_card;
    }

    @Override
    public void initView() {

        YcActivityUtils.addActivity(this);

        setTitle(R.id.tv_app_title, "输入银行卡信息");
        leftButtonClose(R.id.iv_tv_app_title_back);

        Button bt_next = findViewById(R.id.bt_next);
        bt_next.setOnClickListener(this);

        mEtBankCardName = findViewById(R.id.et_bank_card_name);

        mEtBankCardNumber = findViewById(R.id.et_bank_card_number);

    }

    @Override
    public void initData() {
        // The name input is limited to 20 characters; no limit is set here on the number field.
        EditTextInputLenLimit.lengthFilter(this, 20, mEtBankCardName);

        // The incoming Bundle object is extended in onClick, so keys set by earlier screens travel
        // on with it. It must be present, or the puts in onClick throw.
        mBundle = getIntent().getBundleExtra("bundle");

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_next) {

            // The checks run in order and stop at the first empty field, so only one toast shows
            // at a time.
            String bankCardName = getTextViewString(mEtBankCardName);
            String bankCardNumber = getTextViewString(mEtBankCardNumber);

            if (YcStringUtils.isEmpty(bankCardName)){
                ToastUtils.show(this,"持卡人姓名不能为空");
                return;
            }

            if (YcStringUtils.isEmpty(bankCardNumber)){
                ToastUtils.show(this,"银行卡号不能为空");
                return;
            }

            mBundle.putString("BankCardName", bankCardName);
            mBundle.putString("BankCardNumber", bankCardNumber);
            UIHelper.launch(this, mBundle, RebateInfoCheckActivity.class);
        }
    }
}
