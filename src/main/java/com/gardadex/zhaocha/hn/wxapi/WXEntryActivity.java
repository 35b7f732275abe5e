package com.gardadex.zhaocha.hn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.easy.login.LoginTool;
import com.easy.login.listeners.LoginCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat answers the app's requests to. A granted login or authorisation hands its code
 * to LoginTool, which exchanges it for the user; a refused or cancelled one is told to the login's
 * callback. The screen closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, LoginTool.getInstance().getWxAppId(), false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LoginTool.getInstance().setAuthor(((SendAuth.Resp) resp).code);
        } else {
            LoginCallback callback = LoginTool.getInstance().getLoginCallback();
            if (callback != null) callback.onFail(String.valueOf(resp.errCode), resp.errStr);
        }
    }
}
