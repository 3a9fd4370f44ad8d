// Stand-in for com.ycjt.file.manager.bean.DownloadModel (private file-manager module, unserved): a download's display data.
package com.ycjt.file.manager.bean;

import java.io.Serializable;

public class DownloadModel implements Serializable {
    public String name;
    public String iconUrl;
    public String url;
}
