/*
 * Reply to a profile picture upload: status and info text at the top, and under data the stored
 * image's url and type.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

/**
 * Upload answer: status 1 with info "修改成功" carries the stored picture in data.
 */
public class UserFaceModifyModel {

    private int status;
    private String info;
    /**
     * Null when the reply has no data object, so callers check status before reading it.
     */
    private UserFaceData data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public UserFaceData getData() {
        return data;
    }

    public static class UserFaceData {
        private String imgurl;
        private String imgtype;

        public String getImgurl() {
            return imgurl;
        }

        public String getImgtype() {
            return imgtype;
        }
    }
}
