// STAND-IN for Umeng's one-tap verify SDK (not the project's code): see UMVerifyHelper.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {

    void onClick(String code, Context context, String jsonObj);
}
