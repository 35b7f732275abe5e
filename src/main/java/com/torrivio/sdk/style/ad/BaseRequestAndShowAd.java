/*
 * Abstract ad style that loads an ad through the inherited mAdLoadManager and shows it in a
 * container. requestAndShowAd starts the optional risk check, then calls the two-argument a() with
 * a listener that reports failure or success to each non-null g(), b() and h() result and, on
 * success, calls a() again with the container to display the ad. createTestView and testRequest
 * instead fill a container with a fixed test layout and report shows, renders and clicks to the
 * same manager's results. checkRisk passes any risk level and action on to e() when it is set.
 */
package com.torrivio.sdk.style.ad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrivio.sdk.R;
import com.torrivio.sdk.data.entity.AdImage;
import com.torrivio.sdk.data.entity.NativeCustomAdInfo;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.utils.LogUtils;
import com.ixmebex.risk.RiskCallback;
import com.ixmebex.risk.RiskControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告布局类型-请求加负责展示广告
 */
public abstract class BaseRequestAndShowAd<T> extends BaseStyleAd<T> {

    public BaseRequestAndShowAd(String adNumberId) {
        super(adNumberId);
    }

    /**
     * A null container does nothing. The test layout becomes the container's only child only when
     * b() is non-null; when only d() is set, d() gets the inflated view to render into without
     * this method adding it.
     */
    public void createTestView(ViewGroup container) {
        if (container == null) {
            return;
        }
        //新建一个View，布局R.layout.layout_test_ad_item
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_test_ad_item, container, false);
        //把View取出来
        ImageView ivAd = view.findViewById(R.id.iv_test_ad);
        if (mAdLoadManager.b() != null) {
            container.removeAllViews();
            container.addView(view);
            mAdLoadManager.b().onAdShow();
        }
        if (mAdLoadManager.d() != null) {
            mAdLoadManager.d().onAdShow();
            // The info passed to d() describes one test image, whose string is the drawable
            // resource id written as decimal text, plus a fixed title and description.
            NativeCustomAdInfo nativeCustomAdInfo = new NativeCustomAdInfo();
            List<AdImage> imageUrlList = new ArrayList<>();
            imageUrlList.add(new AdImage(R.drawable.bg_test_image + ""));
            nativeCustomAdInfo.setAdImageList(imageUrlList);
            nativeCustomAdInfo.setTitle("测试广告");
            nativeCustomAdInfo.setDescriptionText("这是一条测试广告");
            nativeCustomAdInfo.setMaterialType(2);
            mAdLoadManager.d().onRenderView(view, nativeCustomAdInfo);
        }
        // The listener is attached even when neither result is set, and each tap re-reads b() and
        // d(), so it reports to whichever are set at click time.
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdLoadManager.b() != null) {
                    mAdLoadManager.b().onAdClick();
                }
                if (mAdLoadManager.d() != null) {
                    mAdLoadManager.d().onAdClick();
                }
            }
        });
    }

    public void checkRisk(Context context) {
        try {
            // Only run the risk check when the risk control library is present
            Class.forName("com.ixmebex.risk.RiskControl");
            // The catch also covers any exception thrown by timingCheck itself, which is logged
            // with the same message.
            RiskControl.timingCheck(context, new RiskCallback() {
                @Override
                public void onFinish(String trackInfo) {
                }

                @Override
                public void onRisk(int level, int action) {
                    // e() is read when the risk is reported, not when the check starts.
                    if (mAdLoadManager.e() != null) {
                        mAdLoadManager.e().onRisk(level, action);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.showLogD("TorriVioSDK", "不需要风控检测");
        }
    }

    /**
     * 拉取广告
     *
     * @param activity    activity
     * @param adContainer 广告容器
     */
    protected void requestAndShowAd(final Activity activity, final ViewGroup adContainer) {
        // With no activity neither the risk check nor the load runs, and no listener is told
        // anything.
        if (activity == null) {
            return;
        }
        checkRisk(activity);
        mAdLoadManager.a(activity, new OnAdRequestListener() {
            @Override
            public void onAdLoadFail(int code, String msg) {
                LogUtils.showLogD("TorriVioSDK", "requestAndShowAd---> onAdLoadFail, code:" + code + " msg: " + msg);
                // Failure is reported in the order g(), b(), h(); nothing is added to the
                // container.
                if (mAdLoadManager != null) {
                    if (mAdLoadManager.g() != null) {
                        mAdLoadManager.g().onAdShowLoadFail(code, msg);
                    }
                    if (mAdLoadManager.b() != null) {
                        mAdLoadManager.b().onAdShowLoadFail(code, msg);
                    }
                    if (mAdLoadManager.h() != null) {
                        mAdLoadManager.h().onAdShowLoadFail(code, msg);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtils.showLogD("TorriVioSDK", "requestAndShowAd---> onAdLoaded");
                // Success is reported in the order h(), g(), b() before the ad is placed into
                // adContainer by the two-argument a().
                if (mAdLoadManager.h() != null) {
                    mAdLoadManager.h().onAdShowLoaded();
                }
                if (mAdLoadManager.g() != null) {
                    mAdLoadManager.g().onAdShowLoaded();
                }
                if (mAdLoadManager.b() != null) {
                    mAdLoadManager.b().onAdShowLoaded();
                }
                if (mAdLoadManager != null) {
                    mAdLoadManager.a(activity, adContainer);
                }
            }
        });

    }

    /**
     * 测试广告
     *
     * @param adContainer ad容器
     */
    public void testRequest(ViewGroup adContainer) {
        // The view is inflated unattached and then added, so findViewById searches only the new
        // view. Unlike createTestView, existing children are kept and only b() hears
        // clicks.
        View testView = LayoutInflater.from(adContainer.getContext()).inflate(R.layout.layout_test_ad_item, adContainer, false);
        adContainer.addView(testView);
        ImageView ivAd = testView.findViewById(R.id.iv_test_ad);
        // Only b() is told about clicks here, and nothing reports a show or render for this view.
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdLoadManager.b() != null) {
                    mAdLoadManager.b().onAdClick();
                }
            }
        });

    }
}
