/*
 * Mutable container for one share request. Public fields hold a url, a local picture path, a
 * title, an int share type and a bitmap. Private fields, reached through plain getters and
 * setters, hold the Umeng share payloads: text, a local and a network UMImage, a UMWeb page, a
 * UMVideo, a UMusic, a UMEmoji, a File and an email subject. No setter validates, copies or
 * derives anything, so each field stays null, or zero for the int, until a caller sets it.
 */
package com.oblefen.fastbrowser.umshare.bean;

import android.graphics.Bitmap;

import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;

/**
 * 分享类
 */
public class SharePostData {

    /**
     * String form of the share type, read and written only through getSHARE_TYPE and
     * setSHARE_TYPE; it is kept apart from the public int share_type, and setting one never
     * changes the other.
     */
    private String SHARE_TYPE;


    public String url;

    /**
     * Path of a local picture, kept as a plain string next to the UMImage fields below; nothing in
     * this class turns it into a UMImage.
     */
    public String picPath;
    public String title;
    public int share_type;
    public Bitmap bitmap;
    /**
     * 友盟 分享类
     */
    //分享文字
    private String shareText;

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    //分享图片 本地
    private UMImage shareImagelocal;

    public UMImage getShareImagelocal() {
        return shareImagelocal;
    }

    public void setShareImagelocal(UMImage shareImagelocal) {
        this.shareImagelocal = shareImagelocal;
    }

    //分享图片 网络
    private UMImage shareImageurl;

    public UMImage getShareImageurl() {
        return shareImageurl;
    }

    public void setShareImageurl(UMImage shareImageurl) {
        this.shareImageurl = shareImageurl;
    }

    //分享网页
    private UMWeb shareWeb;

    public UMWeb getShareWeb() {
        return shareWeb;
    }

    public void setShareWeb(UMWeb shareWeb) {
        this.shareWeb = shareWeb;
    }

    //分享视频
    private UMVideo shareVideo;

    public UMVideo getShareVideo() {
        return shareVideo;
    }

    public void setShareVideo(UMVideo shareVideo) {
        this.shareVideo = shareVideo;
    }

    //分享音频
    private UMusic shareMusic;

    public UMusic getShareMusic() {
        return shareMusic;
    }

    public void setShareMusic(UMusic shareMusic) {
        this.shareMusic = shareMusic;
    }

    //分享表情
    private UMEmoji shareEmoji;

    public UMEmoji getShareEmoji() {
        return shareEmoji;
    }

    public void setShareEmoji(UMEmoji shareEmoji) {
        this.shareEmoji = shareEmoji;
    }

    //分享文件
    private File shareFile;

    public File getShareFile() {
        return shareFile;
    }

    public void setShareFile(File shareFile) {
        this.shareFile = shareFile;
    }

    //邮箱主题
    private String shareSubject;

    public String getShareSubject() {
        return shareSubject;
    }

    public void setShareSubject(String shareSubject) {
        this.shareSubject = shareSubject;
    }

    public String getSHARE_TYPE() {
        return SHARE_TYPE;
    }

    public void setSHARE_TYPE(String SHARE_TYPE) {
        this.SHARE_TYPE = SHARE_TYPE;
    }

}
