/*
 * Static helpers for phone and URL checks, URL tidying and parameter appending, clipboard copying,
 * version lookup, main-thread posting, SHA-1 hashing, storage queries, size formatting, bitmap
 * scaling, click throttling, recursive deletion and stream copying. Every storage query builds on
 * listAvaliableStorage, which collects mounted volumes through reflection; the internal path is
 * the first non-removable entry and the external path the first removable one. URL helpers read
 * account parameters from AccountHelper and location from LocationMgr.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述: 常规助手类
 */
public class CommonsUtils {
    // 手机号长度不为11位时返回true
    public static boolean isBadCellphone(String cellphone) {
        // cellphone must not be null; only the length is checked, not the digits.
        if (cellphone.length() != 11) {
            return true;
        }
        return false;
    }

    /**
     * 手机号验证
     *
     * @param num
     * @return 验证通过返回true
     */
    public static boolean isMobileNO(String num) {
        boolean isMobileNO = false;
        try {
            // Requires exactly 11 digits starting with 1 and a second digit of 3, 4, 5, 7 or 8; a
            // null number throws inside the try and yields false.
            Pattern p = Pattern.compile("^1[34578]\\d{9}$"); // 验证手机号
            Matcher m = p.matcher(num);
            isMobileNO = m.matches();
        } catch (Exception e) {
        }
        return isMobileNO;
    }

    /**
     * 判断是否只由字母、数字、下划线及部分符号组成
     */
    public static boolean isLetterOrDigit(String str) {
        // Empty input gives false because at least one allowed character is required; matches
        // tests the whole string.
        String regex = "[a-z0-9A-Z_!@#$%&.-]+$";
        return str.matches(regex);
    }

    /**
     * 整理输入地址，并对#之后的部分进行编码
     */
    public static String getUrl(String urlstr, String protocal) {
        String url = null;
        if (urlstr == null) {
            return url;
        }
        if (urlstr.startsWith("content://")) {
            url = urlstr;
        } else {
            // The filter receives protocal followed by a %s placeholder as its template.
            urlstr = UrlUtils.smartUrlFilter(urlstr, true, protocal + "%s");
            if (urlstr == null || urlstr.isEmpty()) {
                return "";
            }
            try {
                int index = urlstr.indexOf("#");
                // Only text after the first '#' is encoded: "a#b{c" becomes "a#b%7Bc", while a
                // trailing '#' is kept with nothing after it.
                if (index != -1) {
                    if (index < urlstr.length() - 1) {
                        String S = urlstr.substring(0, index + 1);
                        String ss = urlstr.substring(index + 1, urlstr.length());
                        urlstr = S + urlEncoder(ss).toString();
                    } else {
                        String S = urlstr.substring(0, index + 1);
                        urlstr = S;
                    }
                }
            } catch (UnsupportedEncodingException e) {
            }
            url = urlstr;
        }

        return url;
    }

    /**
     * 对#后面的字段中的特殊字符进行编码
     */
    public static StringBuilder urlEncoder(String filed) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < filed.length(); i++) {
            // Each listed character is encoded on its own as UTF-8, so the quote mark U+2018
            // becomes three percent-escaped bytes; all other characters, including '%', are copied
            // unchanged.
            if (filed.charAt(i) == '#' ||
                    filed.charAt(i) == '\u2018' || filed.charAt(i) == '^' ||
                    filed.charAt(i) == '{' || filed.charAt(i) == '}' ||
                    filed.charAt(i) == '"' || filed.charAt(i) == '[' ||
                    filed.charAt(i) == ']' ||
                    filed.charAt(i) == '\\' || filed.charAt(i) == '<' ||
                    filed.charAt(i) == '>') {
                String S = filed.charAt(i) + "";
                sb.append(URLEncoder.encode(S, "utf-8"));
            } else {
                String S = filed.charAt(i) + "";
                sb.append(S);
            }
        }
        return sb;
    }

    public static String addAccountInfoAndLocationUrl(String url) {
        String suid = AccountHelper.get().getYlmfReuqestParam();

        //对url进行验证是否还需要拼接token等数据
        if(url.indexOf("token=") == -1 && suid != null && !suid.isEmpty()) {
            if(url.indexOf("?") != -1) {
                url = url + "&" + suid + "&client=android";
            } else {
                url = url + "?" + suid + "&client=android";
            }
        }
        // Each step re-checks for '?', so after an earlier append the later parameters join with
        // '&'.
        if(url.indexOf(".com/s/detail") != -1) {
            if(url.indexOf("?") != -1) {
                url = url + "&page=1";
            } else {
                url = url + "?page=1";
            }
        }
        if(url.indexOf(".com/j/detail") != -1) {
            if(url.indexOf("?") != -1) {
                url = url + "&location="+ LocationMgr.instance().getLocation();
            } else {
                url = url + "?location="+ LocationMgr.instance().getLocation();
            }
        }
        return url;
    }


    public static void copyUrl(Context mContext,String url) {
        if(mContext != null) {
            ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器：
            // The text placed on the clipboard is the URL after StringUtils.removeToken_authKey.
            clip.setText(StringUtils.removeToken_authKey(url)); // 复制
            ToastUtils.show(mContext,"复制成功", ToastUtils.Style.TOAST_SUCCESS);
        }
    }

    //获取版本号
    public static String getVersionName(Context context) {
        // Stays empty when the package lookup fails.
        String version = "";

        // 包管理器
        PackageManager pm = context.getPackageManager();
        // 包信息
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    public static void post(Runnable runnable) {
        // 判断当前的线程是否是主线程
        if (android.os.Process.myTid() == getMainThreadId()) {
            runnable.run();
        } else {
            // 如果当前线程不是主线程 通过主线程的Handler去让该Runnable运行在主线程中
            BaseApplication.getMainHandler().post(runnable);
        }
    }

    public static long getMainThreadId() {
        return BaseApplication.getMainThreadId();
    }

    // 得到一个指定字符串的sha1值
    public static String sha1(String plainText) {
        // Null input gives an empty string; getBytes uses the platform default charset, so the
        // same text can hash differently under another charset.
        if (plainText == null)
            return "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(plainText.getBytes());
            byte byteData[] = md.digest();

            // 转16进制
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255 and the padding keeps two
                // hex characters per byte, giving 40 characters for the 20-byte digest.
                String hex = Integer.toHexString(byteData[i] & 0xFF);
                if (hex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }



    public static String getPackageName() {
        return BaseApplication.getInstance().getPackageName();
    }


    /**
     * 返回内置SD卡总存储空间
     *
     * @return 内置SD卡空间大小
     */
    public static long readTotalSystemSize() {
        // -1 signals that no mounted non-removable volume was found.
        String path = getInnerSDCardPath();
        if (path.equals("")) {
            return -1;
        }
        StatFs stat = new StatFs(path);
        long nTotalBlocks = stat.getTotalBytes();
        return nTotalBlocks;
    }

    /**
     * 返回内置SD卡可用存储空间
     *
     * @return 内置SD卡空间大小
     */
    public static long readAvailableSystemSize() {
        String path = getInnerSDCardPath();

        long size = -1;
        if (path.equals("")) {
            return size;
        }
        StatFs stat = new StatFs(getInnerSDCardPath());
        long nAvailaBlocks = stat.getAvailableBytes();
        return nAvailaBlocks;
    }
    /**
     * 返回扩展SD卡可用存储空间
     * @return  扩展SD卡空间大小
     */
    public static long readAvailableSDCardSize() {
        // -1 when no mounted removable volume exists or StatFs fails on its path.
        long size = -1;
        if (!externalMemoryAvailable()) {
            return size;
        }

        try{
            StatFs statf = new StatFs(getExterSDCardPath());
            long nAvailaBlocks = statf.getAvailableBytes();
            return nAvailaBlocks;
        } catch (Exception e) {
            return -1l;
        }

    }
    /**
     * 判断外置存储卡是否可用
     * @return  boolean  true 有卡并且外置存储可以使用，false 无卡或卡不可用
     */
    public static boolean externalMemoryAvailable() {
        List<StorageInfo> storageList = listAvaliableStorage(BaseApplication.getAppContext());
        for (int i = 0; i < storageList.size(); i++) {
            StorageInfo info = storageList.get(i);

            if (info.isMounted() && info.isRemoveable) {
                return true;
            }

        }
        return false;
    }

    /**
     * 得到机身内存卡路径
     * @return 卡所在文件的详细路径
     */
    public static String getInnerSDCardPath() {
        List<StorageInfo> storageList = listAvaliableStorage(BaseApplication.getContext());
        for (int i = 0; i < storageList.size(); i++) {
            StorageInfo info = storageList.get(i);


            // Returns the first mounted non-removable volume in the order the storage manager
            // lists them.
            if (info.isMounted() && !info.isRemoveable) {
                return info.path;
            }
        }
        return "";
    }
/**
 * 得到外置存储卡路径
 * @return  卡所在文件的详细路径
 */
    public static String getExterSDCardPath() {
        List<StorageInfo> storageList = listAvaliableStorage(BaseApplication.getAppContext());
        for (int i = 0; i < storageList.size(); i++) {
            StorageInfo info = storageList.get(i);


            if (info.isMounted() && info.isRemoveable) {
                return info.path;
            }
        }
        return "";
    }

    /**
     * 获取下载目录
     * @return  下载目录的路径
     */
    public static String downloadStoragePath() {
        // With no internal volume found the prefix is empty and the path starts at the file-system
        // root.
        String fileName = getInnerSDCardPath() + "/examplebrowser/download/";
        return fileName;
    }
    /**
     * Returns a raw list of StorageInfo; on a reflection failure the stack trace is printed and
     * the volumes gathered so far are returned.
     */
    public static List listAvaliableStorage(Context ctx) {

        ArrayList storageList = new ArrayList();

        StorageManager mStorageManager = (StorageManager) ctx.getSystemService(ctx.STORAGE_SERVICE);

        try {
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            Object[] result = (Object[])getVolumeList.invoke(mStorageManager);
            if (result != null) {
                for (int i = 0; i < result.length; i++) {
                    Object storageVolumeElement =  result[i];

                    Method getPath = storageVolumeElement.getClass().getMethod("getPath");
                    String path = (String)getPath.invoke(storageVolumeElement);
                    StorageInfo storageInfo = new StorageInfo(path);

                    File file = new File(storageInfo.path);
                    // Volumes whose path does not exist are skipped before any state is read.
                    if (file.exists()) {
                        Method isRemovable = storageVolumeElement.getClass().getMethod("isRemovable");
                        try{
                            Method getState = StorageManager.class.getMethod("getVolumeState", String.class);
                            storageInfo.state = (String)getState.invoke(mStorageManager, storageInfo.path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Removability is only queried for mounted volumes, and only those are
                        // added.
                        if (storageInfo.isMounted()) {
                            storageInfo.isRemoveable = ((Boolean)isRemovable.invoke(storageVolumeElement)).booleanValue();
                            storageList.add(storageInfo);
                        }
                    }
                }
            }
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        storageList.trimToSize();
        return storageList;
    }




    /**
     * bytes转换成带M,G,K的文本显示
     * @param p  bytes
     * @return  带显示类型的文本
     */
    public static String bytes2kb(long p) // 2位小数
    {
        // Picks G above 1 GiB, M above 1 MiB, else K, each rounded up to two decimals; 1536 bytes
        // gives "1.5K" and exactly 1 GiB gives "1024.0M" because the test is strictly greater than
        // 1.
        BigDecimal filesize = new BigDecimal(p);
        BigDecimal gigabyte = new BigDecimal(1024 * 1024 * 1024);
        float returnValue = filesize.divide(gigabyte, 2,
                BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1){
            return (returnValue + "G");
        }
        BigDecimal megabyte2 = new BigDecimal(1024 * 1024);
        float returnValue2 = filesize.divide(megabyte2, 2,
                BigDecimal.ROUND_UP).floatValue();
        if (returnValue2 > 1){
            return (returnValue2 + "M");
        }

        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize
                .divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();

        return (returnValue + "K");
    }


    /**
     * 给图片修正大小
     *
     * @param bitmap
     *            要修正的位图
     * @param w
     * 			       修正后的宽度
     * @param h
     * 			      修正后的高度
     * @return 修正后的图片位图
     */
    public static Bitmap zoomImage(Bitmap bitmap, double w, double h) {
        // 获取原图片的长宽
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        Matrix matrix = new Matrix();

        // 计算高宽的比例
        float zoom = (float) w / width;
        // Width and height are scaled independently, so the aspect ratio changes unless w/h
        // matches the source ratio.
        matrix.postScale(zoom, (float) h / height);

        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }





    /**
     * Separate from CommonHelper.isFastClick, so the two throttles do not share timing.
     */
    private static long stLastClickTime = 0;
    private static final long MAX_CLICE_INTERVAL = 400;
    /**
     * 防快速点击工具方法
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - stLastClickTime;
        // A fast click returns true without updating the timestamp, so the window counts from the
        // last accepted click; a zero or negative gap counts as not fast.
        if (0 < timeD && timeD < MAX_CLICE_INTERVAL) {
            return true;
        }
        stLastClickTime = time;
        return false;
    }

    

    /**
     * 递归删除目录下的所有文件
     * @param dir  文件或者文件夹
     */
    public static void deleteAllFiles(File dir){
        // listFiles gives null for a plain file or an unreadable directory, which ends that
        // branch; dir itself is emptied but not deleted, and delete failures are ignored.
        File [] files = dir.listFiles();
        if(files != null){
            for (File file:files){
                if (file.isDirectory()){
                    deleteAllFiles(file);
                    try {
                        file.delete();
                    }catch (Exception e){
                    }
                }else{
                    if (file.exists()) {
                        deleteAllFiles(file);
                        try {
                            file.delete();
                        }catch (Exception e){
                        }
                    }
                }
            }
        }

    }

    /**
     * 通过输入流写出文件
     * @param is  输入流
     * @param myFile  文件地址信息
     * @return 是否成功
     */
    public static boolean inputstreamToFile(InputStream is, File myFile) {
        OutputStream os = null;
        try {
            // reset needs a stream that supports mark and reset, otherwise it throws and the
            // method returns false.
            is.reset();
            os = new FileOutputStream(myFile);

            byte[] buffer = new byte[1150 * 1024];
            int c=0;

            while ((c = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, c);
            }
            // The input stream is closed on both success and failure, so the caller cannot reuse
            // it.
            os.close();
            is.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            try { if (os != null) os.close(); } catch (Exception ignored) { }
            try { is.close(); } catch (Exception ignored) { }
            return false;
        }

    }

}
