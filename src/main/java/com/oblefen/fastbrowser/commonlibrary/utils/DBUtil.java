/*
 * Static helpers for instruction brand history. Each one shows a debug toast through ToastUtils,
 * and the save and get helpers also check AccountHelper's isYlmfLogin.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.greendao.InstructionsBrandHistoryInfo;

import java.util.List;

/**
 * 描述: 数据库操作辅助类
 */
public class DBUtil {

    public static void saveInstructionBrandHistory(int guideMethod,String channel,String city,String brand) {
        ToastUtils.debugShow(BaseApplication.getContext(),"保存品牌历史");
        if(AccountHelper.get().isYlmfLogin()){
        }
    }
    public static List<InstructionsBrandHistoryInfo> getAllInstructionBrandHistory() {
        ToastUtils.debugShow(BaseApplication.getContext(), "获取所有指示品牌历史");
        // The list is declared null and returned as it stands after the login check.
        List<InstructionsBrandHistoryInfo> instructionsBrandHistoryInfos = null;
        if(AccountHelper.get().isYlmfLogin()){
        }
        return instructionsBrandHistoryInfos;
    }

    public static void removeInstructionBrandHistory(String city){
        ToastUtils.debugShow(BaseApplication.getContext(), "移除说明书品牌历史");
    }
}
