/*
 * Process-wide store for ad results across requests. It holds two AdInfoVO lists that grow with
 * each request and two NativeExpressADView lists that each request replaces. Callers add through
 * the set methods, read the live lists through the getters, and empty them with the clear methods.
 */
package com.oblefen.fastbrowser.commonlibrary.bean.ad;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public class AdDataWorkStorage {//每次请求储存nativeAdData封装数据
    private List<HSPResponseModel.AdInfoVO> mAdInfoVOList;
    private List<HSPResponseModel.AdInfoVO> mAdInfoExperVOList;//体验馆广告数据
    private List<NativeExpressADView> gdtNativeDatas;//gdtNativeDatas的ad数据储存
    private List<NativeExpressADView> gdtExperNativeDatas;//gdtNativeDatas的体验馆 ad数据储存
    private AdDataWorkStorage(){
        mAdInfoVOList = new ArrayList<>();
        mAdInfoExperVOList = new ArrayList<>();
        gdtNativeDatas = new ArrayList<>();
        gdtExperNativeDatas = new ArrayList<>();
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class WorkStorageSingleHolder{
        private static final AdDataWorkStorage instance = new AdDataWorkStorage();
    }

    public static AdDataWorkStorage getInstance(){
        return WorkStorageSingleHolder.instance;
    }

    /**
     * hsp存储数据操作,每次请求只追加数据
     */
    public void setHspData(List<HSPResponseModel.AdInfoVO> responses){
        // Appends rather than replaces, so two requests of 3 ads each leave 6 entries until
        // clearAdInfoVOList runs; a null list throws NullPointerException.
        mAdInfoVOList.addAll(responses);
    }

    public List<HSPResponseModel.AdInfoVO> getHspData(){
        return mAdInfoVOList;
    }

    /**
     * gdt存储数据操作，直接覆盖就行
     */
    public void setGDTData(List<NativeExpressADView> nativeDatas){
        // Keeps the caller's list itself, so a later clearGdtNativeDatas empties that same list
        // object.
        gdtNativeDatas = nativeDatas;
    }

    public List<NativeExpressADView> getNativeAdData(){
        return gdtNativeDatas;
    }

    /**
     * HSP体验馆存储数据操作,每次请求只追加数据
     */
    public void setHspExperData(List<HSPResponseModel.AdInfoVO> responses){
        mAdInfoExperVOList.addAll(responses);
    }

    public List<HSPResponseModel.AdInfoVO> getHspExperResponseData(){
        return mAdInfoExperVOList;
    }

    /**
     * GDT 体验馆存储数据操作，直接覆盖
     */
    public void setGDTExperData(List<NativeExpressADView> nativeDatas){
        gdtExperNativeDatas = nativeDatas;
    }

    public List<NativeExpressADView> getNativeExperAdData(){
        return gdtExperNativeDatas;
    }


    public void clearAdInfoVOList(){
        mAdInfoVOList.clear();
    }

    public void clearAdInfoExperVOList(){
        mAdInfoExperVOList.clear();
    }

    public void clearGdtNativeDatas(){
        gdtNativeDatas.clear();
    }

    public void clearGdtExperNativeDatas(){
        gdtExperNativeDatas.clear();
    }

}
