/*
 * Keeps one process-wide manager, created lazily by getInstance, that works with a native peer to
 * gather a page's resources and route them by request mode. A request starts in getImageList,
 * directly or through getImageListForViewer or getImageForSaveTo115, which stores a mode number in
 * mGetImagesType before calling native code. Native code then calls getResCallback for each
 * resource, and the stored mode decides the outcome: the resource is listed for the cloud view,
 * listed and possibly shown in ImageViewActivity, or saved through saveImageList. Image-data
 * results go back to registered observers, and upload-status and article results go to the stored
 * ChromeActivity.
 */
package org.chromium.chrome.browser.yyw.cloud_collection;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import org.chromium.base.ObserverList;
import org.chromium.base.annotations.CalledByNative;
import org.chromium.chrome.browser.ChromeActivity;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.yyw.image_view_mode.ImageViewActivity;
import org.json.JSONObject;

public class YywCloudCollectionManager {
    private static int TYPE_IMAGE = 0;

    private static int IMAGE_TYPE_UNKONWN = 0;
    private static int IMAGE_TYPE_PNG = 1;
    private static int IMAGE_TYPE_GIF = 2;
    private static int IMAGE_TYPE_JPG = 3;

    private static YywCloudCollectionManager mInstance;

    private Activity mCloudMainActivity;
    private Activity mChromeActivity;
    private Context mContext;
    private Context mNewsContext;
    private String mSrcUrl;
    /**
     * Resources gathered in mode 1; getUrls and getUrlCache read this list, and showImagesViewer
     * picks the start index from it.
     */
    private ArrayList<TmpResourceInfo> mArrsyResInfo = new ArrayList<TmpResourceInfo>();
    private CloudCllectionListener mListener;
    /**
     * Resources gathered in mode 2, returned as the live list by getCloudCollecionViewInfo and
     * emptied in place when a mode-2 request starts.
     */
    private ArrayList<TmpResourceInfo> mArrayCloudCollecionViewInfo = new ArrayList<TmpResourceInfo>();
    private String mLocationUrl;
    /**
     * Native peer handle from the constructor; while it is 0, getImageList and getImageData return
     * at once.
     */
    private long mNativeYywCloudCollectionManager;
    /**
     * Mode of the latest getImageList call: 1 image viewer, 2 cloud collection viewer, 3 save;
     * getResCallback and saveImageList branch on it.
     */
    private int mGetImagesType;
    private String mPageUrl;
    private String mPageTitle;
    private ObserverList<IGetImageDataCallBack> mGetImageDataObservers = new ObserverList<IGetImageDataCallBack>();

    public interface IGetImageDataCallBack {
        void onGetImageData(String pageUrl, String imageSrc, String base64Data);
    }

    public void addGetImageDataObserver(IGetImageDataCallBack observer) {
        mGetImageDataObservers.addObserver(observer);
    }

    public void removeGetImageDataObserver(IGetImageDataCallBack observer) {
        mGetImageDataObservers.removeObserver(observer);
    }

    /**
     * Passes one native image-data result to every registered observer, in ObserverList iteration
     * order.
     */
    private void getImageDataCallback(String pageUrl, String imageSrc, String base64Data) {
        for (IGetImageDataCallBack observer : mGetImageDataObservers) {
            observer.onGetImageData(pageUrl, imageSrc, base64Data);
        }
    }

    /**
     * Remembers the calling activity so that finishCloudMainActivity can close it later.
     */
    public void launchCloudCollectViewActivity(
            Activity activity, String pageUrl, String imageUrl, int index) {
        setCloudMainActiviyt(activity);
        YywCloudCollectionImageViewActivity.launch(activity, pageUrl, imageUrl, index);
    }

    public void setCloudMainActiviyt(Activity activity) {
        mCloudMainActivity = activity;
    }

    public void finishCloudMainActivity() {
        if (mCloudMainActivity != null) {
            mCloudMainActivity.finish();
        }
    }

    /**
     * The same activity receives the upload-status and save-animation calls, and it is the context
     * for onAddAirtics toasts, which cast it to ChromeActivity.
     */
    public void setChromeActivity(Activity chromeActivity) {
        mChromeActivity = chromeActivity;
        mNewsContext = chromeActivity;
    }

    /**
     * Private, so getInstance is the only way to get an instance; nativeInit runs before the
     * native handle is fetched.
     */
    private YywCloudCollectionManager() {
        nativeInit();
        mNativeYywCloudCollectionManager = nativeGetNativeObject();
    }

    /**
     * Mode-1 request. It returns early only when both urls are empty. The urls are kept for
     * matching in getResCallback, while native code gets width 0, height 0 and empty colour and
     * source strings.
     */
    public void getImageListForViewer(
            Context context, String url, String src_url, String location_url) {
        mSrcUrl = src_url;
        mLocationUrl = location_url;
        if (src_url.isEmpty() && mLocationUrl.isEmpty())
            return;
        int width = 0;
        int height = 0;
        getImageList(context, url, width, height, "", "", 1);
    }
    
    /**
     * Mode-3 request. It stores the page url and title for the later saveImageList call and passes
     * location_url to native code as its source url.
     */
    public void getImageForSaveTo115(
		Context context,String url,String title,String src_url,String location_url){
    	mSrcUrl = src_url;
        mLocationUrl = location_url;
        mPageUrl = url;
        mPageTitle = title;
        if(mChromeActivity!=null) ((ChromeActivity)mChromeActivity).showSaveImageAnimation(false);
        int width = 0;
        int height = 0;
        getImageList(context, url, width, height, "", location_url, 3);
    }

    public void getImageList(Context context, String url, int width, int height, String backgroudColor, String src_url, int type) {
        if (mNativeYywCloudCollectionManager == 0L) return;
        mGetImagesType = type;
        mContext = context;
        // 2: cloud collection viewer
        if(2==mGetImagesType){
           mArrayCloudCollecionViewInfo.clear();
        }
        nativeGetImageList(mNativeYywCloudCollectionManager, url, width, height, backgroudColor, src_url);
        // 1: image viewer
        if(1==mGetImagesType) {
        	// With the listener dropped, mode-1 results reach a listener only after
        	// setCloudCollectionListener is called again.
        	mArrsyResInfo.clear();
        	mListener = null;
        }
    }

    public void getImageData(Context context, String url, String image_url) {
        if (mNativeYywCloudCollectionManager == 0L) return;
        nativeGetImageData(mNativeYywCloudCollectionManager, url, image_url);
    }

    public void ResetImageUploadStatus() {
        nativeResetImageUploadStatus(mNativeYywCloudCollectionManager);
    }
    
    public void clearCurCloudArrInfo(){
    	mArrsyResInfo.clear();
    	mArrayCloudCollecionViewInfo.clear();
    }

    public void saveImageList(String pageURL, String pageTitle, String imageURL) {
    	// In mode 3, getImageForSaveTo115 has already started the animation with false, so this
    	// call shows it only for the other modes.
    	if(mChromeActivity!=null&&3!=mGetImagesType) ((ChromeActivity)mChromeActivity).showSaveImageAnimation(true);
        nativeSaveImageList(mNativeYywCloudCollectionManager, pageURL, pageTitle, imageURL, "", true);
    }

    public void GetImageUploadStatus() {
        nativeGetImageUploadStatus(mNativeYywCloudCollectionManager);
    }

    public ArrayList<String> getUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < mArrsyResInfo.size(); i++) {
            urls.add(mArrsyResInfo.get(i).url);
        }
        return urls;
    }

    /**
     * Searches the mode-1 list in order and returns the first matching entry's data string as
     * bytes in the default charset; it returns null for an empty url or when nothing matches.
     */
    public byte[] getUrlCache(String url) {
    	if (url.isEmpty()) return null;
    	for (TmpResourceInfo res: mArrsyResInfo) {
    		if (res.url.equals(url)) return res.data.getBytes();
    	}
        return null;
    }

    /**
     * Lazy singleton with no locking; native code can also reach it.
     */
    @CalledByNative
    public static YywCloudCollectionManager getInstance() {
        if (mInstance == null) {
            mInstance = new YywCloudCollectionManager();
        }
        return mInstance;
    }

    @CalledByNative
    void updateImageCount(String frameUrl, int count) {
    }

    @CalledByNative
    void updateAudioCount(String frameUrl, int count) {
    }

    @CalledByNative
    void updateVideoCount(String frameUrl, int count) {
    }

    /**
     * Forwards the three counts to the stored ChromeActivity; it does nothing when none has been
     * set.
     */
    @CalledByNative
    void onGetImageUploadStatus(int totalCount, int successCount, int failCount) {
        String status = String.format("total_count %d, success_count %d fail_count %d ", totalCount, successCount, failCount);
        if (mChromeActivity != null)
            ((ChromeActivity) mChromeActivity).onGetImageUploadStatus(totalCount, successCount, failCount);
    }

    /**
     * Called by native code once per found resource. A resource is dropped if isValidUrl rejects
     * it (null, empty, or ending in .svg/.ico in all-lower or all-upper case) or if it is under
     * 1024 bytes. Any other resource is wrapped with a final false flag and routed by
     * mGetImagesType.
     */
    @CalledByNative
    void getResCallback(
            String frameUrl,
            int resType,
            String url,
            String ext,
            long size,
            int width,
            String data,
            int height,
            int duration,
            String videoPosterUrl,
            int bDataImage) {
        if (!isValidUrl(url)) {
            String status = String.format("%s %d %s %s %d %d %d %d %s %d",
                    frameUrl, resType, url, ext, size, width, height, duration, videoPosterUrl, bDataImage);
            return;
        }

        // For example, a size of 1023 is dropped and a size of 1024 is kept.
        if (size < 1024) {
            return;
        }

        String status = String.format("%s %d %s %s %d %d %d %d %s %d",
                frameUrl, resType, url, ext, size, width, height, duration, videoPosterUrl, bDataImage);

        TmpResourceInfo currTmpResourceInfo = new TmpResourceInfo(
                frameUrl, resType, url, ext, size, width, data, height, duration, videoPosterUrl, bDataImage, false);

        if(2==mGetImagesType){
            // In mode 2 a resource arriving with no listener is discarded rather than stored.
            if(mListener==null) return;
        	mArrayCloudCollecionViewInfo.add(currTmpResourceInfo);
        	mListener.onAdd(currTmpResourceInfo);
        }else if(1==mGetImagesType){
        	mArrsyResInfo.add(currTmpResourceInfo);
            if (currTmpResourceInfo.url.equals(mSrcUrl) || mSrcUrl.contains(currTmpResourceInfo.url)) {
        	     showImagesViewer(frameUrl);
            } else if (currTmpResourceInfo.url.equals(mLocationUrl)) {
        	    // Copying the location url into mSrcUrl lets the index search in showImagesViewer
        	    // find this entry.
        	    mSrcUrl = mLocationUrl;
        	    showImagesViewer(frameUrl);
            }
        	if(mListener!=null) mListener.onAdd(currTmpResourceInfo);    
        }else if(3==mGetImagesType) {
        	// Uses the mode-1 match rule or equality with the location url. Each match asks the
        	// activity to check upload status and then saves that single url under the stored page
        	// url and title.
        	if ((currTmpResourceInfo.url.equals(mSrcUrl) || mSrcUrl.contains(currTmpResourceInfo.url)) || currTmpResourceInfo.url.equals(mLocationUrl) ) {
        		if(mChromeActivity!=null) ((ChromeActivity)mChromeActivity).checkoutImageUploadStatus();
                getInstance().saveImageList(mPageUrl,mPageTitle,currTmpResourceInfo.url);
            }
        }
        
    }
    @CalledByNative
    void getImageDataResCallback(String pageUrl, String imageSrc, String base64Data) {
        getImageDataCallback(pageUrl, imageSrc, base64Data);
    }

    private boolean isValidUrl(String url) {
        if (url == null || url.equals("")) return false;
        if (url.endsWith(".svg") || url.endsWith(".ico") || url.endsWith(".SVG") || url.endsWith(".ICO")) return false;
        return true;
    }

    /**
     * Handles an article-save result. It hides the save animation, then shows success when "state"
     * is true and otherwise shows the "message" text (empty if that key is absent). Unparsable
     * JSON shows a failure toast. setChromeActivity must have been called first, because
     * mNewsContext is cast and used without a null check.
     */
    @CalledByNative
    void onAddAirtics(String result) {
       ((ChromeActivity)mNewsContext).hideSaveNewAnimation();

        try {
            JSONObject json = new JSONObject(result);
            if (json.optBoolean("state")) {
                ToastUtils.show(mNewsContext, "收藏成功", ToastUtils.Style.TOAST_SUCCESS);
            } else {
                String msg = json.optString("message");
                ToastUtils.show(mNewsContext, msg, ToastUtils.Style.TOAST_FAILED);
            }
        } catch (Exception e) {
            ToastUtils.show(mNewsContext, "收藏失败", ToastUtils.Style.TOAST_FAILED);
        }
    }
    
    /**
     * Returns the live list rather than a copy, so clearCurCloudArrInfo and mode-2 requests empty
     * what the caller holds.
     */
    public ArrayList<TmpResourceInfo> getCloudCollecionViewInfo(){
    	return mArrayCloudCollecionViewInfo;
    }
    
    /**
     * The index is the last entry whose url equals or is contained in mSrcUrl, or 0 if none does. Nothing launches
     * without a stored context.
     */
    private void showImagesViewer(String page_url) {
        ArrayList<String> urls = new ArrayList<String>();
        int index = 0;
        for(int i=0;i<mArrsyResInfo.size();i++) {
        	if(mArrsyResInfo.get(i).url.equals(mSrcUrl) || mSrcUrl.contains(mArrsyResInfo.get(i).url)){
        		index = i;
        	}
        }
        if(mContext!=null)
            ImageViewActivity.launch(mContext, page_url,index);
    }
    
    public void setCloudCollectionListener(CloudCllectionListener listener){
    	mListener = listener;
    }
    
    public interface CloudCllectionListener {
    	void onAdd(TmpResourceInfo resInfo);
    }

    private native void nativeInit();

    private native long nativeGetNativeObject();

    private native void nativeGetImageList(long nativeObject,
                                           String url, int width, int height, String backgroudColor, String src_url);

    private native void nativeGetImageData(long nativeObject, String pageUrl, String image_url);

    private native void nativeResetImageUploadStatus(long nativeObject);

    private native void nativeSaveImageList(long nativeObject, String pageURL, String pageTitle, String imageURL, String backgroudColor, boolean abstractBackground);

    private native void nativeGetCloudCollectionCount(long nativeObject, String url);

    private native void nativeGetImageUploadStatus(long nativeObject);

    private native void nativeClearResource(long nativeObject, String url);

    private native void nativeAddAircles(long nativeObject, String articleJson);
}
