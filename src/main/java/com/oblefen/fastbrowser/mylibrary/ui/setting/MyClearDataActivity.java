/*
 * Screen where the user picks which kinds of local data to erase, then erases them all in one pass
 * when the clear button is tapped. initView binds five check boxes and gives each a row container
 * that flips it, so a tap anywhere on the row changes the selection. onClick reads the boxes only
 * at clear time and runs the deletion step for each checked box, one after another within the same
 * call. It then shows a success toast and closes the screen; initData does nothing and no
 * presenter is created.
 */
package com.oblefen.fastbrowser.mylibrary.ui.setting;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.greendao.helper.GreenDaoManager;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 清除数据
 */
public class MyClearDataActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These check boxes hold the user's choice; onClick reads them only when the clear button is
     * tapped, not while they are being toggled.
     */
    private CheckBox mCbSearchRecord;
    private CheckBox mCbHistoryRecord;
    private CheckBox mCbAccountPassword;
    private CheckBox mCbCacheFile;
    private CheckBox mCbCookies;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_clear_data;
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_app_title);
        tvTitle.setText("清除数据");
        ImageView ivBack = (ImageView) findViewById(R.id.iv_tv_app_title_back);
        ivBack.setOnClickListener(this);

        // Search, history and cache files start checked, while account/password and cookies start
        // unchecked, so clearing with the defaults keeps the user logged in.
        mCbSearchRecord = (CheckBox) findViewById(R.id.cb_search_record);
        mCbSearchRecord.setChecked(true);
        mCbHistoryRecord = (CheckBox) findViewById(R.id.cb_history_record);
        mCbHistoryRecord.setChecked(true);
        mCbAccountPassword = (CheckBox) findViewById(R.id.cb_account_password);
        mCbCacheFile = (CheckBox) findViewById(R.id.cb_cache_file);
        mCbCacheFile.setChecked(true);
        mCbCookies = (CheckBox) findViewById(R.id.cb_cookies);
        LinearLayout clSearchRecord = (LinearLayout) findViewById(R.id.cl_search_record);
        clSearchRecord.setOnClickListener(this);
        LinearLayout clHistoryRecord = (LinearLayout) findViewById(R.id.cl_history_record);
        clHistoryRecord.setOnClickListener(this);
        LinearLayout clAccountPassword = (LinearLayout) findViewById(R.id.cl_account_password);
        clAccountPassword.setOnClickListener(this);
        LinearLayout clCacheFile = (LinearLayout) findViewById(R.id.cl_cache_file);
        clCacheFile.setOnClickListener(this);
        LinearLayout clCookies = (LinearLayout) findViewById(R.id.cl_cookies);
        clCookies.setOnClickListener(this);

        Button btClearData = (Button) findViewById(R.id.bt_clear_data);
        btClearData.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id: back closes the screen, each row id flips its matching box, and
        // the clear button runs the deletions.
        int i = v.getId();
        if (i == R.id.iv_tv_app_title_back) {
            finish();
        } else if (i == R.id.cl_search_record) {
            // The box flips to the opposite of its current state, e.g. a checked search row
            // becomes unchecked and a second tap checks it again.
            mCbSearchRecord.setChecked(!mCbSearchRecord.isChecked());
        } else if (i == R.id.cl_history_record) {
            mCbHistoryRecord.setChecked(!mCbHistoryRecord.isChecked());
        } else if (i == R.id.cl_account_password) {
            mCbAccountPassword.setChecked(!mCbAccountPassword.isChecked());
        } else if (i == R.id.cl_cache_file) {
            mCbCacheFile.setChecked(!mCbCacheFile.isChecked());
        } else if (i == R.id.cl_cookies) {
            mCbCookies.setChecked(!mCbCookies.isChecked());
        } else if (i == R.id.bt_clear_data) {
            // The loading dialog is dismissed later in this same call, because every step between
            // here and dismissLoading runs synchronously before it.
            DialogUtils.showLoading(this,"正在清理...");

            // Each checked box triggers its own step, and the steps run in the order written here,
            // so one box's result never depends on another box.
            if (mCbSearchRecord.isChecked()) {
                //清除搜索记录
                GreenDaoManager.getDaoSession().getQueryHistoryDao().deleteAll();
            }

            if (mCbHistoryRecord.isChecked()) {
                //清除历史记录
                GreenDaoManager.getDaoSession().getHistoryRecordBeanDao().deleteAll();
            }

            if (mCbAccountPassword.isChecked()) {
                // The user is logged out and the account preferences, with the stored login, are
                // wiped. The "loginStateChange" event with "state" false is then sent so that other
                // screens can switch to the logged-out state.
                AccountHelper.get().setYlmfLoginState(false);
                AccountHelper.getSP().clear(); //清除账号密码登陆信息
                Map<String, Object> map = new HashMap<>();
                map.put("state", false);
                CommonHelper.get().sendEventBusMessage("loginStateChange", map);
            }

            if (mCbCacheFile.isChecked()) {
                //清除缓存文件
                File sdPath = Environment.getExternalStorageDirectory();
                // This resolves to a "114la" directory under the external storage root, which is
                // emptied. The exists() check skips that when there is nothing there.
                File dir = new File(sdPath, "/114la");
                if (dir.exists()) CommonsUtils.deleteAllFiles(dir);
            }

            if (mCbCookies.isChecked()) {
            }

            // This point is reached whatever was checked, even when no box was checked, so the
            // success toast appears and the screen finishes in every case.
            DialogUtils.dismissLoading();
            ToastUtils.show(this,"清理成功", ToastUtils.Style.TOAST_SUCCESS);
            finish();
        }
    }

    /**
     * Nothing is loaded here; all of the screen's state comes from the defaults set in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
