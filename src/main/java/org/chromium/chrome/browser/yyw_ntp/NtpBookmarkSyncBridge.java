/*
 * Java side of a native bookmark-sync component for the new tab page, kept as one lazily created
 * instance. The constructor initialises the native side and keeps the returned native pointer,
 * which startSyncManually passes back. Native code calls getInstance, the merge method and the
 * sync start, failure and success callbacks.
 */
package org.chromium.chrome.browser.yyw_ntp;

import org.chromium.base.annotations.CalledByNative;

public class NtpBookmarkSyncBridge {

    public static NtpBookmarkSyncBridge mInstance;

    private long mNativeNtpBookmarkSyncBridge;

    @CalledByNative
    public static NtpBookmarkSyncBridge getInstance() {
        if (mInstance == null) {
            mInstance = new NtpBookmarkSyncBridge();
        }
        return mInstance;
    }

    private NtpBookmarkSyncBridge() {
        nativeInit();
        mNativeNtpBookmarkSyncBridge = nativeGetNativeObject();
    }

    private native void nativeInit();

    private native long nativeGetNativeObject();

    public void startSyncManually(){
        nativeStartSyncManually(mNativeNtpBookmarkSyncBridge);
    }

    @CalledByNative
    public String mergeLocalFileAndUserFile(String localNtpBookmarks, String userNtpBookmarks) {
        // Returns an empty string for any input.
        return "";
    }

    @CalledByNative
    private void onNtpBookmarkSyncStart() {
    }

    @CalledByNative
    private void onNtpBookmarkSyncFailed(String errorMsg) {
    }

    @CalledByNative
    private void onNtpBookmarkSyncSuccess() {
    }

    private native String nativeGetLocalNtpBookmarks(long nativeNtpBookmarkSyncBridge);

    private native void nativeSaveNtpBookmarks(long nativeNtpBookmarkSyncBridge, String saveJson);

    private native void nativeStartSyncManually(long nativeNtpBookmarkSyncBridge);
}
