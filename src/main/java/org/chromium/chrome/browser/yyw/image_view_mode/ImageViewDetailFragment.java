/*
 * Shows one image, given by a page URL and an image URL passed in as arguments. An image URL
 * starting with "data" is decoded inline when the activity is created. Otherwise the fragment
 * registers with YywCloudCollectionManager in onCreate and requests the bytes in
 * onActivityCreated. onGetImageData keeps only the matching reply, decodes it and shows it in
 * either the GIF view or the plain ImageView, then re-enables the activity's save and share
 * buttons. onDestroy unregisters the observer and cleans up the attacher.
 */
package org.chromium.chrome.browser.yyw.image_view_mode;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.ShortcutHelper;
import org.chromium.chrome.browser.photoview.PhotoViewAttacher;
import org.chromium.chrome.browser.yyw.cloud_collection.YywCloudCollectionManager;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.a_2;

/**
 * 显示一张大图
 */
public class ImageViewDetailFragment extends Fragment implements YywCloudCollectionManager.IGetImageDataCallBack {

    private byte[] mData;
    private String mPageUrl;      //图片来源网页的url
    private String mImageUrl;     //图片url

    View mRootView;
    private ProgressBar progressBar;
    private ImageView mImageView;
    private ImageView mError;
    private GifImageView mGifImageView;
    private PhotoViewAttacher mAttacher;
    private a_2 mGifDrawable;

    private boolean mIsDataUrl;
    private boolean mIsGif;
    TextView mBtnClose;
    TextView mBtnShare;
    TextView mBtnSave;
    TextView mTvCurNum;


    /**
     * The "page_url" and "image_url" keys must match the ones onCreate reads back.
     */
    static public ImageViewDetailFragment newInstance(String pUrl, String iUrl) {
        final ImageViewDetailFragment f = new ImageViewDetailFragment();

        final Bundle args = new Bundle();
        args.putString("page_url", pUrl);
        args.putString("image_url", iUrl);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageUrl = getArguments() != null ? getArguments().getString("page_url") : null;
        mImageUrl = getArguments() != null ? getArguments().getString("image_url") : null;
        // Any URL with this prefix counts as inline data and is never requested from the manager.
        mIsDataUrl = mImageUrl != null && mImageUrl.startsWith("data");

        // Registering here, before onActivityCreated issues the request, lets the reply reach this
        // fragment.
        YywCloudCollectionManager.getInstance().addGetImageDataObserver(this);
    }

    @Override
    public void onDestroy() {
        YywCloudCollectionManager.getInstance().removeGetImageDataObserver(this);
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
        super.onDestroy();
    }

    /**
     * Checks the three-byte "GIF" signature; for example, bytes 'G','I','F','8','9','a' give true,
     * and arrays shorter than three bytes or null give false.
     */
    private boolean isGif(byte[] data) {
        boolean result = true;
        if (data == null || data.length < 3) {
            result = false;
        } else if (data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            result = false;
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.image_detail_fragment, container, false);
        // The buttons and counter are looked up in the host activity, not in this fragment's view,
        // so every fragment in that activity refers to the same views.
        mBtnClose = (TextView) getActivity().findViewById(R.id.btn_close);
        mBtnShare = (TextView) getActivity().findViewById(R.id.btn_share);
        mBtnSave = (TextView) getActivity().findViewById(R.id.btn_save);
        mBtnSave = (TextView) getActivity().findViewById(R.id.btn_save);
        mTvCurNum = (TextView) getActivity().findViewById(R.id.tv_cur_num);
        mImageView = (ImageView) mRootView.findViewById(R.id.image);
        mGifImageView = (GifImageView) mRootView.findViewById(R.id.gifimageview);
        progressBar = (ProgressBar) mRootView.findViewById(R.id.loading);
        mError = (ImageView) mRootView.findViewById(R.id.error);
        mBtnSave.setVisibility(View.VISIBLE);
        mBtnShare.setVisibility(View.VISIBLE);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("stop running", "stop running");

        // On this path mIsGif is still false, so initPhotoViewAttacher always picks the plain
        // ImageView.
        if (mIsDataUrl) {
            initPhotoViewAttacher();
            // data:<mime>;base64,<payload>
            String[] str = mImageUrl.split(",");
            // mData keeps the base64 text bytes of the payload, not the decoded image; for
            // "data:image/png;base64,iVBO", str[1] is "iVBO".
            mData = str[1].getBytes();
            Bitmap bitmap = ShortcutHelper.decodeBitmapFromString(str[1]);
            mImageView.setImageBitmap(bitmap);
        } else if (mData == null) {
            progressBar.setVisibility(View.VISIBLE);
            mBtnSave.setClickable(false);
            mBtnShare.setClickable(false);

            if (!mIsDataUrl) {
                YywCloudCollectionManager.getInstance().getImageData(getActivity(), mPageUrl, mImageUrl);
            }
        }
    }

    @Override
    public void onGetImageData(String pageUrl, String imageUrl, String data) {

        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(data)) {
            return;
        }

        // Every registered fragment receives every reply, so only the one whose page and image
        // URLs both match continues.
        if (!pageUrl.equals(mPageUrl) || !imageUrl.equals(mImageUrl)) {
            return;
        }

        mData = data.getBytes();

        mIsGif = isGif(mData);

        // If the reply text does not already begin with the GIF signature, it is treated as base64
        // and decoded, then checked again for the signature.
        if (!mIsGif) {
            if (mData == null) {
                return;
            }

            mData = Base64.decode(mData, Base64.DEFAULT);
            mIsGif = isGif(mData);
        }

        // If the view is not created yet, only mData is stored here.
        if (mImageView != null) {
            // This must come after mIsGif is final, because the attacher binds to whichever view
            // that flag selects.
            initPhotoViewAttacher();
            if (mIsGif) {
                try {
                    mGifDrawable = new a_2(mData);
                    mGifImageView.setImageDrawable(mGifDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeByteArray(mData, 0, mData.length);
                mImageView.setImageBitmap(bitmap);
            }

            progressBar.setVisibility(View.GONE);
            mBtnSave.setClickable(true);
            mBtnShare.setClickable(true);
            // Refreshes the attacher so zoom and scale follow the image that was just set.
            mAttacher.update();
        }
    }

    private void initPhotoViewAttacher() {
        mImageView.setVisibility(mIsGif ? View.GONE : View.VISIBLE);
        mGifImageView.setVisibility(mIsGif ? View.VISIBLE : View.GONE);

        // Each call builds a new attacher bound to the view that is currently visible.
        mAttacher = new PhotoViewAttacher(mIsGif ? mGifImageView : mImageView);

        // Tapping on or outside the photo toggles the activity's controls
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ((ImageViewActivity) getActivity()).startShowAnimation(mRootView, mBtnSave, mBtnShare, mBtnClose, mTvCurNum);
            }

            @Override
            public void onOutsidePhotoTap() {
                ((ImageViewActivity) getActivity()).startShowAnimation(mRootView, mBtnSave, mBtnShare, mBtnClose, mTvCurNum);
            }
        });
    }

    /**
     * Returns null until image data is set; for inline data URLs it holds base64 text, otherwise
     * it holds the decoded bytes.
     */
    public byte[] getData() {
        return mData;
    }
}
