/*
 * Shows the wallet balance, lets the user pick one of six fixed withdrawal amounts, and runs the
 * withdrawal through the presenter. initData asks for wallet data. getMyWallet shows the balance,
 * enables the amount buttons below it and keeps the first bank card. Tapping withdraw with an
 * amount chosen starts a chain of presenter calls, each started from the previous view callback:
 * user status, then registerMyWallet, then myWalletExtractCash. On success the balance is reduced
 * locally and the result screen opens with the amount and card.
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.yclibrary.YcDataConversionUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletExtractCashBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletUserStatusBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.IsHaveMyWalletBean;
import com.oblefen.fastbrowser.mylibrary.presenter.rebate.MyWalletPresenter;
import com.oblefen.fastbrowser.mylibrary.view.rebate.IMyWalletView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.math.BigDecimal;
import java.util.List;

public class MyWalletActivity extends BaseActivity<IMyWalletView, MyWalletPresenter<IMyWalletView>> implements IMyWalletView, View.OnClickListener {


    private Button mBtTwentyYuan;
    private Button mBtThirtyYuan;
    private Button mBtFiftyYuan;
    private Button mBtOneHundredYuan;
    private Button mBtTwoHundredYuan;
    private Button mBtThreeHundredYuan;

    /**
     * Withdrawal amounts in yuan; index i pairs with the i-th amount button in moneyIsEnabled and
     * extractCashMoney, so this order must match the button order used there.
     */
    private int[] moneys = {20, 30, 50, 100, 200, 300};
    /**
     * Selected amount as a whole-number string such as "50"; it stays unset until an amount button
     * is tapped, and onClick blocks withdrawal until then.
     */
    private String money;
    /**
     * Balance string from the server, kept so a successful withdrawal can be subtracted locally
     * with BigDecimal instead of reloading the wallet.
     */
    private String mBalance;
    private TextView mTvOverage;
    /**
     * First bound card from the wallet data; it stays null when none is returned, and
     * registerMyWallet then skips the withdrawal.
     */
    private MyWalletBean.CardsBean mCardsBean;
    private TextView mTvExtractCashBankCard;
    private ConstraintLayout mClExtractCashBankCard;

    @Override
    protected MyWalletPresenter<IMyWalletView> createPresenter() {
        return new MyWalletPresenter();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_wallet;
    }


    @Override
    public void initView() {

        setTitle(R.id.tv_app_title, "我的钱包");
        leftButtonClose(R.id.iv_tv_app_title_back);


        Button bt_extract_cash = findViewById(R.id.bt_extract_cash);
        bt_extract_cash.setOnClickListener(this);

        mBtTwentyYuan = findViewById(R.id.bt_twenty_yuan);
        mBtTwentyYuan.setOnClickListener(this);
        mBtThirtyYuan = findViewById(R.id.bt_thirty_yuan);
        mBtThirtyYuan.setOnClickListener(this);
        mBtFiftyYuan = findViewById(R.id.bt_fifty_yuan);
        mBtFiftyYuan.setOnClickListener(this);
        mBtOneHundredYuan = findViewById(R.id.bt_one_hundred_yuan);
        mBtOneHundredYuan.setOnClickListener(this);
        mBtTwoHundredYuan = findViewById(R.id.bt_two_hundred_yuan);
        mBtTwoHundredYuan.setOnClickListener(this);
        mBtThreeHundredYuan = findViewById(R.id.bt_three_hundred_yuan);
        mBtThreeHundredYuan.setOnClickListener(this);

        mTvOverage = findViewById(R.id.tv_overage);

        LinearLayout linearLayout = findViewById(R.id.ll_discounts_explain);
        linearLayout.setOnClickListener(this);

        mClExtractCashBankCard = findViewById(R.id.cl_extract_cash_bank_card);
        mTvExtractCashBankCard = findViewById(R.id.tv_extract_cash_bank_card);
    }

    @Override
    public void initData() {
        // Only the wallet fetch starts here; its result comes back in getMyWallet.
        basePresenter.getMyWalletData();
    }

    /**
     * Formats the amount with pattern "#0", which has no fraction digits, then parses the text as
     * an int; Integer.valueOf throws NumberFormatException if the formatted text is not a whole
     * number.
     */
    private int moneyToInt(String money) {
        String s = YcDataConversionUtils.formatDecimals(money, "#0");
        return Integer.valueOf(s);
    }

    /**
     * 启用低于余额的提现金额按钮
     *
     * @param money 余额
     * @return 是否有按钮被启用
     */
    private boolean moneyIsEnabled(int money) {
        boolean isButtonEnable = false;

        // The check is strict: with a balance of 50 only the 20 and 30 buttons are enabled, since
        // 50 > 50 is false. Buttons whose amount is not below the balance are left as they were,
        // not disabled.
        for (int i = 0; i < moneys.length; i++) {
            if (money > moneys[i]) {
                isButtonEnable = true;

                // Comparing values instead of indexes works because the amounts are distinct; the
                // matching branch resets that button to enabled, unselected, black text.
                if (moneys[0] == moneys[i]) {
                    mBtTwentyYuan.setEnabled(true);
                    mBtTwentyYuan.setSelected(false);
                    mBtTwentyYuan.setTextColor(getRsColor(R.color.black));
                } else if (moneys[1] == moneys[i]) {
                    mBtThirtyYuan.setEnabled(true);
                    mBtThirtyYuan.setSelected(false);
                    mBtThirtyYuan.setTextColor(getRsColor(R.color.black));
                } else if (moneys[2] == moneys[i]) {
                    mBtFiftyYuan.setEnabled(true);
                    mBtFiftyYuan.setSelected(false);
                    mBtFiftyYuan.setTextColor(getRsColor(R.color.black));
                } else if (moneys[3] == moneys[i]) {
                    mBtOneHundredYuan.setEnabled(true);
                    mBtOneHundredYuan.setSelected(false);
                    mBtOneHundredYuan.setTextColor(getRsColor(R.color.black));
                } else if (moneys[4] == moneys[i]) {
                    mBtTwoHundredYuan.setEnabled(true);
                    mBtTwoHundredYuan.setSelected(false);

                    mBtTwoHundredYuan.setTextColor(getRsColor(R.color.black));
                } else if (moneys[5] == moneys[i]) {
                    mBtThreeHundredYuan.setEnabled(true);
                    mBtThreeHundredYuan.setSelected(false);

                    mBtThreeHundredYuan.setTextColor(getRsColor(R.color.black));
                }
            }
        }


        return isButtonEnable;
    }


    /**
     * 提现金额选择
     *
     * @param money 选中金额
     */
    private void extractCashMoney(String money) {

        // Each of the six blocks highlights its button when its amount equals the choice and
        // clears it otherwise; disabled buttons are skipped in both cases, so their look never
        // changes here.
        if (String.valueOf(moneys[0]).equals(money)) {
            if (mBtTwentyYuan.isEnabled()) {
                mBtTwentyYuan.setSelected(true);
                mBtTwentyYuan.setTextColor(getRsColor(R.color.color_C53585FF));
            }
        } else {
            if (mBtTwentyYuan.isEnabled()) {
                mBtTwentyYuan.setSelected(false);
                mBtTwentyYuan.setTextColor(getRsColor(R.color.black));
            }
        }

        if (String.valueOf(moneys[1]).equals(money)) {

            if (mBtThirtyYuan.isEnabled()) {
                mBtThirtyYuan.setSelected(true);
                mBtThirtyYuan.setTextColor(getRsColor(R.color.color_C53585FF));
            }
        } else {
            if (mBtThirtyYuan.isEnabled()) {
                mBtThirtyYuan.setSelected(false);
                mBtThirtyYuan.setTextColor(getRsColor(R.color.black));
            }
        }

        if (String.valueOf(moneys[2]).equals(money)) {

            if (mBtFiftyYuan.isEnabled()) {
                mBtFiftyYuan.setSelected(true);
                mBtFiftyYuan.setTextColor(getRsColor(R.color.color_C53585FF));
            }
        } else {
            if (mBtFiftyYuan.isEnabled()) {
                mBtFiftyYuan.setSelected(false);
                mBtFiftyYuan.setTextColor(getRsColor(R.color.black));
            }

        }

        if (String.valueOf(moneys[3]).equals(money)) {
            if (mBtOneHundredYuan.isEnabled()) {
                mBtOneHundredYuan.setSelected(true);
                mBtOneHundredYuan.setTextColor(getRsColor(R.color.color_C53585FF));
            }
        } else {
            if (mBtOneHundredYuan.isEnabled()) {
                mBtOneHundredYuan.setSelected(false);
                mBtOneHundredYuan.setTextColor(getRsColor(R.color.black));
            }
        }

        if (String.valueOf(moneys[4]).equals(money)) {
            if (mBtTwoHundredYuan.isEnabled()) {
                mBtTwoHundredYuan.setSelected(true);
                mBtTwoHundredYuan.setTextColor(getRsColor(R.color.color_C53585FF));
            }
        } else {
            if (mBtTwoHundredYuan.isEnabled()) {
                mBtTwoHundredYuan.setSelected(false);
                mBtTwoHundredYuan.setTextColor(getRsColor(R.color.black));
            }
        }

        if (String.valueOf(moneys[5]).equals(money)) {
            if (mBtThreeHundredYuan.isEnabled()) {
                mBtThreeHundredYuan.setSelected(true);
                mBtThreeHundredYuan.setTextColor(getRsColor(R.color.color_C53585FF));
            }
        } else {

            if (mBtThreeHundredYuan.isEnabled()) {
                mBtThreeHundredYuan.setSelected(false);
                mBtThreeHundredYuan.setTextColor(getRsColor(R.color.black));
            }

        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_extract_cash) {

            // Stops here until an amount button has set money.
            if (YcStringUtils.isEmpty(money)) {
                ToastUtils.show(this, "请选择提现金额");
                return;
            }

            ToastUtils.debugShow(this, money);

            // Starts the withdrawal chain; the status reply arrives in getMyWalletUserStatus,
            // which moves on to registerMyWallet.
            basePresenter.getMyWalletUserStatus();

        } else if (id == R.id.ll_discounts_explain) {
            DialogUtils.showDialog(this, "如何获取返利", "1、登录114啦App，进入商家详情页；\n\n2、展开右下角功能栏，点击“返利分享”按钮分享该商家；\n\n3、任意一笔使用该分享进行支付的到店消费订单，均会获得一定金额（具体视该商家返利规则设置和实际消费金额而定）的返利；\n\n4、收到的返利用户可提现到绑定好的银行卡中。");

        } else if (id == R.id.bt_twenty_yuan) {
            // Each amount button stores its value as a string and refreshes every highlight, so
            // only the last tapped amount stays selected.
            money = "20";
            extractCashMoney(money);

        } else if (id == R.id.bt_thirty_yuan) {
            money = "30";
            extractCashMoney(money);

        } else if (id == R.id.bt_fifty_yuan) {
            money = "50";
            extractCashMoney(money);

        } else if (id == R.id.bt_one_hundred_yuan) {
            money = "100";
            extractCashMoney(money);

        } else if (id == R.id.bt_two_hundred_yuan) {
            money = "200";
            extractCashMoney(money);

        } else if (id == R.id.bt_three_hundred_yuan) {
            money = "300";
            extractCashMoney(money);
        }
    }

    @Override
    public void getMyWallet(MyWalletBean myWalletBean) {
        mBalance = myWalletBean.getBalance();
        List<MyWalletBean.CardsBean> cards = myWalletBean.getCards();

        mTvOverage.setText(mBalance);

        // Example: a balance of "120" enables the 20, 30, 50 and 100 buttons.
        moneyIsEnabled(moneyToInt(mBalance));

        // Only the first card is used. Its number must have at least four characters, because the
        // last four are cut out for a label such as the card name followed by "(6789)".
        if (cards != null && cards.size() > 0) {
            mCardsBean = cards.get(0);

            String cardNo = mCardsBean.getCardNo();
            String substring = cardNo.substring(cardNo.length() - 4);
            mTvExtractCashBankCard.setText(mCardsBean.getCardName() + "(" + substring + ")");
            mClExtractCashBankCard.setVisibility(View.VISIBLE);
        } else {
            // With no card the card row is hidden and mCardsBean keeps its previous value, which
            // is null on the first load.
            mClExtractCashBankCard.setVisibility(View.GONE);
        }

    }

    @Override
    public void getMyWalletUserStatus(MyWalletUserStatusBean myWalletUserStatusBean) {
        // The status bean is not read; any status reply moves the chain on to registerMyWallet.
        basePresenter.registerMyWallet();
    }

    private void addBankCar() {
        // The dialog callback ignores its argument and only opens RebateAddUserInfoActivity.
        DialogUtils.showDialog(this, "请开通钱包功能来完成提现。", new OnSimpleClickListener() {
            @Override
            public void onCallBack(Object object) {
                UIHelper.launch(MyWalletActivity.this, RebateAddUserInfoActivity.class);
            }
        });
    }

    @Override
    public void registerMyWallet(IsHaveMyWalletBean isHaveMyWalletBean) {

        // True leads to a prompt to open the wallet via RebateAddUserInfoActivity. False means the
        // wallet is open, so the chosen amount is withdrawn to the shown card.
        if (isHaveMyWalletBean.isBool()) {
            addBankCar();
        } else if (mCardsBean != null) {
            // The amount is sent as a whole number from moneyToInt, together with the card's bind
            // id; with no card nothing is sent and no message is shown.
            basePresenter.myWalletExtractCash(moneyToInt(money), mCardsBean.getBindId());
        }
    }

    @Override
    public void myWalletExtractCash(MyWalletExtractCashBean myWalletExtractCashBean) {
        // Success needs both code 1 and this exact message text. Any other reply shows the server
        // message, or a default failure text when the message is empty.
        if (myWalletExtractCashBean.getCode() == 1 && "提现成功".equals(myWalletExtractCashBean.getMessage())) {
            // BigDecimal keeps fractions exact: "120.50" minus "100" gives 20.50, and
            // toPlainString writes it without exponent notation.
            BigDecimal money1 = new BigDecimal(mBalance);
            BigDecimal i = new BigDecimal(money);
            BigDecimal overage = money1.subtract(i);

            mBalance = overage.toPlainString();
            mTvOverage.setText(mBalance);
            // Runs the enabling pass again against the reduced balance.
            moneyIsEnabled(moneyToInt(mBalance));


            // "money" and "CardsBean" are the keys MyWalletExtractCashActivity reads; the card
            // travels as a Serializable.
            Bundle bundle = new Bundle();
            bundle.putString("money", money);
            bundle.putSerializable("CardsBean", mCardsBean);
            UIHelper.launch(this, bundle, MyWalletExtractCashActivity.class);

        } else {
            if (!YcStringUtils.isEmpty(myWalletExtractCashBean.getMessage())) {
                ToastUtils.show(this, myWalletExtractCashBean.getMessage());
            } else {
                ToastUtils.show(this, "提现失败");
            }
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoading(this, "正在加载...");
    }

    @Override
    public void hideLoading(boolean isPb) {
        if (isPb) {
            DialogUtils.dismissLoading();
        }
    }

    @Override
    public void onError(Object tag) {
        // Shows tag.toString() through the application context, so tag must be non-null.
        ToastUtils.show(BaseApplication.getAppContext(), tag.toString());
    }
}
