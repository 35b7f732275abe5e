// STAND-IN for Umeng's one-tap verify SDK (not the project's code): see UMVerifyHelper.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMCustomInterface {

    void onClick(Context context);
}
