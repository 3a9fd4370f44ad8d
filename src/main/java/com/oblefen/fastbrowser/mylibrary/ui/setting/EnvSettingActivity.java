/*
 * Debug settings screen with two spinners. One picks the server environment index kept by
 * CommonHelper. The other picks a location mode: the real location or one of five fixed coordinate
 * pairs. Choosing a mode writes the coordinates and the mode to AccountHelper's preferences. If
 * the chosen city differs from the one last in effect, a dialog asks whether to switch, and on
 * confirm a City event is posted on the default EventBus.
 */
package com.oblefen.fastbrowser.mylibrary.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.City;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.MyTestActivity;
import com.oblefen.fastbrowser.mylibrary.R;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/mylibrary/env_setting_activity")
public class EnvSettingActivity extends BaseActivity {

    private Spinner mEnvSpinner;
    private Spinner  mGpsSpinner;
    private String mlatitude = "";
    private String mLongitude = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up right after super.onCreate, not in initView, which is left empty.
        mEnvSpinner = (Spinner) findViewById(R.id.env_spinner);
        mGpsSpinner = (Spinner) findViewById(R.id.gps_spinner);
        // The stored environment index doubles as the spinner position, so the spinner's entries
        // must be in the same order as the environment values.
        int env = CommonHelper.get().getEnvironment();
        mEnvSpinner.setSelection(env, true);
        // Every selection is written straight back as the new environment, with no confirmation.
        mEnvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CommonHelper.get().setEnvironment(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores the last location mode; 0, meaning the real location, when none was saved.
        mGpsSpinner.setSelection(AccountHelper.getSP().getInt("Gps_mode", 0));
        mGpsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 takes the latitude and longitude LocationMgr currently holds; 1 to 5
                // use fixed pairs. Any other position leaves the previous values in place, and
                // those are then saved again below.
                switch (position) {
                    case 0:
                        mlatitude =  LocationMgr.instance().getGdLatitude();
                        mLongitude = LocationMgr.instance().getGdLongotude();
                        break;
                    case 1:
                        mlatitude = "22.891";
                        mLongitude = "113.907";
                        break;
                    case 2:
                        mlatitude = "34.75";
                        mLongitude = "113.67";
                        break;
                    case 3:
                        mlatitude = "34.21";
                        mLongitude = "108.96";
                        break;
                    case 4:
                        mlatitude = "33.90";
                        mLongitude = "116.49";
                        break;
                    case 5:
                        mlatitude = "22.31";
                        mLongitude = "114.05";
                        break;
                }
                // Coordinates are stored as strings under the latest-long and latest-lat keys, so
                // other readers see the faked position as if it were real.
                AccountHelper.getSP().put("lastest_long", mLongitude);
                AccountHelper.getSP().put("lastest_lat",mlatitude);
                String city;
                // For real mode the city to compare is the saved real city; for a fake mode it is
                // the spinner entry's text, so the entries must be Strings or the cast fails.
                if (position == 0) {
                    city = AccountHelper.getSP().getString("real_lastest_city");
                } else {
                    city = (String) mGpsSpinner.getItemAtPosition(position);
                }
                // The reference city is the last fake city if one is stored, otherwise the real
                // one. For example, if fake city A is stored and A is picked again, the two match
                // and no dialog appears.
                if (TextUtils.isEmpty(AccountHelper.getSP().getString("unreal_lastest_info"))) {
                    if (!TextUtils.equals(city, AccountHelper.getSP().getString("real_lastest_city"))) {
                        showGpsChangedDialog(city);
                    }
                } else {
                    if (!TextUtils.equals(city, AccountHelper.getSP().getString("unreal_lastest_info"))) {
                        showGpsChangedDialog(city);
                    }
                }
                // These writes must come after the comparison above, because that comparison reads
                // the previous fake-city entry. Real mode clears the entry so the next check falls
                // back to the real city.
                AccountHelper.getSP().put("Gps_mode", position);
                if(position == 0){
                    AccountHelper.getSP().put ("unreal_lastest_info", "");
                }else {
                    AccountHelper.getSP().put ("unreal_lastest_info", (String) mGpsSpinner.getItemAtPosition(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TextView testTv = (TextView) findViewById(R.id.test);
        testTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.launch(EnvSettingActivity.this, MyTestActivity.class);//测试
            }
        });

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.yyw_env_set_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Plain explicit-intent launcher; the class can also be reached through its router path.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EnvSettingActivity.class);
        context.startActivity(intent);
    }

    //显示对话框
    private void showGpsChangedDialog(final String city) {
        // Confirming sets LocationMgr's current city and posts a City with only its name set;
        // cancelling changes nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ico_local);
        builder.setTitle("定位改变");
        builder.setMessage("你的定位已经发生了变更，是否切换到当前定位城市：" + city + "?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocationMgr.instance().setGdCurCity(city);
                City cityInfo = new City();
                cityInfo.setName(city);
                EventBus.getDefault().post(cityInfo);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


}
