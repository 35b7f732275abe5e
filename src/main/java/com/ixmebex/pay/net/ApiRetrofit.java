package com.ixmebex.pay.net;

import com.common.theone.https.RetrofitFactory;
import com.common.theone.https.entity.ResultBean;
import com.ixmebex.pay.entity.GoodsBean;
import com.ixmebex.pay.entity.PayHistoryBean;
import com.ixmebex.pay.entity.PayInfo;
import com.ixmebex.pay.entity.PayStatusBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The payment module's requests to the maker's server, signed with the user's token.
 */
public class ApiRetrofit {

    private static ApiRetrofit instance;

    private final ApiServices api;

    private ApiRetrofit() {
        api = RetrofitFactory.create(RxJava2CallAdapterFactory.create()).create(ApiServices.class);
    }

    public static synchronized ApiRetrofit getInstance() {
        if (instance == null) {
            instance = new ApiRetrofit();
        }
        return instance;
    }

    /**
     * Creates an order at orderUrl. isQr is not sent: the order URL itself says whether a QR
     * order is made, and the answer's qrCodeUrl whether it was.
     */
    public Observable<ResultBean<PayInfo>> getPayOrder(String orderUrl, Map<String, Object> params, boolean isQr) {
        return api.getPayOrder(orderUrl, params);
    }

    public Observable<ResultBean<List<GoodsBean>>> findAllGoods(String goodsGroupId) {
        return api.findAllGoods(goodsGroupId);
    }

    public Observable<ResultBean<List<GoodsBean>>> findSceneGoods(String sceneId) {
        return api.findSceneGoods(sceneId);
    }

    public Observable<PayStatusBean> getUserPayStatus(String outTradeNo) {
        return api.getUserPayStatus(outTradeNo);
    }

    public Observable<ResultBean<Boolean>> getUserOperatorPayOrder() {
        return api.getUserOperatorPayOrder();
    }

    public Observable<ResultBean<List<PayHistoryBean>>> listPayRecord() {
        return api.listPayRecord();
    }

    public Observable<ResultBean<Object>> refund(String reason) {
        return api.refund(reason);
    }
}
