/*
 * Holds fixed string keys in two nested groups: Method, a long list of action names, and
 * MetaParams, a short list of configuration key names. The outer interface declares no methods and
 * works only as a namespace, so nothing here runs code or keeps state. Every field is a
 * compile-time String constant. Code that reads one gets the literal copied in when it is built,
 * so changing a value means rebuilding every class that uses it.
 */
package com.ixmebex.game.constants;

/**
 * No modifiers appear because interface fields are implicitly public, static and final, and nested
 * interfaces are implicitly public and static. Both groups are reached as Constants.Method.X or
 * Constants.MetaParams.X, or by simple name from any class that implements Constants.
 */
public interface Constants {

    /**
     * Each value is the action name as a plain string, and any comparison sees only that spelling,
     * not the constant's name. Names and values do not always line up, so search by value when
     * tracing one: AUTH_LOGIN holds wxLogin, GET_FILE_FROM_OSS holds getFileOssUrl, GET_AD_CONFIGS
     * holds getAdConfig, DM_CUSTOM_CHECK holds customCheck and DM_NEW_EVENT holds newEventUpload.
     * Most values are camelCase, but OPEN_REFUND holds open_refund and SHOW_VALIDATE holds
     * show_validate. LOG_OUT (logout) and OUT_LOGIN (outLogin) are separate values and cannot
     * stand in for each other.
     */
    interface Method {
        //判断是否有刘海屏
        String HAS_NOTCH_SCREEN = "hasNotchScreen";
        //判断是否登陆
        String IS_LOGIN = "isLogin";
        //从微信获取用户信息
        String AUTH_LOGIN = "wxLogin";
        //从网络获取用户信息
        String LOGIN_BY_PHONE = "loginByPhone";
        //获取deviceToken
        String GET_DEVICE_TOKEN = "getDeviceToken";
        //从网络获取用户信息
        String LOGIN_BY_WX = "loginByWx";
        //从网络获取用户信息
        String LOGIN_BY_WX_LIMIT = "loginByWxLimit";
        //从网络获取用户信息
        String LOGIN_BY_QQ = "loginByQQ";
        //更新用户信息
        String UPDATE_USER_INFO = "updateUserInfo";
        //获取本地用户信息
        String GET_USER_INFO = "getUserInfo";
        //获取微信授权信息
        String WX_AUTHOR = "wxAuthor";
        //显示吐丝
        String SHOW_TOAST = "showToast";
        //退出
        String OUT_LOGIN = "outLogin";
        //清除本地缓存
        String REMOVE_USER = "removeUser";
        //获取应用信息
        String GET_APP_INFO = "getAppInfo";
        //获取版本号
        String GET_APP_VERSION = "getAppVersion";
        //获取应用名称
        String GET_APP_NAME = "getAppName";
        //获取手机信息
        String GET_PHONE_INFO = "getPhoneInfo";
        //退出应用
        String LOG_OUT = "logout";
        //获取支付记录列表
        String LIST_PAY_RECORD = "listPayRecord";
        //获取渠道号
        String GET_CHANNEL = "getChannel";
        //微信提现
        String WITH_DRAW = "withDraw";
        //支付宝提现
        String ALI_WITHDRAW = "aliWithDraw";
        //检查支付宝提现信息
        String CHECK_ALI_WITHDRAW = "checkAliWithdraw";
        //参数请求
        String GET_PARAMS = "getParams";
        //支付宝提现对话框
        String ALI_WITHDRAW_DIALOG = "aliDialogWithDraw";
        //获取recommendModel
        String GET_RECOMMEND_MODEL = "getRecommendModel";
        //获取ReportType
        String GET_REPORT_TYPE = "getReportType";
        //获取cdnUrl
        String GET_CDN_URL = "getCdnUrl";
        //获取privateUrl
        String GET_PRIVATE_URL = "getPrivateUrl";
        //获取ChildPrivateUrl
        String GET_CHILD_PRIVATE_URL = "getChildPrivateUrl";
        //获得服务电话
        String GET_SERVICE_PHONE = "getServicePhone";
        //自定义上报
        String REPORT_CUSTOM = "reportCustom";
        //发送验证码
        String SEND_PHONE_CODE = "sendPhoneCode";
        //显示横幅
        String SHOW_BANNER = "showBanner";
        //关闭横幅
        String CLOSE_BANNER = "closeBanner";
        //显示广告
        String SHOW_AD_INFO = "showAdInfo";
        //预加载横幅广告
        String PRELOAD_BANNER = "preloadBanner";
        //预加载广告
        String PRELOAD_AD_INFO = "preloadAdInfo";
        //点击横幅
        String CLICK_BTN_BANNER_AD = "clickBtnBannerAd";
        //关闭广告
        String CLOSE_AD_INFO = "closeAdInfo";
        //自定义广告
        String SHOW_CUSTOM_AD = "showCustomAdInfo";
        //申请权限
        String REQUEST_PERMISSIONS = "requestPermissions";
        //打开闹钟
        String OPEN_ALARM_CLOCK = "openAlarmClock";
        //订阅铃声
        String OPEN_RING = "openRing";
        //选择文件
        String CHOSE_FILE = "choseFile";
        //选择图片
        String CHOSE_IMAGE_FILE = "choseImageFile";
        //查看本地文件
        String CHECK_FILE = "checkFile";
        //检查文本
        String CHECK_TEXT = "checkText";
        //设置铃声
        String SET_RING = "setRing";
        //获取oss文件地址
        String GET_FILE_FROM_OSS = "getFileOssUrl";
        //保存图片到相册
        String SAVE_TO_GALLERY = "saveToGallery";
        //上传oss文件
        String UPLOAD_TO_OSS = "uploadToOss";
        //获取友盟token
        String GET_UM_TOKEN = "getUmToken";
        //友盟登陆
        String UM_LOGIN = "umLogin";
        //初始化Operator
        String INIT_OPERATOR = "initOperator";
        //打开Operator
        String OPEN_OPERATOR = "openOperator";
        //获取ab值
        String GET_AB_VALUE = "getAbValue";
        //获取广告数据
        String GET_AD_CONFIGS = "getAdConfig";
        //获取广告数据类型
        String GET_AD_CONFIGS_TYPE = "getAdConfigsType";
        //是否广告数据是否显示
        String IS_AD_CONFIGS_DISPLAY = "isAdConfigsDisplay";
        //关闭Operator
        String CLOSE_OPERATOR = "closeOperator";
        //获取广告信息值
        String GET_AD_INFO_VALUE = "getAdInfoValue";
        //用户自定义事件
        String USER_CUSTOM_EVENT = "userCustomEvent";

        //初始化SDK
        String INIT_SDK = "initSdk";
        //提交反馈信息
        String POST_FEEDBACK = "postFeedback";
        //初始化oss
        String INIT_OSS = "initOss";
        //跳转反馈页面
        String JUMP_FEEDBACK = "jumpFeedback";
        //友盟埋点
        String UM_BURIED_POINT = "umBuriedPoint";
        //支付宝支付
        String PAY_ZFB = "payZfb";
        //充值微信
        String PAY_WX = "payWx";
        //保存微信token
        String SAVE_WECHAT_TOKEN = "saveWeChatToken";
        //分享到微信
        String SHOW_URL_TO_WECHAT = "showUrlToWeChat";
        //分享本地jpg到微信
        String SHOW_BITMAP_TO_WECHAT = "showBitmapToWeChat";
        //获取协议地址
        String GET_AGREEMENT_URL = "getAgreementUrl";
        //获取VIP协议地址
        String GET_VIP_AGREEMENT_URL = "getVipAgreementUrl";
        //判断安装APP
        String IS_INSTALL_APP = "isInstallApp";
        //跳转网页页面
        String JUMP_WEB_ACTIVITY = "jumpWebActivity";
        //跳转闪屏
        String JUMP_SPLASH = "jumpSplash";
        //跳转XP闪屏
        String JUMP_XP_SPLASH = "jumpXpSplash";
        //获取剪切板内容
        String CLIP_BOARD = "clipBoard";
        //获取下载更新信息
        String APP_UPDATE = "appUpdate";
        //第三方登陆SY
        String SY_LOGIN = "syLogin";
        //获取syToken
        String GET_SY_TOKEN = "getSyToken";
        //打开退款
        String OPEN_REFUND = "open_refund";
        //显示二次验证
        String SHOW_VALIDATE = "show_validate";
        //查询所有商品
        String FIND_ALL_GOODS = "findAllGoods";
        //查询支付状态
        String QUERY_PAY_STATUS = "queryPayStatus";
        //打开隐私中心
        String OPEN_PRIVACY_CENTER = "openPrivacyCenter";
        //显示通知
        String SHOW_NOTIFICATION = "showNotification";
        //获取滑块起始位置
        String GET_SLIDER_START_POSITION = "getSliderStartPosition";
        //检查登陆
        String CHECK_USER_LOGIN = "checkUserLogin";
        //获取加密参数
        String GET_ENCRYPT_PARAMS = "getEncryptParams";
        //rsa加密
        String RSA_ENCRYPT_BY_PUBLIC_KEY = "rsaEncryptByPublicKey";
        //rsa解密
        String RSA_DECRYPT_WITH_PRIVATE_KEY = "rsaDecryptWithPrivateKey";
        //获取md5值
        String GET_MD5_VALUE = "getMd5Value";
        //获取手机号
        String GET_PHONE = "getPhone";
        //显示插屏广告
        String SHOW_INTERSTITAL_AD = "showInterstitialAd";
        //预加载插屏广告
        String PRELOAD_INTERSTITAL_AD = "preloadInterstitalAd";
        //dm自定义上报
        String DM_CUSTOM_CHECK = "customCheck";
        //获取dmid
        String GET_DM_SESSION_ID = "getDmSessionId";
        //dm创建事件
        String DM_NEW_EVENT = "newEventUpload";
        //dm事件上报
        String DM_BURIED_POINT = "dmBuriedPoint";
        //预加载全屏
        String PRELOAD_FULL_VIDEO_AD = "preloadFullVideoAd";
        //预加载激励广告
        String PRELOAD_REWARD_VIDEO_AD = "preloadRewardVideoAd";
        //展示全屏广告
        String SHOW_FULL_VIDEO_AD = "showFullVideoAD";
        //展示激励视频
        String SHOW_REWARD_VIDEO_AD = "showRewardVideoAD";
        //显示全屏广告
        String SHOW_INSERT_FULL_AD = "showInsertFullScreenAd";
        //预加载全屏广告
        String PRELOAD_INSERT_FULL_AD = "preloadInsertFullScreenAd";
        //获取微信信息
        String GET_WX_INFO = "getWxInfo";
        //预加载广告配置
        String GET_PRE_AD_CONFIG_VALUE = "getPreAdConfigValue";
        //获取随机显示
        String IS_IN_RANDOM_DISPLAY = "isInRandomDisplay";
    }

    /**
     * Each value here is spelled exactly like its constant name; for example, UMENG_APPKEY holds
     * UMENG_APPKEY. So renaming a constant is a separate change from changing the key string it
     * carries. The values only name keys: the ids or secrets they look up are not stored in this
     * file.
     */
    interface MetaParams {

        //Bugly
        String BUGLY_KEY = "BUGLY_KEY";
        //Device_token Key
        String DEVICE_TOKEN_KEY = "DEVICE_TOKEN_KEY";
        //友盟渠道号
        String UMENG_CHANNEL = "UMENG_CHANNEL";
        //友盟Key
        String UMENG_APPKEY = "UMENG_APPKEY";
        //微信ID
        String WX_APP_ID = "WX_APP_ID";
        //微信Secret
        String WX_APP_SECRET = "WX_APP_SECRET";
        //QQ ID
        String QQ_APP_ID = "QQ_APP_ID";
    }

}
