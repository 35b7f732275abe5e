// STAND-IN for Umeng's one-tap verify SDK (not the project's code): see UMVerifyHelper. A view the
// app adds to the auth page, with what a tap on it does.
package com.umeng.umverify.view;

import android.view.View;

import com.umeng.umverify.listener.UMCustomInterface;

public class UMAuthRegisterViewConfig {

    private final View view;
    private final UMCustomInterface customInterface;

    private UMAuthRegisterViewConfig(Builder builder) {
        view = builder.view;
        customInterface = builder.customInterface;
    }

    public View getView() {
        return view;
    }

    public UMCustomInterface getCustomInterface() {
        return customInterface;
    }

    public static class Builder {
        private View view;
        private UMCustomInterface customInterface;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * The page here has one root, so the id is not used.
         */
        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(UMCustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public UMAuthRegisterViewConfig build() {
            return new UMAuthRegisterViewConfig(this);
        }
    }
}
