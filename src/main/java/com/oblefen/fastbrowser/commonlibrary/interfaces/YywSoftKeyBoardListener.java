/*
 * Tracks the soft keyboard's height for each Activity through one shared instance. Each Activity
 * gets a helper that registers a single global-layout listener on the decor view's tree observer
 * when its first callback is added. The helper unregisters that listener when its last callback is
 * removed, and the outer removeListener then drops the Activity's map entry. On each layout pass
 * the helper compares the window's visible height with the last one recorded, and only on a change
 * tells every callback the new keyboard height. Each addListener must be matched by a
 * removeListener, or the Activity and its observer stay referenced.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 软键盘监听 键盘高度变化
 */
public class YywSoftKeyBoardListener {

    /**
     * Created by the first getInstance call and shared by all activities.
     */
    private static YywSoftKeyBoardListener instance;

    /**
     * An Activity stays in this map while its helper has at least one callback, because
     * removeListener deletes the entry once the list empties.
     */
    private Map<Activity, softKeyBoardListenerActivity> data = new HashMap<>();//所有活动的列表

    public static YywSoftKeyBoardListener getInstance(){////单例模式
        if(instance == null){
            instance = new YywSoftKeyBoardListener();
        }
        return instance;
    }


    /**
     * 添加活动的软键盘监听
     * @param activity 活动
     * @param listener 监听
     * */
    public void addListener(Activity activity,OnSoftKeyBoardChangeListener listener){
        if(data.containsKey(activity)){///有了  只添加同级监听
            data.get(activity).addListener(listener);
        }else {///没有这个活动    那么进行创建监听
            // Creating the helper does not touch the view tree; the layout listener is registered
            // by the helper's addListener on the next line.
            softKeyBoardListenerActivity softKeyBoardListenerActivity = new softKeyBoardListenerActivity(activity);
            data.put(activity,softKeyBoardListenerActivity);
            softKeyBoardListenerActivity.addListener(listener);
        }
    }

    /**
     * 销毁活动的软键盘监听
     * */
    public void removeListener(Activity activity,OnSoftKeyBoardChangeListener listener){
        if(!data.containsKey(activity)){//没有这个活动
            return;
        }
        softKeyBoardListenerActivity entry = data.get(activity);
        // When this removes the last callback, the helper has already unregistered its layout
        // listener before the map entry is dropped.
        entry.removeListener(listener);
        if(entry.listListener.isEmpty()){//没有监听了 移除这个活动
            data.remove(activity);
        }

    }



    private class softKeyBoardListenerActivity{
        private List<OnSoftKeyBoardChangeListener> listListener = new ArrayList<>();//一个活动中包含了多少个监听
        /**
         * Null means no layout listener is registered; addListener uses this to decide whether to
         * register one.
         */
        private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = null;
        View rootView;//activity的根视图
        /**
         * Starts at 0, so the first layout pass with a non-zero frame always counts as a change
         * and notifies callbacks.
         */
        private int rootViewVisibleHeight;//纪录根视图的显示高度
        private Activity mActivity;//活动对象

        public softKeyBoardListenerActivity(Activity activity) {
            mActivity = activity;
        }

        //设置View树全局布局监听
        private void initSoftKeyBoardListener(){
            //获取activity的根视图
            rootView = mActivity.getWindow().getDecorView();;
            //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
            onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Layout passes happen often; comparing with the stored height means callbacks
                // fire only when the visible area actually changes.
                @Override
                public void onGlobalLayout() {
                    //获取屏幕高度
                    int height = mActivity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
                    // Filled with the window's visible frame, which shrinks while the keyboard
                    // covers part of the screen.
                    Rect r = new Rect();
                    //获取视图在窗口中的大小
                    rootView.getWindowVisibleDisplayFrame(r);

                    int visibleHeight = r.height();

                    //如果两次高度不一致
                    if (rootViewVisibleHeight != visibleHeight) {
                        //将当前的根视图的高度保存起来
                        rootViewVisibleHeight = visibleHeight;

                        //通知所有监听当前的键盘高度
                        for (OnSoftKeyBoardChangeListener listener : listListener){
                            // The hidden part below the visible frame is the keyboard height. With
                            // a screen height of 1920, r.top of 72 and a visible height of 1848,
                            // the result is 0; with the keyboard up and a visible height of 1048,
                            // it is 1920 - 72 - 1048 = 800.
                            listener.keyBoardHeightChange(height - r.top - rootViewVisibleHeight);
                        }
                    }
                }
            };
            //给根视图注册全局布局监听对象
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

        //解除布局监听
        private void uninitSoftKeyBoardListener(){
            // rootView is set only in initSoftKeyBoardListener, so this must run after that;
            // removeListener calls it only once the list has emptied.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            // Reset so a later addListener on this helper registers a fresh layout listener.
            onGlobalLayoutListener = null;
        }

        /**
         * 添加listeners
         * @param listener
         */
        public void addListener(OnSoftKeyBoardChangeListener listener){
            if(onGlobalLayoutListener == null){////onGlobalLayoutListener 这东西为空就证明该activity没有创建默认的设置过
                initSoftKeyBoardListener();
            }
            // Duplicates are ignored, so a callback added twice is notified once per change and is
            // gone after a single removeListener.
            if(listListener.contains(listener)){//有了这个listener  就不需要再添加
                return;
            }
            listListener.add(listener);
        }

        /**
         * 销毁listeners
         * @param listener
         */
        public void removeListener(OnSoftKeyBoardChangeListener listener){
            listListener.remove(listener);
            // When the last listener goes, the tree observer is released, and the outer class
            // drops the activity's map entry.
            if(listListener.size() == 0){//都没有了 证明都销毁了  那么久销毁这个activity的view树监听
                uninitSoftKeyBoardListener();
            }
        }
    }


    /**
     * Receives the computed keyboard height, in pixels, each time the visible frame height
     * changes.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardHeightChange(int height);////当前的键盘高度
    }
}
