/*
 * Fragment for a bottom tab whose click captures the host activity's screen, appends a new
 * non-home entry to the tab list and opens the tab list screen for a result. onCreate registers it
 * on the default EventBus and keeps its arguments and host activity. onStart then loads the tab
 * list and the "tag" argument, which both the click handler and the "appBottom" event handler
 * read, so those handlers rely on onStart having run. An "appBottom" event refreshes the tab count
 * text only when the tag is "Search", and onDestroy unregisters the fragment and clears the shared
 * static instance.
 */
package com.oblefen.fastbrowser.homelibrary.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.utils.YcScreenCaptureUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.HomeBottomMoreTabEchelonBean;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabActivity;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabListActivity;
import com.oblefen.fastbrowser.homelibrary.utils.DataUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppBottomFragment extends Fragment implements View.OnClickListener {

    private HomeBottomMoreTabActivity mHomeBottomMoreTabActivity;
    /**
     * Shared instance handed out by newInstance; onDestroy clears it only when it still points at
     * the fragment being destroyed.
     */
    private static AppBottomFragment sFragment;
    /**
     * One event object is reused for every post from setAppBottomNumber, so each post overwrites
     * the tag and number of the same instance.
     */
    private MessageEvent messageEvent = new MessageEvent();
    private Bundle mBundle;
    private TextView mTvAppBottomTab;
    private ImageView mIvAppBottomBackLeft;
    private List<HomeBottomMoreTabEchelonBean> mHomeBottomMoreTabEchelonBeans;
    /**
     * Request code 101 given to startActivityForResult in onClick; onActivityResult only logs the
     * code it receives.
     */
    private int result = 101;
    private String mTag;

    public static AppBottomFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Returns one shared static instance until that instance is destroyed. Each call replaces that
     * instance's arguments, including with null from the no-arg overload.
     */
    public static AppBottomFragment newInstance(Bundle bundle) {
        if (sFragment == null) {
            sFragment = new AppBottomFragment();
        }
        sFragment.setArguments(bundle);
        return sFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by unregister in onDestroy; without this registration onMessageEvent receives
        // nothing.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mBundle = getArguments();
        }
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mHomeBottomMoreTabActivity = (HomeBottomMoreTabActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_bottom, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        RelativeLayout rl_app_bottom_tab = (RelativeLayout) view.findViewById(R.id.rl_app_bottom_tab);
        rl_app_bottom_tab.setOnClickListener(this);
        mIvAppBottomBackLeft = (ImageView) view.findViewById(R.id.iv_app_bottom_back_left);
        mTvAppBottomTab = (TextView) view.findViewById(R.id.tv_app_bottom_tab);
    }

    @Override
    public void onStart() {
        super.onStart();
        mHomeBottomMoreTabEchelonBeans = DataUtils.getInstance().getHomeMoreTabList();
        // mTag is null when no arguments were set.
        mTag = mBundle != null ? (String) mBundle.get("tag") : null;
    }

    private void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String eventTag = event.getTag();
        if (!eventTag.equals("appBottom")) {
            return;
        }
        if (!YcStringUtils.isEmpty(mTag)) {
            if (mTag.equals("Search")) {
                // Shows one more than the list size, e.g. a list of 3 entries displays "4".
                mTvAppBottomTab.setText(Integer.toString(mHomeBottomMoreTabEchelonBeans.size() + 1));
            }
        }
    }

    private void setAppBottomNumber(int number) {
        messageEvent.setTag("appBottom");
        messageEvent.setAppBottomNumber(number);
        // The tag is "appBottom", so this fragment's own onMessageEvent also receives the post
        // while registered.
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The identity check keeps a different instance stored in sFragment from being cleared
        // when this one is destroyed.
        if (sFragment == this) {
            sFragment = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_app_bottom_tab) {
            YcScreenCaptureUtils.loadBitmapFromActivity(getActivity());
            HomeBottomMoreTabEchelonBean homeBottomMoreTabEchelonBean = new HomeBottomMoreTabEchelonBean();
            homeBottomMoreTabEchelonBean.setTitle("其他");
            homeBottomMoreTabEchelonBean.setHomePage(false);
            // Adds to the list read in onStart, so the count shown after the next "appBottom"
            // event includes this entry.
            mHomeBottomMoreTabEchelonBeans.add(homeBottomMoreTabEchelonBean);
            Intent intent = new Intent(getActivity(), HomeBottomMoreTabListActivity.class);
            intent.putExtra("tag", "AppBottomFragment");
            startActivityForResult(intent, result);
            // Passing 0 for both animations turns off the transition into the list screen.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YcLogUtils.e(requestCode);
    }
}
