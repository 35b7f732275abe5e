/*
 * Carries one order's check outcome between components: operator and phone region strings, a
 * numeric check result with its message, forward and redirect flags with a redirect URL, a nested
 * ConfigVo and a PopUpMsg. Apart from getters and setters, it implements Parcelable so it can
 * travel as an Intent extra. writeToParcel, readFromParcel and the Parcel constructor each walk
 * the fields in one fixed sequence, and that sequence is the wire format. Change all three
 * together, or reads will land on the wrong fields. CREATOR rebuilds instances through the
 * protected Parcel constructor.
 */
package com.common.operator.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {
    private String orderId;
    private String operatorType;
    private String phoneProvince;
    private String phoneCity;
    private int checkResultType;
    private String checkResultMessage;
    private boolean forwardFlag;
    /**
     * Nested Parcelable. CuccPayActivity reads its phone, agent company id and operator type
     * without a null check, so it must be set before the order reaches that screen.
     */
    private ConfigVo vestConfigVo;
    private boolean redirectFlag;
    /**
     * CuccPayActivity loads this as its pay page and uses its host as the origin it trusts for
     * permissions and the JavaScript success call.
     */
    private String redirectUrl;
    private PopUpMsg popUp;

    public PopUpMsg getPopUp() {
        return popUp;
    }

    public void setPopUp(PopUpMsg popUp) {
        this.popUp = popUp;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getPhoneProvince() {
        return phoneProvince;
    }

    public void setPhoneProvince(String phoneProvince) {
        this.phoneProvince = phoneProvince;
    }

    public String getPhoneCity() {
        return phoneCity;
    }

    public void setPhoneCity(String phoneCity) {
        this.phoneCity = phoneCity;
    }

    public int getCheckResultType() {
        return checkResultType;
    }

    public void setCheckResultType(int checkResultType) {
        this.checkResultType = checkResultType;
    }

    public String getCheckResultMessage() {
        return checkResultMessage;
    }

    public void setCheckResultMessage(String checkResultMessage) {
        this.checkResultMessage = checkResultMessage;
    }

    public boolean isForwardFlag() {
        return forwardFlag;
    }

    public void setForwardFlag(boolean forwardFlag) {
        this.forwardFlag = forwardFlag;
    }

    public ConfigVo getVestConfigVo() {
        return vestConfigVo;
    }

    public void setVestConfigVo(ConfigVo vestConfigVo) {
        this.vestConfigVo = vestConfigVo;
    }

    public boolean isRedirectFlag() {
        return redirectFlag;
    }

    public void setRedirectFlag(boolean redirectFlag) {
        this.redirectFlag = redirectFlag;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public String toString() {
        // The nested ConfigVo and PopUpMsg appear through their own toString, or as "null" when
        // unset.
        return "OrderInfo{" +
                "orderId='" + orderId + '\'' +
                ", operatorType='" + operatorType + '\'' +
                ", phoneProvince='" + phoneProvince + '\'' +
                ", phoneCity='" + phoneCity + '\'' +
                ", checkResultType=" + checkResultType +
                ", checkResultMessage='" + checkResultMessage + '\'' +
                ", forwardFlag=" + forwardFlag +
                ", vestConfigVo=" + vestConfigVo +
                ", redirectFlag=" + redirectFlag +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", popUp=" + popUp +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.operatorType);
        dest.writeString(this.phoneProvince);
        dest.writeString(this.phoneCity);
        dest.writeInt(this.checkResultType);
        dest.writeString(this.checkResultMessage);
        // Booleans are written as one byte, 1 for true and 0 for false. The readers treat any
        // non-zero byte as true.
        dest.writeByte(this.forwardFlag ? (byte) 1 : (byte) 0);
        // writeParcelable records the nested object's class name ahead of its data, which is what
        // lets readParcelable rebuild it; a null value is written as a null marker.
        dest.writeParcelable(this.vestConfigVo, flags);
        dest.writeByte(this.redirectFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.redirectUrl);
    }

    /**
     * Overwrites this instance in place from a Parcel positioned at data written by writeToParcel,
     * reading in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.orderId = source.readString();
        this.operatorType = source.readString();
        this.phoneProvince = source.readString();
        this.phoneCity = source.readString();
        this.checkResultType = source.readInt();
        this.checkResultMessage = source.readString();
        this.forwardFlag = source.readByte() != 0;
        // ConfigVo's class loader is passed so the nested class named in the Parcel can be found
        // when the default loader cannot see it.
        this.vestConfigVo = source.readParcelable(ConfigVo.class.getClassLoader());
        this.redirectFlag = source.readByte() != 0;
        this.redirectUrl = source.readString();
    }

    /**
     * Leaves every field at its default (null, 0 or false) until the setters fill them.
     */
    public OrderInfo() {
    }

    /**
     * Used by CREATOR; the order of reads must mirror writeToParcel exactly.
     */
    protected OrderInfo(Parcel in) {
        this.orderId = in.readString();
        this.operatorType = in.readString();
        this.phoneProvince = in.readString();
        this.phoneCity = in.readString();
        this.checkResultType = in.readInt();
        this.checkResultMessage = in.readString();
        this.forwardFlag = in.readByte() != 0;
        this.vestConfigVo = in.readParcelable(ConfigVo.class.getClassLoader());
        this.redirectFlag = in.readByte() != 0;
        this.redirectUrl = in.readString();
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new OrderInfo[size];
        }
    };
}
