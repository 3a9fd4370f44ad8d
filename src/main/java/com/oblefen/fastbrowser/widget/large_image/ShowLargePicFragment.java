/*
 * Each gallery page downloads its image URL over HTTP in an AsyncTask that starts once the host
 * activity exists. It then shows the bytes either as an animated GIF or as a zoomable bitmap, and
 * falls back to a default icon when nothing decodes. The page also reaches into the host
 * activity's layout for the shared close, save, share and counter views. It sets save and share
 * visibility by whether it has a URL, and on taps it asks the host's startShowAnimation to reveal
 * those controls.
 */
package com.oblefen.fastbrowser.widget.large_image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.view.photoview.PhotoView;
import com.oblefen.fastbrowser.widget.view.photoview.PhotoViewAttacher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShowLargePicFragment extends Fragment {
    private ProgressBar progressBar;
    private String mImageUrl;
    private String mIsGif;
    private PhotoView mPhotoView;
    private GifImageView mGifImageView;
    private ImageView mError;
    private byte[] mData;
    private TextView mBtnClose;
    private TextView mBtnSave;
    private TextView mBtnShare;
    private TextView mTvCurNum;

    /**
     * Only the "url" argument is stored, and onCreate reads it back from the arguments, so a page
     * built again by the state adapter gets the same URL.
     */
    public static ShowLargePicFragment newInstance(String imageUrl) {
        final ShowLargePicFragment f = new ShowLargePicFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    /**
     * Empty constructor as per the Fragment documentation
     */
    public ShowLargePicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        mIsGif = getArguments() != null ? getArguments().getString("isGif") : "0";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);

        // These ids belong to the host activity's layout, so the host must have set its content
        // view before any page is created.
        mBtnClose = (TextView) getActivity().findViewById(R.id.btn_close);
        mBtnShare = (TextView) getActivity().findViewById(R.id.btn_share);
        mBtnSave = (TextView) getActivity().findViewById(R.id.btn_save);
        mTvCurNum = (TextView) getActivity().findViewById(R.id.tv_cur_num);

        mPhotoView = (PhotoView) v.findViewById(R.id.PhotoView);
        mGifImageView = (GifImageView) v.findViewById(R.id.gifimageview);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        mError = (ImageView) v.findViewById(R.id.error);

        mBtnSave.setVisibility(View.VISIBLE);
        mBtnShare.setVisibility(View.VISIBLE);

        // A tap on the picture passes the tapped view, and a tap outside it passes the page root.
        // Either view only serves to post the fade-out timer.
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                showControl(view);
            }

            @Override
            public void onOutsidePhotoTap() {
                showControl(v);
            }
        });
        mGifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showControl(view);
            }
        });
        return v;
    }

    protected void showControl(View view) {
        FragmentActivity activity = getActivity();
        // Does nothing when hosted by any other activity. The controls are passed in a different
        // order than the parameter names suggest, but each gets the same fade-in, so the result is
        // the same.
        if (activity instanceof ShowLargePicActivity) {
            ((ShowLargePicActivity) activity).startShowAnimation(view, mBtnSave, mBtnShare, mBtnClose, mTvCurNum);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing URL shows the error icon and hides save and share. Those buttons are shared,
        // so the page that runs this last decides their visibility.
        final boolean isTextEmpty = TextUtils.isEmpty(mImageUrl);
        mError.setVisibility(isTextEmpty ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(isTextEmpty ? View.GONE : View.VISIBLE);
        mBtnSave.setVisibility(isTextEmpty ? View.GONE : View.VISIBLE);
        mBtnShare.setVisibility(!isTextEmpty ? View.VISIBLE : View.GONE);
        // Without a URL there is nothing to download.
        if (isTextEmpty) return;

        new AsyncTask<Void, Void, byte[]>() {

            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected byte[] doInBackground(Void... params) {
                URL url;
                HttpURLConnection connection = null;
                InputStream is = null;
                ByteArrayOutputStream bytestream = null;
                byte[] imageData = null;
                try {
                    url = new URL(mImageUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    // Connect and read each give up after 15 seconds, which ends in the catch with
                    // a null result.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    bytestream = new ByteArrayOutputStream();
                    is = connection.getInputStream();
                    // Only a 200 response is read. Any other status or any exception returns null,
                    // which showImg turns into the default icon.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        byte[] buffer = new byte[1024 * 5];
                        int size = -1;
                        // Copies the body in 5 KB chunks until read reports no more bytes.
                        while ((size = is.read(buffer)) > 0) {
                            bytestream.write(buffer, 0, size);
                        }
                        imageData = bytestream.toByteArray();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        if (bytestream != null) {
                            bytestream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e2) {
                    }
                }

                return imageData;
            }

            @Override
            protected void onPostExecute(byte[] datas) {
                // Runs on the UI thread, so the views can be updated here.
                progressBar.setVisibility(View.GONE);
                showImg(datas);
            }
        }.execute();
    }

    private void showImg(byte[] datas) {
        if (null == datas || datas.length == 0) {
            showDefaultImg();
            return;
        }
        // A non-null Movie means the bytes decode as an animation, so the GIF view is used;
        // otherwise they are treated as a still image.
        Movie movie = Movie.decodeByteArray(datas, 0, datas.length);
        if (movie != null) {
            showVisiable(true);
            try {
                GifDrawable mGifDrawable = new GifDrawable(datas);
                mGifImageView.setImageDrawable(mGifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
                // If the GIF library rejects the bytes, the still-image view shows the default
                // icon instead.
                showDefaultImg();
            }
        } else {
            showVisiable(false);
            Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
            if (bitmap != null) {
                mPhotoView.setImageBitmap(bitmap);
            } else {
                // Bytes that decode neither way show the default icon.
                mPhotoView.setImageResource(R.drawable.icon_default);
            }
        }
    }

    /**
     * Exactly one of the two image views is visible at a time.
     */
    private void showVisiable(boolean isGif) {
        mPhotoView.setVisibility(isGif ? View.GONE : View.VISIBLE);
        mGifImageView.setVisibility(isGif ? View.VISIBLE : View.GONE);
    }

    private void showDefaultImg() {
        showVisiable(false);
        mPhotoView.setImageResource(R.drawable.icon_default);
    }
}
