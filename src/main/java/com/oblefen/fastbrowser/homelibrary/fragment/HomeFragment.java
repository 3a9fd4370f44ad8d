/*
 * Runs the browser's home screen: a swipeable pager of three or four child pages under a row of
 * scaling tab titles, a search bar, a rotating hot-words strip, a QR-scan button behind runtime
 * permissions, and an avatar with an unread-message dot. initView builds the views, the page list,
 * the adapter and the tab navigator, and registers for EventBus messages, which onDestroyView
 * later unregisters. initData starts the hot-words request, and hotWordsListener feeds the result
 * to the flipper. Page changes set currentPagePosition and currentSearchType, and onClick reads
 * them when it opens search. The unread dot is refreshed from onResume and from the
 * "show_notify_dot" event through the presenter, which answers in getNoticeNuNum.
 */
package com.oblefen.fastbrowser.homelibrary.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.YcScreenCaptureUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.animation.YcAnimationUtils;
import com.oblefen.fastbrowser.commonlibrary.view.HomeViewFlipper;
import com.oblefen.fastbrowser.commonlibrary.view.ScaleTransitionPagerTitleView;
import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.HomePagerAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.HomeBottomMoreTabEchelonBean;
import com.oblefen.fastbrowser.homelibrary.bean.HomeMoreTabListBean;
import com.oblefen.fastbrowser.homelibrary.bean.HotWordsModel_V36;
import com.oblefen.fastbrowser.homelibrary.bean.MyMessageNotifyUnreadCountBean;
import com.oblefen.fastbrowser.homelibrary.fragment.dxperiences.HomeExperienceFragment;
import com.oblefen.fastbrowser.homelibrary.fragment.instructions.YyslInstructionsFragment;
import com.oblefen.fastbrowser.homelibrary.fragment.local.HomeNewLocalBussinessFragment;
import com.oblefen.fastbrowser.homelibrary.presenter.HomePresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.HotWordsPresenter;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabSearchActivity;
import com.oblefen.fastbrowser.homelibrary.utils.DataUtils;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.homelibrary.view.IHomeView;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;
import com.oblefen.fastbrowser.widget.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener, MVP view, and EasyPermissions callback target, so the permission
 * results routed through onRequestPermissionsResult come back to the callbacks below.
 */
public class HomeFragment extends BaseFragment<IHomeView, HomePresenter<IHomeView>> implements View.OnClickListener, IHomeView, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    /**
     * Tab titles, indexed by pager position; the index order must match the order in which
     * initView adds pages to mFragments.
     */
    private static final String[] CHANNELS = new String[]{"经验", "首页", "说明书", "本地"};
    private ImageView mHomeUserHead;
    private FrameLayout mHomeUserNotify;
    private TextView mTvSearchDesc;

    /**
     * Child pages in pager order: 0 and 1 always, 2 always, 3 only when the "com_open" preference
     * is 1.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private HomePagerAdapter mHomePagerAdapter;

    public static final int REQUEST_CAMERA_PERM = 101;
    /**
     * Shared by every newInstance call, so each call overwrites the same "agrs1" entry on the one
     * cached fragment.
     */
    private static Bundle sBundle;
    private static HomeFragment sHomeFragment;

    private Intent mIntent;
    private HotWordsPresenter mHotWordsPresenter;
    private ViewPager mVpHomeViewPager;

    private HomeActivity mHomeActivity;
    private List<HomeBottomMoreTabEchelonBean> mHomeBottomMoreTabEchelonBeans;
    private HomeMoreTabListBean mHomeMoreTabListBean;
    private String mSearchContent;
    private HomeViewFlipper homeViewFlipper;
    /**
     * Starts at 1 so the pager opens on the second page; initMagicIndicator passes this value to
     * setCurrentItem.
     */
    private int currentPagePosition = 1;
    /**
     * Search mode sent to the search screen; 0 pairs with the default page 1, and onPageSelected
     * maps positions 0,1,2,3 to 1,0,2,3.
     */
    private int currentSearchType = 0;
    private ImageView mHomeUserNotifyDot;

    /**
     * Filled in lockstep with urlsList, so the word and the URL at the same index belong to the
     * same hot word.
     */
    private LinkedList<String> wordsList = new LinkedList<>();
    private LinkedList<String> urlsList = new LinkedList<>();

    public static HomeFragment newInstance() {
        return newInstance("");
    }

    /**
     * Returns the same cached instance after the first call; only the first call creates the
     * fragment and its bundle, and later calls just replace the argument value.
     */
    public static HomeFragment newInstance(String agrs1) {
        if (sHomeFragment == null) {
            sHomeFragment = new HomeFragment();
            sBundle = new Bundle();
        }
        sBundle.putString("agrs1", agrs1);
        sHomeFragment.setArguments(sBundle);
        return sHomeFragment;
    }

    @Override
    protected HomePresenter<IHomeView> createPresenter() {
        return new HomePresenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.home_fragment;
    }

    @Override
    public void initView(View view) {
        mHomeActivity = (HomeActivity) getActivity();
        mVpHomeViewPager = (ViewPager) view.findViewById(R.id.vp_home_view_pager);

        view.findViewById(R.id.layout_search).setOnClickListener(this);
        view.findViewById(R.id.ivScan).setOnClickListener(this);

        mHomeUserHead = (ImageView) view.findViewById(R.id.home_user_head);
        // A logged-in user gets the saved avatar URL from the account preferences, with the
        // default drawable as placeholder; otherwise the default drawable itself is loaded.
        if (AccountHelper.get().isYlmfLogin()) {
            GlideUtils.loadImageWithGlideCircleTransform(getContext(), AccountHelper.getSP().getString("update_userface", ""), mHomeUserHead, R.drawable.home_user, 1);
        } else {
            GlideUtils.loadImageWithGlideCircleTransform(getContext(), R.drawable.home_user, mHomeUserHead, R.drawable.home_user);
        }
        mHomeUserNotify = (FrameLayout) view.findViewById(R.id.home_user_notify);
        mHomeUserNotifyDot = (ImageView) view.findViewById(R.id.home_user_notify_dot);
        mHomeUserHead.setOnClickListener(this);
        mHomeUserNotify.setOnClickListener(this);

        mTvSearchDesc = (TextView) view.findViewById(R.id.tv_search_desc);
        homeViewFlipper = (HomeViewFlipper) view.findViewById(R.id.flipper);

        // Cleared first so that building the view again does not append a second copy of each
        // page.
        mFragments.clear();
        mFragments.add(HomeExperienceFragment.getInstance());
        mFragments.add(HomeHomeFragment.getInstance());
        mFragments.add(YyslInstructionsFragment.getInstance());
        // The fourth, local page is added only when this stored flag equals 1; otherwise the pager
        // and the tab row both have three entries.
        if (AccountHelper.getSP().getInt("com_open", 0) == 1) {
            mFragments.add(HomeNewLocalBussinessFragment.newInstance());
        }

        mHomePagerAdapter = new HomePagerAdapter(getChildFragmentManager(), mFragments);
        mVpHomeViewPager.setAdapter(mHomePagerAdapter);
        // A limit of 3 keeps every page within three positions of the current one alive, which
        // with at most four pages keeps all of them created while swiping.
        mVpHomeViewPager.setOffscreenPageLimit(3);
        mVpHomeViewPager.addOnPageChangeListener(mPageChangeListener);
        mHotWordsPresenter = new HotWordsPresenter(getContext());
        // The presenter is started and given hotWordsListener here; the request itself is only
        // sent later from initData.
        mHotWordsPresenter.onCreate();
        mHotWordsPresenter.attachView(hotWordsListener);

        initMagicIndicator(view);

        Drawable drawableLeft = getResources().getDrawable(R.drawable.home_icon_search);
        // setCompoundDrawables draws the drawable at its own bounds, so the 14dp square must be
        // set first or the search icon would not appear.
        drawableLeft.setBounds(0, 0, UIUtils.dip2px(14), UIUtils.dip2px(14));
        mTvSearchDesc.setCompoundDrawables(drawableLeft, null, null, null);
        mTvSearchDesc.setCompoundDrawablePadding(UIUtils.dip2px(6));
        // Paired with the unregister call in onDestroyView so that each created view holds one
        // subscription.
        CommonHelper.get().registerEventBus(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        YcLogUtils.eTag("setUserVisibleHint");
    }

    @Override
    public void initData() {
        // Guarded because the hot-words presenter exists only after initView has run.
        if (mHotWordsPresenter != null) {
            mHotWordsPresenter.getHotWords();
        }

        // Loads the stored tab snapshots; screenshots reads and appends to this list, so it must
        // be loaded before the search bar is tapped.
        mHomeBottomMoreTabEchelonBeans = DataUtils.getInstance().getHomeMoreTabList();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSearchContent = (String) arguments.get("searchContent");
        }

        // A tapped hot word opens its URL only when the network is up; offline it shows a toast
        // and does nothing else.
        homeViewFlipper.setOnFlipperItemClickListener(new HomeViewFlipper.OnFlipperItemViewClick() {
            @Override
            public void onItemClick(String url, int position) {
                if (!NetworkUtil.isConnected(getActivity())) {
                    ToastUtils.show(getActivity(), "网络异常\n请检查网络连接");
                    return;
                }
                UIHelper.start(getActivity(), url, 0, true, 0);
            }
        });
        YcAnimationUtils.setFlipperAttrs(getActivity(), homeViewFlipper);
        BaseApplication.getInstance().addGrade2(1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every branch below checks the network first and returns after a toast, so nothing is
        // recorded or launched while offline.
        if (id == R.id.ivScan) {
            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtils.show(getActivity(), "网络异常\n请检查网络连接");
                return;
            } // 统计首页二维码扫描点击事件
            StatisticsUtils.addStatisticsEvent(currentPagePosition, "homeScan");
            // Checks and requests permissions; the scanner opens only once every required
            // permission is held.
            methodRequiresPermission();
        } else if (id == R.id.layout_search) {
            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtils.show(getActivity(), "网络异常\n请检查网络连接");
                return;
            }
            // Search type 3 belongs to the local page, whose own search is started by an EventBus
            // message instead of the search activity.
            if (currentSearchType == 3) {
                CommonHelper.get().sendEventBusMessage("fromHomeLocalToBussinessSearch");
                return;
            }
            // Takes a snapshot of the home screen before leaving it, but only under the conditions
            // checked inside screenshots.
            screenshots();

            // 统计首页搜索栏点击事件
            StatisticsUtils.addStatisticsEvent(currentPagePosition, "homeSearch");
            // The fixed "Home" tag, the current content and the current search type go to the
            // search screen; request code 100 is the one onActivityResult accepts.
            mIntent = new Intent(getActivity(), HomeBottomMoreTabSearchActivity.class);
            mIntent.putExtra("tag", "Home");
            mIntent.putExtra("searchContent", mSearchContent);
            mIntent.putExtra("searchType", currentSearchType);
            startActivityForResult(mIntent, 100);
        } else if (id == R.id.home_user_head) {
            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtils.show(getActivity(), "网络异常\n请检查网络连接");
                return;
            } // 统计首页头像点击事件
            StatisticsUtils.addStatisticsEvent(currentPagePosition, "userCenter");
            // Logged-in users open the user-info route; anyone else goes through UIHelper.launch
            // with code 11.
            if (AccountHelper.get().isYlmfLogin()) {
                UIHelper.launchARouter("/mylibrary/my_userinfo");
            } else {
                UIHelper.launch(getContext(), 11);
            }
        } else if (id == R.id.home_user_notify) {
            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtils.show(getActivity(), "网络异常\n请检查网络连接");
                return;
            }
            // Same split as the avatar: the message-notify route when logged in, otherwise
            // UIHelper.launch with code 6.
            if (AccountHelper.get().isYlmfLogin()) {
                UIHelper.launchARouter("/mylibrary/my_messageNotify");
            } else {
                UIHelper.launch(getContext(), 6);
            }
        }
    }

    private void screenshots() {
        // Runs when no tab snapshot is stored yet or when HomeActivity has set its static
        // ScreenCapture flag, and resets that flag so a second tap does not capture again.
        if (mHomeBottomMoreTabEchelonBeans.size() <= 0 || HomeActivity.ScreenCapture) {
            HomeActivity.ScreenCapture = false;
            // 截图
            Bitmap b = YcScreenCaptureUtils.loadBitmapFromActivity(getActivity());

            // The new entry is marked as the home page and gets the fixed title, so it stands for
            // this screen in the saved tab list.
            HomeBottomMoreTabEchelonBean homeBottomMoreTabEchelonBean = new HomeBottomMoreTabEchelonBean();
            homeBottomMoreTabEchelonBean.setTitle("首页");
            homeBottomMoreTabEchelonBean.setHomePage(true);
            // 保存图片
            saveMoreTabBitmap(String.valueOf(System.currentTimeMillis()), false, b, homeBottomMoreTabEchelonBean);
            mHomeBottomMoreTabEchelonBeans.add(homeBottomMoreTabEchelonBean);
            // Writes the whole list back after appending, so the new snapshot is still there the
            // next time initData loads the list.
            DataUtils.getInstance().setHomeMoreTabList(mHomeBottomMoreTabEchelonBeans);
        }
    }


    /**
     * 保存图片
     */
    public void saveMoreTabBitmap(String time, boolean isDelete, Bitmap bmpToSaveBean, HomeBottomMoreTabEchelonBean homeBottomMoreTabEchelonBean) {
        // With isDelete true, any bitmap already stored under the same key is removed before the
        // new one is saved under it. The bean keeps only the key string, not the bitmap, and finds
        // its image by that key.
        if (isDelete) {
            DataUtils.getInstance().removeBitmap(time);
        }
        DataUtils.getInstance().saveBitmap(time, bmpToSaveBean);
        homeBottomMoreTabEchelonBean.setBmImage(time);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the search launch (request 100) with data is handed to the
        // host activity; other requests and cancellations are ignored here.
        if (data != null && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mHomeActivity.getFromHomeFragment(data);
        }
    }

    private void initMagicIndicator(View view) {
        MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // The navigator adapter builds one title per page, and its click handler drives the pager.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count follows mFragments, so with three pages the fourth CHANNELS
                // label is never requested and CHANNELS[index] stays in range.
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(CHANNELS[index]);
                // Unselected titles shrink to 0.9 of full size and use the translucent white; the
                // selected one is full size and opaque white.
                simplePagerTitleView.setMinScale(0.9f);
                simplePagerTitleView.setTextSize(17.0f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#C1FFFFFF"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the position and moves the pager; currentSearchType is then set by
                        // onPageSelected when the page actually changes. The hint text is also set
                        // here, so it changes on tap without waiting for the scroll.
                        currentPagePosition = index;
                        setCurrentItem(currentPagePosition);
                        String eventId = "";
                        if (currentPagePosition == 0) {
                            mTvSearchDesc.setText(BaseActivity.getRsString(R.string.home_search_experience));
                            eventId = "clickToExperience";
                        } else if (currentPagePosition == 1) {
                            mTvSearchDesc.setText(BaseActivity.getRsString(R.string.home_search_114));
                            eventId = "clickToHome";
                        } else if (currentPagePosition == 2) {
                            mTvSearchDesc.setText(BaseActivity.getRsString(R.string.home_search_instruction));
                            eventId = "clickToInstruction";
                        } else if (currentPagePosition == 3) {
                            mTvSearchDesc.setText("搜你想要的");
                        }
                        StatisticsUtils.addStatisticsEvent(currentPagePosition, eventId);
                    }

                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator bar is drawn; only the title scale and color show which tab is
                // selected.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator, so swiping also
        // animates the titles.
        ViewPagerHelper.bind(magicIndicator, mVpHomeViewPager);
        setCurrentItem(currentPagePosition);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the position used by the statistics calls, getCurrentPagePosition and the
            // title handler in step with swipes as well as title taps.
            currentPagePosition = position;
            String eventId = "";
            if (position == 0) {
                // For example, swiping to page 0 sets search type 1 and the experience hint, and a
                // later search tap passes 1 to the search screen.
                currentSearchType = 1;
                mTvSearchDesc.setText(BaseActivity.getRsString(R.string.home_search_experience));
                eventId = "scrollToExperience";
            } else if (position == 1) {
                currentSearchType = 0;
                mTvSearchDesc.setText(BaseActivity.getRsString(R.string.home_search_114));
                eventId = "scrollToHome";
            } else if (position == 2) {
                currentSearchType = 2;
                mTvSearchDesc.setText(BaseActivity.getRsString(R.string.home_search_instruction));
                eventId = "scrollToInstruction";
            } else if (position == 3) {
                // Type 3 makes the next search-bar tap send the local-search message instead of
                // opening the search activity.
                currentSearchType = 3;
                mTvSearchDesc.setText("搜你想要的");
                eventId = "scrollToLocal";
            }
            StatisticsUtils.toEvent(eventId);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, once all are granted, the method annotated with this request
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The annotation makes EasyPermissions call this method again after all of its permissions are
     * granted, so the scan continues without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // The scanner starts only if all four permissions are held; if even one is missing, the
        // whole set is requested with code 101.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            UIHelper.launchForResult(getActivity(), 103, CaptureActivity.class);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(com.oblefen.fastbrowser.commonlibrary.R.string.permissions),
                    REQUEST_CAMERA_PERM, perms);
        }
    }


    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If any permission was denied with "don't ask again", the library settings dialog is
        // shown with request code 101; otherwise a custom dialog offers to open this app's
        // settings page.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.permissions_content_scan))
                    .setTitle(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.permissions_title))
                    .setPositiveButton(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.confirm))
                    .setNegativeButton(getResources().getString(com.oblefen.fastbrowser.commonlibrary.R.string.cancel))
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        } else {
            CustomAlertDialog.Builder showDialog = new CustomAlertDialog.Builder(getActivity());
            showDialog
                    .setMessage("114啦需要相机权限，是否去设置？")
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
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package:" URI points the app-details settings screen at this
                            // app's own package.
                            intent.setData(Uri.parse("package:" + packageName));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

            showDialog.create().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Runs on the main thread, so the avatar and the presenter call below are safe to reach from
     * the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        String tag = messageEvent.getTag();
        Map<String, Object> map = messageEvent.getMap();
        switch (tag) {
            case "loginStateChange":
                if (mHomeUserHead != null && map != null) {
                    // The "state" value in the message map tells whether the user is logged in:
                    // true reloads the saved avatar URL, false restores the default image.
                    boolean loginState = (boolean) map.get("state");
                    if (loginState) {
                        GlideUtils.loadImageWithGlideCircleTransform(getContext(), AccountHelper.getSP().getString("update_userface", ""), mHomeUserHead, R.drawable.home_user);
                    } else {
                        GlideUtils.loadImageWithGlideCircleTransform(getContext(), R.drawable.home_user, mHomeUserHead, R.drawable.home_user);
                    }
                }
                break;
            case "show_notify_dot":
                // Asks the presenter for the unread count, which comes back through getNoticeNuNum
                // to show or hide the dot.
                basePresenter.getNoticeNuNum();
                break;
            default:
                break;
        }
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    /**
     * Used by the title clicks and by initMagicIndicator; the pager must already have its adapter,
     * which initView sets before calling initMagicIndicator.
     */
    public void setCurrentItem(int item) {
        mVpHomeViewPager.setCurrentItem(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs when the view is torn down, so the fragment stops getting events while it has no
        // view to update.
        CommonHelper.get().unregisterEventBus(this);
    }

    private AttachView<HotWordsModel_V36> hotWordsListener = new AttachView<HotWordsModel_V36>() {
        @Override
        public void onSuccess(HotWordsModel_V36 hotWordsModel) {
            // Both lists are cleared on every response, so the flipper never mixes words from an
            // earlier request.
            wordsList.clear();
            urlsList.clear();
            // Only a response with state 1 is read; any other state, or an empty outer list, goes
            // to hideFilpperView with no data given to the flipper.
            if (hotWordsModel.getState() == 1) {
                List<List<HotWordsModel_V36.HotWordsBean>> data = hotWordsModel.getData();
                if (data == null || data.size() == 0) {
                    hideFilpperView();
                    return;
                }
                // Flattens the nested groups in order, but stops at the first null or empty group.
                // For example, [[a,b],[],[c]] yields only a and b, and the flipper is still given
                // those two.
                for (List<HotWordsModel_V36.HotWordsBean> list : data) {
                    if (list == null || list.size() == 0) {
                        hideFilpperView();
                        break;
                    }
                    for (HotWordsModel_V36.HotWordsBean hbw : list) {
                        // A null entry is skipped, so the word list and the URL list get nothing
                        // for it and keep the same length.
                        if (hbw == null) {
                            continue;
                        }
                        wordsList.add(hbw.getWord());
                        urlsList.add(hbw.getUrl());
                    }
                }
                if (homeViewFlipper != null) {
                    // The two lists are passed together, so the word and URL at the same index go
                    // to the flipper as one hot word.
                    homeViewFlipper.setData(wordsList, urlsList, 4);
                }
            } else {
                hideFilpperView();
            }
        }

        @Override
        public void onError(String error) {
            hideFilpperView();
        }

    };

    private void hideFilpperView() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading(boolean isSuccess) {

    }

    @Override
    public void onError(Object error) {

    }

    @Override
    public void getNoticeNuNum(MyMessageNotifyUnreadCountBean myMessageNotifyUnreadCountBean) {
        // Any count above zero shows the dot; zero or less hides it, for example a count of 0
        // gives View.GONE.
        if (mHomeUserNotifyDot != null) {
            if (myMessageNotifyUnreadCountBean.getNum() > 0) {
                mHomeUserNotifyDot.setVisibility(View.VISIBLE);
            } else {
                mHomeUserNotifyDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user cannot have unread messages here, so the dot is hidden with no
        // request; a logged-in user triggers a fresh count on every resume.
        if (!AccountHelper.get().isYlmfLogin()) {
            if (mHomeUserNotifyDot != null) {
                mHomeUserNotifyDot.setVisibility(View.GONE);
            }
        } else {
            basePresenter.getNoticeNuNum();
        }
    }
}
