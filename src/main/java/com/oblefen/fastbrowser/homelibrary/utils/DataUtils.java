/*
 * Holds process-wide state behind a lazily created singleton: the home screen's bottom "more" tab
 * list and an in-memory LruCache of bitmaps keyed by string. Every field is static, so all callers
 * share the same list and cache. getHomeMoreTabList must run first, because it creates the holder
 * bean and the working list that the setter and the removal method write back into it.
 * removeHomeMoreTabListAll drops the list, the bean and the cache, so the next getter or
 * saveBitmap call rebuilds them empty.
 */
package com.oblefen.fastbrowser.homelibrary.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.homelibrary.bean.HomeBottomMoreTabEchelonBean;
import com.oblefen.fastbrowser.homelibrary.bean.HomeMoreTabListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据操作工具类
 */
public class DataUtils {
    private static DataUtils mDataUtils;
    /**
     * 首页底部更多的集合数据--原始数据
     */
    private static HomeMoreTabListBean mHomeMoreTabListBean;
    private static List<HomeBottomMoreTabEchelonBean> mHomeBottomMoreTabEchelonBeans;
    private static LruCache<String, Bitmap> mCache;

    public static DataUtils getInstance() {
        if (mDataUtils == null) {
            mDataUtils = new DataUtils();
        }
        return mDataUtils;
    }

    /**
     * 获取首页底部的更多的标签码集合
     *
     * @return 首页底部的更多的标签码集合
     */
    public List<HomeBottomMoreTabEchelonBean> getHomeMoreTabList() {
        if (mHomeMoreTabListBean == null) {
            mHomeMoreTabListBean = new HomeMoreTabListBean();
        }
        // The working list is always re-read from the bean. If the bean has none, the fresh empty
        // list below is not stored in the bean until setHomeMoreTabList is called.
        mHomeBottomMoreTabEchelonBeans = mHomeMoreTabListBean.getHomeBottomMoreTabEchelonBeans();
        if (mHomeBottomMoreTabEchelonBeans == null) {
            mHomeBottomMoreTabEchelonBeans = new ArrayList<>();
        }
        return mHomeBottomMoreTabEchelonBeans;
    }

    /**
     * 设置首页底部的更多的标签码集合 -- 存在原始数据列表中
     *
     * @param list 标签码集合（未使用，存储的是已获取的列表）
     */
    public void setHomeMoreTabList(List<HomeBottomMoreTabEchelonBean> list) {
        // 如果数据存储集合 和 列表集合 都不为空的话
        if (mHomeMoreTabListBean != null && mHomeBottomMoreTabEchelonBeans != null) {
            // Writes back the working list from getHomeMoreTabList, not the argument. Any edits
            // made to that returned list are what get saved.
            mHomeMoreTabListBean.setHomeBottomMoreTabEchelonBeans(mHomeBottomMoreTabEchelonBeans);
        } else {
            YcLogUtils.eTag("tag", "存储数据的集合为空");
        }
    }


    /**
     * 根据索引移除原始数据
     *
     * @param index 移除标签的索引
     */
    public void removeHomeMoreTabListData(int index) {
        if (mHomeBottomMoreTabEchelonBeans != null) {
            // List.remove throws IndexOutOfBoundsException when the index is negative or not less
            // than the list size.
            mHomeBottomMoreTabEchelonBeans.remove(index);
            mHomeMoreTabListBean.setHomeBottomMoreTabEchelonBeans(mHomeBottomMoreTabEchelonBeans);
        } else {
            YcLogUtils.eTag("tag", "标签集合为空");
        }
    }

    /**
     * 清除本类中的所有的存储内存
     */
    public void removeHomeMoreTabListAll() {
        mHomeBottomMoreTabEchelonBeans = null;
        mCache = null;
        mHomeMoreTabListBean = null;
    }


    /**
     * 根据key存储一张LruCache缓存图片
     *
     * @param key    缓存的key
     * @param bitmap 需要缓存的图片
     */
    public void saveBitmap(String key, Bitmap bitmap) {
        // 计算可使用的最大内存
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // 取八分之一的可用内存作为缓存（单位KB）
        final int cacheSize = maxMemory / 1024 / 8;
        if (mCache == null) {
            mCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // 以KB计算每张图片的大小，与缓存容量的单位一致
                    return value.getByteCount() / 1024;
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                }
            };
        }
        //只缓存720 - 1280分辨率的图片
        mCache.put(key, Bitmap.createScaledBitmap(bitmap, 720, 1280, true));
    }

    /**
     * 根据key获取一张LruCache缓存图片
     */
    public Bitmap getBitmap(String key) {
        // An empty key, a missing cache and a cache miss all return null. A hit marks the entry as
        // most recently used.
        if (mCache != null && !YcStringUtils.isEmpty(key)) {
            return mCache.get(key);
        }
        YcLogUtils.eTag("tag", "LruCache缓存对象为空");
        return null;
    }


    /**
     * 根据key移除LruCache中的图片
     */
    public Bitmap removeBitmap(String key) {
        if (mCache != null && !YcStringUtils.isEmpty(key)) {
            return mCache.remove(key);
        }
        YcLogUtils.eTag("tag", "LruCache缓存对象为空");
        return null;
    }
}
