/*
 * Callback for authorization: a user bean on success, or a code and message.
 */
package com.telrelia.withdraw.listener;

import com.telrelia.withdraw.network.entity.AliUserBean;

public interface OnAuthListener {

    void onAuthSuccess(AliUserBean aliUserBean);

    void onError(int code, String msg);

}
