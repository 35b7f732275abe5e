/*
 * Shows a web page fragment for the intent's "url" extra: initUI asks ComponentUtils for a
 * BaseFragment, turns on its back control, and adds it to fragment_container.
 */
package com.component.sdk.activity;

import com.component.sdk.R;
import com.component.sdk.fragment.BaseFragment;
import com.component.sdk.utils.ComponentUtils;

public class ComH5Activity extends BaseActivity {

    private BaseFragment mFragment;

    @Override
    protected int getContentLayoutID() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        if (null != getIntent()) {
            mFragment = ComponentUtils.getH5FragmentWithCode(getIntent().getStringExtra("url"));
        }
        showFragment();
    }

    private void showFragment() {
        // Without an intent or a returned fragment, no transaction is committed and the container
        // stays empty.
        if (mFragment == null) {
            return;
        }

        mFragment.showPageBack(true);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mFragment)
                .show(mFragment)
                .commit();
    }


}
