/*
 * Fetches an entrance by id and, when the server returns code 0 with data, shows an InteractDialog
 * for it through the activity's support fragment manager. show dismisses any dialog still showing
 * from an earlier call before making a new request, and destroy dismisses it too. Request errors
 * and other codes show nothing.
 */
package com.component.sdk.entry;

import androidx.appcompat.app.AppCompatActivity;

import com.component.sdk.dialog.InteractDialog;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.net.entity.EntranceInfoBean;
import com.component.sdk.net.entity.ResultBean;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

/**
 * 客户端展示的组件入口2
 * 1.native
 * 2.点击事件不用绑定素材
 */
public class InteractEntry {
    private EntranceInfoBean mEntranceInfoBean;
    private AppCompatActivity mActivity;
    /**
     * Holds the most recent dialog so that later show or destroy calls can dismiss it.
     */
    private InteractDialog interactDialog;

    public InteractEntry() {
    }

    private void showDialog() {
        // The activity can finish while the request runs, so it is checked again right before the
        // dialog is shown.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        interactDialog = InteractDialog.newInstance(mEntranceInfoBean);
        interactDialog.showDialog(mActivity.getSupportFragmentManager(), "interactDialog");
    }

    public void destroy() {
        if (interactDialog != null && interactDialog.getDialog() != null && interactDialog.getDialog().isShowing()) {
            interactDialog.dismiss();
        }
    }

    /**
     * 展示交互条组件
     *
     * @param activity
     * @param entrance_id
     */
    public void show(final AppCompatActivity activity, final String entrance_id) {
        // Dismissal comes before the activity check, so even a call with a finishing activity
        // still closes the previous dialog.
        if (interactDialog != null && interactDialog.getDialog() != null && interactDialog.getDialog().isShowing()) {
            interactDialog.dismiss();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        mActivity = activity;
        mEntranceInfoBean = null;
        NetworkManager.get().getEntranceInfoById(entrance_id, new ResponseObserver<ResultBean<EntranceInfoBean>>() {

            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(ResultBean<EntranceInfoBean> resultBean) {
                if (resultBean.getCode() == 0 && resultBean.getData() != null) {
                    mEntranceInfoBean = resultBean.getData();
                    mEntranceInfoBean.setEntranceId(entrance_id);
                    showDialog();
                }
            }
        });
    }


}
