/*
 * Shows the user's level screen. initView binds the views and fills the avatar and name through
 * CommonHelper. initListener wires the three clickable views, then creates, starts and attaches
 * its own level presenter before asking it for data. The reply reaches mGetMyLevelInfoListener,
 * which writes the current and next level, the growth still needed and a progress percentage.
 * onDestroy stops that presenter, and createPresenter returns null, so the base class gets no
 * presenter from this screen.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyLevelInfoModel;
import com.oblefen.fastbrowser.mylibrary.presenter.user.GetMyLevelInfoPresenter;
import com.oblefen.fastbrowser.mylibrary.utils.CommonSummaryDialog;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

public class UserLevelActivity extends BaseActivity implements View.OnClickListener {

    private static final String mSummary = "" +
            "1. 打开114啦App，获得20经验值，每天可获取1次；\n" +
            "2. 浏览任意本地内容，每次可获得10经验值，每天最多获取3次；\n" +
            "3. 分享App内任意内容，获得40经验值，每天可获取1次；\n" +
            "4. 使用积分兑换商品，每次交易可获得10经验值。";

    private ImageView mIv_back, mIvUserHead;
    private TextView mTvUserName, mTvCurLevel, mTvNextLevel, mTvToNextLevel;
    private TextView mTvGrowupDetails, mTvHowGrow, mTvUserHeadLevel;
    private ProgressBar mLevelPer;
    private GetMyLevelInfoPresenter mGetMyLevelInfoPresenter;
    private CommonSummaryDialog mPopupLevelSummary;

    private LinearLayout mUserLevelRootview;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_userlevel;
    }

    @Override
    public void initView() {
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mIvUserHead = (ImageView) findViewById(R.id.iv_user_head);
        mTvCurLevel = (TextView) findViewById(R.id.tv_cur_level);
        mTvNextLevel = (TextView) findViewById(R.id.tv_next_level);
        mTvToNextLevel = (TextView) findViewById(R.id.tv_to_nextlevel);
        mTvGrowupDetails = (TextView) findViewById(R.id.tv_growup_details);
        mTvHowGrow = (TextView) findViewById(R.id.tv_how_grow);
        mLevelPer = (ProgressBar) findViewById(R.id.pb_level_per);
        mTvUserHeadLevel = (TextView) findViewById(R.id.user_head_level);
        mUserLevelRootview = (LinearLayout) findViewById(R.id.user_level_rootview);

        //设置用户信息
        CommonHelper.get().HandleFaceCache(this, mIvUserHead, mTvUserName);
    }

    @Override
    public void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIv_back.setOnClickListener(this);
        mTvGrowupDetails.setOnClickListener(this);
        mTvHowGrow.setOnClickListener(this);

        // The presenter is built here instead of in createPresenter. The calls run in this order:
        // start it, attach the listener, then request, so the listener is in place before the
        // request is sent.
        mGetMyLevelInfoPresenter = new GetMyLevelInfoPresenter(this);
        mGetMyLevelInfoPresenter.onCreate();
        mGetMyLevelInfoPresenter.attachView(mGetMyLevelInfoListener);
        mGetMyLevelInfoPresenter.getMyLevelInfo();
    }

    //返回 进入成长明细 进入等级介绍
    @Override
    public void onClick(View v) {
        // Back closes the screen and the growth link opens the growth-details list. The
        // how-to-grow link opens the notice screen with "userLevelDescription" as its "type"
        // extra.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_growup_details) {
            UIHelper.launch(this, UserLevelGrowDetailsActivity.class);
        } else if (id == R.id.tv_how_grow) {
            Intent intent = new Intent(this, MyMessageNotifyInfoActivity.class);
            intent.putExtra("type", "userLevelDescription");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs before initListener has created the
        // presenter.
        if (mGetMyLevelInfoPresenter != null) {
            mGetMyLevelInfoPresenter.onStop();
        }
    }

    /**
     * Receives the level reply. Only a non-null model with state 1 updates the views, so other
     * states leave the screen as laid out.
     */
    private AttachView<MyLevelInfoModel> mGetMyLevelInfoListener = new AttachView<MyLevelInfoModel>() {

        @Override
        public void onSuccess(MyLevelInfoModel myLevelInfoModel) {

            if (myLevelInfoModel != null) {
                if (myLevelInfoModel.getState() == 1) {
                    // The avatar badge gets "Lv " with a space, while the level row gets "Lv"
                    // without one. The needed growth is shown as a bare number.
                    mTvUserHeadLevel.setText("Lv " + myLevelInfoModel.getData().getLevel());
                    mTvCurLevel.setText("Lv" + myLevelInfoModel.getData().getLevel());
                    mTvNextLevel.setText("Lv" + myLevelInfoModel.getData().getNext_level());
                    mTvToNextLevel.setText(myLevelInfoModel.getData().getNeed_growth() + "");

                    // Progress is the share of the total already earned. With need 30 and sum 120,
                    // 100 * (1 - 30/120) = 75, so the bar shows 75. A zero sum skips the bar to
                    // avoid dividing by zero, which leaves it at its previous value.
                    if (myLevelInfoModel.getData().getSum_growth() != 0) {
                        try {
                            Double need = (double) myLevelInfoModel.getData().getNeed_growth();
                            Double sum = (double) myLevelInfoModel.getData().getSum_growth();
                            double percent = 100 * (1 - (need / sum));
                            // The int cast truncates, so 66.7 becomes 66.
                            mLevelPer.setProgress((int) percent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Errors are ignored, so the views keep their layout defaults.
        @Override
        public void onError(String msg) {

        }
    };
}
