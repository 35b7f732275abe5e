/*
 * Static entry point of the component library: the host calls init once with any Context, then
 * asks for fragments or launches activities that show H5 pages. Each fragment factory puts the
 * page address under the "url" key of a new Bundle and hands it to BaseFragment.newInstance for
 * the wanted subclass, while the launchers put it under the same "url" key as an Intent extra. The
 * only shared state is the application context kept by init; getContext returns it, and it stays
 * null until init has run with a non-null context.
 */
package com.component.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.component.sdk.activity.ComH5Activity;
import com.component.sdk.activity.DailyCardActivity;
import com.component.sdk.activity.EggActivity;
import com.component.sdk.activity.ScratchCardActivity;
import com.component.sdk.fragment.AbleToReadFragment;
import com.component.sdk.fragment.AnswerCoinsV2Fragment;
import com.component.sdk.fragment.AppPromoteFragment;
import com.component.sdk.fragment.AwardsWheelFragment;
import com.component.sdk.fragment.AwardsWheelV2Fragment;
import com.component.sdk.fragment.AwardsWheelV3ClayFragment;
import com.component.sdk.fragment.AwardsWheelV3Fragment;
import com.component.sdk.fragment.AwardsWheelV4Fragment;
import com.component.sdk.fragment.AwardsWheelV5Fragment;
import com.component.sdk.fragment.AwardsWheelV6Fragment;
import com.component.sdk.fragment.BaseFragment;
import com.component.sdk.fragment.BigRichManFragment;
import com.component.sdk.fragment.ComH5Fragment;
import com.component.sdk.fragment.CompWaterMelonFragment;
import com.component.sdk.fragment.DailyCardFragment;
import com.component.sdk.fragment.EatFragment;
import com.component.sdk.fragment.EggFragment;
import com.component.sdk.fragment.EggV2Fragment;
import com.component.sdk.fragment.ExternalH5Fragment;
import com.component.sdk.fragment.FruitMachineFragment;
import com.component.sdk.fragment.GoldenEggFragment;
import com.component.sdk.fragment.GuessSongFragment;
import com.component.sdk.fragment.IdiomLevelsFragment;
import com.component.sdk.fragment.IdiomLevelsV1Fragment;
import com.component.sdk.fragment.IphoneWheelFragment;
import com.component.sdk.fragment.Lottery100WheelFragment;
import com.component.sdk.fragment.NovelFragment;
import com.component.sdk.fragment.OpenCardFragment;
import com.component.sdk.fragment.PlaneBoxFragment;
import com.component.sdk.fragment.ScratchCardFragment;
import com.component.sdk.fragment.Seconds10Fragment;
import com.component.sdk.fragment.SlotMachineFragment;
import com.component.sdk.fragment.TaoEarnFragment;
import com.component.sdk.fragment.TaskCenterFragment;
import com.component.sdk.fragment.TaskCenterV2Fragment;
import com.component.sdk.fragment.TurntableRemoteFragment;
import com.component.sdk.fragment.WXRedPacketFragment;
import com.component.sdk.fragment.WaterFragment;
import com.component.sdk.fragment.WithDrawFragment;
import com.component.sdk.listeners.OnPrizeLoginListener;
import com.component.sdk.utils.LogUtils;
import com.torrivio.sdk.TorriVioSDK;
import com.ixmebex.analytics.TheoneConfigure;

public class ComponentSDK {

    /**
     * Set only by init and only to the application context, so holding it in a static field does
     * not keep an Activity alive.
     */
    private static Context mApplicationContext;

    public static Context getContext() {
        return mApplicationContext;
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static ComH5Fragment getH5Fragment(String url) {
        // Builds inline the same one-key Bundle as the private generic helper, for ComH5Fragment;
        // the url is stored even if null or empty, since no factory checks it.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return BaseFragment.newInstance(ComH5Fragment.class, bundle);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @param onPrizeLoginListener  登陆成功回调
     * @return
     */
    public static WXRedPacketFragment getWxRedPacketFragment(String url, OnPrizeLoginListener onPrizeLoginListener) {
        // The listener is set on the created instance and not put into the Bundle, so it is held
        // only by this object.
        WXRedPacketFragment wxRedPacketFragment = getH5Fragment(WXRedPacketFragment.class, url);
        wxRedPacketFragment.setOnPrizeLoginListener(onPrizeLoginListener);
        return wxRedPacketFragment;
    }

    /**
     * @param url
     * @return
     */
    public static WXRedPacketFragment getWxRedPacketFragment(String url) {
        // Returns the same fragment without a login listener; nothing is set on it after creation.
        return getH5Fragment(WXRedPacketFragment.class, url);
    }

    /**
     * @param url
     * @return
     */
    public static OpenCardFragment getOpenCardFragment(String url) {
        return getH5Fragment(OpenCardFragment.class, url);
    }

    /**
     * 获取外投的H5Fragment
     *
     * @param url
     * @return
     */
    public static ExternalH5Fragment getExternalH5Fragment(String url) {
        // Built inline the same way as ComH5Fragment rather than through the generic helper,
        // giving the same "url" argument.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return BaseFragment.newInstance(ExternalH5Fragment.class, bundle);
    }

    /**
     * @param url
     * @return
     */
    public static EatFragment getEatFragment(String url) {
        // From here on, each factory is a one-line call to the generic helper with its own
        // fragment class, so a new page type needs only another method of this shape.
        return getH5Fragment(EatFragment.class, url);
    }


    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static IdiomLevelsFragment getIdiomLevelsFragment(String url) {
        return getH5Fragment(IdiomLevelsFragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static IphoneWheelFragment getIphoneWheelFragment(String url) {
        return getH5Fragment(IphoneWheelFragment.class, url);
    }


    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static IdiomLevelsV1Fragment getIdiomLevelsV1Fragment(String url) {
        return getH5Fragment(IdiomLevelsV1Fragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static AwardsWheelFragment getAwardsWheelFragment(String url) {
        return getH5Fragment(AwardsWheelFragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static AwardsWheelV5Fragment getAwardsWheelV5Fragment(String url) {
        return getH5Fragment(AwardsWheelV5Fragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static AwardsWheelV6Fragment getAwardsWheelV6Fragment(String url) {
        return getH5Fragment(AwardsWheelV6Fragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static AbleToReadFragment getAbleToReadFragment(String url) {
        return getH5Fragment(AbleToReadFragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static Seconds10Fragment getSeconds10Fragment(String url) {
        return getH5Fragment(Seconds10Fragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static WaterFragment getWaterFragment(String url) {
        return getH5Fragment(WaterFragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static AwardsWheelV2Fragment getAwardsWheelV2Fragment(String url) {
        return getH5Fragment(AwardsWheelV2Fragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static AwardsWheelV3Fragment getAwardsWheelV3Fragment(String url) {
        return getH5Fragment(AwardsWheelV3Fragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static AwardsWheelV3ClayFragment getAwardsWheelV3ClayFragment(String url) {
        return getH5Fragment(AwardsWheelV3ClayFragment.class, url);
    }

    /***
     * 获取自定义H5Fragment 微信一元大额提现
     * */
    public static WithDrawFragment getWithDrawFragment(String url) {
        return getH5Fragment(WithDrawFragment.class, url);
    }

    /***
     * 获取自定义H5Fragment
     * */
    public static AwardsWheelV4Fragment getAwardsWheelV4Fragment(String url) {
        return getH5Fragment(AwardsWheelV4Fragment.class, url);
    }

    /***
     * @param url
     * 安装应用变大额现金
     * */
    public static AppPromoteFragment getAppPromoteFragment(String url) {
        return getH5Fragment(AppPromoteFragment.class, url);
    }

    /***
     * @param url
     * 正确率要求H5
     * */
    public static AnswerCoinsV2Fragment getAnswerCoinsV2Fragment(String url) {
        return getH5Fragment(AnswerCoinsV2Fragment.class, url);
    }

    /***
     * @param url
     * */
    public static TaskCenterV2Fragment getTaskCenterV2Fragment(String url) {
        return getH5Fragment(TaskCenterV2Fragment.class, url);
    }

    /***
     * @param url
     * */
    public static EggV2Fragment getEggV2Fragment(String url) {
        return getH5Fragment(EggV2Fragment.class, url);
    }

    /***
     * @param url
     * */
    public static PlaneBoxFragment getPlaneBoxFragment(String url) {
        return getH5Fragment(PlaneBoxFragment.class, url);
    }

    /***
     * @param url
     * */
    public static CompWaterMelonFragment getCompWaterMelonFragment(String url) {
        return getH5Fragment(CompWaterMelonFragment.class, url);
    }

    /***
     * @param url
     * 任务中心
     * */
    public static TaskCenterFragment getTaskCenterFragment(String url) {
        return getH5Fragment(TaskCenterFragment.class, url);
    }

    /***
     * @param url
     * 有声小说
     * */
    public static NovelFragment getNovelFragment(String url) {
        return getH5Fragment(NovelFragment.class, url);
    }

    /***
     * @param url
     * 老虎机
     * */
    public static SlotMachineFragment getSlotMachineFragment(String url) {
        return getH5Fragment(SlotMachineFragment.class, url);
    }

    /***
     * @param url
     * 猜歌名
     * */
    public static GuessSongFragment getGuessSongFragment(String url) {
        return getH5Fragment(GuessSongFragment.class, url);
    }

    /***
     * @param url
     * 水果机
     * */
    public static FruitMachineFragment getFruitMachineFragment(String url) {
        return getH5Fragment(FruitMachineFragment.class, url);
    }

    /***
     * @param url
     * */
    public static BigRichManFragment getRichManFragment(String url) {
        return getH5Fragment(BigRichManFragment.class, url);
    }

    /**
     * @param url
     * @return
     */
    public static DailyCardFragment getDailyCardFragment(String url) {
        return getH5Fragment(DailyCardFragment.class, url);
    }

    /**
     * @param url
     * @return
     */
    public static EggFragment getEggFragment(String url) {
        return getH5Fragment(EggFragment.class, url);
    }

    /**
     * @param url
     * @return
     */
    public static GoldenEggFragment getGoldenEggFragment(String url) {
        return getH5Fragment(GoldenEggFragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static TurntableRemoteFragment getTurntableRemoteFragment(String url) {
        return getH5Fragment(TurntableRemoteFragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static ScratchCardFragment getScratchCardFragment(String url) {
        return getH5Fragment(ScratchCardFragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static TaoEarnFragment getTaoEarnFragment(String url) {
        return getH5Fragment(TaoEarnFragment.class, url);
    }

    /**
     * 获取自定义H5Fragment
     *
     * @param url
     * @return
     */
    public static Lottery100WheelFragment getLottery100WheelFragment(String url) {
        return getH5Fragment(Lottery100WheelFragment.class, url);
    }

    /**
     * H5页面Fragment
     *
     * @param clazz
     * @param url
     * @return
     */
    private static <T extends BaseFragment> T getH5Fragment(Class<T> clazz, String url) {
        // Generic helper behind most factories: T is inferred from clazz, so each caller gets its
        // own subclass type without a cast. Unlike the activity launchers, it does no checking of
        // url.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return BaseFragment.newInstance(clazz, bundle);
    }


    /**
     * H5 打开签到
     *
     * @param activity
     * @param url
     */
    public static void openDailyCardActivity(Activity activity, String url) {
        // The four launchers share startActivity and differ only in the Activity class they open.
        startActivity(activity, url, DailyCardActivity.class);
    }

    /**
     * H5 打开刮刮卡
     *
     * @param activity
     * @param url
     */
    public static void openScratchCardActivity(Activity activity, String url) {
        startActivity(activity, url, ScratchCardActivity.class);
    }

    /**
     * H5 打开杂货店砸蛋扭蛋
     *
     * @param activity
     * @param url
     */
    public static void openEggActivity(Activity activity, String url) {
        startActivity(activity, url, EggActivity.class);
    }


    /**
     * H5 打开自定义H5
     *
     * @param activity
     * @param url
     */
    public static void openComH5Activity(Activity activity, String url) {
        // The url reaches ComH5Activity as the "url" extra, the same key the fragment factories
        // put in their Bundle.
        startActivity(activity, url, ComH5Activity.class);
    }

    /**
     * 跳转H5
     *
     * @param activity
     * @param url
     * @param cls
     */
    private static void startActivity(Activity activity, String url, Class cls) {
        // A null activity, or a url that TextUtils.isEmpty rejects (null or ""), ends the call
        // with an error log and no navigation.
        if (activity == null) {
            LogUtils.showLogE("ComponentSDK", "activity is null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtils.showLogE("ComponentSDK", "url is empty");
            return;
        }
        // Any exception while building or starting the Intent, such as ActivityNotFoundException
        // when cls is not declared in the manifest, is swallowed with no log, so the caller gets
        // no sign that nothing opened.
        try {
            Intent intent = new Intent(activity, cls);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化sdk
     *
     * @param context
     */
    public static void init(Context context) {
        // Same as init(context, false), so debug logging stays off.
        init(context, false);
    }

    /**
     * 初始化sdk
     *
     * @param context
     * @param isDebug 是否显示调试日志
     */
    public static void init(Context context, boolean isDebug) {
        // The debug flag is set before the null check, so even a call with a null context changes
        // LogUtils output.
        LogUtils.isShowDebugLog = isDebug;
        // On a null context, init returns early: the stored context stays unset, and the SDK and
        // network setup below never run.
        if (context == null) {
            LogUtils.showLogE("ComponentSDK", "===init context is null===");
            return;
        }
        // The application context is stored instead of the given one, so an Activity passed in is
        // not retained.
        mApplicationContext = context.getApplicationContext();
        // A fixed notice is logged at error level on every init that gets past the null check.
        Log.e("ComponentSDK", "注意======================> 请更新公共SDK版本到1.7.1.40版本及以上");
        // The bundled SDK starts only after the context is stored, with the application context
        // and the same debug flag.
        TorriVioSDK.init(mApplicationContext, isDebug);
        // Network configuration is set up last, once the context and the bundled SDK are in place.
        TheoneConfigure.initNetworkConfig();
    }
}
