/*
 * Receives the goods on sale, or an error code and message.
 */
package com.ixmebex.pay.listeners;

import com.ixmebex.pay.entity.GoodsBean;

import java.util.List;

public interface PayInfoCallback {

    void onPayGoods(List<GoodsBean> goods);

    void onError(int code, String msg);
}
