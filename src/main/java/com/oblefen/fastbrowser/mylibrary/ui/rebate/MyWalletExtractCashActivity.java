/*
 * Shows the result of a withdrawal: the amount, and the card name with the card's last four
 * digits. It reads these from the Bundle extra "bundle" that MyWalletActivity fills. The activity
 * registers itself with YcActivityUtils, and its button finishes every activity registered there,
 * which closes the whole flow at once.
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.yclibrary.YcActivityUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletBean;

public class MyWalletExtractCashActivity extends BaseActivity implements View.OnClickListener{

    private ProgressBar mPbExtractCashVolumeProgressbar;
    private TextView mTvDiscountsExplain;
    private TextView tv_extract_cash_bank_card;


    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_wallet_extract_cash;
    }

    @Override
    public void initView() {

        YcActivityUtils.addActivity(this);

        mPbExtractCashVolumeProgressbar = findViewById(R.id.pb_extract_cash_volume_progressbar);




        Button bt_extract_cash = findViewById(R.id.bt_extract_cash);
        bt_extract_cash.setOnClickListener(this);


        setTitle(R.id.tv_app_title, "提现");
        leftButtonClose(R.id.iv_tv_app_title_back);

        mTvDiscountsExplain = findViewById(R.id.tv_discounts_explain);

        tv_extract_cash_bank_card = findViewById(R.id.tv_extract_cash_bank_card);
    }

    @Override
    public void initData() {

        // The progress bar is set to a fixed 50; it does not come from any data.
        mPbExtractCashVolumeProgressbar.setProgress(50);

        // Requires the "bundle" extra holding "money" and "CardsBean"; a missing bundle or card
        // throws here, and the card number needs at least four characters for the substring.
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        String money = bundleExtra.getString("money");
        MyWalletBean.CardsBean cardsBean = (MyWalletBean.CardsBean) bundleExtra.getSerializable("CardsBean");

        mTvDiscountsExplain.setText(money + "元");

        String cardNo = cardsBean.getCardNo();
        String substring = cardNo.substring(cardNo.length() - 4);
        tv_extract_cash_bank_card.setText(cardsBean.getCardName() + "(" + substring + ")");


    }




    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bt_extract_cash) {
            YcActivityUtils.finishAllActivity();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; this screen only shows data passed in.
        return null;
    }
}
