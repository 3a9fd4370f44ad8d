/*
 * Collects a user's real name, ID card number, email, picked area and street address, checks them,
 * and passes them on to RebateInfoCheckActivity. initData loads the area tree from the bundled
 * rebateCity.json into provinceList before any pick can happen. The location text view opens a
 * bottom popup that hosts an AddressPicker over that list, and the confirmed pick fills the area
 * id fields and the location text. The next button checks the fields in a fixed order and sends
 * the ids along with the typed text. On destroy it clears bank card entries held through
 * AccountHelper.getSP().
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcKeyboardUtils;
import com.yc.yclibrary.YcNumberUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.EditTextInputLenLimit;
import com.oblefen.fastbrowser.commonlibrary.utils.JsonReadUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.widget.view.popup.YyslPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@Route(path = "/mylibrary/rebate_add_user_info_activity") //注册路由
public class RebateAddUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ARouter injection and then overwritten in initData from the intent's "bundle"
     * extra; only its "com_id" entry is read.
     */
    @Autowired(name = "bundle")//序列化自动注入
    public Bundle bundle;

    private EditText mEtIdCardName;
    private EditText mEtIdCardNumber;
    private EditText mEtEmail;
    private TextView mTvCurrentLocation;
    private EditText mEtAddress;

    /**
     * Area ids from the last confirmed pick. Each id is set only when the pick reaches that level,
     * and a shallower pick clears the city or county id.
     */
    private String mProvinceId;
    private String mCityId;
    private String mCountyId;

    private YyslPopupWindow mSelectCityPopupWindow;
    private FrameLayout mWheelviewLayout;

    /**
     * Whole area tree built by initCityData and handed to each new AddressPicker; stays empty if
     * the JSON cannot be read or parsed.
     */
    private ArrayList<Province> provinceList = new ArrayList<>();
    /**
     * Scratch list reused while parsing: each city gets a fresh county list and each province a
     * fresh city list, so after parsing these two fields point at the last lists built.
     */
    private ArrayList<County> countyList = new ArrayList<>();
    private ArrayList<City> cityList = new ArrayList<>();
    private LinearLayout mRootContainer;

    /**
     * Read from the incoming bundle's "com_id" and forwarded as "ComId"; null when the intent
     * carries no bundle.
     */
    private String mComId;


    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_rebate_user_info;
    }


    @Override
    public void initView() {
        // Registers this screen so that YcActivityUtils.finishAllActivity, called from the wallet
        // success screen, also closes it.
        YcActivityUtils.addActivity(this);
        setTitle(R.id.tv_app_title, "完善个人信息");
        leftButtonClose(R.id.iv_tv_app_title_back);
        mRootContainer = (LinearLayout) findViewById(R.id.root_container);
        mEtIdCardName = (EditText) findViewById(R.id.et_id_card_name);
        Button btNext = (Button) findViewById(R.id.bt_next);
        btNext.setOnClickListener(this);
        mEtIdCardNumber = (EditText) findViewById(R.id.et_id_card_number);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mTvCurrentLocation = (TextView) findViewById(R.id.tv_current_location);
        mTvCurrentLocation.setOnClickListener(this);
        mEtAddress = (EditText) findViewById(R.id.et_address);

    }

    @Override
    public void initData() {
        // Runs first so provinceList is full before the location field can open the picker.
        initCityData();
        //姓名最多只允许输入20个字符
        EditTextInputLenLimit.lengthFilter(this, 20, mEtIdCardName);

        Intent intent = getIntent();
        if (intent != null) {
            // getBundleExtra returns null when the extra is missing, which replaces any injected
            // bundle and leaves mComId null.
            bundle = intent.getBundleExtra("bundle");
        }

        if (bundle != null) {
            mComId = bundle.getString("com_id");

        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_current_location) {
            mEtIdCardName.clearFocus();
            mEtIdCardNumber.clearFocus();
            mEtEmail.clearFocus();
            mEtAddress.clearFocus();
            // When the soft keyboard is up, the first tap only hides it and a second tap opens the
            // picker, so the popup never opens while the keyboard is showing.
            if (SystemUtil.isSoftShowing(RebateAddUserInfoActivity.this)) {
                YcKeyboardUtils.hideSoftInput(RebateAddUserInfoActivity.this, mRootContainer);
            } else {
                onAddressPicker();
            }
        } else if (i == R.id.bt_next) {
            String idCardName = getTextViewString(mEtIdCardName);
            String idCardNumber = getTextViewString(mEtIdCardNumber);
            String email = getTextViewString(mEtEmail);
            String location = getTextViewString(mTvCurrentLocation);
            String address = getTextViewString(mEtAddress);

            // Checks run top to bottom and stop at the first failure with one toast, so only one
            // error is shown per tap.
            if (YcStringUtils.isEmpty(idCardName)) {
                ToastUtils.show(RebateAddUserInfoActivity.this, "姓名填写有误");
                return;
            }
            // The length test rejects 17 characters or fewer before the pattern runs; the pattern
            // itself only matches exactly 18 characters, so a 19-character input fails there.
            if (YcStringUtils.isEmpty(idCardNumber) || idCardNumber.length() <= 17 || IdCardValidator(idCardNumber) != 0) {
                ToastUtils.show(RebateAddUserInfoActivity.this, "身份证号填写有误");
                return;
            }
            if (YcStringUtils.isEmpty(email) || !YcNumberUtils.isEmail(email)) {
                ToastUtils.show(RebateAddUserInfoActivity.this, "邮箱填写有误");
                return;
            }
            // Only the displayed location text is checked; the area ids sent below may be null
            // when the pick stopped at province or city level.
            if (YcStringUtils.isEmpty(location)) {
                ToastUtils.show(RebateAddUserInfoActivity.this, "所在地填写有误");
                return;
            }
            if (YcStringUtils.isEmpty(address)) {
                ToastUtils.show(RebateAddUserInfoActivity.this, "详细地址填写有误");
                return;
            }

            // Local bundle that shadows the injected field; it carries the form to the check
            // screen.
            Bundle bundle = new Bundle();
            bundle.putString("IdCardName", idCardName);
            bundle.putString("IdCardNumber", idCardNumber);
            bundle.putString("Email", email);
            bundle.putString("Address", address);

            bundle.putString("ProvinceId",mProvinceId);
            bundle.putString("CityId",mCityId);
            bundle.putString("CountyId",mCountyId);

            bundle.putString("ComId",mComId);
            UIHelper.launch(this, bundle, RebateInfoCheckActivity.class);
        }
    }


    /**
     * Returns 0 on a full match and 1 otherwise. The last character may be a digit or an x, in
     * either case. Months 01 to 12 and days 01 to 31 are accepted for any month.
     */
    private int IdCardValidator(String idCard) {
        // Layout: a non-zero first digit and five more digits, a year 19xx or 20xx, month, day,
        // three digits, then the final character. For example 110101199001011230 passes, while
        // 010101199001011230 fails on its leading zero.
        String regex = "[1-9]{1}[0-9]{5}(19|20)[0-9]{2}((0[1-9]{1})|(1[0-2]{1}))((0[1-9]{1})|([1-2]{1}[0-9]{1}|(3[0-1]{1})))[0-9]{3}[0-9xX]{1}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(idCard);
        if (!m.matches()) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Expects a top-level object keyed by province id, each with a name under "n" and optional
     * cities under "c". Each city has "n" and optional counties under "t", where every county
     * entry maps its id straight to its name.
     */
    private void initCityData() {
        String json = JsonReadUtil.getJsonToString(this, "rebateCity.json");
        // Any parse failure ends parsing quietly, and provinces added before it stay in
        // provinceList.
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            // Counts with length() but takes names from the iterator, so the two must agree; they
            // do because the object is not changed while iterating.
            for (int i = 0; i < object.length(); i++) {
                String provinceKey = keys.next().toString();
                JSONObject provinceValue = object.getJSONObject(provinceKey);
                Province province = new Province();
                province.setAreaId(provinceKey);
                province.setAreaName(provinceValue.getString("n"));
                // A province whose "c" is missing or not an object is still added, just with no
                // cities set.
                if (provinceValue.has("c")) {
                    Object province_object = provinceValue.get("c");
                    if (province_object instanceof JSONObject) {
                        cityList = new ArrayList<>();
                        JSONObject cityValue = provinceValue.getJSONObject("c");
                        Iterator<String> cities_key = cityValue.keys();
                        for (int j = 0; j < cityValue.length(); j++) {
                            String cityKey = cities_key.next().toString();
                            JSONObject cities = cityValue.getJSONObject(cityKey);
                            City city = new City();
                            city.setProvinceId(provinceKey);
                            city.setAreaId(cityKey);
                            city.setAreaName(cities.getString("n"));

                            cityList.add(city);

                            // Reset for every city so a city without a "t" object gets an empty
                            // county list rather than the previous city's.
                            countyList = new ArrayList<>();
                            if (cities.has("t")) {
                                Object city_object = cities.get("t");
                                if (city_object instanceof JSONObject) {
                                    countyList = new ArrayList<>();
                                    JSONObject countyValue = cities.getJSONObject("t");
                                    Iterator<String> counties_key = countyValue.keys();
                                    for (int k = 0; k < countyValue.length(); k++) {
                                        String countiesKey = counties_key.next().toString();
                                        County county = new County();
                                        county.setCityId(cityKey);
                                        county.setAreaId(countiesKey);
                                        county.setAreaName(countyValue.getString(countiesKey));
                                        countyList.add(county);
                                    }
                                }
                            }
                            city.setCounties(countyList);
                        }
                        province.setCities(cityList);
                    }
                }
                provinceList.add(province);
            }

        } catch (Exception e) {
        }
    }

    private void onAddressPicker() {
        // Ignores taps while the popup is already up, so a second picker view is not added into
        // the same layout.
        if (mSelectCityPopupWindow != null && mSelectCityPopupWindow.isShowing()) {
            return;
        }
        // A new picker is built on each open, so its wheels start from their own defaults, not
        // from the last confirmed pick.
        final AddressPicker addressPicker = new AddressPicker(this, provinceList);
        addressPicker.setLineVisible(false);

        addressPicker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                mProvinceId = province.getAreaId();
                // Cleared first so an earlier deeper pick does not leave stale city or county ids
                // next to a new province.
                mCityId = null;
                mCountyId = null;
                if (city != null) {
                    mCityId = city.getAreaId();
                    if (county != null) {
                        mCountyId = county.getAreaId();
                        mTvCurrentLocation.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                    } else {
                        mTvCurrentLocation.setText(province.getAreaName() + city.getAreaName());
                    }
                } else {
                    mTvCurrentLocation.setText(province.getAreaName());
                }
            }
        });

        // The popup is built once and reused; only its listeners and picker view are replaced on
        // each open.
        if (mSelectCityPopupWindow == null) {
            mSelectCityPopupWindow = new YyslPopupWindow(this).setContentView(R.layout.cityselect_popwindow)
                    .setAnimationStyle(R.style.dialog_bottom_anim)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }
        mWheelviewLayout = (FrameLayout) mSelectCityPopupWindow.getView(R.id.wheelview_layout);

        mSelectCityPopupWindow.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectCityPopupWindow.dismiss();
            }
        });
        // Confirm calls onSubmit, which passes the picker's current selection to the listener set
        // above. Cancel skips it, so the previous ids and text stay.
        mSelectCityPopupWindow.getView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存当前选中的地址
                addressPicker.onSubmit();
                mSelectCityPopupWindow.dismiss();
            }
        });
        View view = addressPicker.getContentView();

        mWheelviewLayout.addView(view);

        // Emptying the host layout on every dismiss keeps the next open to a single picker view.
        mSelectCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWheelviewLayout.removeAllViews();
            }
        });
        mSelectCityPopupWindow.showAtAnchorView(mRootContainer, 4, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bank card details saved under these keys, including the location ids, when
        // this screen is destroyed.
        AccountHelper.getSP().remove("BankCardNumber");
        AccountHelper.getSP().remove("Phone");
        AccountHelper.getSP().remove("BankCardLocation");
        AccountHelper.getSP().remove("BankCardAccountOpeningTotal");
        AccountHelper.getSP().remove("BankCardAccountOpeningBranch");
        AccountHelper.getSP().remove("BankCardLocationProvinceId");
        AccountHelper.getSP().remove("BankCardLocationCityId");
        AccountHelper.getSP().remove("BankCardLocationCountyId");

    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
