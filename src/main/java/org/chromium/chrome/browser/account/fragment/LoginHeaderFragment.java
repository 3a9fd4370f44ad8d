/*
 * Draws the login header, showing either the latest user's avatar and name or a system logo, and
 * sizes these images for the keyboard's state. Views are bound in onViewCreated, and onResume
 * applies night-mode alpha and colors to them. A host activity that implements LoginHeaderListener
 * is told about avatar or logo taps, but only when a latest user exists. showLatestUser and
 * switchIconSizeForKeyBoard use the bound views, so they need onViewCreated to have run.
 */
package org.chromium.chrome.browser.account.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.model.LatestUser;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

public class LoginHeaderFragment extends BaseFragment implements View.OnClickListener {

    public interface LoginHeaderListener {
        void onHeaderFaceClick();
    }

    /**
     * Set in onAttach only if the activity implements the interface, and cleared in onDetach.
     */
    LoginHeaderListener mLoginHeaderListener;

    View mHeaderLayout;
    TextView mUserNameTv;
    ImageView mUserFaceIv;
    ImageView mUserFaceMaskIv;
    ImageView mSystemLogoIv;

    /**
     * Read from the arguments in onCreate; null means there is no user to show.
     */
    LatestUser mLatestUser;

    private Handler fetchHeadPicHandler = new Handler() {};

    public static LoginHeaderFragment newInstance(LatestUser latestUser) {
        LoginHeaderFragment fragment = new LoginHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable("latest_user", latestUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LoginHeaderListener) {
            mLoginHeaderListener = (LoginHeaderListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            mLatestUser = getArguments().getParcelable("latest_user");
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume. The views are already bound because onViewCreated comes
        // before onResume.
        updateUIForNightMode();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // This fragment listens to both images, so the clicked view is compared by identity.
        if (v == mUserFaceIv || v == mSystemLogoIv) {
            onFaceClick();
        }
    }

    @Override
    public int getResourceID() {
        return R.layout.layout_login_header;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHeaderLayout = getView().findViewById(R.id.login_header_layout);
        mUserNameTv = (TextView) getView().findViewById(R.id.login_user_name);
        mUserFaceIv = (ImageView) getView().findViewById(R.id.login_logo_user);
        mUserFaceMaskIv = (ImageView) getView().findViewById(R.id.login_logo_mask);
        mSystemLogoIv = (ImageView) getView().findViewById(R.id.login_logo_system);

        mUserFaceIv.setOnClickListener(this);
        mSystemLogoIv.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mLoginHeaderListener = null;
    }

    public void switchIconSizeForKeyBoard(boolean keyboardShow) {
        Resources resources = getActivity().getResources();

        // Keyboard hidden uses the full-size dimensions and keyboard shown uses the _keyboard
        // ones. The mask has its own pair of sizes, and every image is square.
        if (!keyboardShow) {
            setImageViewSize(mUserFaceIv, resources.getDimensionPixelSize(R.dimen.login_logo_size),
                    resources.getDimensionPixelSize(R.dimen.login_logo_size));
            setImageViewSize(mUserFaceMaskIv, resources.getDimensionPixelSize(R.dimen.login_logo__mask_size),
                    resources.getDimensionPixelSize(R.dimen.login_logo__mask_size));
            setImageViewSize(mSystemLogoIv, resources.getDimensionPixelSize(R.dimen.login_logo_size),
                    resources.getDimensionPixelSize(R.dimen.login_logo_size));
        } else {
            setImageViewSize(mUserFaceIv,
                    resources.getDimensionPixelSize(R.dimen.login_logo_size_keyboard),
                    resources.getDimensionPixelSize(R.dimen.login_logo_size_keyboard));
            setImageViewSize(mUserFaceMaskIv,
                    resources.getDimensionPixelSize(R.dimen.login_logo__mask_size_keyboard),
                    resources.getDimensionPixelSize(R.dimen.login_logo__mask_size_keyboard));
            setImageViewSize(mSystemLogoIv, resources.getDimensionPixelSize(R.dimen.login_logo_size_keyboard),
                    resources.getDimensionPixelSize(R.dimen.login_logo_size_keyboard));
        }
    }

    /**
     * Takes height before width. It changes the existing LayoutParams in place and sets them back
     * so the view is laid out again. A null image view is skipped.
     */
    private void setImageViewSize(ImageView imageView, int height, int width) {
        if (imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = height;
            params.width = width;
            imageView.setLayoutParams(params);
        }
    }

    public void onFaceClick() {
        // The logo stays clickable without a latest user, but then the tap is ignored.
        if (hasLatestUser() && mLoginHeaderListener != null) {
            mLoginHeaderListener.onHeaderFaceClick();
        }
    }

    private boolean hasLatestUser() {
        return mLatestUser != null;
    }

    /**
     * Stores mLatestUser.face as the last face URL in CommonHelper, then has HandleFaceCache fill
     * mUserFaceIv.
     */
    private void displayImage(String faceUrl) {
        CommonHelper.get().setLastFaceUlr(mLatestUser.face);
        CommonHelper.get().HandleFaceCache(getContext(), mUserFaceIv);
    }

    /**
     * Three states. With no user only the logo shows, and the name's visibility is left as it was.
     * With a user and the keyboard shown, the name and avatar show. With a user and no keyboard,
     * only the logo shows. The mask is hidden in every case.
     */
    public void showLatestUser(boolean keyBoardShow) {
        if (!hasLatestUser()) {
            mUserFaceIv.setVisibility(View.GONE);
            mUserFaceMaskIv.setVisibility(View.GONE);
            mSystemLogoIv.setVisibility(View.VISIBLE);
        } else if (keyBoardShow) {
            mUserNameTv.setVisibility(View.VISIBLE);
            mUserFaceIv.setVisibility(View.VISIBLE);
            mUserFaceMaskIv.setVisibility(View.GONE);
            mSystemLogoIv.setVisibility(View.GONE);
            this.displayImage(mLatestUser.face);
            mUserNameTv.setText(mLatestUser.account);
        } else {
            mUserNameTv.setVisibility(View.GONE);
            mUserFaceIv.setVisibility(View.GONE);
            mUserFaceMaskIv.setVisibility(View.GONE);
            mSystemLogoIv.setVisibility(View.VISIBLE);
        }
    }
    private void updateUIForNightMode(){
        if (CommonHelper.get().isNightMode()){
            // Alpha 120 out of 255 draws the images at about 47% opacity at night; day mode
            // restores full opacity.
            mUserFaceIv.setImageAlpha(120);
            mUserFaceMaskIv.setImageAlpha(120);
            mUserNameTv.setTextColor(Color.parseColor("#909194"));
        } else {
            mUserFaceIv.setImageAlpha(255);
            mUserFaceMaskIv.setImageAlpha(255);
            mUserNameTv.setTextColor(Color.parseColor("#333333"));
        }

    }
}
