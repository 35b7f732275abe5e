/*
 * A concrete class, not an interface, whose methods all have empty bodies, so a caller can
 * subclass it and override only the page calls it handles; any method left alone simply does
 * nothing.
 */
package com.component.sdk.webview;

public class OnUserCptListener {

    //登录状态
    public void login(String fn) {

    }

    /*
     * 绑定微信
     */
    public void bindWeChatData(String dataJSON) {

    }


    //现金提现（领取最终奖励）
    public void cashWithdraw() {
    }

    //金币雨
    public void goldDialog(String data, String isRandomGold, String closeCallBackFn) {

    }

    /**
     * Same parameter shape as prizeOpenDialog: data plus two callback names.
     */
    public void receiveGold(String data, String receiveFn, String closeFn) {
    }

    /*打开弹窗
     */


    public void prizeOpenDialog(String data, String receiveFn, String closeCallBackFn) {
    }


    /*
     * 印钞机
     */
    public void prizeDialog(String data, String countDownFn, String revicePrizeFn) {
    }

    /*
     * 领取奖励时调用
     */
    public void revicePrizeDialog(String data, String countDownFn, String closeFn) {
    }

    /**
     * Overloaded by arity: this three-argument form takes look-over and close callbacks, the
     * four-argument form below adds center and countdown callbacks, and Java picks between them by
     * argument count.
     */
    public void rewardDialog(String data, String lookOverFn, String closeFn) {
    }

    //红包雨
    public void rewardDialog(String data, String dialogCenterFn, String countDownFn, String closeFn) {

    }

    public void isShowBack(String data) {

    }

    /**
     * 答错弹窗
     * closeWorngPageFn  关闭弹窗
     * goodsDetailFn 点击商品详情
     */
    public void answerWrong(String data, String closeWorngPageFn, String goodsDetailFn) {

    }

    /**
     * 跳转优惠券H5
     */
    public void jumpCouponUrl(String data) {

    }

    //跳转新的webview
    public void jumpWebView(String data, String ok) {

    }


    //商业化逻辑（答题页）
    public void prizeIdiomDialog(String data, String judgeAdd, String close) {

    }

    //商业化逻辑（答题页）
    public void resurrectionDialog(String data, String judgeAdd, String close) {
    }
}
