/*
 * Hosts an ad-enabled web page inside a fragment. onCreateView inflates the subclass layout once
 * and reuses it later. On each call, initBase reads the url argument and binds the back icon,
 * content layout, web view and ad container, and then the subclass initData and initUI run. Pages
 * call public methods to place a native feed ad that onSChanged moves with scrolling, or to show
 * an interstitial, and each reports back by calling a named JavaScript function in the web view.
 * The back icon either defers to an external listener or walks web view history, and it finishes
 * the activity when that history is empty.
 */
package com.component.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.common.theone.webview.sp.SPManager;
import com.component.sdk.R;
import com.component.sdk.activity.ComH5Activity;
import com.component.sdk.data.entity.ComNativeModel;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.dialog.LoadingDialog;
import com.component.sdk.listeners.OnBackClickListener;
import com.component.sdk.listeners.OnOpenWithDrawListener;
import com.component.sdk.utils.ComponentUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.utils.ViewUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.component.sdk.webview.OnUserCptListener;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.ad.DInterstitialAd;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.google.gson.Gson;

/**
 * FileName: BaseFragment
 * 基础Fragment
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreate to the runtime subclass's simple name, so logs from every subclass carry
     * their own tag.
     */
    protected String TAG;
    /**
     * Created with the fragment, so with the no-argument constructor it posts to the looper of the
     * constructing thread; used for the delayed back-icon resets.
     */
    protected Handler mHandler = new Handler();
    /**
     * 请求的页面链接
     **/
    protected String mUrl;
    /**
     * fragment 的 视图
     **/
    protected View mView;
    /**
     * webview 控件
     **/
    protected ComponentAdWebview mComAdWebview;
    /**
     * main 内容视图根布局
     **/
    protected RelativeLayout mLayoutContent;
    /**
     * Holds the native feed ad: flowVideo sizes and places it, onSChanged moves it, and
     * closeNative empties and hides it.
     */
    protected FrameLayout mflAdContain;

    /**
     * A single dialog instance is kept, so showLoading can refuse to stack a second one and
     * dismissLoading closes only this one.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * back图标
     **/
    protected ImageView mImgBack;
    /**
     * back点击监听
     **/
    protected OnBackClickListener mOnBackClickListener;
    /**
     * 提现监听
     **/
    protected OnOpenWithDrawListener mOnOpenWithDrawListener;
    /**
     * 背景音乐 播放JS调用的函数名称
     **/
    protected String mBgMusicPlayFn;
    /**
     * 背景音乐 暂停JS调用的函数名称
     **/
    protected String mBgMusicPauseFn;

    /**
     * 是否显示原生详情页的代理页返回按钮
     **/
    protected boolean isShowPageBack;
    /**
     * 页面链接中的 componentCode 参数
     **/
    protected String mComponentCode;

    /**
     * 初始化资源文件-(子类需要实现的)
     *
     * @return 资源ID
     */
    @LayoutRes
    protected abstract int initLayoutId();

    /**
     * 初始化UI控件-(子类需要实现的)
     */
    protected abstract void initUI();


    /**
     * 初始化数据-(子类需要实现的)
     */
    protected abstract void initData();

    /**
     * Set from the model by flowVideo; only when true does onSChanged move the ad container with
     * the page.
     */
    protected boolean isSliding;
    /**
     * Top offset recorded when the ad is placed, the base that onSChanged subtracts the scroll
     * from.
     */
    protected double startTop;

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        TAG = getClass().getSimpleName();
        LogUtils.LogD(TAG, "onCreate------------->");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.LogD(TAG, "onCreateView------------->");
        // The view survives view recreation because onDestroyView never clears mView: the first
        // call inflates without attaching, and later calls detach the old view from its previous
        // parent so it can be returned again.
        if (mView == null) {
            mView = inflater.inflate(initLayoutId(), container, false);
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        // Setup reruns on every onCreateView, even for a reused view, and initData runs before
        // initUI; any exception is only logged, and the partly set-up view is still returned.
        try {
            initBase();
            initData();
            initUI();
        } catch (Exception e) {
            LogUtils.LogE("ComponentSDK", "-------> Exception: " + e);
        }
        return mView;
    }

    /**
     * The subclass layout must contain img_back, because calling setOnClickListener on a null
     * result throws, and the catch in onCreateView then skips initData and initUI.
     */
    private void initBase() {
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            mComponentCode = ComponentUtils.getUrlParameter(mUrl, "componentCode");
        }
        mImgBack = mView.findViewById(R.id.img_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an external listener, that listener does the back action; if the web view
                // has no history left, the icon is reset to the isShowPageBack setting after 250
                // ms, undoing a GONE set by webViewLoadUrl or isShowBack.
                if (mOnBackClickListener != null) {
                    if (!mComAdWebview.canGoBack()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mImgBack != null) {
                                    mImgBack.setVisibility(isShowPageBack ? View.VISIBLE : View.INVISIBLE);
                                }
                            }
                        }, 250);
                    }
                    mOnBackClickListener.onBackClick();
                } else {
                    // Without a listener, these two component codes call the page's retainFun
                    // function instead of navigating back.
                    if (!TextUtils.equals(mComponentCode, "unicom_wo_v1") && !TextUtils.equals(mComponentCode, "bzdb_v1")) {
                        webViewBack();
                    } else {
                        retainFun();
                    }
                }
            }
        });
        // INVISIBLE rather than GONE keeps the icon's space in the layout when it is hidden.
        mImgBack.setVisibility(isShowPageBack ? View.VISIBLE : View.INVISIBLE);
        mLayoutContent = mView.findViewById(R.id.layout_content);
        mComAdWebview = mView.findViewById(R.id.webview);
        mflAdContain = mView.findViewById(R.id.flAdContain);
    }

    @Override
    public void onDestroyView() {
        // mView is deliberately left set here so the next onCreateView can reuse it.
        super.onDestroyView();
        LogUtils.LogD(TAG, "onDestroyView------------->");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.LogD(TAG, "onDestroy------------->");
        // Teardown runs only when both the web view and content layout were bound; the web view is
        // removed from its parent before its children are cleared and destroy is called.
        if (mComAdWebview != null) {
            if (mLayoutContent != null) {
                mLayoutContent.removeView(mComAdWebview);
                mComAdWebview.removeAllViews();
                mComAdWebview.destroy();
            }
        }

    }


    /**
     * 生成BaseFragment附带参数
     */
    public static <T extends BaseFragment> T newInstance(Class<T> clazz, Bundle bundle) {
        // Reflection needs an accessible no-argument constructor in the subclass; any failure is
        // rethrown as an unchecked RuntimeException. The bundle's url entry is what initBase later
        // reads.
        try {
            T baseFragment = clazz.newInstance();
            baseFragment.setArguments(bundle);
            return baseFragment;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e + " create fragment");
        }
    }

    /**
     * Steps back one page if possible and resets the icon after 250 ms when that step emptied the
     * history; with no history or no web view, the activity is finished unless it is already
     * finishing or destroyed.
     */
    protected void webViewBack() {
        if (mComAdWebview != null && mComAdWebview.canGoBack()) {
            mComAdWebview.goBack();
            LogUtils.LogD(TAG, "webViewBack -------------> canGoBack---> " + mComAdWebview.canGoBack());
            if (!mComAdWebview.canGoBack()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mImgBack != null) {
                            mImgBack.setVisibility(isShowPageBack ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }, 250);
            }
        } else {
            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    /**
     * The icon becomes GONE, not INVISIBLE, and reappears only through a delayed reset, isShowBack
     * or showPageBack.
     */
    protected void webViewLoadUrl(String url) {
        if (mImgBack != null) {
            mImgBack.setVisibility(View.GONE);
        }
        if (mComAdWebview != null) {
            mComAdWebview.loadUrl(url);
        }

    }


    /**
     * 展示原生信息流广告的函数，该函数调用后，再上滑下划都会右跟随移动的效果
     */
    public void flowVideo(String data, String showOverCallbackFn, String closeCallbackFn) {
        // Parse, null-pointer and layout errors call showOverCallbackFn with no argument, as when
        // no ad is shown. For example, data with no informationAdvertScene ends this way.
        try {
            // Gson returns null for empty input, and that case returns without calling
            // showOverCallbackFn.
            ComNativeModel mModel = new Gson().fromJson(data, ComNativeModel.class);
            if (mModel == null) {
                return;
            }
            String advertId = mModel.getInformationAdvertScene().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(showOverCallbackFn);
                }
                return;
            }
            if (!mModel.getInformationAdvertScene().isShowFlag()) {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(showOverCallbackFn);
                }
                return;
            }
            isSliding = mModel.isSliding();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mflAdContain.getLayoutParams();
            if (isSliding) {
                // Top is used as pixels, while left, width and height are converted from dp.
                // Example with sliding, top 300, scrolltop 100 and 2 px per dp: startTop is 400
                // and topMargin is 300 + 100 - 200 = 200.
                startTop = ((int) mModel.getTop()) + mModel.getScrolltop();
                layoutParams.topMargin = (int) (mModel.getTop() + mModel.getScrolltop() - ViewUtils.dp2px(getContext(), mModel.getScrolltop()));
            } else {
                startTop = ((int) mModel.getTop());
                layoutParams.topMargin = (int) mModel.getTop();
            }
            layoutParams.leftMargin = ViewUtils.dp2px(getContext(), mModel.getLeft());
            layoutParams.width = ViewUtils.dp2px(getContext(), mModel.getWidth());
            // A height of 0 keeps the container's current layout height.
            if (mModel.getHeight() != 0) {
                layoutParams.height = ViewUtils.dp2px(getContext(), mModel.getHeight());
            }
            mflAdContain.setLayoutParams(layoutParams);
            // Only the dp width is passed on; the ad request itself uses height 0.
            showGatherNativeAd(advertId, mModel.getWidth(), showOverCallbackFn, closeCallbackFn);
        } catch (Exception e) {
            LogUtils.LogE("ComponentSDK", "-------> Exception: " + e);
            if (mComAdWebview != null) {
                mComAdWebview.loadJSFunction(showOverCallbackFn);
            }
        }

    }

    public void refresh() {
        if (mComAdWebview != null) {
            // No-op until initBase has bound the web view.
            mComAdWebview.reload();
        }
    }

    public void retainFun() {
        if (mComAdWebview != null) {
            // Also used by the back icon for the two special component codes when no listener is
            // set.
            mComAdWebview.loadJSFunction("retainFun");
        }
    }

    /**
     * 把广告代码移除和容器隐藏
     */
    public void closeNative() {
        // Requires initBase to have bound mflAdContain.
        mflAdContain.removeAllViews();
        mflAdContain.setVisibility(View.GONE);
    }

    /**
     * 广告跟随滚动
     */
    public void onSChanged(int l, int t, int oldl, int oldt) {
        // Only the vertical scroll t is used, so the ad moves up by exactly the scrolled distance.
        // Example: startTop 400 and t 150 give topMargin 250.
        if (isSliding) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mflAdContain.getLayoutParams();
            layoutParams.topMargin = (int) (startTop - t);
            mflAdContain.setLayoutParams(layoutParams);
        }
    }

    /**
     * 展示插页广告的函数，该函数调用后，
     */
    public void onWatchInterstitial(String data, String callback) {
        LogUtils.showLogE("ComponentSDK", "onWatchInterstitial---> data: " + data + " lookOver: " + callback);
        // Every early exit calls the callback so the page can continue. Exceptions call it too.
        try {
            ComVideoModel mModel = new Gson().fromJson(data, ComVideoModel.class);
            if (mModel == null) {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(callback);
                }
                return;
            }
            // A missing advanceConfig throws here, and the catch below handles it.
            String advertId = mModel.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(callback);
                }
                return;
            }
            if (!mModel.getAdvanceConfig().isShowFlag()) {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(callback);
                }
                return;
            }
            showInterstitialAd(advertId, callback);
        } catch (Exception e) {
            LogUtils.LogE("ComponentSDK", "-------> Exception: " + e);
            if (mComAdWebview != null) {
                mComAdWebview.loadJSFunction(callback);
            }
        }

    }

    /**
     * 展示原生信息流广告
     */
    private void showGatherNativeAd(String advertId, float width, String showOverCallbackFn, String closeCallbackFn) {
        // The container is shown before the request; a load or render failure hides it again, and
        // neither path calls showOverCallbackFn.
        mflAdContain.setVisibility(View.VISIBLE);
        // Requested at the page's dp width with height 0 and dislike binding on, rendering into
        // mflAdContain.
        TorriVioService.nativeAd(advertId).setAdSize(width, 0).setBindDislike(true).showAd(getActivity(), mflAdContain, new OnAdEventListener() {
            @Override
            public void onAdShow() {
                LogUtils.showLogE("ComponentSDK", "onAdShow============> mflAdContain.getHeight:" + mflAdContain.getHeight());
                if (mComAdWebview != null) {
                    // Passes the container's height, converted from pixels to dp, as the callback
                    // argument. Example: 600 px at density 3 sends 200.
                    mComAdWebview.loadJSFunction(showOverCallbackFn, ViewUtils.px2dp(getContext(), mflAdContain.getHeight()) + "");
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.showLogE("ComponentSDK", "adclose");
                if (mComAdWebview != null) {
                    // The page learns of the close through closeCallbackFn, while the container
                    // itself stays visible until closeNative is called.
                    mComAdWebview.loadJSFunction(closeCallbackFn);
                }

            }

            @Override
            public void onAdShowLoadFail(int i, String s) {
                mflAdContain.setVisibility(View.GONE);
            }

            @Override
            public void onAdShowLoaded() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onRenderFail(int adError, String s1) {
                LogUtils.showLogE("ComponentSDK", "onRenderFail");
                mflAdContain.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view) {
                LogUtils.showLogE("ComponentSDK", "onRenderSuccess============> view.getHeight:" + view.getHeight());

            }
        });
    }

    /**
     * 展示插页广告
     */
    private void showInterstitialAd(String advertId, String lookOver) {
        // Width is fixed at 300 with height 0; the cast requires setAdSize to return a
        // DInterstitialAd.
        DInterstitialAd interstitialAd = (DInterstitialAd) TorriVioService.interstitialAd(advertId).setAdSize(300, 0);
        interstitialAd.showAd(getActivity(), new OnAdEventListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {
                // The page's callback runs on close and on load failure, so the page resumes in
                // both cases; render callbacks do not call it.
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(lookOver);
                }
            }

            @Override
            public void onAdShowLoadFail(int i, String s) {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(lookOver);
                }
            }

            @Override
            public void onAdShowLoaded() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onRenderFail(int adError, String s1) {

            }

            @Override
            public void onRenderSuccess(View view) {

            }
        });
    }

    /**
     * 启动一个界面
     */
    private void startActivity(Activity activity, String url) {
        // Opens ComH5Activity with the url extra through the fragment's own startActivityForResult
        // with request code 1001, so any result returns to this fragment; launch exceptions are
        // ignored.
        if (activity == null) {
            LogUtils.showLogE("ComponentSDK", "activity is null");
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(activity, ComH5Activity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 1001);
            } catch (Exception ignore) {

            }
        } else {
            LogUtils.showLogE("ComponentSDK", "url is empty");
        }
    }

    /**
     * 展示提现
     */
    public static void showWithDraw(boolean isShow) {
        // Stored as the text true or false under a fixed key in shared web view data; being
        // static, it does not depend on any fragment instance.
        SPManager.get().setComWebviewData("cpt_withdraw_show_switch", isShow ? "true" : "false");
    }

    /**
     * 初始化webview 监听
     */
    protected OnUserCptListener mBaseOnUserCptListener = new OnUserCptListener() {

        @Override
        public void jumpWebView(String url, String code) {
            LogUtils.showLogE("ComponentSDK", " jumpWebView---> url： " + url + " code: " + code);
            // The code argument is only logged; every jump opens a new H5 activity.
            startActivity(getActivity(), url);
        }

        @Override
        public void cashWithdraw() {
            LogUtils.showLogE("ComponentSDK", " cashWithdraw--->");
            if (mOnOpenWithDrawListener != null) {
                mOnOpenWithDrawListener.onOpenWithDraw();
            }
        }

        @Override
        public void isShowBack(String isVisible) {
            if (mImgBack != null) {
                // Shown only when the page sends "1" and showPageBack has allowed it; every other
                // value makes the icon GONE.
                mImgBack.setVisibility(TextUtils.equals("1", isVisible) && isShowPageBack ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * 返回按钮的点击事件监听
     */
    public void setOnBackClickListener(OnBackClickListener l) {
        mOnBackClickListener = l;
    }

    /**
     * 是否显示返回按钮
     */
    public void showPageBack(boolean isShowBack) {
        // Can be called before the view exists: the flag is stored, and initBase applies it when
        // it sets the icon's first visibility.
        isShowPageBack = isShowBack;
        if (mImgBack != null) {
            mImgBack.setVisibility(isShowPageBack ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 暂停背景音乐
     */
    public void pauseMusic() {
        if (mComAdWebview != null) {
            if (TextUtils.isEmpty(mBgMusicPauseFn)) {
                // The default name is stored back into the field, so later calls reuse it.
                mBgMusicPauseFn = "bgMusicPause";
            }
            mComAdWebview.loadJSFunction(mBgMusicPauseFn);
        }
    }

    /**
     * 播放背景音乐
     */
    public void playMusic() {
        if (mComAdWebview != null) {
            if (TextUtils.isEmpty(mBgMusicPlayFn)) {
                // Same fallback as pauseMusic, with the default bgMusicPlay.
                mBgMusicPlayFn = "bgMusicPlay";
            }
            mComAdWebview.loadJSFunction(mBgMusicPlayFn);
        }
    }

    /**
     * 加载网页
     */
    public void loadUrl() {
        try {
            // Before onCreateView the web view is null, and the exception is swallowed, so the
            // call does nothing.
            mComAdWebview.loadUrl(mUrl);
        } catch (Exception e) {

        }

    }

    /**
     * 提现监听
     */
    public void setOnOpenWithDrawListener(OnOpenWithDrawListener l) {
        mOnOpenWithDrawListener = l;
    }

    /**
     * 显示加载中
     */
    public void showLoading(boolean isCancel) {
        try {
            // A dialog that is already showing blocks a new one; otherwise a fresh dialog replaces
            // the field, and isCancel is passed only to setCancelOutside.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                return;
            }
            mLoadingDialog = new LoadingDialog.Builder(getActivity())
                    .setMessage("视频加载中...")
                    .setCancelable(false)
                    .setCancelOutside(isCancel)
                    .setShowMessage(true)
                    .create();
            // Dim amount 0 leaves the screen behind undimmed; a null window throws, and the
            // exception is swallowed, so nothing is shown.
            mLoadingDialog.getWindow().setDimAmount(0f);
            if (mLoadingDialog.isShowing()) {
                return;
            }
            mLoadingDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 关闭加载中
     */
    public void dismissLoading() {
        // Acts only on the dialog held in mLoadingDialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

}
