/*
 * Carries the state of a scratch card: counts, a sign type, an award type, a coin amount, and five
 * nested records that share the same seven-field shape. Every member is a getter or setter over
 * its own field, so nothing is computed, checked or kept consistent between fields. The nested
 * records are stored by reference, so a caller that mutates a record after passing it to a setter
 * changes what the getter later returns. Until a setter runs, each nested record is null, each
 * number is 0 and each flag field is false.
 */
package com.component.sdk.data.entity;

public class ScratchCardInfoModel {

    /**
     * The five nested-record fields begin with a capital letter while their accessors use the
     * usual get and set prefix. Code that looks fields up by name through reflection therefore
     * sees AwardMent, Continuous, DoublePunch, PrizeMent and Replacement, not lower-case forms.
     */
    private AwardMentBean AwardMent;
    /**
     * count and scrapedCount are independent ints, and nothing here keeps scrapedCount at or below
     * count. A pair such as count 3 with scrapedCount 5 is stored exactly as given.
     */
    private int count;
    private int scrapedCount;
    private int signType;
    private ContinuousBean Continuous;
    private DoublePunchBean DoublePunch;
    /**
     * signType and awardType are raw ints; no constants or checks here limit them to a range.
     */
    private int awardType;
    /**
     * coins is a float, unlike the int coin fields in the sibling models, so fractional amounts
     * such as 0.5 survive. A cast to int truncates toward zero, turning 2.9 into 2.
     */
    private float coins;
    private PrizeMentBean PrizeMent;
    private ReplacementBean Replacement;

    /**
     * Returns the stored reference, which is null when no award record was set.
     */
    public AwardMentBean getAwardMent() {
        return AwardMent;
    }

    public int getAwardType() {
        return awardType;
    }

    public float getCoins() {
        return coins;
    }

    public ContinuousBean getContinuous() {
        return Continuous;
    }

    public int getCount() {
        return count;
    }

    public DoublePunchBean getDoublePunch() {
        return DoublePunch;
    }

    public PrizeMentBean getPrizeMent() {
        return PrizeMent;
    }

    public ReplacementBean getReplacement() {
        return Replacement;
    }

    public int getScrapedCount() {
        return scrapedCount;
    }

    public int getSignType() {
        return signType;
    }

    /**
     * Accepts null and replaces any earlier record whole, without merging its fields.
     */
    public void setAwardMent(AwardMentBean AwardMent) {
        this.AwardMent = AwardMent;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setCoins(float coins) {
        this.coins = coins;
    }

    public void setContinuous(ContinuousBean Continuous) {
        this.Continuous = Continuous;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDoublePunch(DoublePunchBean DoublePunch) {
        this.DoublePunch = DoublePunch;
    }

    public void setPrizeMent(PrizeMentBean PrizeMent) {
        this.PrizeMent = PrizeMent;
    }

    public void setReplacement(ReplacementBean Replacement) {
        this.Replacement = Replacement;
    }

    public void setScrapedCount(int scrapedCount) {
        this.scrapedCount = scrapedCount;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    /**
     * AwardMentBean, PrizeMentBean, DoublePunchBean, ContinuousBean and ReplacementBean declare
     * the same fields but are distinct types. An instance of one cannot be passed to another's
     * setter, and changing the fields of one leaves the others as they are.
     */
    public static class AwardMentBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        /**
         * showFlag defaults to false, so a record built without calling setShowFlag reads as
         * false.
         */
        private boolean showFlag;
        /**
         * orderIndex defaults to 0; nothing here sorts by it or rejects negative values.
         */
        private int orderIndex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public String getAdvertName() {
            return advertName;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }
    }

    /**
     * Has the same seven fields as AwardMentBean and is reached only through getPrizeMent and
     * setPrizeMent.
     */
    public static class PrizeMentBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        private int orderIndex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public String getAdvertName() {
            return advertName;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }
    }

    /**
     * Has the same seven fields as AwardMentBean and is reached only through getDoublePunch and
     * setDoublePunch; a new instance reads id null and orderIndex 0.
     */
    public static class DoublePunchBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        private int orderIndex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public String getAdvertName() {
            return advertName;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }
    }

    /**
     * Has the same seven fields as AwardMentBean and is reached only through getContinuous and
     * setContinuous.
     */
    public static class ContinuousBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        private int orderIndex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public String getAdvertName() {
            return advertName;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }
    }

    /**
     * Has the same seven fields as AwardMentBean and is reached only through getReplacement and
     * setReplacement; its string fields stay null until set.
     */
    public static class ReplacementBean {

        private String id;
        private String advertId;
        private String advertScene;
        private String advertName;
        private String componentId;
        private boolean showFlag;
        private int orderIndex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvertScene() {
            return advertScene;
        }

        public void setAdvertScene(String advertScene) {
            this.advertScene = advertScene;
        }

        public String getAdvertName() {
            return advertName;
        }

        public void setAdvertName(String advertName) {
            this.advertName = advertName;
        }

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public boolean isShowFlag() {
            return showFlag;
        }

        public void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }
    }
}
