/*
 * Plain holder of four public fields describing one brand history entry.
 */
package com.oblefen.fastbrowser.greendao;

/**
 * 说明书品牌浏览历史（DBUtil.saveInstructionBrandHistory 的参数）
 */
public class InstructionsBrandHistoryInfo {
    public int guideMethod;
    public String channel;
    public String city;
    public String brand;
}
