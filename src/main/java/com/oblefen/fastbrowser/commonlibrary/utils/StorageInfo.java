/*
 * Holds a volume's path, its state string and whether it is removable. isMounted is true only when
 * state equals Environment.MEDIA_MOUNTED, so an unset state counts as not mounted.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.os.Environment;

/**
 * One storage volume found by CommonsUtils.listAvaliableStorage.
 */
public class StorageInfo {
    public String path;
    public String state;
    public boolean isRemoveable;

    public StorageInfo(String path) {
        this.path = path;
    }

    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
