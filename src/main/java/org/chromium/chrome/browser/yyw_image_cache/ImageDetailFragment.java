/*
 * Shows one image on a pager page, either as GIF playback, as a bitmap decoded from a data URL, or
 * through an async load for files and network URLs. onCreate classifies the URL; onCreateView
 * wires up the activity's close, share and save buttons and a PhotoViewAttacher for zoom and tap;
 * onActivityCreated then fills the view. For non-file URLs the GIF test reads the bytes in
 * ImagePagerActivity.mData, so those bytes must be set before this fragment is created.
 */
package org.chromium.chrome.browser.yyw_image_cache;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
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

public class ImageDetailFragment extends Fragment { 
	private String mImageUrl;
	private boolean isGif;
	private boolean isFile;
	private boolean isDataUrl;
	private ImageView mImageView;
	private GifImageView mGifImageView;
	private a_2 mGifDrawable;
	ProgressBar progressBar;
	TextView mBtnClose;
	TextView mBtnShare;
	TextView mBtnSave;
	PhotoViewAttacher mAttacher;

	/**
	 * The URL is kept in the argument bundle under "url" so it survives fragment re-creation;
	 * onCreate reads it back.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		// Only the first four characters are compared, so "data:..." URLs match; the URL must be
		// at least four characters long.
		isDataUrl = mImageUrl.substring( 0, 4).equals( "data");
		String[] imageUrls = mImageUrl.split( "/");
		// An absolute path such as /storage/emulated/0/a.gif splits into "", "storage", ..., so
		// index 1 being "storage" marks a local file.
		if (imageUrls.length >= 2) {
			isFile = imageUrls[ 1].equals( "storage");
		}
		if (isFile) {
			// The text after the last dot of the last segment decides the type: "a.gif" gives
			// "gif". The check is case-sensitive, so "A.GIF" does not count as a GIF.
			String[] type = imageUrls[ imageUrls.length - 1].split("\\."); 
			isGif = type[ type.length - 1].equals( "gif"); 
		} else {
			// With fewer than three shared bytes, isGif stays false and the method returns early.
			if (ImagePagerActivity.mData == null || ImagePagerActivity.mData.length < 3) {
				return;
			} else {
				// The first three bytes are compared with the ASCII "GIF" signature that opens GIF
				// files.
				isGif = ImagePagerActivity.mData[ 0] == 'G' && ImagePagerActivity.mData[ 1] == 'I' && ImagePagerActivity.mData[ 2] == 'F';	
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		// These buttons are looked up in the hosting activity rather than in this page, so every
		// page reuses the same views and sets their visibility again; save and share are hidden
		// for local files.
		mBtnClose = ( TextView)getActivity().findViewById( R.id.btn_close);
		mBtnShare = ( TextView)getActivity().findViewById( R.id.btn_share);
		mBtnSave = ( TextView)getActivity().findViewById( R.id.btn_save);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mGifImageView = ( GifImageView) v.findViewById( R.id.gifimageview);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		mBtnSave.setVisibility( isFile ? View.GONE : View.VISIBLE);
		mBtnShare.setVisibility( isFile ? View.GONE : View.VISIBLE);
		mImageView.setVisibility( isGif? View.GONE : View.VISIBLE);
		mGifImageView.setVisibility( isGif? View.VISIBLE : View.GONE);
		if (CommonHelper.get().isNightMode()) {
			//盖黑遮罩
			mImageView.setAlpha(0.5f);
			mGifImageView.setAlpha( 0.5f);
		}
		// The attacher wraps whichever view is visible, so zoom and taps act on the GIF or on the
		// still image.
		mAttacher = new PhotoViewAttacher( isGif ? mGifImageView : mImageView);
		mAttacher.setOnPhotoTapListener( new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				boolean isShow = false;
				int flag = v.getSystemUiVisibility();
				// Both flags are flipped. If the view was not fullscreen, FULLSCREEN becomes set,
				// isShow is true and the buttons are shown; the next tap clears the flag and hides
				// them.
				flag ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				flag ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
				isShow = (flag & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN ? false : true;
				if (isShow) {
					mBtnShare.setVisibility( isFile ? View.GONE : View.VISIBLE);
					mBtnSave.setVisibility( isFile ? View.GONE : View.VISIBLE);
					mBtnClose.setVisibility( View.VISIBLE);
				} else {
					mBtnShare.setVisibility( View.GONE);
					mBtnSave.setVisibility( View.GONE);
					mBtnClose.setVisibility( View.GONE);
				}
				v.setSystemUiVisibility( flag);
			}
		});

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("stop running", "stop running");
		// GIF bytes come from the shared data for remote images and from the path for local files;
		// if decoding fails, the trace is printed and the GIF view stays empty.
		if (isGif && !isFile) {
			try {
				mGifDrawable = new a_2( ImagePagerActivity.mData);
				mGifImageView.setImageDrawable( mGifDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (isGif && isFile) {
			try {
				mGifDrawable = new a_2( mImageUrl);
				mGifImageView.setImageDrawable( mGifDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(isDataUrl){			 
			// For "data:image/png;base64,AAAA" the text after the first comma, "AAAA", is decoded.
			Bitmap bm = ShortcutHelper.decodeBitmapFromString( mImageUrl.split( ",")[ 1]);
			mImageView.setImageBitmap(bm);
		}else{
			if( isFile)
				mImageUrl = "file://" + mImageUrl;
			d_2.a().a( mImageUrl, mImageView, new c() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
					// Save and share stay unclickable until the bitmap has loaded.
					mBtnSave.setClickable(false);
					mBtnShare.setClickable(false);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, b failReason) {
					String message = null;
					// Reason codes 1 to 5 each map to a message; any other code leaves message
					// null.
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
					// getActivity is null once the fragment is detached, so in that case both the
					// toast and the callback removal are skipped.
					if( getActivity() != null)
						Toast.makeText( getActivity(), message, Toast.LENGTH_SHORT).show();

					progressBar.setVisibility(View.GONE);
					mBtnSave.setVisibility(View.GONE);
					mBtnShare.setVisibility(View.GONE);
					mBtnClose.setVisibility(View.VISIBLE);
					if( getActivity() != null)
						view.removeCallbacks( ((ImagePagerActivity)getActivity()).fadeout);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
					mBtnSave.setClickable(true);
					mBtnShare.setClickable(true);
					// Lets the attacher recompute its zoom bounds for the bitmap that was just
					// set.
					mAttacher.update();
				}
			});
		}
	}
}
