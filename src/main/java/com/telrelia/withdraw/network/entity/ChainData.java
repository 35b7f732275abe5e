/*
 * Carries one chain record (chain string, chain code, merchant type, option id, phone number)
 * between screens and network calls as an Android Parcelable. writeToParcel, readFromParcel and
 * the Parcel constructor all handle the five fields in the same order: string, int, int, string,
 * string. Changing that order, or adding a field to one of them without the others, shifts every
 * later read.
 */
package com.telrelia.withdraw.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChainData implements Parcelable{

    private String chain;
    private int chainCode;
    private int merchantType;
    private String optionId;
    private String phoneNum;

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public int getChainCode() {
        return chainCode;
    }

    public void setChainCode(int chainCode) {
        this.chainCode = chainCode;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "chain='" + chain + '\'' +
                ", chainCode='" + chainCode + '\'' +
                ", merchantType='" + merchantType + '\'' +
                ", optionId='" + optionId + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                '}';
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chain);
        dest.writeInt(this.chainCode);
        dest.writeInt(this.merchantType);
        dest.writeString(this.optionId);
        dest.writeString(this.phoneNum);
    }

    /**
     * Refills an existing instance, so it must read in exactly the order writeToParcel wrote.
     */
    public void readFromParcel(Parcel source) {
        this.chain = source.readString();
        this.chainCode = source.readInt();
        this.merchantType = source.readInt();
        this.optionId = source.readString();
        this.phoneNum = source.readString();
    }

    public ChainData() {
    }

    /**
     * Used by CREATOR. It reads fields in the order writeToParcel writes them, so a parcel written
     * by this class round-trips field for field.
     */
    protected ChainData(Parcel in) {
        this.chain = in.readString();
        this.chainCode = in.readInt();
        this.merchantType = in.readInt();
        this.optionId = in.readString();
        this.phoneNum = in.readString();
    }

    /**
     * Parcelable needs this public static CREATOR so that Intent.getParcelableExtra can rebuild
     * instances, as BindPhoneActivity does for its "chainData" extra.
     */
    public static final Parcelable.Creator<ChainData> CREATOR = new Parcelable.Creator<ChainData>() {
        @Override
        public ChainData createFromParcel(Parcel source) {
            return new ChainData(source);
        }

        @Override
        public ChainData[] newArray(int size) {
            return new ChainData[size];
        }
    };
}
