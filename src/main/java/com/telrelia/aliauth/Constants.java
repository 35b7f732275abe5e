/*
 * Holds one shared string constant named for the payment base URL.
 */
package com.telrelia.aliauth;

public class Constants {
    //支付相关URL
    public static final String PAY_BASE_URL = "PAY_BASE_URL";
}
