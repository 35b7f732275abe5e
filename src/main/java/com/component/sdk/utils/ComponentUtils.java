/*
 * Maps a component code to the fragment that ComponentSDK builds for a URL. The one-argument
 * getH5FragmentWithCode reads the code from the URL's componentCode query parameter with
 * getUrlParameter. It then delegates to the two-argument overload, whose switch sends each code to
 * a ComponentSDK factory and sends unknown codes to getH5Fragment. Every constant below appears as
 * a case label, so the constants are the full set of codes that get explicit routing.
 */
package com.component.sdk.utils;

import com.component.sdk.ComponentSDK;
import com.component.sdk.fragment.BaseFragment;

import java.net.URLDecoder;

public class ComponentUtils {
    public static final String LIGHT_V1 = "light_v1";//轻断点
    public static final String DJPZP_V1 = "djpzp_v1";//大奖拼中拼
    public static final String DJPZP_V2 = "muti_gifts_v2";//元宝拼中拼-不带浮层
    public static final String DJPZP_V3 = "muti_gifts_v3";//元宝拼中拼-带浮层
    public static final String DJPZP_V4 = "muti_gifts_v4";//微信拼中拼-不带浮层
    public static final String DJPZP_V5 = "muti_gifts_v5";//微信拼中拼-带浮层
    public static final String DJPZP_V6 = "muti_gifts_v6";//微信多档位拼中拼-带浮层
    public static final String DFW_V1 = "dfw_v1";//大富翁
    public static final String NDJ_V1 = "ndj_v1";//砸金蛋
    public static final String NDJ_V2 = "ndj_v2";//砸金蛋带上号引导
    public static final String EAT_V1 = "eat_v1";//口中升
    public static final String LHJ_V1 = "lhj_v1";//老虎机
    public static final String TIME_RED_V1 = "time_red_v1";//抢时间红包
    public static final String FJSB_V1 = "fjsb_v1";
    public static final String KJ_V1 = "kj_v1";//疯狂开礼盒
    public static final String DRINK_V1 = "drink_v1";
    public static final String GOLDEN_WALFARE_CENTER_V1 = "golden_walfare_center_v1";//任务中心
    public static final String WELFARE_V2 = "welfare_v2";//福利中心V2
    public static final String MRDK_V1 = "mrdk_v1";
    public static final String CYCG_V1 = "cycg_v1";//成语闯关
    public static final String CYCG_V2 = "cycg_v2";//成语闯关带上号引导
    public static final String SONG_V1 = "song_v1";
    public static final String TXZX_V1 = "txzx_v1";//提现中心
    public static final String LEARN_READ_V1 = "learn_read_v1";//学习强国
    public static final String QUESTION_GOLD_V1 = "question_gold_v1";
    public static final String NOVEL_V1 = "novel_v1";   //追剧
    public static final String RAIN_V1 = "rain_v1";
    public static final String ZERO_DRAW_V1 = "0_draw_v1";
    /**
     * Switch matching on strings is case-sensitive, so "iphone12_v2" would not match and would
     * fall to the default H5 fragment.
     */
    public static final String IPHONE12_CHIP_V1 = "iPhone12_chip_v1";//iPhone12转盘领碎片
    public static final String IPHONE12_V2 = "iPhone12_v2";//iPhone12转盘换iPhone12
    public static final String TEN_SECONDS_V1 = "10s_v1";
    public static final String LUCKY_CLICK_V1 = "lucky_click_v1";
    public static final String HUNDRED_YUAN_RED_V1 = "100_yuan_red_v1";
    public static final String PIC_GUESS_V1 = "pic_guess_v1";//猜成语
    public static final String HUNDRED_SPRING_V1 = "100_spring_v1";//百元红包-春风吹满地
    public static final String GROUP_RED_V1 = "group_red_v1";
    public static final String HUNDRED_TURNTABLE_V1 = "100_turntable_v1";//百元转盘
    public static final String LOTTERY_CODE_V1 = "lottery_code_v1";//广告码
    public static final String GGK_V2 = "ggk_v2";//刮刮卡




    /**
     * A URL without componentCode yields "" from getUrlParameter, which matches no case, so the
     * default H5 fragment is returned rather than an exception.
     */
    public static BaseFragment getH5FragmentWithCode(String codeUrl){
        String code = getUrlParameter(codeUrl, "componentCode");
        LogUtils.showLogE("ComponentSDK"," getH5FragmentWithCode---> url: " +codeUrl+"， code："+ code);
        return getH5FragmentWithCode(codeUrl, code);
    }

    /**
     * A switch on a String throws NullPointerException for null, so callers of this overload must
     * pass a non-null code; the one-argument path never passes null.
     */
    public static BaseFragment getH5FragmentWithCode(String codeUrl, String code) {
        switch (code) {
            // These codes share the generic H5 fragment, the same one the default branch returns
            // for unrecognised codes.
            case ComponentUtils.LIGHT_V1://轻断点
            case ComponentUtils.RAIN_V1:
            case ComponentUtils.ZERO_DRAW_V1:
            case ComponentUtils.LUCKY_CLICK_V1:
            case ComponentUtils.HUNDRED_YUAN_RED_V1://百元红包
            case ComponentUtils.PIC_GUESS_V1://猜成语
            case ComponentUtils.TIME_RED_V1://抢时间红包
            case ComponentUtils.KJ_V1:
            case ComponentUtils.HUNDRED_SPRING_V1://百元红包-春风吹满地
            case ComponentUtils.LEARN_READ_V1://学习强国
            case ComponentUtils.QUESTION_GOLD_V1://答题赚金币
            case ComponentUtils.LOTTERY_CODE_V1://广告码
                return ComponentSDK.getH5Fragment(codeUrl);
            case ComponentUtils.TEN_SECONDS_V1://10s_v1
                return ComponentSDK.getSeconds10Fragment(codeUrl);
            case ComponentUtils.FJSB_V1:
                return ComponentSDK.getPlaneBoxFragment(codeUrl);
            case ComponentUtils.DFW_V1:
                return ComponentSDK.getRichManFragment(codeUrl); // 大富翁
            case ComponentUtils.LHJ_V1:
                return ComponentSDK.getSlotMachineFragment(codeUrl);// 老虎机
            case ComponentUtils.HUNDRED_TURNTABLE_V1:// 百元转盘
                return ComponentSDK.getLottery100WheelFragment(codeUrl);
            case ComponentUtils.SONG_V1:
                return ComponentSDK.getGuessSongFragment(codeUrl);
            case ComponentUtils.CYCG_V1:
                return ComponentSDK.getIdiomLevelsV1Fragment(codeUrl);// 成语闯关
            case ComponentUtils.EAT_V1:
                return ComponentSDK.getEatFragment(codeUrl);
            case ComponentUtils.DRINK_V1:
                return ComponentSDK.getWaterFragment(codeUrl);
            case ComponentUtils.CYCG_V2:// 成语闯关带上号引导
                return ComponentSDK.getIdiomLevelsFragment(codeUrl);
            case ComponentUtils.NDJ_V2:   //砸金蛋带上号引导
                return ComponentSDK.getEggV2Fragment(codeUrl);
            case ComponentUtils.GROUP_RED_V1:// 拆微信红包
                return ComponentSDK.getWxRedPacketFragment(codeUrl);
            case ComponentUtils.GGK_V2:// 刮刮卡
                return ComponentSDK.getScratchCardFragment(codeUrl);
            case ComponentUtils.NDJ_V1://砸金蛋
                return ComponentSDK.getEggFragment(codeUrl);
            // Both iPhone codes reach the same factory, which receives only codeUrl, so any
            // difference between them must be read from that URL.
            case ComponentUtils.IPHONE12_CHIP_V1:
            case ComponentUtils.IPHONE12_V2:
                return ComponentSDK.getIphoneWheelFragment(codeUrl);// iPhone12转盘
            case ComponentUtils.MRDK_V1:
                return ComponentSDK.getDailyCardFragment(codeUrl);
            case ComponentUtils.TXZX_V1:// 提现中心
                return ComponentSDK.getWithDrawFragment(codeUrl);
            case ComponentUtils.GOLDEN_WALFARE_CENTER_V1:
                return ComponentSDK.getTaskCenterFragment(codeUrl);// 任务中心
            case ComponentUtils.WELFARE_V2:// 福利中心V2
                return ComponentSDK.getTaskCenterV2Fragment(codeUrl);
            case ComponentUtils.NOVEL_V1:// 追剧
                return ComponentSDK.getNovelFragment(codeUrl);
            case ComponentUtils.DJPZP_V1://大奖拼中拼
                return ComponentSDK.getAwardsWheelFragment(codeUrl);
            case ComponentUtils.DJPZP_V2://元宝拼中拼
                return ComponentSDK.getAwardsWheelV2Fragment(codeUrl);
            case ComponentUtils.DJPZP_V3://元宝拼中拼-带浮层
                return ComponentSDK.getAwardsWheelV3Fragment(codeUrl);
            case ComponentUtils.DJPZP_V4://微信拼中拼
                return ComponentSDK.getAwardsWheelV4Fragment(codeUrl);
            case ComponentUtils.DJPZP_V5://微信拼中拼-带浮层
                return ComponentSDK.getAwardsWheelV5Fragment(codeUrl);
            case ComponentUtils.DJPZP_V6://微信多档位拼中拼-带浮层
                return ComponentSDK.getAwardsWheelV6Fragment(codeUrl);
            // Any code not listed, including "" from a URL without the parameter, ends here.
            default:
                return ComponentSDK.getH5Fragment(codeUrl);
        }
    }

    /**
     * 从url中获取参数
     */
    public static String getUrlParameter(String url,String key) {
        // "" is returned when the key is absent, when its values are all blank, when there is no
        // '?', or when decoding throws.
        String res = "";
        try {
            // The whole URL is decoded before splitting, so an encoded separator inside a value is
            // split on. For example, "?componentCode=a%26b" decodes to "componentCode=a&b", and
            // the code read is "a". A malformed escape such as "%zz" throws and is caught below,
            // giving "".
            String str = URLDecoder.decode(url, "utf-8");
            if (str.indexOf('?') != -1) {
                // Everything after the first '?' is taken, and a trailing "#..." is not removed,
                // so "?componentCode=x#top" gives "x#top".
                final String contents = str.substring(str.indexOf('?') + 1);
                String[] keyValues = contents.split("&");

                for (int i = 0; i < keyValues.length; i++) {

                    String key1Str = keyValues[i];

                    // 跳过没有值的参数
                    if (key1Str.indexOf("=") == -1) {
                        continue;
                    }
                    // The pair is split at its first '=', so "k=a=b" gives key "k" and value
                    // "a=b".
                    String key1 = keyValues[i].substring(0, key1Str.indexOf("="));
                    String value1 = keyValues[i].substring(key1Str.indexOf("=") + 1);
                    // The loop does not stop on a match, so with a duplicate key the last
                    // non-blank occurrence wins.
                    if (key1.equals(key)) {
                        // Blank values do not overwrite an earlier one, and a kept value is stored
                        // untrimmed, so "componentCode= x" returns " x", which matches no switch
                        // case.
                        if (value1 != null && !"".equals(value1.trim())) {
                            res = value1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only printed, and res keeps whatever it held before the failure, so
            // the method still returns normally.
            e.printStackTrace();
        }
        return res;
    }
}
