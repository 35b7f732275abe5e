/*
 * Holds the risk-control configuration that ApiServices.gvsc returns inside a ResultBean. Start,
 * timing and custom checks each pair an on/off switch with a list of CheckType codes, and the
 * timing group also carries an interval. Alongside them sit a master switch, an action code, app
 * keys, a whitelist string, a blacklist digest and an id. No field has a default here, so booleans
 * read false, numbers read 0, and lists and strings read null until they are set.
 */
package com.ixmebex.risk.entity;

import java.util.List;

public class ConfigBean {
    /**
     * 风控总开关
     */
    private boolean baseSwitch;

    /**
     * 风控动作
     */
    private int interceptStatus;

    /**
     * 启动检测开关
     */
    private boolean startSwitch;

    /**
     * 启动检测包含的检测项（见 CheckType）：
     * 1. vpn检测
     * 2. 系统root检测
     * 3. 开发者模式检测
     * 4. DM无障碍白名单检测
     * 5. 阿里云推广流量反作弊
     * 6. DM无障碍黑名单检测
     * 7. 数盟检测
     * 8. 阿里设备检测
     */
    private List<Integer> startTypeList;

    /**
     * 定时检测开关
     */
    private boolean timingSwitch;

    /**
     * 定时检测包含的检测项（见 CheckType）：
     * 1. vpn检测
     * 2. 系统root检测
     * 3. 开发者模式检测
     * 4. DM无障碍白名单检测
     * 5. 阿里云推广流量反作弊
     * 6. DM无障碍黑名单检测
     * 7. 数盟检测
     * 8. 阿里设备检测
     */
    private List<Integer> timingTypeList;

    /**
     * 定时检测的间隔时间
     */
    private int timingTime;

    /**
     * 自定义检测开关
     */
    private boolean customSwitch;

    /**
     * 自定义检测包含的检测项（见 CheckType）：
     * 1. vpn检测
     * 2. 系统root检测
     * 3. 开发者模式检测
     * 4. DM无障碍白名单检测
     * 5. 阿里云推广流量反作弊
     * 6. DM无障碍黑名单检测
     * 7. 数盟检测
     * 8. 阿里设备检测
     */
    private List<Integer> customTypeList;

    /**
     * Read through isUserFlag and written through setUserFlag; nothing in this class gives the
     * flag a meaning.
     */
    private boolean userFlag;

    /**
     * 无障碍开关
     */
    private boolean accessibilitySwitch;

    /**
     * 阿里云appKey
     */
    private String aliAppKey;

    /**
     * 数盟appKey
     */
    private String smAppKey;

    /**
     * 白名单
     */
    private String whiteList;

    /**
     * 自定义黑名单md5
     */
    private String blackMd5;

    /**
     * 配置id
     */
    private long id;

    public String getAliAppKey() {
        return aliAppKey;
    }

    public String getBlackMd5() {
        return blackMd5;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes it changes this bean. It
     * is null if the list was never set.
     */
    public List<Integer> getCustomTypeList() {
        return customTypeList;
    }

    public long getId() {
        return id;
    }

    /**
     * Plain int with no range check here, and 0 when unset.
     */
    public int getInterceptStatus() {
        return interceptStatus;
    }

    public String getSmAppKey() {
        return smAppKey;
    }

    /**
     * Entries are meant as CheckType codes, but nothing here checks them; an unknown code resolves
     * to OTHER through CheckType.getByValue.
     */
    public List<Integer> getStartTypeList() {
        return startTypeList;
    }

    /**
     * Stays 0 if never set; the time unit is not defined in this class.
     */
    public int getTimingTime() {
        return timingTime;
    }

    public List<Integer> getTimingTypeList() {
        return timingTypeList;
    }

    /**
     * A single String rather than a list; this class does not parse or split it.
     */
    public String getWhiteList() {
        return whiteList;
    }

    public boolean isAccessibilitySwitch() {
        return accessibilitySwitch;
    }

    public boolean isBaseSwitch() {
        return baseSwitch;
    }

    public boolean isCustomSwitch() {
        return customSwitch;
    }

    public boolean isStartSwitch() {
        return startSwitch;
    }

    public boolean isTimingSwitch() {
        return timingSwitch;
    }

    public boolean isUserFlag() {
        return userFlag;
    }

    public void setAccessibilitySwitch(boolean accessibilitySwitch) {
        this.accessibilitySwitch = accessibilitySwitch;
    }

    public void setAliAppKey(String aliAppKey) {
        this.aliAppKey = aliAppKey;
    }

    public void setBaseSwitch(boolean baseSwitch) {
        this.baseSwitch = baseSwitch;
    }

    public void setBlackMd5(String blackMd5) {
        this.blackMd5 = blackMd5;
    }

    public void setCustomSwitch(boolean customSwitch) {
        this.customSwitch = customSwitch;
    }

    /**
     * Stores the caller's list reference without copying it; the other list setters behave the
     * same way.
     */
    public void setCustomTypeList(List<Integer> customTypeList) {
        this.customTypeList = customTypeList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInterceptStatus(int interceptStatus) {
        this.interceptStatus = interceptStatus;
    }

    public void setSmAppKey(String smAppKey) {
        this.smAppKey = smAppKey;
    }

    public void setStartSwitch(boolean startSwitch) {
        this.startSwitch = startSwitch;
    }

    public void setStartTypeList(List<Integer> startTypeList) {
        this.startTypeList = startTypeList;
    }

    public void setTimingSwitch(boolean timingSwitch) {
        this.timingSwitch = timingSwitch;
    }

    public void setTimingTime(int timingTime) {
        this.timingTime = timingTime;
    }

    public void setTimingTypeList(List<Integer> timingTypeList) {
        this.timingTypeList = timingTypeList;
    }

    public void setUserFlag(boolean userFlag) {
        this.userFlag = userFlag;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    /**
     * Builds a debug string; lists print through their own toString, and string fields are wrapped
     * in single quotes.
     */
    @Override
    public String toString() {
        return "ConfigBean{" +
                "id=" + id +
                ", baseSwitch=" + baseSwitch +
                ", interceptStatus=" + interceptStatus +
                ", startSwitch=" + startSwitch +
                ", startTypeList=" + startTypeList +
                ", timingSwitch=" + timingSwitch +
                ", timingTypeList=" + timingTypeList +
                ", timingTime=" + timingTime +
                ", customSwitch=" + customSwitch +
                ", customTypeList=" + customTypeList +
                ", smAppKey='" + smAppKey + '\'' +
                ", aliAppKey='" + aliAppKey + '\'' +
                ", whiteList='" + whiteList + '\'' +
                ", blackMd5='" + blackMd5 + '\'' +
                ", accessibilitySwitch='" + accessibilitySwitch + '\'' +
                '}';
    }
}
