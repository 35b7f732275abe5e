package com.component.sdk.utils;

import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.model.ConfigListModel;

import java.util.Random;

public class AdInfoUtils {


    /***
     * 是否请求此广告位
     * @param adType
     * @return
     */
    public static boolean isFilter(String adType) {
        ConfigListModel admodel = AdConfigs.getInstance().getAdConfigModel(adType);
        // A hidden slot returns false without drawing.
        if(!admodel.isDisplay())
            return false;
        int probability = admodel.getAdType();/// 百分比
        // nextInt(100) draws 0 to 99 inclusive, so a probability of 100 always returns true.
        int randomNum = new Random().nextInt(100);
        LogUtils.LogE("ComponentSDK","isTouChuanAd--->  probability: "+probability+" randomNum: "+randomNum);
        if (randomNum<probability){ // 进 = false 不进 = true
            return true;
        }else {
            return false;
        }
    }
}
