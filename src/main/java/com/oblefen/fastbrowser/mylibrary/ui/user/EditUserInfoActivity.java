/*
 * Lets the signed-in user edit a profile: avatar, nickname, gender, birthday with its derived star
 * sign, area and hobbies. initData loads the current profile into mOldUserInfoBean and copies its
 * fields into mUserInfoBean, which every picker, dialog and incoming event then changes, and
 * updateSaveButton enables Save only while the two differ. Saving joins the hobby list into a
 * comma string. When a new local avatar is pending (face holds the "404" marker), Save uploads it
 * first, swaps in the returned URL, then posts the whole profile. A successful post stores and
 * broadcasts the new name and face, records per-field grade calls and closes the screen.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;

import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.FileUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.user.AcUserFavAdapter;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserFaceModifyModel;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserInfoDetailsModel;
import com.oblefen.fastbrowser.mylibrary.presenter.user.GetUserInfoDetailsPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.PostUserInfoPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.UserAvatarPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.ChooseAvatarDialog;
import com.oblefen.fastbrowser.widget.ChooseSexDialog;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;
import com.oblefen.fastbrowser.widget.adapter.ModifyAvatarCallback;
import com.oblefen.fastbrowser.widget.adapter.ModifySexCallback;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;
import com.oblefen.fastbrowser.widget.view.popup.YyslPopupWindow;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the attached view of UserAvatarPresenter through its own onSuccess and onError. The
 * profile load and the profile post report to the two anonymous AttachView fields instead. It also
 * receives the EasyPermissions callbacks for the camera path.
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener,AttachView<UserFaceModifyModel> , EasyPermissions.PermissionCallbacks ,EasyPermissions.RationaleCallbacks{

    /*修改个人信息*/
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mUserAvatar;
    private TextView mTvUserBirth;
    private TextView mTvUserConstellation;
    private TextView mTvUserLocation;
    private TextView mTvUserSex;
    private TextView mTvUserFav;
    private RelativeLayout mRlUserNameCenter;
    private RelativeLayout mRlFavCenter;
    private RelativeLayout mRlLocationCenter;
    private RelativeLayout mRlBirthCenter;
    private RelativeLayout mRlSexCenter;
    private TextView mTvToolbarSave;
    private TextView mUserName;
    private FrameLayout mRootContainer;
    private FrameLayout mWheelviewLayout;
    private RelativeLayout mRlUserAvatar;
    private LinearLayout mLlFavDetails;
    private RecyclerView mFavRecyclerView;
    private YyslPopupWindow mSelectCityPopupWindow;
    private YyslPopupWindow mSelectDatePopupWindow;
    /**
     * Set to this activity in initView and used where an inner class needs the activity as a
     * context or to start another activity.
     */
    protected EditUserInfoActivity mBaseContext;
    private TextView tvBackground;
    /**
     * Path of the most recently saved local avatar image, written by both the camera and the
     * gallery paths and read when Save triggers the upload.
     */
    private String avatarFilePath ="";
    private  String avatarName="avatar.png";
    /**
     * Target avatar edge in pixels, converted from 60dp in initData and used to choose the gallery
     * decode sample size.
     */
    private int avatarWidth;
    /**
     * Year, month and day used to preselect the date picker. It is reset from the loaded birthday
     * and after each confirmed date, and must keep three numeric parts because onDatePicker parses
     * indices 0 to 2.
     */
    private String[] mUserBirth = {"1990", "01", "01"};
    /**
     * Hobby tags as separate strings. Every assignment in this class is an ArrayList, which is
     * what lets toChangeUserFav cast it for the Bundle.
     */
    private List<String> hobbys = new ArrayList<String>();
    /**
     * Working copy of the profile that all edits write into. It is compared with mOldUserInfoBean
     * to decide whether anything changed, and it is the object posted on Save.
     */
    private UserInfoDetailsModel.DataBean mUserInfoBean = new UserInfoDetailsModel.DataBean();
    /**
     * Profile as loaded from the server. It is replaced by the response's data object and is never
     * edited afterwards, so it stays the baseline for change checks.
     */
    private UserInfoDetailsModel.DataBean mOldUserInfoBean = new UserInfoDetailsModel.DataBean();
    /**
     * Comma-joined hobbies built on Save; the post listener compares it with the loaded hobby
     * string to decide on the hobby grade call.
     */
    private String hobby = "";
    private ChooseAvatarDialog chooseAvatarDialog;
    private ChooseSexDialog chooseSexDialog;
    /**
     * Optional "type" extra from the launching intent; it selects which editor initData opens
     * automatically.
     */
    private String mType;
    /**
     * Request code shared by the camera permission request, the AfterPermissionGranted annotation
     * and the app-settings dialog.
     */
    public static final int REQUEST_CAMERA_PERM = 1001;

    /**
     * 头像上传
     */
    private static final int REQUEST_THUMBNAIL = 100;
    /**
     * Together with REQUEST_THUMBNAIL above, tells onActivityResult whether a result came from the
     * gallery or the camera.
     */
    private static final int REQUEST_PICK_EXTERNAL = 101;
    private UserAvatarPresenter mPresenter;
    private GetUserInfoDetailsPresenter mGetUserInfoDetailsPresenter;
    private PostUserInfoPresenter mPostUserInfoPresenter;
    /**
     * 时间星座数组
     */
    private String[][] constellations = {{"摩羯座", "水瓶座"}, {"水瓶座", "双鱼座"},
            {"双鱼座", "白羊座"}, {"白羊座", "金牛座"}, {"金牛座", "双子座"}, {"双子座", "巨蟹座"},
            {"巨蟹座", "狮子座"}, {"狮子座", "处女座"}, {"处女座", "天秤座"}, {"天秤座", "天蝎座"},
            {"天蝎座", "射手座"}, {"射手座", "摩羯座"}};
    /**
     * For each month, the first day that belongs to the second sign of that month's pair in
     * constellations. Both arrays are indexed by month minus one.
     */
    private int[] date = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /*
       行为验证
     */
    private boolean setSex = false;
    /**
     * These flags, with setSex above, start false and are set only when the user confirms a sex,
     * birthday or area here. After a successful post, each set flag leads to its own addGrade2
     * call.
     */
    private boolean setBirthday = false;
    private boolean setArea = false;
    /**
     * Dialog id that onCreateDialog answers with the app-settings prompt.
     */
    private static final int DIALOG_HOLO_THEME = 1;
    @Override
    protected int initLayoutInflater() {
        // Layout that supplies every view looked up in initView.
        return R.layout.ac_edit_userinfo;
    }

    @Override
    public void initData() {
        // The loading dialog opened here is closed by both callbacks of
        // mGetUserInfoDetailsListener.
        DialogUtils.showLoading(this,"正在加载...");
        avatarWidth=UIUtils.dip2px(60);
        mPresenter = new UserAvatarPresenter(this);
        // Attaching this activity routes avatar-upload results to its own onSuccess and onError.
        mPresenter.attachView(this);
        mPresenter.onCreate();
        mPostUserInfoPresenter = new PostUserInfoPresenter(this);
        mPostUserInfoPresenter.onCreate();
        mPostUserInfoPresenter.attachView(mPostUserInfoListener);
        mGetUserInfoDetailsPresenter = new GetUserInfoDetailsPresenter(this);
        mGetUserInfoDetailsPresenter.onCreate();
        mGetUserInfoDetailsPresenter.attachView(mGetUserInfoDetailsListener);
        // The profile request runs after both listeners are attached, so its reply always finds a
        // listener.
        mGetUserInfoDetailsPresenter.getUserInfo();
        // Registers for onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);//eventBus订阅接受者
        mType = getIntent().getStringExtra("type");
        Handler mHander=new Handler();
        /*从积分任务点击，完成自动弹出窗口修改部分内容*/
        if (!StringUtils.isEmpty(mType)){
            if ("MyIntegralTaskSex".equals(mType)){
                mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSexDialog();
                    }
                },1000);
            }else if ("MyIntegralTaskBirthday".equals(mType)){
               mHander.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       onDatePicker();
                   }
               },1000);
            }else if ("MyIntegralTaskArea".equals(mType)){
                mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onAddressPicker();
                    }
                },1000);
            }else if ("MyIntegralTaskHobby".equals(mType)){
                mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toChangeUserFav();
                    }
                },500);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("myProfile");
        // The title is set again on every resume rather than once in initView.
        mTvTitle.setText("个人资料");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("myProfile");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
        mGetUserInfoDetailsPresenter.onStop();
        mPostUserInfoPresenter.onStop();
    }

    /*获取个人信息*/
    private AttachView<UserInfoDetailsModel> mGetUserInfoDetailsListener =  new AttachView<UserInfoDetailsModel>() {

        // On state 1, stores the server data as the baseline and copies each non-empty field into
        // mUserInfoBean and its label. Gender is copied even when zero. A null model or any other
        // state only closes the spinner, leaving the edit copy empty.
        @Override
        public void onSuccess(UserInfoDetailsModel userInfoDetailsModel) {
            DialogUtils.dismissLoading();
            if (userInfoDetailsModel !=null ){
                if (userInfoDetailsModel.getState()==1){
                    mOldUserInfoBean =userInfoDetailsModel.getData();
                    if (!TextUtils.isEmpty(mOldUserInfoBean.getNickname())){
                        mUserName.setText(mOldUserInfoBean.getNickname());
                        mUserInfoBean.setNickname(mOldUserInfoBean.getNickname());
                    }
                    if (!TextUtils.isEmpty(mOldUserInfoBean.getFace())){
                        GlideUtils.loadImageWithGlideCircleTransform(EditUserInfoActivity.this,mOldUserInfoBean.getFace(),mUserAvatar,R.drawable.home_user);
                        mUserInfoBean.setFace(mOldUserInfoBean.getFace());
                    }
                    if (!TextUtils.isEmpty(mOldUserInfoBean.getBirthday())){
                        mTvUserBirth.setText(mOldUserInfoBean.getBirthday());
                        mUserInfoBean.setBirthday(mOldUserInfoBean.getBirthday());
                    }
                    // The date picker preset is taken from the shown birthday text. A missing or
                    // malformed birthday (for example "" splits into one part) falls back to
                    // 1990-01-01.
                    mUserBirth = mTvUserBirth.getText().toString().split("[-]");
                    if (mUserBirth.length!=3) {
                        mUserBirth =  "1990-01-01".split("[-]");
                    }
                    // Gender 1 shows as "女" and 2 as "男", the same mapping showSexDialog writes
                    // back. Any other value leaves the label as laid out.
                    if ((mOldUserInfoBean.getGender())==1){
                        mTvUserSex.setText("女");
                    }else if ((mOldUserInfoBean.getGender())==2){
                        mTvUserSex.setText("男");
                    }
                    mUserInfoBean.setGender(mOldUserInfoBean.getGender());
                    if (!TextUtils.isEmpty(mOldUserInfoBean.getConstellation())){
                        mTvUserConstellation.setText(mOldUserInfoBean.getConstellation());
                        mUserInfoBean.setConstellation(mOldUserInfoBean.getConstellation());
                    }
                    if (!TextUtils.isEmpty(mOldUserInfoBean.getArea())){
                        // The area is stored as an id; the app-wide map turns it into
                        // comma-separated names. For example "A,B,C" shows as "ABC" and two names
                        // join the same way, while any other count shows only the first name. An
                        // id missing from the map leaves the label unchanged, but the id is still
                        // copied.
                        HashMap<String,String> areaIdNameMap=BaseApplication.getInstance().getAreaIdNameMap();
                        String nameString=areaIdNameMap.get(mOldUserInfoBean.getArea());
                        if (nameString!=null){
                            String[] arrays = nameString.split("[,]");
                            if (arrays.length==2){
                                mTvUserLocation.setText(arrays[0]+arrays[1]);
                            } else if (arrays.length==3){
                                mTvUserLocation.setText(arrays[0]+arrays[1]+arrays[2]);
                            } else{
                                mTvUserLocation.setText(arrays[0]);
                            }

                        }
                        mUserInfoBean.setArea(mOldUserInfoBean.getArea());
                    }
                    if (!TextUtils.isEmpty(mOldUserInfoBean.getHobby())){
                        mTvUserFav.setText("");
                        // The stored comma string becomes the tag list shown in the grid. Copying
                        // into a new ArrayList keeps the list growable and keeps the cast in
                        // toChangeUserFav valid.
                        hobbys= new ArrayList<String>(Arrays.asList(mOldUserInfoBean.getHobby().toString().split("[,]")));
                        AcUserFavAdapter acUserFavAdapter  = new AcUserFavAdapter(EditUserInfoActivity.this, hobbys, mFavRecyclerView);
                        mFavRecyclerView.setAdapter(acUserFavAdapter);
                        mLlFavDetails.setVisibility(View.VISIBLE);
                        mUserInfoBean.setHobby(mOldUserInfoBean.getHobby());
                    }
                }
            }
        }

        // A failed load only closes the spinner and logs; all fields stay empty and Save stays
        // disabled.
        @Override
        public void onError(String s) {
            DialogUtils.dismissLoading();
            YcLogUtils.e("mGetUserInfoDetailsListener:" + s);
        }
    };
    /*修改个人信息*/
    private AttachView<String>  mPostUserInfoListener=new AttachView<String>(){

        // Parses data.status from the JSON reply. On 1, it makes a grade call for each flag set in
        // this session and one more when the saved hobby string differs from the loaded one, then
        // broadcasts name and face and finishes. Any other status shows a failure toast and keeps
        // the screen open; a parse error is only printed.
        @Override
        public void onSuccess(String s) {
            // An empty reply does nothing, so the screen stays open with Save still enabled.
            if (!s.isEmpty()) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    JSONObject jobj = jsonObject.getJSONObject("data");
                    int status = jobj.getInt("status");
                    if (status == 1) {
                        if (setSex) {
                            BaseApplication.getInstance().addGrade2(13);
                        }
                        if (setBirthday) {
                            BaseApplication.getInstance().addGrade2(14);
                        }
                        if (setArea) {
                            BaseApplication.getInstance().addGrade2(15);
                        }
                        if (!TextUtils.equals(hobby,mOldUserInfoBean.getHobby())){
                            BaseApplication.getInstance().addGrade2(16);
                        }
                        sendEventBus(mUserInfoBean.getNickname(),mUserInfoBean.getFace());
                        ToastUtils.show(EditUserInfoActivity.this, "保存成功", ToastUtils.Style.TOAST_SUCCESS);
                        finish();
                    } else {
                        ToastUtils.show(EditUserInfoActivity.this, "保存失败", ToastUtils.Style.TOAST_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String s) {
            // A failed post is only logged, with no toast, and the screen stays open.
            YcLogUtils.e("mPostUserInfoListener:"+s);
        }
    };

    @Override
    public void initView() {
        // Stored before any listener can fire, because the dialogs and the album callback use it
        // as their context.
        mBaseContext=this;
        mRootContainer = findViewById(R.id.root_container);
        tvBackground = findViewById(R.id.main_bg);
        mIvBack = findViewById(R.id.iv_back);
        mTvToolbarSave = findViewById(R.id.tv_toolbar_save);
        // Save starts grey and disabled; updateSaveButton is the only code here that enables it
        // again.
        mTvToolbarSave.setTextColor(0xffd8d8d8);
        mTvToolbarSave.setEnabled(false);
        mTvTitle = findViewById(R.id.tv_toolbar_title);
        mUserAvatar = findViewById(R.id.iv_user_avatar);
        mTvUserBirth =  findViewById(R.id.tv_user_birth);
        mTvUserConstellation = findViewById(R.id.tv_user_constellation);
        mTvUserLocation = findViewById(R.id.tv_user_location);
        mTvUserSex = findViewById(R.id.tv_user_sex);
        mTvUserFav = findViewById(R.id.tv_user_fav);
        mRlUserNameCenter = findViewById(R.id.rl_username_center);
        mRlFavCenter = findViewById(R.id.rl_fav_center);
        mRlLocationCenter = findViewById(R.id.rl_location_center);
        mRlBirthCenter = findViewById(R.id.rl_birth_center);
        mRlSexCenter = findViewById(R.id.rl_sex_center);
        mUserName = findViewById(R.id.tv_user_name);
        mRlUserAvatar = findViewById(R.id.rl_user_avatar);
        mLlFavDetails = findViewById(R.id.fav_details);
        mFavRecyclerView = findViewById(R.id.fav_rv);
        // The hobby tags are laid out four per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mFavRecyclerView.setLayoutManager(manager);
    }


    @Override
    protected void initListener() {
        // Every tappable row and toolbar button is routed to onClick.
        mIvBack.setOnClickListener(this);
        mTvToolbarSave.setOnClickListener(this);
        mRlUserAvatar.setOnClickListener(this);
        mRlUserNameCenter.setOnClickListener(this);
        mRlFavCenter.setOnClickListener(this);
        mRlLocationCenter.setOnClickListener(this);
        mRlBirthCenter.setOnClickListener(this);
        mRlSexCenter.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no base presenter; the three presenters this screen uses are created and held in
        // initData.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        /*修改个人信息*/
        if (id == R.id.iv_back) {
            // While Save is enabled there are unsaved edits, so Back asks for confirmation instead
            // of closing.
            if (mTvToolbarSave.isEnabled()){
                showConfirmDialog();
            }else
                finish();
        } else if (id == R.id.tv_toolbar_save) {
            // Rebuilds the comma string from the tag list, e.g. ["a","b","c"] becomes "a,b,c" and
            // an empty list becomes "".
            hobby = "";
            for (int i = 0; i < hobbys.size(); i++) {
                if (i == hobbys.size() - 1) {
                    hobby += hobbys.get(i);
                } else {
                    hobby +=   hobbys.get(i) + ",";
                }
            }
            mUserInfoBean.setHobby(hobby);
            // If the edit copy still equals the loaded profile, only a "not modified" toast is
            // shown and nothing is sent.
            if (mUserInfoBean.equals(mOldUserInfoBean)) {
                ToastUtils.show(this, "资料未修改");
            } else {
                // "404" is the marker set after a new local avatar is chosen. In that case the
                // image is uploaded first, and onSuccess posts the profile once the URL is known.
                if (TextUtils.equals("404",mUserInfoBean.getFace())){
                    uploadAvatar2Server(avatarFilePath,avatarName);
                }else
                    PostUserInfoToServer();
            }
        } else if (id == R.id.rl_user_avatar) {
            // The avatar dialog is created once and reused; its callback is attached again on
            // every open.
            if (chooseAvatarDialog == null)
                chooseAvatarDialog = new ChooseAvatarDialog(this);
            chooseAvatarDialog.setModifyAvatarCallback(mModifyAvatarListener);
            chooseAvatarDialog.show();
        } else if (id == R.id.rl_username_center) {
            Intent intent1 = new Intent(this, EditUserNameActivity.class);
            // The new name comes back through the "event_update_username" event handled in
            // onEventMainThread, not through an activity result.
            intent1.putExtra("user_name", mOldUserInfoBean.getNickname());
            startActivity(intent1);
        } else if (id == R.id.rl_fav_center) {
             toChangeUserFav();
        } else if (id == R.id.rl_location_center) {
            onAddressPicker();
        } else if (id == R.id.rl_birth_center) {
            onDatePicker();
        } else if (id == R.id.rl_sex_center) {
            showSexDialog();
        }
    }

    private void toChangeUserFav() {
        // Opens the hobby editor with the current tags under "HOBBYS". Its result comes back as
        // the "event_update_userhobby" event.
        Intent intent2 = new Intent(this, YyslChangeUserFavActivity.class);
        Bundle mbundle = new Bundle();
        mbundle.putStringArrayList("HOBBYS", (ArrayList<String>) hobbys);
        intent2.putExtras(mbundle);
        startActivity(intent2);
    }

    private void showSexDialog() {
            // The dialog and its callback are built only on first use. A pick sets the label,
            // stores gender 1 for "女" and 2 otherwise, sets setSex, re-checks Save and calls
            // integralAdd.
            if (chooseSexDialog == null) {
                chooseSexDialog = new ChooseSexDialog(EditUserInfoActivity.this);
                chooseSexDialog.setModifySexCallback(new ModifySexCallback() {
                    @Override
                    public void onSexChangeCallback(String sex) {
                        mTvUserSex.setText(sex);
                        mUserInfoBean.setGender(TextUtils.equals("女", sex) ? 1 : 2);
                        chooseSexDialog.dismiss();
                        updateSaveButton();
                        setSex=true;
                        BaseApplication.getInstance().integralAdd(8);
                    }
                });
            }
            chooseSexDialog.show();
    }
    /**
     * 头像选择监听
     */
    private ModifyAvatarCallback mModifyAvatarListener = new ModifyAvatarCallback() {
        // The camera choice goes through the permission check first. The album choice opens the
        // system picker directly, and its result is handled in onActivityResult under
        // REQUEST_PICK_EXTERNAL.
        @Override
        public void onCaptureCallback() {
            if (chooseAvatarDialog != null)
                chooseAvatarDialog.dismiss();
            methodRequiresPermission();
        }

        @Override
        public void onAlbumCallback() {
            if (chooseAvatarDialog != null)
                chooseAvatarDialog.dismiss();
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            mBaseContext.startActivityForResult(photoPickerIntent, REQUEST_PICK_EXTERNAL);
        }
    };
    /**
     * Managed-dialog hook. For DIALOG_HOLO_THEME it inflates the permission layout with a button
     * that opens the app settings; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        //自定义dialog使用LayoutInflater将xml转化为view对象
        LayoutInflater factory = LayoutInflater.from(mBaseContext);
        final View view;
        switch (id) {
            case DIALOG_HOLO_THEME:
                view = factory.inflate(R.layout.dialog_capture_premission, null);
                return new AlertDialog.Builder(mBaseContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setView(view).setPositiveButton("设置",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        startAppDetailSettingIntent();
                                    }
                                }).setNegativeButton("取消", null).create();
            default:
                break;
        }
        return null;
    }
   /*启动去授权的页面*/
    private void startAppDetailSettingIntent() {
       // Opens the system app-details screen for a fixed package name using the "package" URI
       // scheme, in a new task.
       Intent intent =new Intent();
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
       intent.setData(Uri.fromParts("package","com.oblefen.fastbrowser",null));
       mBaseContext.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored, so the avatar and Save stay as
        // they were.
        if (resultCode == RESULT_OK && data != null) {
            // A capture intent without an output URI returns a small thumbnail Bitmap under the
            // "data" extra. It is written as PNG to the icon directory as a millisecond timestamp
            // followed by avatarName.
            if (requestCode == REQUEST_THUMBNAIL) {
                //获取拍照缩略图
                Bundle extras = data.getExtras();
                Bitmap bitmap = (Bitmap) extras.get("data");
                FileOutputStream fos = null;
                try {
                    avatarFilePath = FileUtils.getIconDir() + System.currentTimeMillis()+ avatarName;
                     fos =new FileOutputStream(avatarFilePath);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    GlideUtils.loadImageWithGlideCircleTransform(this,avatarFilePath,mUserAvatar,R.drawable.home_user);
                    // Marks the avatar as a local file that still needs uploading; the Save branch
                    // in onClick checks this value.
                    mUserInfoBean.setFace("404");
                    updateSaveButton();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e("compress-bitmap-error", e.getMessage());
                    ToastUtils.show(this, "上传头像失败");
                }finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_PICK_EXTERNAL) {
                Uri uri = data.getData();//得到使用相册得到的图片
                if (null != uri) {
                    // A gallery result without a URI is dropped without any message.
                    handleBitmap(uri);
                }
            }
        }
    }
    //对压缩后的头像进行高宽判断
    private void handleBitmap(final Uri uri) {
        // Nothing is decoded or saved once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        FileOutputStream fos=null;
        InputStream in=null;
        try {
            // The first pass reads only the dimensions. The stream is closed and reopened for the
            // second pass because decoding consumed it.
            opts.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
            FileUtils.closeQuietly(in);
            int bmpWidth = opts.outWidth;
            int bmpHeight = opts.outHeight;
            // The sample size is the smaller of the two side ratios to avatarWidth, so both sides
            // stay near or above it. For example, 1200x900 with avatarWidth 180 gives ratios 6 and
            // 5, so 5, which the decoder rounds down to 4 and decodes as 300x225. A source smaller
            // than avatarWidth gives 0, which the decoder treats as 1.
            int wSize = bmpWidth /  avatarWidth;
            int hSize = bmpHeight /  avatarWidth;
            int sSize = Math.min(wSize, hSize);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sSize;
            opts.inPurgeable = true;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream
                    (in, null, opts);
            // An undecodable image shows a failure toast and stops here; the finally block still
            // closes both streams.
            if (bitmap == null) {
                ToastUtils.show(this, "上传头像失败");
                return;
            }
            //压缩头像
            avatarFilePath = FileUtils.getIconDir() + System.currentTimeMillis()+
                    avatarName;
            // Saved under a new timestamped name on every pick, so earlier picks are not
            // overwritten.
            fos = new FileOutputStream(avatarFilePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
            GlideUtils.loadImageWithGlideCircleTransform(this,avatarFilePath,mUserAvatar,R.drawable.home_user);
            mUserInfoBean.setFace("404");
            updateSaveButton();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("compress-bitmap-error", e.getMessage());
            ToastUtils.show(this, "上传头像失败");
        }finally {
            FileUtils.closeQuietly(in);
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadAvatar2Server(String filePath, String fileName) {
        // The spinner shown here is closed by this activity's onSuccess or onError, because
        // UserAvatarPresenter reports to this activity.
        showProgress();
        mPresenter.getUpdateFaceUrl(filePath,"");
    }

    @Override
    public void onSuccess(UserFaceModifyModel userFaceDataModel) {
        // The spinner is closed before any checks, so a rejected upload leaves no loader behind.
        dismissProgress();
        if (userFaceDataModel == null)
            return;
        // Only status 1 together with the exact success text counts. Otherwise face keeps the
        // "404" marker and Save remains enabled, so the next Save uploads again.
        if (userFaceDataModel.getStatus() == 1 && userFaceDataModel.getInfo().equals("修改成功")) {
            UserFaceModifyModel.UserFaceData userFaceData = userFaceDataModel.getData();
            if (userFaceData != null) {
                String faceUrl = userFaceData.getImgurl();
                mUserInfoBean.setFace(faceUrl);
                PostUserInfoToServer();
            }
        }
    }

    private void sendEventBus(String nickname,String face) {
        //如果修改头像成功，改变用户界面头像
        AccountHelper.getSP().put("update_userface",face);
        AccountHelper.getSP().put("last_userface",face);
        Map<String, Object> maps = new HashMap<>();
        maps.put("state", true);
        // Posts a login-state change with state true, then a separate name-change event carrying
        // the nickname.
        CommonHelper.get().sendEventBusMessage("loginStateChange", maps);
        AccountHelper.getSP().put("update_username",nickname);
        Bundle bundle = new Bundle();
        bundle.putString("update_username", nickname);
        CommonHelper.get().sendEventBusMessage("event_update_username", bundle);
    }
    @Override
    public void onError(String s) {
        // Shared failure path for the avatar upload: it closes the spinner and shows a generic
        // failure toast.
        dismissProgress();
        Log.e("updateFaceError", s);
        ToastUtils.show(this, "修改失败");
    }

    private void showProgress() {
        DialogUtils.showLoading(this, "正在上传");
    }

    private void dismissProgress() {
        DialogUtils.dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event == null)
            return;

        String tag = event.getTag();
        Bundle bundle = event.getBundle();
        switch (tag) {
            case "event_update_userhobby":
                if (mTvUserLocation == null)
                    break;
                // The bundle key is the same as the event tag.
                String hobby = bundle.getString("event_update_userhobby");
                // A non-empty string replaces the tag list and the grid and calls integralAdd. An
                // empty one clears the list and shows the "add my interests" placeholder.
                if (!TextUtils.isEmpty(hobby)) {
                    mTvUserFav.setText("");
                    hobbys = new ArrayList<String>(Arrays.asList(hobby.toString().split("[,]")));
                    AcUserFavAdapter mAcUserFavAdapter = new AcUserFavAdapter(this, hobbys, mFavRecyclerView);
                    mFavRecyclerView.setAdapter(mAcUserFavAdapter);
                    mLlFavDetails.setVisibility(View.VISIBLE);
                    BaseApplication.getInstance().integralAdd(11);
                } else {
                    hobbys = new ArrayList<String>();
                    mTvUserFav.setText("添加我的兴趣");
                    mLlFavDetails.setVisibility(View.GONE);
                }
                // Save is re-checked in both branches because the joined tags may now differ from
                // the loaded hobby string.
                updateSaveButton();
                break;
            case "event_update_username":
                if (mTvUserLocation == null)
                    break;
                // An empty name is ignored, leaving the current name and the Save state unchanged.
                String name = bundle.getString("update_username");
                if (!TextUtils.isEmpty(name)) {
                    mUserName.setText(name);
                    mUserInfoBean.setNickname(name);
                    updateSaveButton();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getConstellations(String birth) {
        // Expects "y-m-d" with a month from 1 to 12, otherwise parsing or indexing throws. For
        // example, "1995-3-25" gives month index 2, cutoff date[2] = 21, and day 25 >= 21, so the
        // second name of constellations[2] is shown.
        String[] AstringsU = birth.split("-");
        int pos = date[Integer.parseInt(AstringsU[1]) - 1];
        String[] con = constellations[Integer.parseInt(AstringsU[1]) - 1];
        if (Integer.parseInt(AstringsU[2]) >= pos) {
            mTvUserConstellation.setText((con[1]));
        } else {
            mTvUserConstellation.setText((con[0]));
        }
    }

    private void PostUserInfoToServer() {
        // Sends every field of the edit copy, unchanged ones included, in the presenter's argument
        // order.
        int gender = mUserInfoBean.getGender();
        String birthday = mUserInfoBean.getBirthday();
        String constellation = mUserInfoBean.getConstellation();
        String area = mUserInfoBean.getArea();
        String face = mUserInfoBean.getFace();
        String nickname = mUserInfoBean.getNickname();
        String hobby = mUserInfoBean.getHobby();
        mPostUserInfoPresenter.postUserInfo(face, nickname, gender, birthday, constellation, area, hobby);
    }

    private void onAddressPicker() {
        // A second tap while the popup is showing does nothing.
        if (mSelectCityPopupWindow != null && mSelectCityPopupWindow.isShowing())
            return;
        // A new picker is built on every open and preselected from the names mapped to the current
        // area id, using two, three or one levels as in the load path.
        final AddressPicker picker = new AddressPicker(this, BaseApplication.getInstance().getSelectCityBean());
        picker.setLineVisible(false);
        if (!TextUtils.isEmpty(mUserInfoBean.getArea())){
            String areaId = mUserInfoBean.getArea();
            HashMap<String,String> areaIdNameMap= BaseApplication.getInstance().getAreaIdNameMap();
            String nameString=areaIdNameMap.get(areaId);
          if (nameString!=null){
              String[] arrays = nameString.split("[,]");
              if (arrays.length==2){
                  picker.setSelectedItem(arrays[0],arrays[1]);
              } else if (arrays.length==3){
                  picker.setSelectedItem(arrays[0], arrays[1], arrays[2]);
              } else{
                  picker.setSelectedItem(arrays[0]);
              }

          }
        }
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {

            // The deepest chosen level is stored: the county id if there is one, otherwise the
            // city id, otherwise the province id. The label joins the same levels.
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (city != null) {
                    if (county != null) {
                        mTvUserLocation.setText(province.getAreaName() +
                                city.getAreaName() + county.getAreaName());
                        mUserInfoBean.setArea(county.getAreaId());
                    } else {
                        mTvUserLocation.setText(province.getAreaName() +
                                city.getAreaName());
                        mUserInfoBean.setArea(city.getAreaId());
                    }
                } else {
                    mTvUserLocation.setText(
                            province.getAreaName());
                    mUserInfoBean.setArea(province.getAreaId());
                }
                setArea=true;
                updateSaveButton();
                BaseApplication.getInstance().integralAdd(10);
            }
        });
        // The popup is built once and reused. Its cancel and confirm handlers are attached again
        // on every open so that they act on the new picker.
        if (mSelectCityPopupWindow == null) {
            mSelectCityPopupWindow = new YyslPopupWindow(this)
                    .setContentView(R.layout.cityselect_popwindow)
                    .setAnimationStyle(R.style.dialog_bottom_anim)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }
        mWheelviewLayout = mSelectCityPopupWindow.getView(R.id.wheelview_layout);
        mSelectCityPopupWindow.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectCityPopupWindow.dismiss();
            }
        });
        mSelectCityPopupWindow.getView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm pushes the wheel selection into the pick listener before closing; Cancel
                // just closes.
                picker.onSubmit();
                mSelectCityPopupWindow.dismiss();
            }
        });
        View view = picker.getContentView();
        // The picker view is added on every open and all views are removed on dismiss, so the
        // wheel container only ever holds the current picker.
        mWheelviewLayout.addView(view);
        mSelectCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvBackground.setVisibility(View.GONE);
                mWheelviewLayout.removeAllViews();
            }
        });
        // The background overlay is shown while the popup is up; the dismiss listener hides it
        // again.
        tvBackground.setVisibility(View.VISIBLE);
        mSelectCityPopupWindow.showAtAnchorView(mRootContainer, 4, 0);
    }
    private void onDatePicker() {
        if (mSelectDatePopupWindow != null && mSelectDatePopupWindow.isShowing())
            return;
        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
        int year = c.get(Calendar.YEAR);
        final DatePicker picker = new DatePicker(this);
        picker.setLineVisible(false);
        // Dates can be chosen from 1900-01-01 to 31 December of the current year.
        picker.setRangeStart(1900, 1, 1);//开始范围
        picker.setRangeEnd(year, 12, 31);//结束范围
        // Preselects the date from mUserBirth, which is the loaded birthday, the 1990-01-01
        // default or the last confirmed date.
        picker.setSelectedItem(Integer.valueOf(mUserBirth[0]), Integer.valueOf(mUserBirth[1]), Integer.valueOf(mUserBirth[2]));
        picker.setFillScreen(true);
        picker.setLabel("", "", "");
        if (mSelectDatePopupWindow == null) {
            mSelectDatePopupWindow = new YyslPopupWindow(this)
                    .setContentView(R.layout.cityselect_popwindow)
                    .setAnimationStyle(R.style.dialog_bottom_anim)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }
        mWheelviewLayout = mSelectDatePopupWindow.getView(R.id.wheelview_layout);
        mSelectDatePopupWindow.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectDatePopupWindow.dismiss();
            }
        });
        mSelectDatePopupWindow.getView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm writes the "y-m-d" text, derives and stores the star sign from that
                // text, and saves the birthday. It also updates mUserBirth so the next open starts
                // at this date.
                setBirthday=true;
                mTvUserBirth.setText(String.format("%s-%s-%s", picker.getSelectedYear(), picker.getSelectedMonth(), picker.getSelectedDay()));
                getConstellations(mTvUserBirth.getText().toString());
                mUserInfoBean.setConstellation(mTvUserConstellation.getText().toString());
                mUserBirth = mTvUserBirth.getText().toString().split("[-]");
                mUserInfoBean.setBirthday(mTvUserBirth.getText().toString());
                mSelectDatePopupWindow.dismiss();
                updateSaveButton();
                BaseApplication.getInstance().integralAdd(9);
            }
        });
        TextView tvTitle = mSelectDatePopupWindow.getView(R.id.tv_title);
        tvTitle.setText("选择日期");
        View view = picker.getContentView();
        mWheelviewLayout.addView(view);
        mSelectDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvBackground.setVisibility(View.GONE);
                mWheelviewLayout.removeAllViews();
            }
        });
        tvBackground.setVisibility(View.VISIBLE);
        // Uses the same popup layout, anchoring and overlay handling as the address picker.
        mSelectDatePopupWindow.showAtAnchorView(mRootContainer, 4, 0);
    }

    private void updateSaveButton() {
        // Joins the tags exactly as the Save branch does. Save is enabled when the edit copy
        // differs from the loaded profile, or when the joined tags differ from the loaded hobby
        // string.
        String TagHobby = "";
        for (int i = 0; i < hobbys.size(); i++) {
            if (i == hobbys.size() - 1) {
                TagHobby += hobbys.get(i);
            } else {
                TagHobby += hobbys.get(i) + ",";
            }
        }
        if (mUserInfoBean.equals(mOldUserInfoBean)&&TextUtils.equals(TagHobby,mOldUserInfoBean.getHobby())) {
            mTvToolbarSave.setTextColor(0xffd8d8d8);
            mTvToolbarSave.setEnabled(false);
        } else {
            mTvToolbarSave.setTextColor(0xff3585ff);
            mTvToolbarSave.setEnabled(true);
        }
    }

    private void showConfirmDialog(){     //修改完资料未保存，弹出提示窗口
        // The "back to save" button only closes the dialog and keeps the edits. "Exit directly"
        // finishes without posting.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("修改未保存");
        builder.setMessage("请点击右上角保存按钮完成对修改的保存");
        builder.setPositiveButton("返回保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("直接退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }
    @Override
    public void onBackPressed() {
        // Back follows the same rule as the toolbar back icon: confirm while Save is enabled,
        // otherwise close normally.
        if (mTvToolbarSave.isEnabled()){
            showConfirmDialog();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YcLogUtils.e("tag","请求权限结果");
        // Hands the result to EasyPermissions, which calls the callbacks below and, once every
        // permission is granted, runs the annotated methodRequiresPermission again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    private void methodRequiresPermission() {
        // Camera capture starts only when all four permissions are held. Otherwise they are
        // requested with the rationale string, and the annotation brings the flow back here after
        // a full grant.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent,REQUEST_THUMBNAIL);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(com.oblefen.fastbrowser.commonlibrary.R.string.permissions),
                    REQUEST_CAMERA_PERM, perms);
        }
    }

    /**
     * EasyPermissions接口方法,用户点击确定，授予权限
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; the camera is launched by the re-run of methodRequiresPermission.
        YcLogUtils.e("tag","授予权限");
    }
    /**
     * EasyPermissions接口方法，用户点击确定，拒绝权限
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If a permission was permanently denied, the library's settings dialog is shown with
        // REQUEST_CAMERA_PERM. Otherwise a custom dialog offers to open the app-details settings
        // for the package name from CommonsUtils.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            YcLogUtils.e("tag","一些权限被永久拒绝");
            new AppSettingsDialog.Builder(this)
                    .setRationale(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.permissions_content_scan))
                    .setTitle(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.permissions_title))
                    .setPositiveButton(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.confirm))
                    .setNegativeButton(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.cancel))
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();

        } else {
            CustomAlertDialog.Builder cameraDenied = new CustomAlertDialog.Builder(this);
             cameraDenied.setMessage("114啦需要相机权限，是否去设置？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("权限设置", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            String packName = CommonsUtils.getPackageName();
                            Intent intent =new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:"+packName));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            cameraDenied.create().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
      // The rationale callbacks only log; the permission flow continues inside EasyPermissions.
      YcLogUtils.e("tag","已接受");
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        YcLogUtils.e("tag","已拒绝");
    }



}
