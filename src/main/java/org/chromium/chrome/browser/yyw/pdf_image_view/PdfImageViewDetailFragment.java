/*
 * Shows one image page inside PdfImageViewActivity, picking how to decode it from the url and the
 * bytes the activity hands over. onCreate sorts the url into a data url, a local file under
 * /storage, or a remote url with cached bytes, and detects GIFs; onCreateView then shows either
 * the still or the GIF view; onActivityCreated fills it. Branches run in order: GIF bytes, GIF
 * file, data url, cached still bytes, and last a load by url through d_2 whose callbacks show
 * progress and errors. The save and share buttons belong to the activity and are shared by all
 * pages, so each page changes them only while it is the visible one.
 */
package org.chromium.chrome.browser.yyw.pdf_image_view;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.b.a.b;
import com.b.a.b.d_2;
import com.b.a.b.f.c;

import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.ShortcutHelper;
import org.chromium.chrome.browser.photoview.PhotoViewAttacher;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.ui.widget.Toast;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.a_2;

public class PdfImageViewDetailFragment extends Fragment {

    private ImageView mImageView;
    private GifImageView mGifImageView;

    ProgressBar progressBar;
    private String mImageUrl;
    /**
     * True when the url starts with "data"; onActivityCreated then decodes the text after the
     * first comma.
     */
    private boolean isDataUrl;
    /**
     * True for a path such as "/storage/emulated/0/a.gif", which splits into "", "storage", ... so
     * segment 1 is "storage".
     */
    private boolean isFile;
    private a_2 mGifDrawable;
    private boolean isGif;
    /**
     * Set by the load-failed callback; showSaveShare then hides save and share for this page.
     */
    private boolean mLoadFailed;
    /**
     * Holds the cached bytes from the activity, replaced by their Base64-decoded form when the raw
     * bytes are not a GIF.
     */
    private byte[] mData;

    ImageView mError;
    PhotoViewAttacher mAttacher;
    TextView mBtnClose;
    TextView mBtnSave;
    TextView mBtnShare;

    private TextView mTvCurNum;

    public PdfImageViewDetailFragment() {
    }

    public static PdfImageViewDetailFragment newInstance(String imageUrl) {
        final PdfImageViewDetailFragment f = new PdfImageViewDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        // substring(0, 4) needs a url of at least four characters.
        isDataUrl = mImageUrl.substring(0, 4).equals("data");

        String[] fileType = mImageUrl.split("/");
        if (fileType.length >= 2) {
            isFile = fileType[1].equals("storage");
        }

        //如果是本地图片
        if (isFile) {
            // The GIF check for a local file uses only the text after the last dot and is
            // case-sensitive: "a.gif" matches, "a.GIF" does not.
            String[] urlArr = fileType[fileType.length - 1].split("\\.");
            isGif = urlArr[urlArr.length - 1].equals("gif");
        } else {
            // Non-file urls, data urls included, ask the activity for bytes; with show type other
            // than 1 every page gets the same static array.
            mData = ((PdfImageViewActivity)getActivity()).getUrlCache(mImageUrl);
            isGif = isGif(mData);
            // Bytes that already start with "GIF" are used as they are; any other bytes are
            // treated as Base64 text and checked again after decoding.
            if (!isGif) {
                if (mData == null) {
                    // With no cached bytes, isGif stays false and mData null, so onActivityCreated
                    // falls through to the data url or load-by-url branch.
                    return;
                }
                byte[] result = Base64.decode(mData, Base64.DEFAULT);
                isGif = isGif(result);
                mData = result;
            }

        }

    }

    /**
     * Checks the three-byte "GIF" signature; arrays shorter than three bytes count as not GIF.
     */
    private boolean isGif(byte[] dat) {
        if (dat == null || dat.length < 3) {
            return false;
        }
        return (dat[0] == 'G' && dat[1] == 'I' && dat[2] == 'F');
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        // These buttons live in the activity layout and are shared by all pages, so only the page
        // the user sees sets them (showSaveShare).
        mBtnClose = (TextView) getActivity().findViewById(R.id.btn_close);
        mBtnShare = (TextView) getActivity().findViewById(R.id.btn_share);
        mBtnSave = (TextView) getActivity().findViewById(R.id.btn_save);
        mBtnSave = (TextView) getActivity().findViewById(R.id.btn_save);
        mTvCurNum = (TextView) getActivity().findViewById(R.id.tv_cur_num);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mGifImageView = (GifImageView) v.findViewById(R.id.gifimageview);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        mError = (ImageView) v.findViewById(R.id.error);

        showSaveShare();
        // Exactly one of the two image views is shown, matching the decision made in onCreate.
        mImageView.setVisibility(isGif ? View.GONE : View.VISIBLE);
        mGifImageView.setVisibility(isGif ? View.VISIBLE : View.GONE);
        // In night mode both image views are drawn at half opacity.
        if (CommonHelper.get().isNightMode()) {
            mImageView.setAlpha(0.5f);
            mGifImageView.setAlpha(0.5f);
        }
        // The attacher wraps whichever view is shown, so zoom and tap handling work for GIFs and
        // stills alike.
        mAttacher = new PhotoViewAttacher(isGif ? mGifImageView : mImageView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {

            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, while the shared buttons are still null; showSaveShare
        // skips them then.
        showSaveShare();
    }

    /** On the page the user sees, save and share are hidden for a local file or a failed load. */
    private void showSaveShare() {
        // Only the visible page may change the shared buttons, so a preloaded neighbour cannot
        // hide or show them for the current page.
        if (getUserVisibleHint() && mBtnSave != null) {
            mBtnSave.setVisibility(isFile || mLoadFailed ? View.GONE : View.VISIBLE);
            mBtnShare.setVisibility(isFile || mLoadFailed ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("stop running", "stop running");
        // GIF branches come first so an animated image is never drawn as a still bitmap; a failed
        // decode shows the error image.
        if (isGif && !isFile) {
            try {
                mGifDrawable = new a_2(mData);
                mGifImageView.setImageDrawable(mGifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                mError.setVisibility(View.VISIBLE);
            }
        } else if (isGif && isFile) {
            try {
                mGifDrawable = new a_2(mImageUrl);
                mGifImageView.setImageDrawable(mGifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
                mError.setVisibility(View.VISIBLE);
            }
        } else if (isDataUrl) {
            // Takes the text after the first comma, as in "data:image/png;base64,AAAA".
            Bitmap imageBitmap = ShortcutHelper.decodeBitmapFromString(mImageUrl.split(",")[1]);
            mImageView.setImageBitmap(imageBitmap);
        } else if (mData != null) {
            Bitmap imageBitmap= BitmapFactory.decodeByteArray(mData, 0, mData.length);
            mImageView.setImageBitmap(imageBitmap);
        } else {
            if (isFile) {
                mImageUrl = "file://" + mImageUrl;
            }

            d_2.a().a(mImageUrl, mImageView, new c() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Save and share are unclickable until the image arrives, so nothing acts on a
                    // half-loaded page.
                    mBtnSave.setClickable(false);
                    mBtnShare.setClickable(false);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, b failReason) {
                    String message = null;
                    // Fail types are numbered from 1
                    switch (failReason.a) {
                        case 1:
                            message = "网络异常，无法显示图片";
                            break;
                        case 2:
                            message = "图片无法显示";
                            break;
                        case 3:
                            message = "网络有问题，无法下载";
                            break;
                        case 4:
                            message = "图片太大无法显示";
                            break;
                        case 5:
                            message = "未知的错误";
                            break;
                        default:
                            break;
                    }
                    // The callback may come after the fragment is detached, when there is no
                    // context for the toast.
                    if(getActivity() != null) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                    // Recording the failure before showSaveShare hides save and share if this is
                    // the visible page.
                    mLoadFailed = true;
                    showSaveShare();
                    mBtnClose.setVisibility(View.VISIBLE);
                    mError.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    mBtnSave.setClickable(true);
                    mBtnShare.setClickable(true);
                    // Refreshes the attacher once the loaded bitmap is in the view; save and share
                    // become clickable again.
                    mAttacher.update();
                }
            });
        }
    }

}
