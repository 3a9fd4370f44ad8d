/*
 * Keeps the Java-side state of the downloads that native code reports, and drives the download
 * list UI from it. The native callbacks onDownloadUpdated and onDownloadRemoved maintain the
 * ordered task id list, the latest info per task, the selection and the Wi-Fi-only pause list.
 * They push each change to whichever activity, adapter and row holders are attached. User actions
 * such as pause, resume, remove and redownload go back through native methods, using the handle
 * obtained in the private constructor. The storage path, Wi-Fi-only task ids and APK info persist
 * in SharedPreferences as a string and JSON. initDownloadStorage must run before the path setters
 * use mSharedPrefs.
 */
package org.chromium.chrome.browser.download;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.chromium.base.ContextUtils;
import org.chromium.base.ThreadUtils;
import org.chromium.base.annotations.CalledByNative;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.preferences.download.downloadPathPreferences;
import org.chromium.chrome.browser.widget.AnimatorPath;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.widget.PathEvaluator;
import org.chromium.chrome.browser.widget.PathPoint;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.ui.base.WindowAndroid;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * YywDownloadManager
 * ----
 *   Java side of the native download manager: keeps the task state for the
 *   download UI and forwards user actions to the native layer.
 */

public class YywDownloadManager {
    private static final String TAG = "YywDownloadManager";

    /**
     * Snapshot of one task as native code last reported it. onDownloadUpdated builds a new one on
     * every update and replaces the stored one, so an instance kept by a caller does not see later
     * updates.
     */
    static final class TmpDownloadInfo {
        public long downloadedSize;
        public long totalSize;
        public int status;
        public boolean isPaused;
        public boolean isWaiting;
        public String filename;
        public int taskid;
        public int progress;
        public long currentSpeed;
        public long remainTimeMs;
        public String path;
        public int interruptReason;
        public int downloaderType;
        TmpDownloadInfo(int taskid, String filename, long totalSize, long downloadedSize, boolean isPause,
                        boolean isWaiting, int status, int progress, long currentSpeed, long remainTimeMs,
                        String path, int interruptReason, int downloaderType) {
            this.taskid = taskid;
            this.filename = filename;
            this.totalSize = totalSize;
            this.downloadedSize = downloadedSize;
            this.isPaused = isPause;
            this.isWaiting = isWaiting;
            this.status = status;
            this.progress = progress;
            this.currentSpeed = currentSpeed;
            this.remainTimeMs = remainTimeMs;
            this.path = path;
            this.interruptReason = interruptReason;
            this.downloaderType = downloaderType;
        }
    }

    /**
     * Values of TmpDownloadInfo.status. The code treats paused and waiting tasks as in progress
     * and tells them apart by isPaused and isWaiting.
     */
    public static final int STATE_IN_PROGRESS = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_CANCELLED = 2;
    public static final int STATE_INTERRUPTED = 3;

    /**
     * Last confirm window opened by onRequestFileName. It is static, so it can be reached without
     * the manager instance.
     */
    public static YywDownloadConfirmWin mWin;
    /**
     * Row holders by task id, filled by updateTaskView and cleared when the activity detaches, so
     * updates only reach rows that are currently bound.
     */
    private LongSparseArray<YywDownloadListAdapter.ItemViewHolder> mTaskView = new LongSparseArray<YywDownloadListAdapter.ItemViewHolder>();
    /**
     * Latest info per task id; onDownloadUpdated treats a task as new exactly when it has no entry
     * here.
     */
    private LongSparseArray<TmpDownloadInfo> mTaskInfo = new LongSparseArray<TmpDownloadInfo>();
    private LongSparseArray<Drawable> mIconCache = new LongSparseArray<Drawable>();
    /**
     * Task ids in display order. New ids are inserted at index 0, so the newest comes first, and
     * positions here are the adapter positions used by onDownloadRemoved.
     */
    private ArrayList<Integer> mTaskList = new ArrayList<Integer>();

    // 仅在 Wifi 下继续的暂停任务，持久化到 SharedPreferences
    private ArrayList<Integer> mPauseTaskForWifiOnlyList = new ArrayList<Integer>();
    // SharedPreferences keys
    public final static String DOWNLOAD_SYSTEM_ID_PREFS = "download_guid_system_id_map";
    /**
     * Preference keys for the saved download directory and for the JSON list of Wi-Fi-only task
     * ids.
     */
    public final static String DEFAULT_DOWNLOAD_PATH = "YywDefaultDownloadPath";
    public final static String DEFAULT_TASK_TO_NO_WIFI_PATH = "YywDefaultTaskToNoWifiPath";

    // 已下载安装包的包名与版本信息
    static final class YywApkInfo {
        public int mTaskId;
        public String mPkgName;
        public int    mVersionCode;
        public boolean mbInstalled;
        YywApkInfo(int taskid, String  pkgname, int version, boolean installed) {
            mTaskId = taskid;
            mPkgName = pkgname;
            mVersionCode = version;
            mbInstalled = installed;
        }
    }

    /**
     * Preference key for the JSON list of APK records.
     */
    public final static String DEFAULT_WOWNLOAD_APK_INFO = "YywDefaultDownlaodApkInfo";
    /**
     * APK records by task id, loaded by parseApkInfoJson, extended by isInstall and dropped in
     * onDownloadRemoved.
     */
    private LongSparseArray<YywApkInfo> mArrApkInfo = new LongSparseArray<YywApkInfo>();
    /**
     * Tasks paused by pauseAllTaskAsNoWifi that are waiting for the user's answer in
     * notifyForNoWifiUserAnswer, which empties this list.
     */
    private ArrayList<Integer> mPauseTaskForConfirm = new ArrayList<Integer>();

    private YywDownloadRecyclerView mContainerView;
    YywDownloadActivity mActivity;
    private RelativeLayout mBottomControlPanel;
    private YywDownloadListAdapter mAdapter;
    private Set<Integer> mSelectedDownloads = new HashSet<Integer>();
    public static YywDownloadManager mInstance;
    /**
     * Package names read from downloaded APK files, cached per task id by ApkIsInstalled and
     * removed in onDownloadRemoved.
     */
    private HashMap<Integer, String> mIdPackageName = new HashMap<Integer, String>();

    private Thread mFileThread;
    /**
     * Handler on mFileThread's looper. It is assigned when that thread starts and is used to open
     * files off the calling thread.
     */
    Handler mIOHandler;
    String mCurDownloadPath;

    private HashSet<String> mInstalledApk;

    private downloadPathPreferences mPreferences;

    public void setdownloadPathPreferences(downloadPathPreferences preferences) {
        this.mPreferences = preferences;
    }

    /**
     * Creates the singleton on the first call. The private constructor initialises the native side
     * and starts the file thread, so the first call bears those costs.
     */
    @CalledByNative
    public static YywDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new YywDownloadManager();
        }
        return mInstance;
    }

    public static boolean  isInitDownloadManager() {
        return mInstance != null;
    }

    /**
     * Chooses or restores the download directory, hands it to native code, then loads the
     * persisted Wi-Fi-only task ids and APK records. It also sets mSharedPrefs, which
     * setDownloadStorePosition uses, so it has to run before that method.
     */
    @CalledByNative
    public void initDownloadStorage() {
        //获取当前默认下载路径
        mSharedPrefs = ContextUtils.getAppSharedPreferences();
        String path = mSharedPrefs.getString(DEFAULT_DOWNLOAD_PATH, "");
        // With no saved path, the storage with more free space is picked: internal storage when it
        // has strictly more, otherwise the SD card.
        if (path == "") {
            String defaultPath;
            if (CommonsUtils.readAvailableSystemSize() > CommonsUtils.readAvailableSDCardSize()) {
                defaultPath = CommonsUtils.getInnerSDCardPath();
            } else {
                defaultPath = CommonsUtils.getExterSDCardPath();
            }

            String defaultDir = CommonsUtils.getCurDefaultStoragePath();
            // The top-level download folder is used only on the current default storage; on the
            // other volume the path goes under the app's Android/data files directory.
            if (defaultPath.equals(CommonsUtils.getCurDefaultStoragePath())) {
                mCurDownloadPath = defaultPath + "/114la/download/";
            } else {
                mCurDownloadPath = defaultPath + "/Android/data/com.oblefen.fastbrowser/files/114la/download/";
            }

            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putString(DEFAULT_DOWNLOAD_PATH, mCurDownloadPath);
            editor.commit();
        } else {
            // A saved path is kept, but when external memory is reported unavailable it is reset
            // to internal storage (position 0), which also persists the new path and tells native
            // code.
            mCurDownloadPath = path;

            //判断当前下载存储位置是否修改
            if (!CommonsUtils.externalMemoryAvailable()) {
                setDownloadStorePosition(0);//sd改为内置存储 0 --> 内置存储位置
            }
        }

        // Sent on every call, whether the path was just created, restored or reset.
        nativeSetDownloadPath(mNativeYywDownloadManager, mCurDownloadPath);

        //解析移动流量任务暂停信息
        parseWifiOnlyTaskJson();
        parseApkInfoJson();
    }

    /**
     * Appends task ids from the stored JSON, shaped {"task_list":[3,7]}, to the in-memory list. An
     * empty preference changes nothing. A missing key or malformed JSON throws, is caught and
     * printed, and ids read before the failure stay added.
     */
    private void parseWifiOnlyTaskJson() {
        try {
            mSharedPrefs = ContextUtils.getAppSharedPreferences();
            String str_json = mSharedPrefs.getString(DEFAULT_TASK_TO_NO_WIFI_PATH, "");
            if (str_json.isEmpty()) {
                return;
            }

            JSONObject jsonObject = new JSONObject(str_json);
            JSONArray jsonArray = jsonObject.getJSONArray("task_list");
            if (jsonArray == null) {
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                int taskId = jsonArray.getInt(i);
                mPauseTaskForWifiOnlyList.add(taskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the whole persisted Wi-Fi-only list from memory as {"task_list":[...]}. Callers
     * that change mPauseTaskForWifiOnlyList call this to persist the change. JSON errors are
     * ignored and leave the old stored value.
     */
    public void updateWifiOnlyTaskJson() {
        try {
            JSONArray jarray = new JSONArray();
            Iterator<Integer> iterator = mPauseTaskForWifiOnlyList.iterator();
            while (iterator.hasNext()) {
                int id = iterator.next();
                jarray.put(id);
            }
            JSONObject jobj = new JSONObject();
            jobj.put("task_list", jarray);

            String strjson = jobj.toString();
            mSharedPrefs = ContextUtils.getAppSharedPreferences();
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putString(DEFAULT_TASK_TO_NO_WIFI_PATH, strjson);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Loads APK records stored as {"apk_info_list":[{"task_id","pkgname","version","installed"}]}
     * into mArrApkInfo. An error is printed and stops the loop, and records read before it are
     * kept.
     */
    private void parseApkInfoJson() {
        try {
            mSharedPrefs = ContextUtils.getAppSharedPreferences();
            String strPref = mSharedPrefs.getString(DEFAULT_WOWNLOAD_APK_INFO, "");
            if (strPref.isEmpty()) {
                return;
            }

            JSONObject jsonObject = new JSONObject(strPref);
            JSONArray jsonArray = jsonObject.getJSONArray("apk_info_list");
            if (jsonArray == null) {
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jitem = (JSONObject)jsonArray.get(i);
                int id = jitem.getInt("task_id");
                String pkgname = jitem.getString("pkgname");
                int version  = jitem.getInt("version");
                boolean installed = jitem.getBoolean("installed");

                YywApkInfo apkinfo = mArrApkInfo.get(id);
                // An existing record takes the stored name and version but keeps its in-memory
                // installed flag.
                if (apkinfo != null) {
                    apkinfo.mPkgName = pkgname;
                    apkinfo.mVersionCode = version;
                } else {
                    apkinfo = new YywApkInfo(id, pkgname, version, installed);
                    mArrApkInfo.append(id, apkinfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises every cached APK record back into one preference string. isInstall calls it after
     * adding a record, and onDownloadRemoved after dropping one.
     */
    public void updateDownloadApkInfoJson() {
        try {
            JSONArray jarray = new JSONArray();
            for (int i = 0; i < mArrApkInfo.size(); i++) {
                YywApkInfo info = mArrApkInfo.valueAt(i);
                JSONObject jobj = new JSONObject();
                jobj.put("task_id", info.mTaskId);
                jobj.put("pkgname", info.mPkgName);
                jobj.put("version", info.mVersionCode);
                jobj.put("installed", info.mbInstalled);
                jarray.put(jobj);
            }

            JSONObject jobj = new JSONObject();
            jobj.put("apk_info_list", jarray);

            String strjson = jobj.toString();
            mSharedPrefs = ContextUtils.getAppSharedPreferences();
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putString(DEFAULT_WOWNLOAD_APK_INFO, strjson);
            editor.commit();
        } catch (Exception e) {

        }
    }

    //设置下载存储位置
    public void setDownloadStorePosition(int position) {
        // Position 0 selects internal storage and 1 the SD card; any other value returns without
        // change. mSharedPrefs must already be set by initDownloadStorage.
        String storePath = "";
        int savedSystem = CommonsUtils.GetDefaultStoragePosition();
        if (position == 0) {//系统存储
            storePath = CommonsUtils.getInnerSDCardPath() ;
        } else if(position == 1) {//sd存储
            storePath = CommonsUtils.getExterSDCardPath();
        } else {//错误
            return;
        }

        if (storePath != "") {
            // Uses the top-level folder when the chosen position equals the system's default
            // storage position, otherwise the app-specific Android/data folder. It then persists
            // the path and passes it to native code.
            mCurDownloadPath = storePath + (position == savedSystem?"/114la/download/":"/Android/data/com.oblefen.fastbrowser/files/114la/download/");

            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putString(DEFAULT_DOWNLOAD_PATH, mCurDownloadPath);
            editor.commit();

            nativeSetDownloadPath(mNativeYywDownloadManager, mCurDownloadPath);
        }
    }

    public void onMediaStateChanged() {
        if (mPreferences != null) {//通知设置界面更新
            mPreferences.initStorgeState();
        }
    }

    public String getCurrentDownloadPath() {
        return mCurDownloadPath;
    }

    /**
     * Returns free space for the volume holding filePath: the system size if the path contains the
     * internal storage path, otherwise the SD card size. getCurrentAvailableSpace applies the same
     * test to mCurDownloadPath.
     */
    public long getCurTaskAvilableSpace(final String filePath) {
        String innerPath = CommonsUtils.getInnerSDCardPath();
        boolean isInnerPath = (filePath.indexOf(innerPath) != -1 ? true:false);
        return isInnerPath ? CommonsUtils.readAvailableSystemSize():CommonsUtils.readAvailableSDCardSize();
    }

    public long getCurrentAvailableSpace() {
        String innerPath = CommonsUtils.getInnerSDCardPath();
        boolean isInnerPath = (mCurDownloadPath.indexOf(innerPath) != -1 ? true:false);
        return isInnerPath ? CommonsUtils.readAvailableSystemSize():CommonsUtils.readAvailableSDCardSize();
    }

    /**
     * Attaching an activity shows the options menu only when tasks exist. Detaching with null
     * clears the row holders, so views of the old activity are no longer referenced or updated.
     */
    public void setActivity(YywDownloadActivity activity) {
        mActivity = activity;
        if (mActivity != null && mTaskList != null) {
            mActivity.showOptionsMenu((mTaskList.size() == 0) ? false : true);
        }
        if (mActivity == null) {
            //清理Ui界面数据防止视图对象内存泄漏
            mTaskView.clear();
        }
    }

    public Activity getDownloadActivity() {
        return (Activity)mActivity;
    }

    Context mApplicationContext;
    public Context getApplicationContext() {
        return mApplicationContext;
    }
    public void setContainerView(YywDownloadRecyclerView view) {
        mContainerView = view;
        // A newly attached list always starts outside select mode.
        if (mContainerView != null) {
            mContainerView.setSelectMode(false);
        }
    }

    public void setBottomControlPanel(RelativeLayout control) {
        mBottomControlPanel = control;
    }

    public void setAdapter(YywDownloadListAdapter adapter) {
        mAdapter = adapter;
        // Hands the task id list to the adapter so it renders the same ordering the manager
        // maintains.
        if (mAdapter != null && mTaskList != null) {
            mAdapter.setTaskList(mTaskList);
        }
    }

    private static final HashMap<String, Integer> mExtIconMap = new YywExtIconMap();
    /**
     * Maps a file name to an icon resource through its lowercased extension. Null names, names
     * without a dot and unknown extensions get the default icon. For example, "Report.PDF" gets
     * the pdf icon, "data.tar.gz" looks up "gz" and gets the default, and "notes." looks up an
     * empty extension and gets the default.
     */
    public int getIcon(String filename) {
        if (filename == null)
            return R.drawable.dl_default_icon;
        if (filename.lastIndexOf('.') == -1)
            return R.drawable.dl_default_icon;
        String ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        Integer resid = mExtIconMap.get(ext);
        if (resid != null)
            return resid;
        else
            return R.drawable.dl_default_icon;
    }

    /**
     * Returns the text after the last slash, so "/sdcard/a/b.txt" gives "b.txt". A path without a
     * slash, or a null path, gives null; a path ending in a slash gives an empty string.
     */
    public String getFileName(String localPath) {
        if (localPath != null) {
            int offset = localPath.lastIndexOf("/");
            String filename = null;
            if (offset != -1) {
                filename = localPath.substring(offset + 1);
            }
            return filename;
        }
        return null;
    }

    /**
     * Maps a download error code to a user-facing message: no storage permission, insufficient
     * storage, network error, expired link, missing file, or a generic failure for any other code.
     * Several codes share each message; handleInteruptTaskForUnenoughStore checks -8, which is in
     * the insufficient-storage group here.
     */
    public static String getMsgFromErrcode(int errcode) {
        String errmsg = "";
        switch (errcode) {
            case 5:
            case -5:
            case 2:
                errmsg = "无存储权限，下载失败";
                break;
            case -8:
            case 107543:
                errmsg = "存储空间不足";
                break;
            case 20:
            case 21:
            case 130:
            case 22:
            case 207529:
                errmsg = "网络异常，请重新下载";
                break;
            case 41:
            case 50:
                errmsg = "链接失效，请重新下载";
                break;
            case -4:
                errmsg = "文件不存在，请重新下载";
                break;
            default:
                errmsg = "文件下载失败，请重试";
        }
        return errmsg;
    }

    /**
     * Uses the same code groups as getMsgFromErrcode, but the messages describe saving a picture,
     * so a code added to one switch needs the same group in the other.
     */
    public static String getMsgFromErrcodeForPicture(int errcode) {
        String errmsg = "";
        switch (errcode) {
            case 5:
            case -5:
            case 2:
                errmsg = "无存储权限，保存失败";
                break;
            case -8:
            case 107543:
                errmsg = "存储空间不足，无法保存";
                break;
            case 20:
            case 21:
            case 130:
            case 22:
            case 207529:
                errmsg = "网络异常，保存失败";
                break;
            case 41:
            case 50:
                errmsg = "链接失效，保存失败";
                break;
            case -4:
                errmsg = "路径不存在，保存失败";
                break;
            default:
                errmsg = "图片保存失败，请重试";
        }
        return errmsg;
    }

    /**
     * Called when a row is bound. It remembers the holder so later updates reach it, then shows
     * the stored info, or hides the row if no info exists yet for that id.
     */
    public void updateTaskView(int id, YywDownloadListAdapter.ItemViewHolder holder) {
        mTaskView.put(id, holder);
        TmpDownloadInfo info = mTaskInfo.get(id);
        if (info != null) {
            holder.updateUI(info, true);
        } else {
            holder.setVisible(false);
        }
    }

    /**
     * Builds "downloaded/total" text. A total of 0 prints the unknown-size label, and a downloaded
     * size of 0 prints only the total. For example, (1536, 1048576) gives "1.50KB/1.00MB".
     */
    public static String getPrintSizeInfo(long downloaded, long total) {
        String totalsize;
        if (total != 0)
            totalsize = getPrintSize(total);
        else totalsize = "未知大小";
        if (downloaded != 0)
            return String.format("%s/%s", getPrintSize(downloaded), totalsize);
        else return totalsize;
    }

    /**
     * Formats the remaining time with the largest fitting unit and truncates: 5,400,000 ms gives 1
     * hour, 90,000 ms gives 1 minute and 999 ms gives 0 seconds. Anything from 99 hours up is
     * capped at 99 hours.
     */
    public static String getPrintRemainTime(long mis) {
        if (mis >= 99 * 3600 * 1000) return "剩余99小时";
        if (mis >= 3600 * 1000)
            return String.format("剩余%d小时", (int) mis / (3600 * 1000));
        if (mis >= 60 * 1000)
            return String.format("剩余%d分钟", (int) mis / (60 * 1000));
        return String.format("剩余%d秒", (int) mis / 1000);
    }

    /**
     * Formats a byte count with two decimals. It keeps the value scaled by 100 and divides by 1024
     * until it falls below 1024 times 100. For example, 1536 becomes 153600, and one division
     * gives 150 with index 0, printed as "1.50KB"; 1048576 needs two divisions and prints
     * "1.00MB".
     */
    public static String getPrintSize(long size) {
        if (size < 1024L)
            return String.format("%dB", size);
        char[] prefts = {'K', 'M', 'G', 'T', 'P', 'E'};
        long v = size * 100;
        int index = -1;
        while (v >= 1024 * 100) {
            v /= 1024;
            ++index;
        }
        // The integer part is v/100 and the decimals are v%100, truncated rather than rounded:
        // 1600 bytes gives 160000/1024 = 156, printed "1.56KB".
        return String.format("%d.%02d%sB", (int) v / 100, v % 100, prefts[index]);
    }

    // 软件管理通过解析跳转下载项打开对应文件
    public void OpenDownloadByPath(final String path) {
        // Opens a file by path with an ACTION_VIEW intent on the file thread, granting read access
        // to the content URI. On API 24 and 25, files under /data/ are not opened. Nothing is
        // launched when UriUtils returns no URI, and a failed launch is ignored.
        Runnable openTask = new Runnable() {
            @Override
            public void run() {
                File f = new File(path);
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) && f.getAbsolutePath().startsWith("/data/"))
                    return;
                Uri uri = UriUtils.getUriForFile(mApplicationContext, f);
                if (uri == null)
                    return;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, UriUtils.getMimeType(f.getName()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    mActivity.startActivity(intent);
                } catch (Exception ex) {
                }
            }
        };
        // Depends on mIOHandler, which exists only after the file thread has prepared its looper.
        mIOHandler.post(openTask);
    }

    /**
     * Looks up the task's stored path and opens it through openApkByFilePath; unknown ids do
     * nothing.
     */
    public void OpenDownload(int taskid) {
        TmpDownloadInfo info = mTaskInfo.get(taskid);
        if (info == null)
            return;
        openApkByFilePath(info.path, taskid);
    }


    /**
     * Opens a finished download on the file thread. It checks that the file exists and has a URI.
     * For an .apk task it skips launching when CommonsUtils.checkApkInstall reports that package
     * and version as installed. Otherwise it starts an ACTION_VIEW intent. Empty or null paths do
     * nothing.
     */
    public void openApkByFilePath(final String filepath, final int taskid) {
        if (filepath != null && filepath.length() > 0) {
            // Computed on the caller's thread before posting, because it reads mTaskInfo; only the
            // .apk suffix of the stored path counts.
            final boolean isApk = isApkPackage(taskid);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final File file = new File(filepath);
                    if (!file.exists() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) && file.getAbsolutePath().startsWith("/data/")) {
                        return;
                    }

                    String pkgName = "";
                    int versionCode = 0;
                    Uri uri = UriUtils.getUriForFile(mApplicationContext, file);
                    if (uri == null) {
                        return;
                    }

                    if (isApk) {
                        PackageInfo info = mApplicationContext.getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
                        if (info != null) {
                            pkgName = info.packageName;
                            versionCode = info.versionCode;
                        }
                        // If the archive cannot be parsed, the empty name and version 0 go to the
                        // install check.
                        if (CommonsUtils.checkApkInstall(mApplicationContext, pkgName, versionCode)) {
                            return;
                        }
                    }

                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, UriUtils.getMimeType(file.getName()));
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        // From Lollipop on, the intent is also marked browsable and kept out of
                        // history; launch errors are swallowed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            install.addCategory(Intent.CATEGORY_BROWSABLE);
                            install.setAction(Intent.ACTION_VIEW);
                            install.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        }
                        mActivity.startActivity(install);
                    } catch (Exception ex) {
                    }
                }
            };
            mIOHandler.post(runnable);
        }
    }

    /**
     * Rebuilds the set of installed package names from the package manager. ApkIsInstalled reads
     * this set, so it has to run before a task with a non-empty package name is checked.
     */
    public void updateApkList(Context context) {
        mInstalledApk = new HashSet<String>();
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        for(int i = 0; i != installedPackages.size(); i++) {
            PackageInfo currentPack = installedPackages.get(i);
            mInstalledApk.add(currentPack.packageName);
            String name = currentPack.packageName;
        }
    }

    private boolean isApkInstalled(String apk) {
        if (apk == null || apk.length() == 0)
            return false;
        return mInstalledApk.contains(apk);
    }

    /**
     * Works out whether a completed task's file exists, whether it is an APK and whether its
     * package is installed, then refreshes the bound row with these values. The package name comes
     * from mIdPackageName or, on first use, from parsing the archive, and is cached only when
     * parsing succeeds. An unparsable file yields an empty name and counts as not installed. The
     * task must have info in mTaskInfo.
     */
    public void ApkIsInstalled(Context context, int taskid) {
        String pkgname = "";
        boolean isfileexists = false;
        boolean isapkpackage = false;
        boolean isapkinstalled = false;

        TmpDownloadInfo info = mTaskInfo.get(taskid);
        String filepath = info.path;
        if (filepath != null && filepath.length() > 0) {
            isfileexists = new File(filepath).exists();
        }
        isapkpackage = getInstance().isApkPackage(taskid);

        if (mIdPackageName.containsKey(taskid)) {
            pkgname = mIdPackageName.get(taskid);
        } else {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                pkgname = packageInfo.packageName;
                mIdPackageName.put(taskid, pkgname);
            }
        }
        isapkinstalled = getInstance().isApkInstalled(pkgname);

        YywDownloadListAdapter.ItemViewHolder holder = mTaskView.get(taskid);
        if (holder != null) {
            holder.updateCompleteTaskUI(info, isapkpackage, isfileexists, isapkinstalled);
        }
    }

    /**
     * True only when the task has info and its path ends with ".apk", case-sensitively; unknown
     * ids and empty paths give false.
     */
    public boolean isApkPackage(int taskid) {
        TmpDownloadInfo info = mTaskInfo.get(taskid);
        boolean retVal = false;
        if (info == null)
            return retVal;
        String filepath = info.path;
        if (filepath != null && filepath.length() > 0) {
            retVal = filepath.endsWith(".apk");
        }
        return retVal;
    }

    /**
     * Checks installation by the cached package name and version first. Without a cache entry it
     * parses the downloaded archive, checks it, stores a new record with the result and persists
     * all records. With no info, no path or an unparsable archive it returns false and caches
     * nothing.
     */
    public boolean isInstall(Context context, int taskid) {
        //根据任务id获得安装包信息
        boolean bInstalled = false;
        YywApkInfo apkinfo = mArrApkInfo.get(taskid);
        if (null != apkinfo) {
            bInstalled = CommonsUtils.checkApkInstall(context, apkinfo.mPkgName, apkinfo.mVersionCode);
            return bInstalled;
        }

        TmpDownloadInfo info = mTaskInfo.get(taskid);
        if (info == null) {
            return bInstalled;
        }
        String filepath = info.path;

        if (filepath != null && filepath.length() > 0) {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                bInstalled = CommonsUtils.checkApkInstall(context, packageInfo.packageName, packageInfo.versionCode);
                apkinfo = new YywApkInfo(taskid, packageInfo.packageName, packageInfo.versionCode, bInstalled);
                mArrApkInfo.append(taskid, apkinfo);
                updateDownloadApkInfoJson();
            }
        }
        return bInstalled;
    }

    /**
     * Set to false when the relocated-storage dialog opens and to true when its confirm button is
     * pressed.
     */
    boolean mRedownloadUnenoughStore;
    // 是否需要检查读写文件权限
    public boolean isNeedCheckPermission() {
        if (mActivity == null)
            return false;
        return mActivity.isNeedCheckPermission();
    }

    public void readPhonePerimission() {
        if (mActivity != null) {
            mActivity.readPhonePerimission();
        }
    }

    /**
     * Acts only on a task interrupted with reason -8 whose path lies outside the current download
     * path; any other task returns false. It also returns false when the old location now has at
     * least 10240 bytes free and room for the whole file. Otherwise it shows a dialog offering to
     * redownload into the current path and returns true. For example, a 50 MB task whose old
     * volume has 20 MB free gets the dialog.
     */
    public boolean handleInteruptTaskForUnenoughStore(Context context, int taskid) {
        TmpDownloadInfo info = mTaskInfo.get(taskid);
        if (info == null) return false;

        if (info.status == STATE_INTERRUPTED && info.interruptReason == -8) {
            //判断更改存储后保存位置磁盘有没都有足够空间
            if (!info.path.contains(getCurrentDownloadPath())) {
                long curPathAvi = getInstance().getCurTaskAvilableSpace(info.path);
                if (curPathAvi >= 1024 * 10 && info.totalSize <= curPathAvi) {
                    //save path enough space
                    return false;
                }

                mRedownloadUnenoughStore = false;
                CustomAlertDialog renameDialog = new CustomAlertDialog.Builder(context)
                        .setMessage("默认存储位置已改变，是否重新下载？")
                        .setPositiveButton("确定", new InterruptRedownloadListener(this, info, taskid))
                        .setNegativeButton("取消", new InterruptDismissListener(this))
                        .create();
                renameDialog.show();
                return true;
            }
        }
        return false;
    }

    // 下载编辑管理相关
    public boolean isInSelectMode() {
        return mContainerView == null ? false : mContainerView.isInSelectMode();
    }

    public void setSelectMode(boolean mode) {
        // Entering or leaving select mode always empties the selection first, and without a
        // container view it stops there. It hides the options menu while selecting, switches the
        // title between the back label and the download-management label, reports the count, and
        // shows the bottom panel only in select mode. mBottomControlPanel must be set by then.
        mSelectedDownloads.clear();
        if (mContainerView == null)
            return;
        if (mTaskList == null)
            return;
        mContainerView.setSelectMode(mode);
        if (mActivity != null) {
            mActivity.showOptionsMenu(!mode);
            mActivity.setTitle(mode ? "返回" : "下载管理");
        }
        checkSelectedCount();
        int visible = mode ? View.VISIBLE : View.GONE;
        mBottomControlPanel.setVisibility(visible);
    }

    public void clearSelection() {
        mSelectedDownloads.clear();
        setSelectMode(false);
    }

    /**
     * Selects every listed task or none, then redraws all rows; mAdapter must be attached.
     */
    public void toggleSelectAll(boolean checkall) {
        mSelectedDownloads.clear();
        if (checkall) {
            for (int taskid : mTaskList) {
                mSelectedDownloads.add(taskid);
            }
        }
        mAdapter.notifyDataSetChanged();
        checkSelectedCount();
    }

    /**
     * Flips one task's selection, reports the new count and returns the task's new state.
     */
    public boolean toggleSelectionForDownload(int taskid) {
        if (mSelectedDownloads.contains(taskid))
            mSelectedDownloads.remove(taskid);
        else mSelectedDownloads.add(taskid);
        checkSelectedCount();
        return isDownloadSelected(taskid);
    }

    public boolean isDownloadSelected(int taskid) {
        return mSelectedDownloads.contains(taskid);
    }

    public boolean isSelectionEnabled() {
        return !mSelectedDownloads.isEmpty();
    }

    /**
     * Returns a copy in the set's iteration order, not display order, so later removals from the
     * selection do not affect it.
     */
    public List<Integer> getSelectedDownloads() {
        return new ArrayList<Integer>(mSelectedDownloads);
    }

    /**
     * Reports the selection size and whether everything is selected, by comparing sizes. With no
     * tasks and nothing selected, 0 equals 0 and counts as all selected.
     */
    private void checkSelectedCount() {
        if (mActivity != null) {
            mActivity.onSelectedCountChanged(mSelectedDownloads.size(), mSelectedDownloads.size() == mTaskList.size());
        }
    }

    /**
     * Observer for the new-download indicator. onNewDownloadTask fires for tasks added while no
     * download activity is attached; onNewDownloadTaskRead fires when the floating icon is tapped
     * or the download activity resumes.
     */
    public interface NewDownloadTaskListener {
        public void onNewDownloadTask();

        public void onNewDownloadTaskRead();
    }

    NewDownloadTaskListener mNewTaskListener;
    public void notifyNewDownloadTask() {
        // Only notifies while no download activity is attached.
        if (mActivity == null && mNewTaskListener != null) {
            mNewTaskListener.onNewDownloadTask();
        }
    }

    public void notifyNewDownloadTaskDone() {
        notifyNewDownloadTask();
    }

    public void notifyDownloadActivityResume() {
        if (mNewTaskListener != null) {
            mNewTaskListener.onNewDownloadTaskRead();
        }
    }

    public void setNewDownloadTaskListener(NewDownloadTaskListener listener) {
        mNewTaskListener = listener;
    }

    public TmpDownloadInfo getTaskInfo(int taskid) {
        return mTaskInfo.get(taskid);
    }

    public void onRequestExistingDownload(String filepath, long filesize) {
    }

    /**
     * Ends any running enter and exit animations and detaches the floating icon. Ending the exit
     * set runs EndAnimationListener, which may detach the icon first. The field keeps pointing at
     * the detached view.
     */
    public void removeDownloadAnimation() {
        if (mEnterAnimation != null && mEnterAnimation.isRunning()) {
            mEnterAnimation.end();
        }

        if (mEndAnimation != null && mEndAnimation.isRunning()) {
            mEndAnimation.end();
        }

        if (mDownloadAnimationBtn != null) {
            ViewGroup parent = (ViewGroup) mDownloadAnimationBtn.getParent();
            if (parent != null) {
                parent.removeView(mDownloadAnimationBtn);
            }
        }
    }

    /**
     * Floating icon and its two animator sets; EndAnimationRunnable and EndAnimationListener read
     * these package-private fields directly.
     */
    ImageView mDownloadAnimationBtn;
    AnimatorSet mEnterAnimation;
    AnimatorSet mEndAnimation;
    /**
     * Adds a 33 dp icon over the activity's content and flies it from the right side of the screen
     * down to just above the bottom centre, then grows it. The 700 ms move, 700 ms scale to 1.66
     * and 100 ms settle to 1.3 play in sequence, 1500 ms in all. After 2400 ms,
     * EndAnimationRunnable drops and shrinks the icon. Any earlier icon is removed first.
     */
    public void showDownloadAnimation(final Activity act) {
        removeDownloadAnimation();

        final float dp = act.getResources().getDisplayMetrics().density;
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        windManager.getDefaultDisplay().getMetrics(metric);

        final int scw = metric.widthPixels;
        final int sch = metric.heightPixels;
        final int startX = (int) (scw * 0.7);
        final int startY = sch/2;
        // Centres the icon horizontally, with the cast applied before halving, and places it 80 dp
        // above the bottom. For example, 1080x1920 pixels at density 3 gives a start of (756, 960)
        // and an end of (490, 1680).
        final int endX = (int) (scw - 33 * dp)/2;
        final int endY = (int) (sch - 80 * dp);

        mDownloadAnimationBtn = new ImageView(act);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)(33 * dp), (int)(33 * dp));
        mDownloadAnimationBtn.setLayoutParams(params);
        // X and Y stay 0, so the path points used as translations are positions from the content
        // view's origin.
        mDownloadAnimationBtn.setX(0);
        mDownloadAnimationBtn.setY(0);

        mDownloadAnimationBtn.setImageResource(R.drawable.download_animation);
        // The same 33 dp params size the view and its placement in the window content.
        act.getWindow().addContentView(mDownloadAnimationBtn, params);

        mDownloadAnimationBtn.setOnClickListener(new AnimationClickListener(this, act));

        AnimatorPath path = new AnimatorPath();
        path.moveTo(startX, startY);
        // The curve ends at the target, then the icon bobs 45, 40, 43 and 40 dp above endY. It
        // finishes 40 dp up, where EndAnimationRunnable starts its drop.
        path.curveTo(endX, startY, endX, endY, endX, endY);
        path.lineTo(endX, endY - 45 * dp);
        path.lineTo(endX, endY - 40 * dp);
        path.lineTo(endX, endY - 43 * dp);
        path.lineTo(endX, endY - 40 * dp);

        // ObjectAnimator finds setButtonLoc by reflection from the "buttonLoc" name, so renaming
        // that method stops the movement. The path points are interpolated by PathEvaluator.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, "buttonLoc", new PathEvaluator(), path.getPoints().toArray());
        anim.setDuration(700);

        // After the move the icon grows to 1.66 times its size, then settles at 1.3, the scale
        // EndAnimationRunnable shrinks from.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.66f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.66f);
        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(mDownloadAnimationBtn, pvhX, pvhY).setDuration(700);

        pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.66f, 1.3f);
        pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.66f, 1.3f);
        ObjectAnimator anim3 = ObjectAnimator.ofPropertyValuesHolder(mDownloadAnimationBtn, pvhX, pvhY).setDuration(100);

        mEnterAnimation = new AnimatorSet();
        mEnterAnimation.playSequentially(anim, anim2, anim3);
        mEnterAnimation.start();

        // Passes the density as the scale argument, so the exit path offsets are in dp.
        ThreadUtils.postOnUiThreadDelayed(new EndAnimationRunnable(this, endX, endY, dp), 2400);
    }

    // Setter for the "buttonLoc" property animated by ObjectAnimator.
    public void setButtonLoc(PathPoint newLoc) {
        // Applies the animated point as a translation in pixels; any exception is printed rather
        // than thrown into the animator.
        try {
            mDownloadAnimationBtn.setTranslationX(newLoc.mX);
            mDownloadAnimationBtn.setTranslationY(newLoc.mY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long mNativeYywDownloadManager;
    private SharedPreferences mSharedPrefs;

    /**
     * Initialises the native manager and keeps its handle, which every native call passes back. It
     * then starts a thread that prepares a looper and creates mIOHandler on it, so the handler is
     * set only once that thread has run.
     */
    private YywDownloadManager() {
        nativeInit();
        mNativeYywDownloadManager = nativeGetNativeObject();

        mApplicationContext = ContextUtils.getApplicationContext();

        mFileThread = new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                mIOHandler = new Handler();
                Looper.loop();
            }
        });
        mFileThread.start();
    }

    public void autoResumeDownload(boolean resume) {
        nativeAutoResumeDownload(mNativeYywDownloadManager, resume);
    }

    public void pauseDownload(int taskid) {
        nativePauseDownload(mNativeYywDownloadManager, taskid);
    }

    /**
     * True when some listed task is in progress and not manually paused; waiting tasks count as
     * downloading.
     */
    public boolean isHasDownlaodingTask() {
        for (int id : mTaskList) {
            TmpDownloadInfo info = mTaskInfo.get(id);
            if (info != null && info.status == STATE_IN_PROGRESS) {
                // 是否手动暂停
                if (!info.isPaused) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pauses every in-progress task, including ones already paused, and remembers them so
     * notifyForNoWifiUserAnswer can resume them or mark them Wi-Fi-only.
     */
    public void pauseAllTaskAsNoWifi() {
        for (int id : mTaskList) {
            TmpDownloadInfo info = mTaskInfo.get(id);
            if (info != null && info.status == STATE_IN_PROGRESS) {
                mPauseTaskForConfirm.add(id);
                pauseDownload(id);
            }
        }
    }

    /**
     * Continuing resumes each remembered task; otherwise the tasks join the Wi-Fi-only list, which
     * is then persisted. Either way the remembered list is emptied, so a second answer does
     * nothing.
     */
    public void notifyForNoWifiUserAnswer(boolean bContinueDownload) {
        if (bContinueDownload) {
            for (int taskid : mPauseTaskForConfirm) {
                resumeDownload(taskid);
            }
        } else {
            for (int taskid : mPauseTaskForConfirm) {
                mPauseTaskForWifiOnlyList.add(taskid);
            }
            updateWifiOnlyTaskJson();
        }
        mPauseTaskForConfirm.clear();
    }

    public void notifyResumeTaskForWifi() {
        // check all task send resume Task if needs
        for (int id : mTaskList) {
            TmpDownloadInfo info = mTaskInfo.get(id);
            if (info == null) continue;

            boolean bRestartDownlange = false;
            // && binds tighter than ||, so the Wi-Fi-only check applies only to paused in-progress
            // tasks. Every interrupted or cancelled task is resumed too, whether or not it is on
            // the list.
            if (info.status == STATE_IN_PROGRESS && info.isPaused && mPauseTaskForWifiOnlyList.contains(id)
                    || info.status == STATE_INTERRUPTED
                    || info.status == STATE_CANCELLED) {
                bRestartDownlange = true;
            }

            if (bRestartDownlange) {
                this.resumeDownload(id);
            }
        }
        // After the pass, the Wi-Fi-only list is emptied and persisted, including ids that were
        // not resumed.
        mPauseTaskForWifiOnlyList.clear();
        updateWifiOnlyTaskJson();
    }

    /**
     * Adapter position of a task, or -1 if it is not listed.
     */
    public int postionOfTaskId(int taskid) {
        return mTaskList.indexOf(taskid);
    }

    /**
     * With an activity attached, checks through DownloadController that the task's save location
     * exists; if it does not, the user is asked to redownload into the current path instead of
     * resuming. Without an activity, or without task info, the task resumes natively at once.
     */
    public void resumeDownload(int taskid) {
        if (mActivity != null) {
            TmpDownloadInfo info = mTaskInfo.get(taskid);
            if (info != null && !DownloadController.getInstance().isStorageExist(mActivity, info.path, false)) {

                CustomAlertDialog renameDialog = new CustomAlertDialog.Builder(mActivity)
                        .setMessage("保存路径不存在，是否重新下载？")
                        .setPositiveButton("重新下载", new ResumeRedownloadListener(this, taskid))
                        .setNegativeButton("取消", new ResumeDismissListener(this))
                        .create();
                renameDialog.show();
                return;
            }
        }

        nativeResumeDownload(mNativeYywDownloadManager, taskid);
    }

    public void removeDownload(int taskid, boolean delete) {
        nativeRemoveDownload(mNativeYywDownloadManager, taskid, delete);
    }

    public void startWaitingDownload(int taskid) {
        nativeStartWaitingDownload(mNativeYywDownloadManager, taskid);
    }

    /**
     * Native progress callback for one task. A task seen for the first time goes to the top of the
     * list and is announced, and the adapter is given the list; then a fresh snapshot replaces the
     * stored info. With an activity attached, it refreshes the bound row and the selection count.
     * It also drops the task from the Wi-Fi-only list unless the task is in progress, not waiting
     * and paused, which counts as a manual pause.
     */
    @CalledByNative
    private void onDownloadUpdated(int taskid, String filename, int status,
            boolean isPaused, boolean isWaiting, String currentSpeed, String totalSize,
            long downloadedSize, long total, int progress, long speed, String path,
            long remainTimeMs, int interruptReason, int downloaderType) {
        // Any update shows the options menu unless the list is in select mode.
        if (mActivity != null && mContainerView != null && !isInSelectMode()) {
            mActivity.showOptionsMenu(true);
        }

        TmpDownloadInfo stored = mTaskInfo.get(taskid);
        if (stored == null) {
            if (!mTaskList.contains(taskid)) {
                mTaskList.add(0, taskid);
                notifyNewDownloadTask();
            }
            if (mAdapter != null) {
                mAdapter.setTaskList(mTaskList);
            }
        }

        TmpDownloadInfo info = new TmpDownloadInfo(taskid, filename, total, downloadedSize, isPaused,
                    isWaiting, status, progress, speed, remainTimeMs, path, interruptReason, downloaderType);
        mTaskInfo.put(taskid, info);

        if (mActivity != null) {
            YywDownloadListAdapter.ItemViewHolder holder = mTaskView.get(taskid);
            if (holder != null) {
                holder.updateUI(info, true);
            }

            if (isInSelectMode()) {
                checkSelectedCount();
            }

            // 当任务开始下载，或重新开始下载时，则会移除WifiOnly任务
            if (info.status == STATE_IN_PROGRESS && !info.isWaiting && info.isPaused) {
                // manual pause
            } else {
                // remove wifionlyTask
                int idx = mPauseTaskForWifiOnlyList.indexOf(taskid);
                if (idx != -1) {
                    mPauseTaskForWifiOnlyList.remove(idx);
                    updateWifiOnlyTaskJson();
                }
            }
        }
    }

    /**
     * Native callback after a task is removed. It drops the task's cached package name, selection,
     * list position, info, row holder, Wi-Fi-only entry and APK record, and persists the last two
     * when they existed. With the UI attached, it leaves select mode when the list becomes empty
     * and tells the adapter about the removed row.
     */
    @CalledByNative
    private void onDownloadRemoved(int taskid) {

        //清理内存数据
        if (mIdPackageName != null)
            mIdPackageName.remove(taskid);

        if (mTaskList != null) {
            if (mSelectedDownloads.contains(taskid)) {
                mSelectedDownloads.remove(taskid);
                if (isInSelectMode() && mActivity != null) {
                    // The title shows the back label when nothing is selected, otherwise a
                    // selected-count label such as the one for 2 items.
                    mActivity.setTitle(mSelectedDownloads.size() == 0 ? "返回" : String.format("已选择%d个", mSelectedDownloads.size()));
                }
            }

            int position = mTaskList.indexOf(taskid);
            if (position != -1) {
                mTaskList.remove(position);
                mTaskInfo.delete(taskid);
                mTaskView.delete(taskid);

                if (mActivity != null && mContainerView != null) {
                    if (mTaskList.size() == 0) {
                        setSelectMode(false);
                        if (mActivity != null) {
                            mActivity.showOptionsMenu(false);
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyItemRemoved(position);
                        // Rebinds the rows after the removed one: removing position 2 of 5 leaves
                        // 4 items, so the range (2, 2) refreshes positions 2 and 3.
                        mAdapter.notifyItemRangeChanged(position, mTaskList.size() - position);
                    }
                }
            }

            if (isInSelectMode()) {
                checkSelectedCount();
            }

            int idx = mPauseTaskForWifiOnlyList.indexOf(taskid);
            if (idx != -1) {
                mPauseTaskForWifiOnlyList.remove(idx);
                updateWifiOnlyTaskJson();
            }

            // 清掉该任务缓存的安装包信息
            if (mArrApkInfo.get(taskid) != null) {
                mArrApkInfo.delete(taskid);
                updateDownloadApkInfoJson();
            }
        }
    }

    /**
     * Native entry points; each call after construction passes mNativeYywDownloadManager from
     * nativeGetNativeObject.
     */
    private native void nativeInit();
    private native long nativeGetNativeObject();
    private native void nativeSetDownloadPath(long nativeYywDownloadManager, String path);
    private native void nativeAutoResumeDownload(long nativeYywDownloadManager, boolean resume);
    private native void nativePauseDownload(long nativeYywDownloadManager, int taskid);
    private native void nativeOnRequestFileNameResult(long nativeYywDownloadManager,
            String filenmae, long callbackId, boolean isreflash, boolean autostart);
    private native void nativeResumeDownload(long nativeYywDownloadManager, int taskid);
    private native void nativeRemoveDownload(long nativeYywDownloadManager, int taskid, boolean deletefile);
    private native void nativeStartWaitingDownload(long nativeYywDownloadManager, int taskid);
    /**
     * Package-private so the redownload dialog listeners can call it.
     */
    final native void nativeRedownloadWithPath(long nativeYywDownloadManager, int taskid, String reDownloadpath);


    /**
     * Sends the user's confirmed file name back to native code with the request's callback id.
     */
    public void onRequestFileNameResult(String path, long callbackId, boolean isreflash, boolean autostart) {
        nativeOnRequestFileNameResult(mNativeYywDownloadManager, path, callbackId, isreflash, autostart);
    }

    /**
     * Native request for a file name before a download starts. It removes the floating icon and
     * shows a confirm window in the tab's activity; onRequestFileNameResult sends an answer back
     * with the same callbackId.
     */
    @CalledByNative
    public void onRequestFileName(WindowAndroid window, String filename, long filesize, long callbackId, boolean isTaskExist) {
        removeDownloadAnimation();
        Activity curActivity = (Activity) window.getActivity().get();
        mWin = new YywDownloadConfirmWin(curActivity, filename, filesize, callbackId, isTaskExist);
        mWin.show();
    }

    /**
     * Same as the native entry point, but takes a context directly for callers that have no
     * WindowAndroid.
     */
    public void onRequestFileName(Context context, String filename, long filesize, long callbackId, boolean isTaskExist) {
        removeDownloadAnimation();
        mWin = new YywDownloadConfirmWin(context, filename, filesize, callbackId, isTaskExist);
        mWin.show();
    }

    @CalledByNative
    public void onWifiOnlyTaskCreated(int taskid) {
        addTaskWifiOnly(taskid);
    }

    /**
     * Adds the id only once and persists the list; a duplicate id leaves both the list and the
     * preference unchanged.
     */
    public void addTaskWifiOnly(int  taskid) {
        if (!mPauseTaskForWifiOnlyList.contains(taskid)) {
            mPauseTaskForWifiOnlyList.add(taskid);
            updateWifiOnlyTaskJson();
        }
    }
}
