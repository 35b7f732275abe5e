/*
 * Defines the string keys under which the SDK stores and reads cached values, such as the OAID
 * certificate, the debug flag, the config result code and cached models.
 */
package com.common.theone.constants;

/**
 * describe：缓存相关
 */
public class ACacheConstants {
    /**
     * Keys declared without final are mutable static fields, so reassigning one changes the key
     * used by every reader.
     */
    public static String INIT_PRIVATE = "sdk_init_private";
    public static String VEST_ID = "vestId";
    public static String PRODUCT_ID = "productId";
    public static String APP_SECRET_SALT = "appSecretSalt";
    public static String APP_PUBLIC_KEY = "appPublicKey";
    public static String BASE_URL = "baseUrl";
    public static String TRUE = "true";
    public static String FALSE = "false";
    /**
     * Written by both init paths with the caller's debug flag.
     */
    public static String Is_Debug = "isDebug";
    /**
     * DeviceHelper reads this as the certificate text for the identifier helper and logs when it
     * is empty.
     */
    public static final String OAID_PEM = "OAID_PEM";
    public static final String AD_CONFIG_MODEL = "adConfig";
    public static final String AD_USER_LOGIN_MODEL = "userLogin";//用户登录状态
    public static final String AD_PRE_CONFIG_MODEL = "preAdConfig";
    public static final String UPDATE_APK_MODEL = "updateApk";
    public static final String VIP_CONFIG_MODEL = "vipConfig";
    /**
     * Reset to zero at the start of each init and preinit.
     */
    public static final String CONFIG_CODE = "CONFIG_CODE";
    public static final String ORDER_MODEL = "orderModel";
    public static final String Virtual_Info_MODEL = "virtualInfo";
    public static final String Mobile_Address_Model = "mobileAddressModel";
    public static final String Feedback_Type_List = "feedbackListType";
    public static final String ACCESSIBILITY_COLLECT = "accessibilityCollect";//无障碍收集数据
    public static final String ACCESSIBILITY_MD5 = "accessibilityCollectMd5";//无障碍收集数据
    public static final String DEVICE_COLLECT = "deviceCollect";//设备收集数据
    public static final String DEVICE_COLLECT_INFO = "deviceCollectInfo";//设备收集数据MD5
    public static final String WIFI_CHECK = "deviceWifi";
    public static final String ACCESSIBILITY_SERVICE_LIST = "accessibilityServiceList";
    public static final String ACCESSIBILITY_NO_DATA = "accessibilityNoData";
    public static final String SDK_CLICK_BTN_TIME = "sdk_clickBtnTime";
    public static final String SDK_INCREASE_NUMBER = "sdk_increase_number";
    public static final String TT_TIME = "tt_time";
    public static final String RECOMMEND_MODEL = "recommend";
    public static final String SDK_START_POSITION = "sdk_startPos";
    public static String THEONE_APP_PRIVATE_KEY = "theone_app_private_key";
    public static String THEONE_APP_PUBLIC_KEY = "theone_app_public_key";

}
