/*
 * Holds the state of one prize wheel screen as plain mutable fields: two boolean flags, the
 * remaining draw count, a sort index, the prize list, one holder of owned award values and four
 * ad-slot settings. Each ad slot has its own static nested class with the same nine fields, so
 * every slot is set and read on its own. Nothing is computed or validated anywhere: each getter
 * returns the last value set, or the Java default (false, 0 or null) if its setter never ran.
 * Callers must therefore null-check the nested beans and the list before reading through them.
 */
package com.component.sdk.data.entity;

import java.util.List;

/**
 * A new instance has both flags false, drawTimes and orderIndex at 0, and every object field null.
 * No constructor or method fills these in, so the object holds only what callers have set.
 */
public class AwardsWheelModelV6 {

    /**
     * 激励视频开关(true:显示,false:不显示)
     */
    private boolean rewardAdvertFlag;
    /**
     * 是否正在观看广告(true:正在观看， false:已经观看完)
     */
    private boolean isAdvertising;
    /**
     * 转盘抽奖按钮配置
     */
    private GetBottleAdvertSceneBean getBottleAdvertScene;
    /**
     * 双倍领取按钮配置
     */
    private DoubleGetAdvertSceneBean doubleGetAdvertScene;
    /**
     * 盲盒按钮配置
     */
    private MysteryBoxAdvertSceneBean mysteryBoxAdvertScene;
    /**
     * 通用广告位配置
     */
    private InformationAdvertSceneBean informationAdvertScene;
    /**
     * 拥有的抽奖次数
     */
    private int drawTimes;
    /**
     * 奖品列表
     */
    private List<DrawAwardBean> drawAward;
    /**
     * 已获悉的奖励列表
     */
    private OwnAwardBean ownAward;

    /**
     * Returns the stored bean itself, so a change made through its setters is seen by every holder
     * of this model.
     */
    public DoubleGetAdvertSceneBean getDoubleGetAdvertScene() {
        return doubleGetAdvertScene;
    }

    /**
     * Returns the list reference passed to setDrawAward, not a copy. It is null until set, and
     * edits to the returned list change this model's prize list.
     */
    public List<DrawAwardBean> getDrawAward() {
        return drawAward;
    }

    /**
     * A plain int with no bounds. This class never decrements it after a draw and never rejects a
     * negative value.
     */
    public int getDrawTimes() {
        return drawTimes;
    }

    /**
     * Like the other bean getters, this returns null until the matching setter has stored a bean.
     */
    public GetBottleAdvertSceneBean getGetBottleAdvertScene() {
        return getBottleAdvertScene;
    }

    public InformationAdvertSceneBean getInformationAdvertScene() {
        return informationAdvertScene;
    }

    public MysteryBoxAdvertSceneBean getMysteryBoxAdvertScene() {
        return mysteryBoxAdvertScene;
    }

    /**
     * Reads the orderIndex field declared further down the class; Java lets a method use a field
     * declared after it. The value is 0 until setOrderIndex runs.
     */
    public int getOrderIndex() {
        return orderIndex;
    }

    /**
     * Returns the single OwnAwardBean instance, not a collection; null until setOwnAward runs.
     */
    public OwnAwardBean getOwnAward() {
        return ownAward;
    }

    /**
     * Paired with setAdvertising, not setIsAdvertising. Both read and write the isAdvertising
     * field, which starts false.
     */
    public boolean isAdvertising() {
        return isAdvertising;
    }

    /**
     * Returns false until setRewardAdvertFlag(true) is called.
     */
    public boolean isRewardAdvertFlag() {
        return rewardAdvertFlag;
    }

    /**
     * Assigns the field without this., which works because the parameter name advertising does not
     * shadow isAdvertising.
     */
    public void setAdvertising(boolean advertising) {
        isAdvertising = advertising;
    }

    public void setDoubleGetAdvertScene(DoubleGetAdvertSceneBean doubleGetAdvertScene) {
        this.doubleGetAdvertScene = doubleGetAdvertScene;
    }

    /**
     * Keeps the caller's list reference as given, including null, so later changes the caller
     * makes to that list show up through getDrawAward.
     */
    public void setDrawAward(List<DrawAwardBean> drawAward) {
        this.drawAward = drawAward;
    }

    /**
     * Stores the value unchecked; for example, setDrawTimes(-1) makes getDrawTimes return -1.
     */
    public void setDrawTimes(int drawTimes) {
        this.drawTimes = drawTimes;
    }

    public void setGetBottleAdvertScene(GetBottleAdvertSceneBean getBottleAdvertScene) {
        this.getBottleAdvertScene = getBottleAdvertScene;
    }

    public void setInformationAdvertScene(InformationAdvertSceneBean informationAdvertScene) {
        this.informationAdvertScene = informationAdvertScene;
    }

    public void setMysteryBoxAdvertScene(MysteryBoxAdvertSceneBean mysteryBoxAdvertScene) {
        this.mysteryBoxAdvertScene = mysteryBoxAdvertScene;
    }

    /**
     * Sets only the outer model's orderIndex. The orderIndex inside each nested ad bean is a
     * separate field and is left unchanged.
     */
    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Replaces the whole award holder; the previous bean's values are not merged into the new one.
     */
    public void setOwnAward(OwnAwardBean ownAward) {
        this.ownAward = ownAward;
    }

    public void setRewardAdvertFlag(boolean rewardAdvertFlag) {
        this.rewardAdvertFlag = rewardAdvertFlag;
    }

    /**
     * 广告位排序
     */
    private int orderIndex;

    /**
     * A static nested class, so it can be created with new
     * AwardsWheelModelV6.GetBottleAdvertSceneBean() without an outer instance. Its nine fields
     * match the other three ad-scene beans in this file, but the types are unrelated, so an
     * instance of one cannot be stored in a field typed as another.
     */
    public static class GetBottleAdvertSceneBean {

        private String componentId;
        private String advertName;
        private String advertScene;
        private String id;
        /**
         * Defaults to 0, so an unset value and an explicit 0 read the same.
         */
        private int orderIndex;
        private String advertId;
        /**
         * Reads false when never set.
         */
        private boolean showFlag;
        /**
         * Kept as raw text, together with updateOn. No date parsing or format check happens here,
         * so any string, including empty or null, is accepted.
         */
        private String createOn;
        private String updateOn;

        /**
         * Every getter in this bean returns its field directly, with no fallback value for null.
         */
        public String getComponentId() {
            return componentId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public String getId() {
            return id;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public String getAdvertId() {
            return advertId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public String getCreateOn() {
            return createOn;
        }

        public String getUpdateOn() {
            return updateOn;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public void setCreateOn(String createOn) {
            this.createOn = createOn;
        }

        public void setUpdateOn(String updateOn) {
            this.updateOn = updateOn;
        }
    }

    /**
     * Same fields and accessors as GetBottleAdvertSceneBean, but a separate type. A field added to
     * one of these beans does not appear in the others; it must be added to each by hand if they
     * are to stay alike.
     */
    public static class DoubleGetAdvertSceneBean {

        private String componentId;
        private String advertName;
        private String advertScene;
        private String id;
        private int orderIndex;
        private String advertId;
        /**
         * Starts false, so this slot reads as hidden until setShowFlag(true) is called.
         */
        private boolean showFlag;
        private String createOn;
        private String updateOn;

        public String getComponentId() {
            return componentId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public String getId() {
            return id;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public String getAdvertId() {
            return advertId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public String getCreateOn() {
            return createOn;
        }

        public String getUpdateOn() {
            return updateOn;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public void setCreateOn(String createOn) {
            this.createOn = createOn;
        }

        public void setUpdateOn(String updateOn) {
            this.updateOn = updateOn;
        }
    }

    /**
     * Another separate copy of the nine-field ad-scene layout, held in mysteryBoxAdvertScene of
     * the outer model.
     */
    public static class MysteryBoxAdvertSceneBean {

        private String componentId;
        private String advertName;
        private String advertScene;
        private String id;
        private int orderIndex;
        private String advertId;
        private boolean showFlag;
        private String createOn;
        private String updateOn;

        public String getComponentId() {
            return componentId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public String getId() {
            return id;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public String getAdvertId() {
            return advertId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public String getCreateOn() {
            return createOn;
        }

        public String getUpdateOn() {
            return updateOn;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public void setCreateOn(String createOn) {
            this.createOn = createOn;
        }

        public void setUpdateOn(String updateOn) {
            this.updateOn = updateOn;
        }
    }

    /**
     * The fourth copy of the same layout, held in informationAdvertScene. Its orderIndex is
     * independent of the outer model's orderIndex.
     */
    public static class InformationAdvertSceneBean {

        private String componentId;
        private String advertName;
        private String advertScene;
        private String id;
        private int orderIndex;
        private String advertId;
        private boolean showFlag;
        private String createOn;
        private String updateOn;

        public String getComponentId() {
            return componentId;
        }

        public String getAdvertName() {
            return advertName;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public String getId() {
            return id;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public String getAdvertId() {
            return advertId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public String getCreateOn() {
            return createOn;
        }

        public String getUpdateOn() {
            return updateOn;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public void setCreateOn(String createOn) {
            this.createOn = createOn;
        }

        public void setUpdateOn(String updateOn) {
            this.updateOn = updateOn;
        }
    }

    /**
     * One prize entry in the list from getDrawAward. Only code, name and count are typed as
     * String. icon, bgImg and params are Object, so a reader must check the runtime type before
     * casting, or a ClassCastException follows.
     */
    public static class DrawAwardBean {

        private String code;
        private String name;
        /**
         * Held as text, not a number. Converting it with Integer.parseInt throws
         * NumberFormatException for null, empty or non-numeric text such as "1.5".
         */
        private String count;
        /**
         * Declared Object, so any value can be stored and no type is enforced at compile time; the
         * same holds for bgImg and params.
         */
        private Object icon;
        private Object bgImg;
        private Object params;

        public Object getBgImg() {
            return bgImg;
        }

        public String getCode() {
            return code;
        }

        public String getCount() {
            return count;
        }

        public Object getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public Object getParams() {
            return params;
        }

        public void setBgImg(Object bgImg) {
            this.bgImg = bgImg;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParams(Object params) {
            this.params = params;
        }
    }

    /**
     * Twenty-two separate String fields, R01 to R22, each with its own getter and setter. No list
     * or map is used, so the values cannot be looped over or looked up by a computed key. Adding a
     * slot means adding a field and both of its accessors.
     */
    public static class OwnAwardBean {

        /**
         * Each of these fields starts null and is returned exactly as stored; the class neither
         * parses them nor relates them to one another.
         */
        private String R01;
        private String R02;
        private String R03;
        private String R04;
        private String R05;
        private String R06;
        private String R07;
        private String R08;
        private String R09;
        private String R10;
        private String R11;
        private String R12;
        private String R13;
        private String R14;
        private String R15;
        private String R16;
        private String R17;
        private String R18;
        private String R19;
        private String R20;
        private String R21;
        private String R22;

        public String getR01() {
            return R01;
        }

        public String getR02() {
            return R02;
        }

        public String getR03() {
            return R03;
        }

        public String getR04() {
            return R04;
        }

        public String getR05() {
            return R05;
        }

        public String getR06() {
            return R06;
        }

        public String getR07() {
            return R07;
        }

        public String getR08() {
            return R08;
        }

        public String getR09() {
            return R09;
        }

        public String getR10() {
            return R10;
        }

        public String getR11() {
            return R11;
        }

        public String getR12() {
            return R12;
        }

        public String getR13() {
            return R13;
        }

        public String getR14() {
            return R14;
        }

        public String getR15() {
            return R15;
        }

        public String getR16() {
            return R16;
        }

        public String getR17() {
            return R17;
        }

        public String getR18() {
            return R18;
        }

        public String getR19() {
            return R19;
        }

        public String getR20() {
            return R20;
        }

        public String getR21() {
            return R21;
        }

        public String getR22() {
            return R22;
        }

        /**
         * Each setter assigns its upper-case field without this., which works because the
         * lower-case parameter name does not shadow it.
         */
        public void setR01(String r01) {
            R01 = r01;
        }

        public void setR02(String r02) {
            R02 = r02;
        }

        public void setR03(String r03) {
            R03 = r03;
        }

        public void setR04(String r04) {
            R04 = r04;
        }

        public void setR05(String r05) {
            R05 = r05;
        }

        public void setR06(String r06) {
            R06 = r06;
        }

        public void setR07(String r07) {
            R07 = r07;
        }

        public void setR08(String r08) {
            R08 = r08;
        }

        public void setR09(String r09) {
            R09 = r09;
        }

        public void setR10(String r10) {
            R10 = r10;
        }

        public void setR11(String r11) {
            R11 = r11;
        }

        public void setR12(String r12) {
            R12 = r12;
        }

        public void setR13(String r13) {
            R13 = r13;
        }

        public void setR14(String r14) {
            R14 = r14;
        }

        public void setR15(String r15) {
            R15 = r15;
        }

        public void setR16(String r16) {
            R16 = r16;
        }

        public void setR17(String r17) {
            R17 = r17;
        }

        public void setR18(String r18) {
            R18 = r18;
        }

        public void setR19(String r19) {
            R19 = r19;
        }

        public void setR20(String r20) {
            R20 = r20;
        }

        public void setR21(String r21) {
            R21 = r21;
        }

        public void setR22(String r22) {
            R22 = r22;
        }
    }
}
