/*
 * Records a page visit in the browse history. It builds a HistoryRecordBean from the bundle's
 * "WebViewTitle" and "url" values and stamps it with the local time. It then deletes every stored
 * record that has the same title and saves the new one. A null bundle does nothing.
 */
package com.oblefen.fastbrowser.greendao.utils;

import android.os.Bundle;

import com.oblefen.fastbrowser.greendao.HistoryRecordBean;
import com.oblefen.fastbrowser.greendao.HistoryRecordBeanDao;
import com.oblefen.fastbrowser.greendao.helper.GreenDaoManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GreenDaoSaveUtils {
    public static void saveBrowseHistory(Bundle data) {
        if (data != null) {

            HistoryRecordBeanDao historyRecordBeanDao = GreenDaoManager.getDaoSession().getHistoryRecordBeanDao();

            List historyRecordBeanList = historyRecordBeanDao.loadAll();
            HistoryRecordBean bean = new HistoryRecordBean();
            // Gives a four-digit year, dot-separated date and 24-hour time to the second, in the
            // device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            bean.setCreatTime(sdf.format(new Date(System.currentTimeMillis())));    //  系统当前的时间戳
            bean.setTitle(data.getString("WebViewTitle"));
            bean.setUrl(data.getString("url"));
            // Matches on title only, so visits to two URLs that share a title keep just the newest
            // record.
            for (int i = 0; i < historyRecordBeanList.size(); i++) {
                if (bean.getTitle().equals(((HistoryRecordBean) historyRecordBeanList.get(i)).getTitle())) {
                    historyRecordBeanDao.delete((HistoryRecordBean) historyRecordBeanList.get(i));
                }
            }
            historyRecordBeanDao.save(bean);
        }
    }
}
