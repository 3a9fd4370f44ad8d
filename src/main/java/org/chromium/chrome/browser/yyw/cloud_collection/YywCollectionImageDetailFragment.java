/*
 * Shows one image of the cloud collection viewer, choosing how to load it from its url and cached
 * bytes. onCreate sorts the url into a data url, a local /storage path or a remote resource. For
 * remote ones it fetches bytes from the hosting YywCloudCollectionImageViewActivity and checks
 * them for a GIF header, Base64-decoding first when needed. onCreateView shows either the plain
 * view or the GIF view, and onActivityCreated fills the visible one. The steps share the flags and
 * bytes set in onCreate, so they rely on the Fragment lifecycle order.
 */
package org.chromium.chrome.browser.yyw.cloud_collection;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.b.d_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.ShortcutHelper;
import org.chromium.chrome.browser.photoview.PhotoViewAttacher;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.a_2;

public class YywCollectionImageDetailFragment extends Fragment {
		
    private String mImageUrl;
    private ImageView mImageView;
	private GifImageView mGifImageView;
	private a_2 mGifDrawable;
	private boolean isGif;
	private boolean isFile;
	private boolean isDataUrl;
	private byte[] mData;

    ProgressBar progressBar;
	TextView mBtnClose;
	TextView mBtnCollection;
	CheckBox mCheckBox;

    PhotoViewAttacher mAttacher;

    /**
     * The url travels in the arguments Bundle under "url", so it is restored when the fragment is
     * recreated.
     */
    public static YywCollectionImageDetailFragment newInstance(String imageUrl) {
        final YywCollectionImageDetailFragment f = new YywCollectionImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    /**
     * Empty constructor as per the Fragment documentation
     */
    public YywCollectionImageDetailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The url must be non-null and at least four characters long for the prefix test below.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;

        //特殊处理data:开头的url
        isDataUrl = mImageUrl.substring(0, 4).equals("data");

        //检查是否在本地文件
        		
        String[] strs = mImageUrl.split("/");

        if (strs.length >= 2) 
        	isFile = strs[1].equals("storage");
        
        if (isFile) {  
        	//本地文件用url的后缀名来判定是否为gif
        	String[] sstr = strs[strs.length - 1].split("\\.");
        	
        	// Local files are judged by extension only: "a.gif" ends in "gif". The comparison is
        	// case-sensitive, so "a.GIF" is not treated as a GIF.
        	isGif = sstr[sstr.length - 1].equals("gif");
        } else {
        	//通网络拿来的gif直接判断文件头
        	mData = ((YywCloudCollectionImageViewActivity) getActivity()).getUrlCache(mImageUrl);
        	isGif = isGif(mData);
        	
        	// Cached bytes may be raw or Base64 text. When the raw bytes lack the header they are
        	// decoded and tested again, and mData keeps the decoded form for onActivityCreated.
        	// Null data returns with isGif false.
        	if (!isGif) {
        		if (mData == null) return;
        	    mData = Base64.decode(mData, Base64.DEFAULT);
        	    isGif = isGif(mData);
        	}   
        }
    }
    
    /**
     * Tests the three-byte "GIF" signature; null input or input shorter than three bytes is not a
     * GIF.
     */
    private boolean isGif(byte[] data) {
    	if (data == null || data.length < 3) return false;
        return (data[0] == 'G' && data[1] ==  'I' && data[2] == 'F');
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        // These controls are looked up in the activity's layout, not in this fragment's view.
        mBtnClose = (TextView) getActivity().findViewById(R.id.btn_close);
        mBtnCollection = (TextView) getActivity().findViewById(R.id.btn_collection);
        mCheckBox = (CheckBox) getActivity().findViewById(android.R.id.checkbox);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mGifImageView = (GifImageView) v.findViewById(R.id.gifimageview);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        
        mCheckBox.setVisibility(isFile ? View.GONE : View.VISIBLE);
        
        // Exactly one of the two image views is visible, and the attacher below wraps that same
        // view.
        mImageView.setVisibility(isGif? View.GONE : View.VISIBLE);
        mGifImageView.setVisibility(isGif? View.VISIBLE : View.GONE);
        
        // In night mode both views are drawn at half opacity.
        if(CommonHelper.get().isNightMode()){
            mImageView.setAlpha(0.5f); 
            mGifImageView.setAlpha(0.5f); 
        }
        
        mAttacher = new PhotoViewAttacher(isGif ? mGifImageView : mImageView);
      
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        Log.e("stop running","stop running");
        
        // Branch order matters. The GIF cases come first, so a data url is decoded as a bitmap
        // only when it is not a GIF. Decoded remote bytes come next, and only when nothing else
        // applies is the url passed to the loader call.
        if(isGif && !isFile)
			try {
				mGifDrawable = new a_2(mData);
				mGifImageView.setImageDrawable(mGifDrawable);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "图片无法显示", Toast.LENGTH_SHORT).show();
			}  
        else if (isGif && isFile)
			try {
				mGifDrawable = new a_2(mImageUrl);
				mGifImageView.setImageDrawable(mGifDrawable);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "图片无法显示", Toast.LENGTH_SHORT).show();
			}  
        else if (isDataUrl) {
        	// Takes the text after the first comma: "data:image/png;base64,XYZ" gives "XYZ".
        	Bitmap bmp = ShortcutHelper.decodeBitmapFromString(mImageUrl.split(",")[1]);
        	mImageView.setImageBitmap(bmp);
        } else if (mData != null) {
        	Bitmap bmp = CommonHelper.byteToBitmap(mData,3);
        	mImageView.setImageBitmap(bmp);
        } else {
        	if (isFile) {
        		mImageUrl = "file://" + mImageUrl;
        	}
        	
        	d_2.a().a(mImageUrl, mImageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);        
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Failure types not listed below keep this generic text, and every outcome
                    // hides the progress bar again.
                    String message = "错误";
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "输入/输出错误";
                            break;
                        case DECODING_ERROR:
                            message = "图片无法显示";
                            break;
                        case NETWORK_DENIED:
                            message = "网络有问题，无法下载";
                            break;
                        case OUT_OF_MEMORY:
                            message = "图片太大无法显示";
                            break;
                        case UNKNOWN:
                            message = "未知的错误";
                            break;
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }
            });

        }
        
    }

}
