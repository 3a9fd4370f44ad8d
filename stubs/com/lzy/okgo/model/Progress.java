// Stand-in for OkGo's com.lzy.okgo.model.Progress (unserved): state of one download.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public static final int NONE = 0, LOADING = 2, ERROR = 4, FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public long currentSize;
    public long totalSize = -1;
    public int status = NONE;
    public Serializable extra1;
}
