/*
 * Shows one image inside its host activity. onCreate reads the url passed through newInstance and
 * sorts it into one of three kinds: a local storage path, a data url, or another url whose bytes
 * are looked up in the host activity's cache. It also detects GIF content. onCreateView picks the
 * plain or the GIF view and attaches zoom handling, and onActivityCreated fills that view. The
 * three calls must run in this order, because each reads flags or views the one before it set.
 */
package org.chromium.chrome.browser.yyw;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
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

public class ShowLargePicFragment extends Fragment {
	private String	mImageUrl;
	private boolean	isDataUrl;
	private boolean	isFile;
	private boolean	isGif;

	PhotoViewAttacher	mAttacher;

	TextView mBtnShare;
	TextView mBtnSave;
	TextView mBtnClose;
	TextView mTvCurNum;
	ProgressBar progressBar;
	ImageView mError;

	/**
	 * Holds the cached image bytes, base64-decoded unless they already start as a GIF; stays null
	 * for local files or when nothing was cached.
	 */
	private byte[]			mData;
	private a_2		mGifDrawable;
	private GifImageView	mGifImageView;

	private ImageView mImageView;

	/**
	 * The url travels in the fragment arguments under "url", so it survives re-creation; onCreate
	 * reads it back.
	 */
	public static ShowLargePicFragment newInstance(String imageUrl) {
		final ShowLargePicFragment fragment = new ShowLargePicFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		isDataUrl = mImageUrl.substring(0, 4).equals("data"); // base64 编码的图片url

		// Splitting on "/" lets the second element decide locality: "/storage/emulated/0/a.gif"
		// gives "", "storage", "emulated", ..., so isFile becomes true.
		String []str = mImageUrl.split("/");
		byte []data = null;
		if (str.length >= 2)
		{
			isFile = str[1].equals("storage");
		}
		if (isFile)
		{
			// For local files, GIF is judged by extension only: "a.gif" split on the escaped dot
			// gives "a" and "gif".
			String[] str1 = str[str.length - 1].split("\\.");
			isGif = str1[str1.length - 1].equals("gif");
		}else {
			Activity act = getActivity();
			if (act instanceof ShowLargePicActivity)
			{
				data = ((ShowLargePicActivity) act).getUrlCache(mImageUrl);
			}
			// Cached bytes are tested raw first; only when they are not a GIF are they treated as
			// base64 text, decoded and tested again.
			isGif = isGif(data);
			if (!isGif)
			{
				// Without cached bytes onCreate stops here and mData stays null, so
				// onActivityCreated falls through to the data-url or loader branch.
				if (data == null) {
					Log.e("ImageViewDetailFragment", "data == null");
					return;
				}
				data = Base64.decode(data, Base64.DEFAULT);
				isGif = isGif(data);
			}
			mData = data;
		}
	}

	/**
	 * Returns true only when the array has at least three bytes and they are 0x47 0x49 0x46, the
	 * ASCII "GIF" signature; null or shorter input gives false.
	 */
	private boolean isGif(byte[] source){
		boolean isGif = false;
		if(source!=null&&source.length>=3){
			isGif = (source[0]==0x47&&source[1]==0x49&&source[2]==0x46);
		}
		return isGif;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);

		// These buttons are found in the activity's layout, not the inflated page, so every page
		// works on the same shared controls.
		mBtnClose = (TextView) getActivity().findViewById(R.id.btn_close);
		mBtnShare = (TextView) getActivity().findViewById(R.id.btn_share);
		mBtnSave = (TextView) getActivity().findViewById(R.id.btn_save);

        mBtnSave = (TextView) getActivity().findViewById(R.id.btn_save);
		mTvCurNum = (TextView) getActivity().findViewById(R.id.tv_cur_num);

		mImageView = (ImageView) v.findViewById(R.id.image);
		mGifImageView = (GifImageView) v.findViewById(R.id.gifimageview);

		progressBar = (ProgressBar)v.findViewById(R.id.loading);
		mError = (ImageView)v.findViewById(R.id.error);

		// Save and share are hidden for local files.
		mBtnSave.setVisibility(isFile ? View.GONE : View.VISIBLE);
		mBtnShare.setVisibility(isFile ? View.GONE : View.VISIBLE);

		// Only one of the two image views is shown, and the zoom attacher below wraps that one.
		mImageView.setVisibility(isGif ? View.GONE : View.VISIBLE);
		mGifImageView.setVisibility(isGif ? View.VISIBLE : View.GONE);

		if (CommonHelper.get().isNightMode()) {
			mImageView.setAlpha(0.5f);
			mGifImageView.setAlpha(0.5f);
		}

		mAttacher = new PhotoViewAttacher(isGif ? mGifImageView : mImageView);
		// A tap on the photo and a tap outside it both call the host's startShowAnimation with
		// this page view and the shared controls.
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				Activity act = getActivity();
				if (act instanceof ShowLargePicActivity)
					((ShowLargePicActivity)act).startShowAnimation(v, mBtnSave, mBtnShare
							, mBtnClose, mTvCurNum);
			}

			@Override
			public void onOutsidePhotoTap() {
				Activity act = getActivity();
				if (act instanceof ShowLargePicActivity)
					((ShowLargePicActivity)act).startShowAnimation(v, mBtnSave, mBtnShare
							, mBtnClose, mTvCurNum);

			}
		});

		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.e("stop running", "stop running");
		// The branch order sets priority: GIF content wins over a data url, a data url over cached
		// bytes, and the loader handles whatever remains.
		if (isGif&&!isFile) {
			try {
				mGifDrawable = new a_2(mData);
				mGifImageView.setImageDrawable(mGifDrawable);
			} catch (Exception e) {
				e.printStackTrace();
				mError.setVisibility(View.VISIBLE);
			}
		}
		else if (isGif&&isFile)
		{
			try{
				mGifDrawable = new a_2(mImageUrl);
				mGifImageView.setImageDrawable(mGifDrawable);
			}catch (Exception e){
				e.printStackTrace();
				mError.setVisibility(View.VISIBLE);
			}
		} else if (isDataUrl) {
			// A data url's payload follows the comma; "data:image/png;base64,AAAA" puts "AAAA" in
			// str[1].
			String []str = mImageUrl.split(",");
			Bitmap bitmap = ShortcutHelper.decodeBitmapFromString(str[1]);
			mImageView.setImageBitmap(bitmap);
		} else if (mData != null) {
			Bitmap bitmap = CommonHelper.byteToBitmap(mData, 3);
			mImageView.setImageBitmap(bitmap);
		} else {
			if (isFile)
				mImageUrl = "file://" + mImageUrl;
			d_2.a().a(mImageUrl, mImageView, new c() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Save and share stay unclickable until loading completes.
					progressBar.setVisibility(View.VISIBLE);
					mBtnSave.setClickable(false);
					mBtnShare.setClickable(false);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, b failReason) {
					String message = null;
					// failure types: IO error, decoding error, network denied, out of memory, unknown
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
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

					// On failure, save and share are hidden while close and the error icon are
					// shown. If the activity's fadeout runnable was posted on this view, it is
					// cancelled below.
					progressBar.setVisibility(View.GONE);
					mBtnSave.setVisibility(View.GONE);
					mBtnShare.setVisibility(View.GONE);

					mBtnClose.setVisibility(View.VISIBLE);
					mError.setVisibility(View.VISIBLE);
                    if (view != null && getActivity() != null && getActivity() instanceof ShowLargePicActivity)
                        view.removeCallbacks(((ShowLargePicActivity)getActivity()).fadeout);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
					mBtnSave.setClickable(true);
					mBtnShare.setClickable(true);
					// update() makes the attacher refit its zoom to the bitmap that was just
					// loaded.
					mAttacher.update();
				}
			});
		}
	}
}
