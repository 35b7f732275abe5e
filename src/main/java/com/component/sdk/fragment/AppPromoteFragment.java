/*
 * Drives an app cross-promotion web page: it lists promoted packages, downloads and installs their
 * APKs, opens apps, binds an account and shows rewarded video ads. The page calls in through the
 * Extension and Components interfaces. The fragment stores each callback name it is given in a
 * field and later calls that page function by name. AppPromoteManager is the shared engine:
 * component() initialises it with the component id and a status listener, then asks it to refresh
 * each listed package, and each status update makes the fragment call the page's task list
 * function. Download progress is pushed to the page as a whole percentage.
 */
package com.component.sdk.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.activity.ComH5Activity;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.info.AccountInfo;
import com.component.sdk.listeners.OnBindAccountListener;
import com.component.sdk.listeners.OnClickBindAccountListener;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.net.entity.ResultBean;
import com.component.sdk.promote.AppPromoteManager;
import com.component.sdk.promote.OnDownloadListener;
import com.component.sdk.promote.OnUpdateStatusListener;
import com.component.sdk.utils.ComponentUtils;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.ComExtensionInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.component.sdk.webview.OnUserExtensionListener;
import com.google.gson.Gson;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPromoteFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {
    /**
     * Read from the componentId URL parameter in initData; if that left it empty, component()
     * fills it from the page's JSON.
     */
    private String mComponentId;
    private String mWatchEndFn;
    private String mGetTaskListFn;
    /**
     * Only one progress callback is kept: a second download() call replaces it, and the earlier
     * download's progress then goes to the newer function, since the listener reads this field on
     * every update.
     */
    private String mChangeDownFn;
    private String mLoginCallbackName;
    /**
     * Package names from the last component() call; cleared at the start of each call, so lists
     * from two calls are never mixed.
     */
    private List<String> mPkgList = new ArrayList<>();
    /**
     * Set by the host through setOnClickBindAccountListener; without it weChatLogin stores its
     * callback but does nothing else.
     */
    private OnClickBindAccountListener mOnClickBindAccountListener;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // Both listener fields are declared further down, but as field initialisers they are set
        // when the fragment is constructed.
        mComAdWebview.addJavascriptInterface(new ComExtensionInterface(mOnUserExtensionListener), "Extension");
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "Components");
        loadUrl();
    }

    @Override
    protected void initData() {
        // A malformed or missing parameter is swallowed, leaving mComponentId null for component()
        // to fill.
        try {
            mComponentId = ComponentUtils.getUrlParameter(mUrl, "componentId");
            Log.e(TAG, " initData----> componentId: " + mComponentId);
        } catch (Exception e) {

        }
    }

    @Override
    public void appBackPage(String html) {
        webViewBack();
    }

    @Override
    public void jumpWebView(String url, String name, int target) {
        if (target == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void androidComponentShow(String res) {

    }

    @Override
    public void androidComponentHide(String res) {

    }

    @Override
    public void dialog(String json) {

    }

    @Override
    public void onVideoDialog(String json, String confirmStr, String cancelStr, String type, String listener) {

    }

    @Override
    public void onWatchVideo(String obj, String lookStr, String jumpStr) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + obj + " lookOver: " + lookStr + " jumpVideoFn:" + jumpStr);
        try {
            mWatchEndFn = lookStr;
            ComVideoModel comVideoModel = new Gson().fromJson(obj, ComVideoModel.class);
            if (comVideoModel == null) {
                watchVideoEnd();
                return;
            }
            String advertId = comVideoModel.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }
            if (!comVideoModel.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            watchVideoEnd();
        }
    }

    /**
     * Calls the page function saved by weChatLogin; reached only after a bind returns code 0.
     */
    private void bindCallBack() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mLoginCallbackName);
        }
    }

    private void showGatherVideoAd(String advertId) {
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isEnd) {
                dismissLoading();
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    private void updateTaskListFn() {
        try {
            mComAdWebview.loadJSFunction(mGetTaskListFn);
        } catch (Exception e) {

        }
    }

    OnUserExtensionListener mOnUserExtensionListener = new OnUserExtensionListener() {
        @Override
        public void component(String json, String callback) {
            try {
                // Saved before parsing, so the update listener knows which page function to call
                // even if this call fails partway.
                mGetTaskListFn = callback;
                mPkgList.clear();
                JSONObject object = new JSONObject(json);
                // The URL value wins; the JSON componentId is used only when none came from the
                // URL, and a missing key then throws before init.
                if (TextUtils.isEmpty(mComponentId)) {
                    mComponentId = object.getString("componentId");
                }
                // Init runs before the package list is read, so a JSON without packageNameList
                // still initialises the manager but triggers no status refresh.
                AppPromoteManager.get().init(mComponentId, mOnUpdateStatusListener);
                JSONArray arr = object.getJSONArray("packageNameList");
                for (int i = 0; i < arr.length(); i++) {
                    String pkgName = arr.getString(i);
                    // Empty entries are dropped; for example ["a", "", "b"] leaves mPkgList as [a,
                    // b].
                    if (!TextUtils.isEmpty(pkgName)) {
                        mPkgList.add(pkgName);
                    }
                }
                AppPromoteManager.get().batchUpdateStatus(getContext(), mPkgList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void toOpen(String json, String callback) {
            try {
                JSONObject object = new JSONObject(json);
                String packageName = object.getString("packageName");
                // Both keys are required; a missing one throws and the open request is silently
                // dropped.
                String receiveFlag = object.getString("receiveFlag");
                AppPromoteManager.get().openApp(getContext(), packageName, receiveFlag);
            } catch (Exception e) {

            }
        }

        @Override
        public void install(String json, String callback) {
            try {
                JSONObject object = new JSONObject(json);
                String packageName = object.getString("packageName");
                AppPromoteManager.get().installApk(getContext(), packageName);
            } catch (Exception e) {

            }
        }

        @Override
        public void download(String json, String callback) {
            try {
                // Replaces the progress callback for every running download, as noted on the
                // field.
                mChangeDownFn = callback;
                JSONObject object = new JSONObject(json);
                String packageName = object.getString("packageName");
                String downloadUrl = object.getString("downloadUrl");
                downloadAPK(packageName, downloadUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void weChatLogin(String json, String callback) {
            // Stored even when no bind listener is set, in which case the request goes no further.
            mLoginCallbackName = callback;
            if (mOnClickBindAccountListener != null) {
                mOnClickBindAccountListener.onClickBindAccount(new OnBindAccountListener() {
                    @Override
                    public void onBindAccount(AccountInfo accountInfo) {
                        doBind(accountInfo);
                    }
                });
            }
        }
    };

    private void doBind(AccountInfo accountInfo) {
        NetworkManager.get().crossPromoteBind(accountInfo, new ResponseObserver<ResultBean>() {
            @Override
            protected void onSuccess(ResultBean bean) {
                // The response arrives asynchronously; a null context means the fragment is
                // detached, so no toast or page call is made.
                if (getContext() == null) {
                    return;
                }
                // Code 0 is success: a toast plus the page's login callback; any other code shows
                // the server's message instead.
                if (bean.getCode() == 0) {
                    Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    bindCallBack();
                } else {
                    Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onError(String errorMsg) {
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {
        @Override
        public void jumpWebView(String json, String callback) {
            try {
                // The json argument is passed unparsed as the url extra and the callback as the
                // code extra.
                Intent intent = new Intent(getActivity(), ComH5Activity.class);
                intent.putExtra("url", json);
                intent.putExtra("code", callback);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Given to AppPromoteManager in component(); each update asks the page to reload its task
     * list.
     */
    OnUpdateStatusListener mOnUpdateStatusListener = new OnUpdateStatusListener() {
        @Override
        public void onUpdate() {
            updateTaskListFn();
        }
    };

    private void downloadAPK(String packageName, String url) {
        AppPromoteManager.get().download(getContext(), packageName, url, new OnDownloadListener() {
            @Override
            public void onDownLoadProgress(float progress) {
                // The float is truncated, not rounded: 57.9 becomes 57.
                updateProgressFn(mChangeDownFn, (int) progress);
            }

            // Errors are not reported to the page.
            @Override
            public void onDownLoadError(String msg) {

            }

            @Override
            public void onDownloadSuccess(File apkFile) {
                // Marks the package with status 2 in the manager; installation happens only
                // through the page's install call.
                AppPromoteManager.get().updateTaskStatus(packageName, 2);
            }
        });
    }

    private void updateProgressFn(String fn, int percent) {
        try {
            // Builds a javascript: URL such as javascript:fn(57) so the percentage goes in as the
            // argument; errors are logged, not thrown.
            mComAdWebview.loadUrl("javascript:" + fn + "(" + percent + ")");
        } catch (Exception e) {
            Log.e("ComWebview", "loadJSFunction---> " + e);
        }
    }

    /**
     * Must be set before the page calls weChatLogin for the bind flow to start.
     */
    public void setOnClickBindAccountListener(OnClickBindAccountListener onClickBindAccountListener) {
        this.mOnClickBindAccountListener = onClickBindAccountListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the shared manager with the view; mPkgList and the saved callback names stay
        // on the fragment.
        AppPromoteManager.get().destroy();
    }
}
