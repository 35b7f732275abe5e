// STAND-IN for the QQ open SDK (not the project's code): see com.tencent.tauth.Tencent.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.tauth.IUiListener;

public class UserInfo extends BaseApi {

    public UserInfo(Context context, QQToken token) {
        super(token);
    }

    /** Answers {"ret": 0, "nickname", "gender", "figureurl", "province", "city", ...}. */
    public void getUserInfo(IUiListener listener) {
        get("user/get_simple_userinfo", listener);
    }
}
