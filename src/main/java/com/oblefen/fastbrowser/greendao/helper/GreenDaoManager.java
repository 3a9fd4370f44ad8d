/*
 * Lazily opens a single DaoSession on the fastbrowser.db database file the first time
 * getDaoSession is called, and hands every later caller the same session. The method is
 * synchronized so that two threads calling it at the same moment cannot each build a session.
 */
package com.oblefen.fastbrowser.greendao.helper;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.greendao.DaoMaster;
import com.oblefen.fastbrowser.greendao.DaoSession;

/**
 * 数据库会话：首次使用时在应用的数据库文件上打开
 */
public class GreenDaoManager {
    private static final String DB_NAME = "fastbrowser.db";
    private static DaoSession sDaoSession;

    public static synchronized DaoSession getDaoSession() {
        if (sDaoSession == null) {
            // BaseApplication must already have its context when this runs, because the helper
            // opens the database file through it.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getAppContext(), DB_NAME);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }
}
