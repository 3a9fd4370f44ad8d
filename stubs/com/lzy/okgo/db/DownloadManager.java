// Stand-in for OkGo's com.lzy.okgo.db.DownloadManager (unserved): the saved downloads, kept in memory for this run.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final List<Progress> mAll = new ArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(mAll);
    }

    /** Adds the progress, replacing one with the same tag. */
    public synchronized void replace(Progress progress) {
        for (int i = 0; i < mAll.size(); i++) {
            if (mAll.get(i).tag.equals(progress.tag)) {
                mAll.set(i, progress);
                return;
            }
        }
        mAll.add(progress);
    }
}
