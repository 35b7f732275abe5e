/*
 * Holds string constants for the withdraw code, starting with the payment base URL entry.
 */
package com.telrelia.withdraw;

public class Constants {
    //==============  Url 相关开始 =================
    public static final String PAY_BASE_URL = "PAY_BASE_URL";

}
