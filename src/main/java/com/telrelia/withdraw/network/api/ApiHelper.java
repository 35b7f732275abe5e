/*
 * Returns an Api proxy for the base URL from ConfigUtils, registered in RxHttpUtils under
 * "PAY_BASE_URL".
 */
package com.telrelia.withdraw.network.api;

import com.ixmebex.libs.netlib.RxHttpUtils;
import com.common.theone.utils.ConfigUtils;

public class ApiHelper {

    /**
     * 获取api
     *
     * @return
     */
    public static Api getApi() {
        return RxHttpUtils.createApi("PAY_BASE_URL", ConfigUtils.getBaseUrl(), Api.class);
    }

}
