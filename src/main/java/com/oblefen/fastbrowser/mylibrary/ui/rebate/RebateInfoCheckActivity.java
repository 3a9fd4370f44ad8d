/*
 * Collects the bank-card half of a rebate registration: card number, phone, bank location, head
 * bank, branch and five identity or card photos, then submits them together with personal details
 * passed in from the previous screen. Each photo is taken by camera or picked from the gallery,
 * written to one local file and uploaded through UserAvatarPresenter. Its returned URL is then
 * sent through basePresenter.rebateUpload, and that reply marks the slot as done. The shared field
 * imagType names the slot the whole asynchronous chain is working on. Text entries and choices are
 * kept in AccountHelper's store and restored when the screen opens again.
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcKeyboardUtils;
import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcNumberUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.RebateBankBean;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.FileUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.JsonReadUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebatePersonRegInfoAddBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebateUploadBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebateUploadListBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserFaceModifyModel;
import com.oblefen.fastbrowser.mylibrary.presenter.rebate.MyWalletInfoCheckPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.UserAvatarPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.mylibrary.view.rebate.IMyWalletInfoCheckView;
import com.oblefen.fastbrowser.widget.ChooseAvatarDialog;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;
import com.oblefen.fastbrowser.widget.adapter.ModifyAvatarCallback;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;
import com.oblefen.fastbrowser.widget.view.popup.YyslPopupWindow;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the view for two presenters: IMyWalletInfoCheckView callbacks come from basePresenter
 * (bank branches, photo registration, final submit), and AttachView<UserFaceModifyModel> callbacks
 * come from mPresenter (raw image upload).
 */
public class RebateInfoCheckActivity extends BaseActivity<IMyWalletInfoCheckView, MyWalletInfoCheckPresenter<IMyWalletInfoCheckView>> implements IMyWalletInfoCheckView, View.OnClickListener, AttachView<UserFaceModifyModel>, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Request code for the camera capture intent; its result carries only a thumbnail Bitmap in
     * the "data" extra, read in onActivityResult.
     */
    private static final int REQUEST_THUMBNAIL = 100;
    public static final int REQUEST_CAMERA_PERM = 101;
    /**
     * Request code for the gallery pick started from the chooser dialog; its Uri result goes to
     * handleBitmap.
     */
    private static final int REQUEST_PICK_EXTERNAL = 101;
    /**
     * Shared by the head-bank and branch pickers; onActivityResult tells them apart by the "type"
     * extra the picker returns.
     */
    private static final int REQUEST_BANK = 102;

    private LinearLayout mRootContainer;
    /**
     * Only mSelectCityPopupWindow is built in this class; it is created on the first address pick
     * and reused after that.
     */
    private YyslPopupWindow mOptionPickerBranchPopupWindow, mOptionPickerPopupWindow, mSelectCityPopupWindow;
    private EditText mEtPhone, mEtBankCardNumber;
    private CheckBox mCbUserInfoProtocol;
    private TextView tv_bank_card_location, tv_bank_card_account_opening_total, tv_bank_card_account_opening_branch;
    /**
     * provinceList is filled once by initCityData and handed to every AddressPicker; cityList and
     * countyList are only scratch lists reassigned while parsing, so they end up holding whatever
     * was built last.
     */
    private ArrayList<Province> provinceList = new ArrayList<>();
    private ArrayList<County> countyList = new ArrayList<>();
    private ArrayList<City> cityList = new ArrayList<>();
    /**
     * mProvinceId, mCityId, mCountyId and mAddress are the personal address from the incoming
     * bundle; the mBank ids are the card's location, set by the address picker or restored from
     * the store.
     */
    private String mAddress, mCountyId, mCityId, mProvinceId, mBankCountyId, mBankCityId, mBankProvinceId;
    private ImageView mIvIdCardFront, mIvIdCardReverse, mIvHandHeldIdCardPhoto, mIvArrivalBankCardFront, mIvHoldingBankCardPhoto;
    /**
     * Each flag turns true only when rebateUpload confirms a photo of that slot, and the next
     * button refuses to submit until all five are true.
     */
    private boolean IDCARD_FRONT = false, IDCARD_BACK = false, HAND_IDCARD = false, SETTLE_BANKCARD = false, HAND_BANKCARD = false;
    /**
     * Filled by rebateBankBranchInfo after a head bank is chosen and cleared whenever the
     * head-bank field is tapped, so it only holds branches of the current head bank.
     */
    private List<RebateBankBean> mRebateBankCardAccountOpeningBranchList = new ArrayList<>();
    private String mIdCardName, mIdCardNumber, mEmail, mBankCardNumber, mPhone, mBankCardLocation, mBankCardAccountOpeningTotal, mBankCardAccountOpeningBranch, mComId, mRebateBankBranchId, mRebateBankId;

    private FrameLayout mWheelviewLayout;
    /**
     * Head-bank list parsed from the bundled rebateBank.json asset; it is passed whole to the
     * picker activity.
     */
    private List<RebateBankBean> mRebateBankCardAccountOpeningTotalList;
    /**
     * Label of the photo slot in progress. It is set on the slot click and read again when the
     * image is shown and when rebateUpload answers, so the reply is filed under whichever slot was
     * tapped last.
     */
    private String imagType;
    private static final int DIALOG_HOLO_THEME = 1;

    /**
     * Separate from basePresenter: it only uploads the local image file and reports the hosted URL
     * through onSuccess or onError. It is created in initData.
     */
    private UserAvatarPresenter mPresenter;

    @Override
    protected MyWalletInfoCheckPresenter<IMyWalletInfoCheckView> createPresenter() {
        return new MyWalletInfoCheckPresenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_info_check;
    }

    @Override
    public void initView() {
        // Registers the activity so YcActivityUtils.finishAllActivity, called after a successful
        // submit, also closes it.
        YcActivityUtils.addActivity(this);
        setTitle(R.id.tv_app_title, "绑定银行卡");
        //标题控件
        findViewById(R.id.iv_tv_app_title_back).setOnClickListener(this);
        mRootContainer = findViewById(R.id.root_container);
        findViewById(R.id.bt_next).setOnClickListener(this);
        mEtPhone = findViewById(R.id.et_phone);
        mCbUserInfoProtocol = findViewById(R.id.cb_user_info_protocol);
        mEtBankCardNumber = findViewById(R.id.et_bank_card_number);

        tv_bank_card_location = findViewById(R.id.tv_bank_card_location);
        tv_bank_card_location.setOnClickListener(this);
        tv_bank_card_account_opening_total = findViewById(R.id.tv_bank_card_account_opening_total);
        tv_bank_card_account_opening_total.setOnClickListener(this);
        tv_bank_card_account_opening_branch = findViewById(R.id.tv_bank_card_account_opening_branch);
        tv_bank_card_account_opening_branch.setOnClickListener(this);
        findViewById(R.id.ll_id_card_front).setOnClickListener(this);//身份证正面
        findViewById(R.id.ll_id_card_reverse).setOnClickListener(this);//身份证反面
        findViewById(R.id.ll_hand_held_id_card_photo).setOnClickListener(this);//手持身份证照片
        findViewById(R.id.ll_arrival_bank_card_front).setOnClickListener(this);//到账银行卡正面
        findViewById(R.id.ll_holding_bank_card_photo).setOnClickListener(this);//手持银行卡照片

        mIvIdCardFront = findViewById(R.id.iv_id_card_front);
        mIvIdCardReverse = findViewById(R.id.iv_id_card_reverse);
        mIvHandHeldIdCardPhoto = findViewById(R.id.iv_hand_held_id_card_photo);
        mIvArrivalBankCardFront = findViewById(R.id.iv_arrival_bank_card_front);
        mIvHoldingBankCardPhoto = findViewById(R.id.iv_holding_bank_card_photo);

        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
    }

    @Override
    public void initData() {
        initCityData();
        initRebateBankData();
        //获取个人基本信息数据
        Intent intent = getIntent();
        if (intent != null) {
            // The previous step passes personal details in a nested Bundle under "bundle"; they
            // are forwarded unchanged to rebatePersonRegInfoAdd. If either the intent or the
            // bundle is missing, all of them stay null.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mIdCardName = bundle.getString("IdCardName");
                mIdCardNumber = bundle.getString("IdCardNumber");
                mEmail = bundle.getString("Email");
                mProvinceId = bundle.getString("ProvinceId");
                mCityId = bundle.getString("CityId");
                mCountyId = bundle.getString("CountyId");
                mAddress = bundle.getString("Address");
                mComId = bundle.getString("ComId");
            }
        }
        // Draft values saved earlier: the card number and phone by onDestroy, and the location and
        // bank names when they were picked.
        mBankCardNumber = AccountHelper.getSP().getString("BankCardNumber");
        mPhone = AccountHelper.getSP().getString("Phone");
        mBankCardLocation = AccountHelper.getSP().getString("BankCardLocation");
        mBankCardAccountOpeningTotal = AccountHelper.getSP().getString("BankCardAccountOpeningTotal");
        mBankCardAccountOpeningBranch = AccountHelper.getSP().getString("BankCardAccountOpeningBranch");
        if (!YcStringUtils.isEmpty(mBankCardNumber)) {
            mEtBankCardNumber.setText(mBankCardNumber);
        }

        if (!YcStringUtils.isEmpty(mPhone)) {
            mEtPhone.setText(mPhone);
        }
        // The location ids are restored only when the location label is non-empty, so an empty
        // label leaves mBankProvinceId and the other location ids null.
        if (!YcStringUtils.isEmpty(mBankCardLocation)) {
            tv_bank_card_location.setText(mBankCardLocation);
            mBankProvinceId = AccountHelper.getSP().getString("BankCardLocationProvinceId");
            mBankCityId = AccountHelper.getSP().getString("BankCardLocationCityId");
            mBankCountyId = AccountHelper.getSP().getString("BankCardLocationCountyId");
        }
        if (!YcStringUtils.isEmpty(mBankCardAccountOpeningTotal)) {
            tv_bank_card_account_opening_total.setText(mBankCardAccountOpeningTotal);
            mRebateBankId = AccountHelper.getSP().getString("BankCardAccountOpeningTotalId");
        }
        if (!YcStringUtils.isEmpty(mBankCardAccountOpeningBranch)) {
            tv_bank_card_account_opening_branch.setText(mBankCardAccountOpeningBranch);
            mRebateBankBranchId = AccountHelper.getSP().getString("BankCardAccountOpeningBranchId");
        }

        // attachView must come before onCreate so the presenter has this view to report upload
        // results to.
        mPresenter = new UserAvatarPresenter(this);
        mPresenter.attachView(this);
        mPresenter.onCreate();
    }

    private void initRebateBankData() {
        // Reads the asset as text and lets Gson build the list; a malformed file would throw here
        // and break initData.
        String json = JsonReadUtil.getJsonToString(this, "rebateBank.json");
        // The anonymous TypeToken subclass keeps the generic List<RebateBankBean> type, which a
        // plain class literal would lose, so Gson builds RebateBankBean items.
        Type listType = new TypeToken<List<RebateBankBean>>() {
        }.getType();
        mRebateBankCardAccountOpeningTotalList = new Gson().fromJson(json, listType);
    }

    private void initCityData() {
        // The asset is an object keyed by province id, each value holding a name "n" and an
        // optional "c" object of cities. Each city has "n" and an optional "t" object mapping
        // county id to county name. For example
        // {"p1":{"n":"A","c":{"c1":{"n":"B","t":{"t1":"C"}}}}} gives one province A with city B
        // and county C.
        String stringJson = JsonReadUtil.getJsonToString(this, "rebateCity.json");
        try {
            JSONObject provenceJson = new JSONObject(stringJson);
            Iterator provenceKeys = provenceJson.keys();
            // The loop runs as many times as the object has keys and pulls each id from the key
            // iterator, so the count and the iterator stay in step.
            for (int i = 0; i < provenceJson.length(); i++) {
                String province_id = provenceKeys.next().toString();
                JSONObject cityJson = provenceJson.getJSONObject(province_id);
                Province province = new Province();
                province.setAreaId(province_id);
                province.setAreaName(cityJson.getString("n"));

                // A province with no "c" key, or whose "c" is not an object, gets no cities set
                // but is still added to the list.
                if (cityJson.has("c")) {
                    if (cityJson.get("c") instanceof JSONObject) {
                        cityList = new ArrayList<>();
                        JSONObject countyJson = cityJson.getJSONObject("c");
                        Iterator cityKeys = countyJson.keys();
                        for (int j = 0; j < countyJson.length(); j++) {
                            String city_id = cityKeys.next().toString();
                            JSONObject areaJson = countyJson.getJSONObject(city_id);
                            City city = new City();
                            city.setProvinceId(province_id);
                            city.setAreaId(city_id);
                            city.setAreaName(areaJson.getString("n"));
                            cityList.add(city);

                            // A new list for every city keeps each city's counties separate; a
                            // city without a "t" object gets this empty list.
                            countyList = new ArrayList<>();
                            if (areaJson.has("t")) {
                                if (areaJson.get("t") instanceof JSONObject) {
                                    countyList = new ArrayList<>();
                                    JSONObject jsonObject = areaJson.getJSONObject("t");
                                    Iterator areaKeys = jsonObject.keys();
                                    for (int k = 0; k < jsonObject.length(); k++) {
                                        String areaId = areaKeys.next().toString();
                                        County area = new County();
                                        area.setCityId(city_id);
                                        area.setAreaId(areaId);
                                        area.setAreaName(jsonObject.getString(areaId));
                                        countyList.add(area);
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

    /**
     * 地址滚轮选择
     */
    private void onAddressPicker() {

        // A second tap while the popup is open does nothing, so no second picker content is added
        // to the wheel layout.
        if (mSelectCityPopupWindow != null && mSelectCityPopupWindow.isShowing()) {
            return;
        }

        // A new picker is built on every open from the shared provinceList; the popup window
        // itself is reused.
        final AddressPicker picker = new AddressPicker(this, provinceList);
        picker.setLineVisible(false);

        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // City and county ids are cleared in both the fields and the store before being
                // refilled. If a full pick p1/c1/t1 is followed by a province-only pick p2,
                // nothing from c1 or t1 remains.
                mBankProvinceId = province.getAreaId();
                mBankCityId = null;
                mBankCountyId = null;
                AccountHelper.getSP().put("BankCardLocationCityId", mBankCityId);
                AccountHelper.getSP().put("BankCardLocationCountyId", mBankCountyId);
                AccountHelper.getSP().put("BankCardLocationProvinceId", mBankProvinceId);
                if (city != null) {
                    mBankCityId = city.getAreaId();
                    AccountHelper.getSP().put("BankCardLocationCityId", mBankCityId);
                    if (county != null) {
                        mBankCountyId = county.getAreaId();
                        AccountHelper.getSP().put("BankCardLocationCountyId", mBankCountyId);
                        // The label joins the names with no separator, and the same text is saved
                        // so initData can restore it.
                        tv_bank_card_location.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                        AccountHelper.getSP().put("BankCardLocation", province.getAreaName() + city.getAreaName() + county.getAreaName());
                    } else {
                        tv_bank_card_location.setText(province.getAreaName() + city.getAreaName());
                        AccountHelper.getSP().put("BankCardLocation", province.getAreaName() + city.getAreaName());
                    }
                } else {
                    tv_bank_card_location.setText(province.getAreaName());
                    AccountHelper.getSP().put("BankCardLocation", province.getAreaName());
                }

            }
        });

        // Built once with a bottom animation and outside-touch dismissal; later opens reuse it and
        // only swap the picker view.
        if (mSelectCityPopupWindow == null) {
            mSelectCityPopupWindow = new YyslPopupWindow(this)
                    .setContentView(R.layout.cityselect_popwindow)
                    .setAnimationStyle(R.style.dialog_bottom_anim)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }

        // Each open adds the new picker's content view into the wheel layout; the dismiss listener
        // below empties the layout, so pickers never pile up.
        mWheelviewLayout = (FrameLayout) mSelectCityPopupWindow.getView(R.id.wheelview_layout);
        View tv_cancle = mSelectCityPopupWindow.getView(R.id.tv_cancel);
        View tv_affirm = mSelectCityPopupWindow.getView(R.id.tv_confirm);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectCityPopupWindow.dismiss();
            }
        });
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSubmit fires onAddressPicked with the current wheel selection before the popup
                // closes.
                picker.onSubmit();
                mSelectCityPopupWindow.dismiss();
            }
        });
        View mContentView = picker.getContentView();
        mWheelviewLayout.addView(mContentView);

        // Registered again on each open; clearing the layout on dismiss is what lets the next open
        // add a fresh picker.
        mSelectCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mWheelviewLayout.removeAllViews();
            }
        });
        mSelectCityPopupWindow.showAtAnchorView(mRootContainer, 4, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_tv_app_title_back) {
            // 关闭当前Activity
            finish();
        } else if (id == R.id.tv_bank_card_location) {
            // With the keyboard showing, the first tap only hides it and the user must tap again
            // to open the picker.
            if (SystemUtil.isSoftShowing(this)) {
                YcKeyboardUtils.hideSoftInput(this, mRootContainer);
                return;
            }
            // 打开地址选择器
            onAddressPicker();
        }

        //银行卡开户总行
        else if (id == R.id.tv_bank_card_account_opening_total) {
            // The branch label and list are cleared before the checks below, so tapping the head
            // bank drops the old branch even when it then returns early.
            tv_bank_card_account_opening_branch.setText("");
            mRebateBankCardAccountOpeningBranchList.clear();

            if (SystemUtil.isSoftShowing(this)) {
                YcKeyboardUtils.hideSoftInput(this, mRootContainer);
                return;
            }
            // A location is required first because the branch query sent after a head bank is
            // chosen uses the bank province and city ids.
            if (YcStringUtils.isEmpty(getTextViewString(tv_bank_card_location))) {
                ToastUtils.show(this, "银行卡所在地填写有误");
                return;
            }

            Intent intent = new Intent(this, RebateBankCardAccountOpeningTotalActivity.class);
            intent.putExtra("type", "rebateBankCardAccountOpeningTotal");
            // The picker gets the whole head-bank list and returns "type", "Bank" (name) and
            // "BankId" to onActivityResult.
            intent.putExtra("OptionBranchList", (Serializable) mRebateBankCardAccountOpeningTotalList);
            startActivityForResult(intent, REQUEST_BANK);
        }

        //银行卡开开户支行
        else if (id == R.id.tv_bank_card_account_opening_branch) {

            if (SystemUtil.isSoftShowing(this)) {
                YcKeyboardUtils.hideSoftInput(this, mRootContainer);
                return;
            }
            if (YcStringUtils.isEmpty(getTextViewString(tv_bank_card_account_opening_total))) {
                ToastUtils.show(this, "银行卡开户总行填写有误");
                return;
            }
            // The list is empty until rebateBankBranchInfo has added branches for the chosen head
            // bank, so the branch picker stays closed until then.
            if (mRebateBankCardAccountOpeningBranchList == null || mRebateBankCardAccountOpeningBranchList.size() <= 0) {
                ToastUtils.show(this, "暂无该行支行数据");
                return;
            }

            Intent intent = new Intent(this, RebateBankCardAccountOpeningTotalActivity.class);
            intent.putExtra("type", "rebateBankCardAccountOpeningBranch");
            intent.putExtra("OptionBranchList", (Serializable) mRebateBankCardAccountOpeningBranchList);
            startActivityForResult(intent, REQUEST_BANK);
        }
        //证件照片
        else if (id == R.id.ll_id_card_front) {
            // Each photo slot records its label first; every later step of the capture and upload
            // chain reads that label to know its target.
            imagType = "身份证正面";
            showCamera();
        } else if (id == R.id.ll_id_card_reverse) {
            imagType = "身份证反面";
            showCamera();
        } else if (id == R.id.ll_hand_held_id_card_photo) {
            imagType = "手持身份证照片";
            showCamera();
        } else if (id == R.id.ll_arrival_bank_card_front) {
            imagType = "到账银行卡正面";
            showCamera();
        } else if (id == R.id.ll_holding_bank_card_photo) {
            imagType = "手持银行卡照片";
            showCamera();
        } else if (id == R.id.tv_user_agreement) {
            UIHelper.launch(this, RebateUserAgreementActivity.class);
        } else if (id == R.id.bt_next) {
            // Reads the current text of every field, then checks them in a fixed order; the first
            // failing check shows a toast and stops.
            mBankCardNumber = getTextViewString(mEtBankCardNumber);
            mPhone = getTextViewString(mEtPhone);
            mBankCardLocation = getTextViewString(tv_bank_card_location);
            mBankCardAccountOpeningTotal = getTextViewString(tv_bank_card_account_opening_total);
            mBankCardAccountOpeningBranch = getTextViewString(tv_bank_card_account_opening_branch);
            if (YcStringUtils.isEmpty(mBankCardNumber)) {
                ToastUtils.show(this, "银行卡号填写有误");
                return;
            }

            // An empty phone number is caught first, and anything YcNumberUtils.isMobileNum
            // rejects is caught next.
            if (YcStringUtils.isEmpty(mPhone) || !YcNumberUtils.isMobileNum(mPhone)) {
                ToastUtils.show(this, "手机号填写有误");
                return;
            }
            if (YcStringUtils.isEmpty(mBankCardLocation)) {
                ToastUtils.show(this, "银行卡所在地填写有误");
                return;
            }
            if (YcStringUtils.isEmpty(mBankCardAccountOpeningTotal)) {
                ToastUtils.show(this, "银行卡开户总行填写有误");
                return;
            }
            if (YcStringUtils.isEmpty(mBankCardAccountOpeningBranch)) {
                ToastUtils.show(this, "银行卡开户支行填写有误");
                return;
            }

            // These flags are set only by rebateUpload, so a photo that is shown on screen but not
            // yet confirmed by the server still blocks the submit.
            if (!IDCARD_FRONT) {
                ToastUtils.show(this, "未上传身份证正面");
                return;
            }
            if (!IDCARD_BACK) {
                ToastUtils.show(this, "未上传身份证反面");
                return;
            }
            if (!HAND_IDCARD) {
                ToastUtils.show(this, "未上传手持身份证照片");
                return;
            }
            if (!SETTLE_BANKCARD) {
                ToastUtils.show(this, "未上传到账银行卡正面");
                return;
            }

            if (!HAND_BANKCARD) {
                ToastUtils.show(this, "未上传手持银行卡照片");
                return;
            }
            if (!mCbUserInfoProtocol.isChecked()) {
                ToastUtils.show(this, "请阅读并同意《个人信息使用授权》");
                return;
            }

            // mIdCardName is sent twice, in the first argument and again in the next-to-last. The
            // upload entries go as a JSON array of URL and type pairs, and the reply arrives in
            // rebatePersonRegInfoAdd.
            basePresenter.rebatePersonRegInfoAdd(mIdCardName, mIdCardNumber, mPhone, mEmail,
                    mProvinceId, mCityId, mCountyId, mAddress, mBankCardNumber, mRebateBankId, mBankProvinceId,
                    mBankCityId, mRebateBankBranchId, new Gson().toJson(mRebateUploadListBeans), mIdCardName, mComId);

        }
    }

    private ChooseAvatarDialog chooseAvatarDialog;
    /**
     * Receives the choice made in ChooseAvatarDialog: the camera path goes through the permission
     * check first, while the album path starts the gallery pick at once.
     */
    private ModifyAvatarCallback mModifyAvatarListener = new ModifyAvatarCallback() {
        @Override
        public void onCaptureCallback() {
            if (chooseAvatarDialog != null)
                chooseAvatarDialog.dismiss();
            // Either starts the camera right away or asks for permissions; after a grant,
            // EasyPermissions calls this method again through its annotation.
            methodRequiresPermission();
        }

        @Override
        public void onAlbumCallback() {
            if (chooseAvatarDialog != null)
                chooseAvatarDialog.dismiss();
            //调用系统图库
            Intent getAlbum = new Intent(Intent.ACTION_PICK);
            getAlbum.setType("image/*");
            startActivityForResult(getAlbum, REQUEST_PICK_EXTERNAL);
        }
    };


    /**
     * The dialog is created once and reused; the callback is set again before each show.
     */
    private void showCamera() {
        if (chooseAvatarDialog == null) {
            chooseAvatarDialog = new ChooseAvatarDialog(this);
        }
        chooseAvatarDialog.setModifyAvatarCallback(mModifyAvatarListener);
        chooseAvatarDialog.show();
    }

    /**
     * Every photo is written to this one file and uploaded right after it is written, so each new
     * capture overwrites the file left by the previous slot.
     */
    private String avatarFilePath = FileUtils.getIconDir() + "avatar.png";
    /**
     * Target edge length in pixels for gallery images; handleBitmap derives its sampling factor
     * from it.
     */
    private int avatarWidth = UIUtils.dip2px(60);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_THUMBNAIL && null != data) {
                // Without an output Uri the camera app returns only a small thumbnail Bitmap in
                // the "data" extra, and that thumbnail is what gets uploaded.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(avatarFilePath);
                    // PNG is lossless, so the quality argument has no effect on the file written
                    // here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    if ("身份证正面".equals(imagType)) {
                        mIvIdCardFront.setImageBitmap(bitmap);
                    } else if ("身份证反面".equals(imagType)) {
                        mIvIdCardReverse.setImageBitmap(bitmap);
                    } else if ("手持身份证照片".equals(imagType)) {
                        mIvHandHeldIdCardPhoto.setImageBitmap(bitmap);
                    } else if ("到账银行卡正面".equals(imagType)) {
                        mIvArrivalBankCardFront.setImageBitmap(bitmap);
                    } else if ("手持银行卡照片".equals(imagType)) {
                        mIvHoldingBankCardPhoto.setImageBitmap(bitmap);
                    }
                    // The loading dialog stays up through both uploads; onSuccess and the onError
                    // callbacks close it on failure.
                    showProgress("正在上传");
                    mPresenter.getUpdateFaceUrl(avatarFilePath, "1");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("compress-bitmap-error", e.getMessage());
                    ToastUtils.show(this, "选择图片失败");
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_PICK_EXTERNAL && null != data) {
                Uri uri = data.getData();
                if (uri != null) {
                    handleBitmap(uri);
                }
            } else if (requestCode == REQUEST_BANK && null != data) {
                // Both bank pickers return through here: "Bank" is the display name and "BankId"
                // the id sent to the server.
                String type = data.getStringExtra("type");
                String Bank = data.getStringExtra("Bank");
                String BankId = data.getStringExtra("BankId");
                if ("rebateBankCardAccountOpeningTotal".equals(type)) {
                    mRebateBankId = BankId;
                    tv_bank_card_account_opening_total.setText(Bank);
                    AccountHelper.getSP().put("BankCardAccountOpeningTotal", Bank);
                    AccountHelper.getSP().put("BankCardAccountOpeningTotalId", BankId);
                    // After a head bank is chosen, its branches are requested for the saved bank
                    // province and city; the reply fills the branch list in rebateBankBranchInfo.
                    basePresenter.rebateBankBranchInfo(BankId, mBankProvinceId, mBankCityId);
                } else if ("rebateBankCardAccountOpeningBranch".equals(type)) {
                    mRebateBankBranchId = BankId;
                    tv_bank_card_account_opening_branch.setText(Bank);
                    AccountHelper.getSP().put("BankCardAccountOpeningBranch", Bank);
                    AccountHelper.getSP().put("BankCardAccountOpeningBranchId", BankId);
                }
            }
        }
    }

    //处理图片
    private void handleBitmap(Uri uri) {
        // Skips the work if the activity is closing, since the results would be shown in views
        // that are going away.
        if (isFinishing()) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        InputStream boundsStream = null;
        InputStream imageStream = null;
        try {
            // The first decode reads only the image size. Because it uses up the stream, a second
            // stream is opened for the real decode.
            opts.inJustDecodeBounds = true;
            boundsStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(
                    boundsStream,
                    null, opts);
            int ratio_bitmapWidth = opts.outWidth;
            int ratio_bitmapHeight = opts.outHeight;
            // calculate the ratio by using the new size
            int ratio = Math.min(ratio_bitmapWidth / avatarWidth, ratio_bitmapHeight / avatarWidth);

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = ratio;
            opts.inPurgeable = true;

            imageStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(
                    imageStream,
                    null, opts);
            // decodeStream returns null when the content cannot be decoded as an image; then
            // nothing is written or uploaded.
            if (bitmap == null) {
                ToastUtils.show(this, "上传头像失败");
                return;
            }
            fos = new FileOutputStream(avatarFilePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
            if ("身份证正面".equals(imagType)) {
                mIvIdCardFront.setImageBitmap(bitmap);
            } else if ("身份证反面".equals(imagType)) {
                mIvIdCardReverse.setImageBitmap(bitmap);
            } else if ("手持身份证照片".equals(imagType)) {
                mIvHandHeldIdCardPhoto.setImageBitmap(bitmap);
            } else if ("到账银行卡正面".equals(imagType)) {
                mIvArrivalBankCardFront.setImageBitmap(bitmap);
            } else if ("手持银行卡照片".equals(imagType)) {
                mIvHoldingBankCardPhoto.setImageBitmap(bitmap);
            }
            // From here the flow is the same as the camera path: show the image in its slot,
            // upload the file, then wait for onSuccess.
            showProgress("正在上传");
            mPresenter.getUpdateFaceUrl(avatarFilePath, "1");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("compress-bitmap-error", e.getMessage());
            ToastUtils.show(this, "上传头像失败");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Both input streams are closed whether decoding succeeded or not; the output stream
            // is closed just above.
            FileUtils.closeQuietly(boundsStream);
            FileUtils.closeQuietly(imageStream);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBankCardNumber = getTextViewString(mEtBankCardNumber);
        mPhone = getTextViewString(mEtPhone);
        AccountHelper.getSP().put("BankCardNumber", mBankCardNumber);
        AccountHelper.getSP().put("Phone", mPhone);
    }

    @Override
    public void rebatePersonRegInfoAdd(RebatePersonRegInfoAddBean rebatePersonRegInfoAddBean) {
        YcLogUtils.e(rebatePersonRegInfoAddBean.getMerchantNo());
        if (!YcStringUtils.isEmpty(rebatePersonRegInfoAddBean.getMerchantNo())) {
            ToastUtils.show(this, "开通成功");
            YcActivityUtils.finishAllActivity();
        }
    }

    @Override
    public void rebateBankBranchInfo(String RebateBankBranchInfo) {
        YcLogUtils.eTag("tag", RebateBankBranchInfo);
        try {
            JSONObject jsonObject = new JSONObject(RebateBankBranchInfo);
            int state = jsonObject.getInt("state");
            int code = jsonObject.getInt("code");
            JSONObject jsonObject_date = jsonObject.getJSONObject("data");
            // Entries are appended without clearing first; clearing happens when the head-bank
            // field is tapped.
            if (state == 1 && code == 0 && jsonObject_date != null) {
                Iterator<String> keys = jsonObject_date.keys();
                for (int i = 0; i < jsonObject_date.length(); i++) {
                    String key = keys.next();
                    String name = jsonObject_date.getString(key);

                    RebateBankBean rebateBankBean = new RebateBankBean();
                    rebateBankBean.setId(key);
                    rebateBankBean.setName(name);
                    mRebateBankCardAccountOpeningBranchList.add(rebateBankBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds one entry per photo type; it is serialized to JSON for the final submit.
     */
    private List<RebateUploadListBean> mRebateUploadListBeans = new ArrayList<>();

    @Override
    public void rebateUpload(RebateUploadBean rebateUploadBean) {
        RebateUploadListBean mRebateUploadListBean = new RebateUploadListBean();
        mRebateUploadListBean.setQuaUrl(rebateUploadBean.getMerQualUrl());
        if ("身份证正面".equals(imagType)) {
            IDCARD_FRONT = true;
            mRebateUploadListBean.setQuaType("IDCARD_FRONT");
        } else if ("身份证反面".equals(imagType)) {
            IDCARD_BACK = true;
            mRebateUploadListBean.setQuaType("IDCARD_BACK");
        } else if ("手持身份证照片".equals(imagType)) {
            HAND_IDCARD = true;
            mRebateUploadListBean.setQuaType("HAND_IDCARD");
        } else if ("到账银行卡正面".equals(imagType)) {
            SETTLE_BANKCARD = true;
            mRebateUploadListBean.setQuaType("SETTLE_BANKCARD");
        } else if ("手持银行卡照片".equals(imagType)) {
            HAND_BANKCARD = true;
            mRebateUploadListBean.setQuaType("HAND_BANKCARD");
        }

        // Any earlier entry of the same type is removed before the new one is added, so uploading
        // the ID front again replaces its URL instead of adding a second entry.
        if (mRebateUploadListBeans.size() > 0) {
            for (int i = 0; i < mRebateUploadListBeans.size(); i++) {
                if (mRebateUploadListBean.getQuaType().equals(mRebateUploadListBeans.get(i).getQuaType())) {
                    mRebateUploadListBeans.remove(i);
                }
            }
            mRebateUploadListBeans.add(mRebateUploadListBean);
        } else {
            mRebateUploadListBeans.add(mRebateUploadListBean);
        }

        YcLogUtils.e(new Gson().toJson(mRebateUploadListBeans));
    }

    @Override
    public void showLoading() {
        showProgress("正在加载...");
    }

    @Override
    public void hideLoading(boolean isHideLoading) {
        // The presenter decides through the flag whether the dialog should close; false keeps it
        // up for a follow-up request.
        if (isHideLoading) {
            dismissProgress();
        }
    }

    @Override
    public void onError(Object o) {
        dismissProgress();
        String s = o.toString();
        if (s.contains("IDCARD_FRONT")) {
            s = s.replace("IDCARD_FRONT", "身份证正面");
        } else if (s.contains("IDCARD_BACK")) {
            s = s.replace("IDCARD_BACK", "身份证反面");
        } else if (s.contains("HAND_IDCARD")) {
            s = s.replace("HAND_IDCARD", "手持身份证照片");
        } else if (s.contains("SETTLE_BANKCARD")) {
            s = s.replace("SETTLE_BANKCARD", "到账银行卡正面");
        } else if (s.contains("HAND_BANKCARD")) {
            s = s.replace("HAND_BANKCARD", "手持银行卡照片");
        }
        ToastUtils.show(this, s);
    }

    @Override
    public void onSuccess(UserFaceModifyModel data) {
        if (data == null) {
            return;
        }
        if (data.getStatus() == 1 && data.getInfo().equals("修改成功")) {
            UserFaceModifyModel.UserFaceData userFaceData = data.getData();
            if (userFaceData != null) {
                String imgurl = userFaceData.getImgurl();
                String imgtype = userFaceData.getImgtype();
                basePresenter.rebateUpload(imgurl, imgtype);
            } else {
                dismissProgress();
                ToastUtils.show(this, "上传失败");
            }
        } else {
            dismissProgress();
            ToastUtils.show(this, "上传失败");
        }
    }

    @Override
    public void onError(String msg) {
        dismissProgress();
    }

    /**
     * Wraps DialogUtils so every loading message in this screen goes through one dialog.
     */
    private void showProgress(String message) {
        DialogUtils.showLoading(this, message);
    }

    private void dismissProgress() {
        DialogUtils.dismissLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YcLogUtils.e("tag", "请求权限结果");

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 通过摄像机获取图片权限
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this,
                perms)) {
            // Already have permission
            Intent takeAPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takeAPhote, REQUEST_THUMBNAIL);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(com.oblefen.fastbrowser.commonlibrary.R.string.permissions), REQUEST_CAMERA_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        YcLogUtils.e("tag", "授予权限");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            YcLogUtils.e("tag", "一些权限被永久拒绝");
            new AppSettingsDialog.Builder(this)
                    .setRationale(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.permissions_content_scan))
                    .setTitle(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.permissions_title))
                    .setPositiveButton(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.confirm))
                    .setNegativeButton(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.cancel))
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        } else {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setMessage("114啦需要相机权限，是否去设置？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("权限设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String packageName = CommonsUtils.getPackageName();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:" Uri naming
                            // this app to open its own settings page.
                            intent.setData(Uri.parse("package:" + packageName));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        YcLogUtils.e("tag", "已接受");
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        YcLogUtils.e("tag", "已拒绝");
    }
}
