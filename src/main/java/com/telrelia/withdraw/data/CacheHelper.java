/*
 * Holds one shared, in-memory store of withdrawal state: the bound account name, gold count,
 * exchange rate, slider position, tier and exchange-record lists, a URL and a debug flag. Callers
 * reach it through get() and read or replace each value with plain getters and setters. Nothing is
 * copied or checked, so lists are stored and returned by reference. OKHttpHelper reads the debug
 * flag when it builds its HTTP client.
 */
package com.telrelia.withdraw.data;

import com.telrelia.withdraw.model.ExChangeRecord;
import com.telrelia.withdraw.model.GradeInfo;

import java.util.List;

public class CacheHelper {

    private static CacheHelper mInstance;

    private String bindAccountName;//绑定了的账户名称 （微信，支付宝）

    private int goldCount;//金币数量

    private int exchangeRate;//兑换比率

    private int sliderPosition;//滑块的位置

    private List<GradeInfo> gradeInfoList;//档位信息

    private List<ExChangeRecord> exChangeRecordList;//兑换记录

    private String url; //url地址

    /**
     * Defaults to false and is read only when an HTTP client is built, so setDebug must run before
     * that build to take effect.
     */
    private boolean isDebug = false;//是否调试模式

    private CacheHelper() {

    }

    /**
     * The instance is created on the first call, and the same one is returned until clear() drops
     * it.
     */
    public static CacheHelper get() {
        if (mInstance == null) {
            mInstance = new CacheHelper();
        }
        return mInstance;
    }

    public List<GradeInfo> getGradeInfoList() {
        return gradeInfoList;
    }

    public void setGradeInfoList(List<GradeInfo> gradeInfoList) {
        this.gradeInfoList = gradeInfoList;
    }

    public List<ExChangeRecord> getExChangeRecordList() {
        return exChangeRecordList;
    }

    public void setExChangeRecordList(List<ExChangeRecord> exChangeRecordList) {
        this.exChangeRecordList = exChangeRecordList;
    }

    public int getSliderPosition() {
        return sliderPosition;
    }

    public void setSliderPosition(int sliderPosition) {
        this.sliderPosition = sliderPosition;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getBindAccountName() {
        return bindAccountName;
    }

    public void setBindAccountName(String bindAccountName) {
        this.bindAccountName = bindAccountName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Only the static reference is dropped: the next get() builds a fresh instance with null
     * lists, zero counts and debug off, while code still holding the old instance keeps its
     * values.
     */
    public void clear() {
        mInstance = null;
    }
}
