/*
 * Acts as one flat, mutable parameter object: a caller fills whichever of its many optional fields
 * a request needs, and later code reads them back through matching getters and setters. No method
 * validates, copies or relates fields to each other, and each setter stores its argument as given.
 * A few fields start from non-Java defaults (needRisk true, bannerRefreshTime 30, objAcl 1,
 * expiredTimeInSeconds -1), so an instance read before any setter differs from an all-zero object
 * on those. OperatorBean, UmConfigBean and ReportCustomParams are held by reference and stay null
 * until set.
 */
package com.ixmebex.game.bean;

import com.common.theone.https.entity.ReportCustomParams;

public class MethodBean {
    /**
     * The field is named isLong, yet its accessors are isLong and setLong, so bean-style
     * introspection names the property long, not isLong.
     */
    private boolean isLong;
    private boolean authentication;
    private String bottom;
    private String cbMessageCentre;
    private String cbMethod;
    private String cbRiskCentre;
    private String cbRiskMethod;
    private String code;
    /**
     * Boxed Integer rather than int, so it is null when no length was given, and unboxing it into
     * an int without a null check throws NullPointerException.
     */
    private Integer codeLength;
    private String event;
    private String extraParam;
    private String feedFile;
    private String feedPhone;
    private String feedTxt;
    private String feedType;
    private String fileStyle;
    private String goodsId;
    private String groupId;
    /**
     * The position and size values height, left, top, bottom and right are all Strings, so any
     * numeric use needs parsing by whoever reads them.
     */
    private String height;
    private String left;
    private String objkey;
    private String phoneNumber;
    private String postId;
    private String ringPath;
    private String sceneCode;
    //安全环境检测
    private boolean checkSafe;
    /**
     * shareType, shareTitle, shareContent and sharePath are independent Strings; nothing here
     * requires one to be set when another is.
     */
    private String shareContent;
    private String sharePath;
    private String shareTitle;
    private String shareType;
    private String slider;
    private String smsCode;
    private String syAppId;
    /**
     * toastTitle, toastContent, toastSpanTxt, toastSpanColor and toastParams are separate Strings;
     * nothing here ties the span text to the content or checks the colour format.
     */
    private String toastContent;
    private String toastParams;
    private String toastSpanColor;
    private String toastSpanTxt;
    private String toastTitle;
    private String top;
    private String uploadPath;
    private String userInfo;
    private String value;
    private boolean checkWl;
    private boolean checkShM;
    private boolean checkAdb;
    //是否需要会员
    private boolean needVip;
    private String abKey;
    private OperatorBean operatorBean;
    //支付交易相关
    private String tradeNo;
    /**
     * payType and withdrawType start at 0, the same value an int gets with no initializer, so an
     * unset value and an explicit 0 look alike.
     */
    private int payType = 0;
    /**
     * withDrawUrl, withDrawOptionId and withDrawParams are independent Strings; withDrawParams is
     * declared further down, next to withdrawType.
     */
    private String withDrawUrl;
    private String withDrawOptionId;
    /**
     * Starts at 1 rather than 0, so a bean that never has setObjAcl called still reports 1.
     */
    private int objAcl = 1;
    /**
     * Starts at -1 rather than 0, and readers see -1 until setExpiredTimeInSeconds runs; the
     * setter accepts any long, including other negatives.
     */
    private long expiredTimeInSeconds = -1;

    /**
     * Reads rewardTime, which is declared just below; field position does not matter to methods in
     * Java.
     */
    public long getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(long rewardTime) {
        this.rewardTime = rewardTime;
    }

    /**
     * A long that defaults to 0 until set; this class fixes no unit for it.
     */
    private long rewardTime;

    /**
     * Defaults to false and is independent of rewardTime, so a non-zero rewardTime with this flag
     * off is a valid state here.
     */
    private boolean showRewardToast;

    public boolean isShowRewardToast() {
        return showRewardToast;
    }

    public void setShowRewardToast(boolean showRewardToast) {
        this.showRewardToast = showRewardToast;
    }

    private String withDrawParams;
    //提现类型
    private int withdrawType = 0;

    /**
     * The field isQR maps to the accessors isQR and setQR, so the bean property is named QR.
     */
    private boolean isQR;
    private String adType;
    private UmConfigBean umConfigBean;

    private boolean needAdClick;
    private boolean needQRDialog;

    private boolean intelligentScreen;

    /**
     * Both start at an explicit 0, the value Java would give them anyway, and are independent of
     * intelligentScreen; nothing here requires that flag to be set for them to hold values.
     */
    private int intelligentPrice = 0;
    private int intelligentStep = 0;

    private boolean showSkip;
    /**
     * The only boolean field initialized to true, so a caller that wants it off must call
     * setNeedRisk(false); leaving it alone keeps it true.
     */
    private boolean needRisk = true;

    //Banner广告刷新间隔，默认30秒  单位秒
    private int bannerRefreshTime = 30;
    // 开屏广告是否显示第二开屏
    private boolean showSecondSplash;

    /**
     * The type comes from an external library; the field is stored by reference and is null until
     * setReportCustomParams is called.
     */
    private ReportCustomParams reportCustomParams;

    public OperatorBean getOperatorBean() {
        return operatorBean;
    }

    /**
     * Keeps the passed OperatorBean itself rather than a copy, so later changes to that object are
     * seen through getOperatorBean.
     */
    public void setOperatorBean(OperatorBean operatorBean) {
        this.operatorBean = operatorBean;
    }

    public boolean isLong() {
        return isLong;
    }

    public void setLong(boolean aLong) {
        isLong = aLong;
    }

    public String getAbKey() {
        return abKey;
    }

    public void setAbKey(String abKey) {
        this.abKey = abKey;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public boolean isIntelligentScreen() {
        return intelligentScreen;
    }

    public void setIntelligentScreen(boolean intelligentScreen) {
        this.intelligentScreen = intelligentScreen;
    }

    public boolean isCheckAdb() {
        return checkAdb;
    }

    public void setCheckAdb(boolean checkAdb) {
        this.checkAdb = checkAdb;
    }

    public boolean isCheckShM() {
        return checkShM;
    }

    public void setCheckShM(boolean checkShM) {
        this.checkShM = checkShM;
    }

    public boolean isCheckWl() {
        return checkWl;
    }

    public void setCheckWl(boolean checkWl) {
        this.checkWl = checkWl;
    }

    public UmConfigBean getUmConfigBean() {
        return umConfigBean;
    }

    /**
     * Stores the reference as setOperatorBean does, and passing null clears the nested config.
     */
    public void setUmConfigBean(UmConfigBean umConfigBean) {
        this.umConfigBean = umConfigBean;
    }

    public boolean isQR() {
        return isQR;
    }

    public void setQR(boolean QR) {
        isQR = QR;
    }

    public boolean isNeedVip() {
        return needVip;
    }

    public void setNeedVip(boolean needVip) {
        this.needVip = needVip;
    }

    public int getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(int withdrawType) {
        this.withdrawType = withdrawType;
    }

    public String getWithDrawParams() {
        return withDrawParams;
    }

    public void setWithDrawParams(String withDrawParams) {
        this.withDrawParams = withDrawParams;
    }

    /**
     * Explicit no-argument constructor with an empty body; the field initializers above still run,
     * so the non-zero defaults are in place once it returns.
     */
    public MethodBean() {
    }

    public long getExpiredTimeInSeconds() {
        return expiredTimeInSeconds;
    }

    /**
     * Plain assignment with no range check, so passing -1 restores the starting value.
     */
    public void setExpiredTimeInSeconds(long expiredTimeInSeconds) {
        this.expiredTimeInSeconds = expiredTimeInSeconds;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getWithDrawOptionId() {
        return withDrawOptionId;
    }

    public void setWithDrawOptionId(String withDrawOptionId) {
        this.withDrawOptionId = withDrawOptionId;
    }

    public String getWithDrawUrl() {
        return withDrawUrl;
    }

    public void setWithDrawUrl(String withDrawUrl) {
        this.withDrawUrl = withDrawUrl;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getCbRiskCentre() {
        return cbRiskCentre;
    }

    public void setCbRiskCentre(String cbRiskCentre) {
        this.cbRiskCentre = cbRiskCentre;
    }

    public String getCbRiskMethod() {
        return cbRiskMethod;
    }

    public void setCbRiskMethod(String cbRiskMethod) {
        this.cbRiskMethod = cbRiskMethod;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCbMessageCentre() {
        return cbMessageCentre;
    }

    public void setCbMessageCentre(String cbMessageCentre) {
        this.cbMessageCentre = cbMessageCentre;
    }

    public String getCbMethod() {
        return cbMethod;
    }

    public void setCbMethod(String cbMethod) {
        this.cbMethod = cbMethod;
    }

    public boolean isNeedRisk() {
        return needRisk;
    }

    public void setNeedRisk(boolean needRisk) {
        this.needRisk = needRisk;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public ReportCustomParams getReportCustomParams() {
        return reportCustomParams;
    }

    public void setReportCustomParams(ReportCustomParams reportCustomParams) {
        this.reportCustomParams = reportCustomParams;
    }

    public boolean isShowSkip() {
        return showSkip;
    }

    public void setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
    }

    public int getIntelligentPrice() {
        return intelligentPrice;
    }

    public void setIntelligentPrice(int intelligentPrice) {
        this.intelligentPrice = intelligentPrice;
    }

    public int getIntelligentStep() {
        return intelligentStep;
    }

    public void setIntelligentStep(int intelligentStep) {
        this.intelligentStep = intelligentStep;
    }

    public boolean isNeedAdClick() {
        return needAdClick;
    }

    public void setNeedAdClick(boolean needAdClick) {
        this.needAdClick = needAdClick;
    }

    public boolean isNeedQRDialog() {
        return needQRDialog;
    }

    public void setNeedQRDialog(boolean needQRDialog) {
        this.needQRDialog = needQRDialog;
    }

    public String getFileStyle() {
        return fileStyle;
    }

    public void setFileStyle(String fileStyle) {
        this.fileStyle = fileStyle;
    }

    public String getObjkey() {
        return objkey;
    }

    public void setObjkey(String objkey) {
        this.objkey = objkey;
    }

    public int getObjAcl() {
        return objAcl;
    }

    public void setObjAcl(int objAcl) {
        this.objAcl = objAcl;
    }

    /**
     * Backed by checkSafe; like checkWl, checkShM and checkAdb, this flag reads false until it is
     * set.
     */
    public boolean isCheckSafe() {
        return checkSafe;
    }

    public void setCheckSafe(boolean checkSafe) {
        this.checkSafe = checkSafe;
    }

    public int getBannerRefreshTime() {
        return bannerRefreshTime;
    }

    public void setBannerRefreshTime(int bannerRefreshTime) {
        this.bannerRefreshTime = bannerRefreshTime;
    }

    public boolean isShowSecondSplash() {
        return showSecondSplash;
    }

    public void setShowSecondSplash(boolean showSecondSplash) {
        this.showSecondSplash = showSecondSplash;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getSyAppId() {
        return syAppId;
    }

    public void setSyAppId(String syAppId) {
        this.syAppId = syAppId;
    }

    public String getRingPath() {
        return ringPath;
    }

    public void setRingPath(String ringPath) {
        this.ringPath = ringPath;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getFeedPhone() {
        return feedPhone;
    }

    public void setFeedPhone(String feedPhone) {
        this.feedPhone = feedPhone;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getSlider() {
        return slider;
    }

    public void setSlider(String slider) {
        this.slider = slider;
    }

    public String getToastTitle() {
        return toastTitle;
    }

    public void setToastTitle(String toastTitle) {
        this.toastTitle = toastTitle;
    }

    public String getToastContent() {
        return toastContent;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }

    public String getToastSpanTxt() {
        return toastSpanTxt;
    }

    public void setToastSpanTxt(String toastSpanTxt) {
        this.toastSpanTxt = toastSpanTxt;
    }

    public String getToastSpanColor() {
        return toastSpanColor;
    }

    public void setToastSpanColor(String toastSpanColor) {
        this.toastSpanColor = toastSpanColor;
    }

    public String getToastParams() {
        return toastParams;
    }

    public void setToastParams(String toastParams) {
        this.toastParams = toastParams;
    }

    public String getFeedTxt() {
        return feedTxt;
    }

    public void setFeedTxt(String feedTxt) {
        this.feedTxt = feedTxt;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getFeedFile() {
        return feedFile;
    }

    public void setFeedFile(String feedFile) {
        this.feedFile = feedFile;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the boxed value, so callers comparing it should use equals or a null check rather
     * than == against another Integer.
     */
    public Integer getCodeLength() {
        return codeLength;
    }

    public void setCodeLength(Integer codeLength) {
        this.codeLength = codeLength;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    /**
     * Reads right, one of two fields declared after the accessors near the end of the class.
     */
    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * secondPostId is stored apart from postId, so setting one never changes the other.
     */
    public String getSecondPostId() {
        return secondPostId;
    }

    public void setSecondPostId(String secondPostId) {
        this.secondPostId = secondPostId;
    }

    /**
     * Declared after the methods that use them; Java resolves field references by name regardless
     * of position, so moving these lines changes nothing.
     */
    private String right;
    private String secondPostId;

    public String getSceneCode() {
        return sceneCode;
    }

    /**
     * Like every other setter here, it assigns directly with no validation, so null or empty
     * strings pass through.
     */
    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }
}
