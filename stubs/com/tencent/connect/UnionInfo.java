// STAND-IN for the QQ open SDK (not the project's code): see com.tencent.tauth.Tencent.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.tauth.IUiListener;

public class UnionInfo extends BaseApi {

    public UnionInfo(Context context, QQToken token) {
        super(token);
    }

    /** Answers {"client_id", "openid", "unionid"}. */
    public void getUnionId(IUiListener listener) {
        get("oauth2.0/me", listener);
    }
}
