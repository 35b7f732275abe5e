/*
 * Holds the eight string fields that describe one entrance, and Android can pass it between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order, so the two lists must always change together.
 * CREATOR is how the platform reaches that constructor, while the no-argument constructor and the
 * setters let code build the bean directly.
 */
package com.component.sdk.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EntranceInfoBean implements Parcelable {

    private String entryTypeCode;
    private String componentCode;
    private String componentId;
    private String entranceUrl;
    private String materialId;
    private String materialUrl;
    private String entranceId;
    private String remark;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so swapping two lines here would silently load, for example, the componentCode value
     * into entryTypeCode.
     */
    protected EntranceInfoBean(Parcel in) {
        entryTypeCode = in.readString();
        componentCode = in.readString();
        componentId = in.readString();
        entranceUrl = in.readString();
        materialId = in.readString();
        materialUrl = in.readString();
        entranceId = in.readString();
        remark = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, and arrays of them, when
     * unparcelling.
     */
    public static final Creator<EntranceInfoBean> CREATOR = new Creator<EntranceInfoBean>() {
        @Override
        public EntranceInfoBean createFromParcel(Parcel in) {
            return new EntranceInfoBean(in);
        }

        @Override
        public EntranceInfoBean[] newArray(int size) {
            // Only allocates the array; every slot stays null.
            return new EntranceInfoBean[size];
        }
    };

    public String getComponentCode() {
        return componentCode;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getEntranceId() {
        return entranceId;
    }

    public String getEntranceUrl() {
        return entranceUrl;
    }

    public String getEntryTypeCode() {
        return entryTypeCode;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setComponentCode(String componentCode) {
        this.componentCode = componentCode;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setEntranceId(String entranceId) {
        this.entranceId = entranceId;
    }

    public void setEntranceUrl(String entranceUrl) {
        this.entranceUrl = entranceUrl;
    }

    public void setEntryTypeCode(String entryTypeCode) {
        this.entryTypeCode = entryTypeCode;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "EntranceInfoBean{" +
                "entryTypeCode='" + entryTypeCode + '\'' +
                ", componentCode='" + componentCode + '\'' +
                ", componentId='" + componentId + '\'' +
                ", entranceUrl='" + entranceUrl + '\'' +
                ", materialId='" + materialId + '\'' +
                ", materialUrl='" + materialUrl + '\'' +
                ", entranceId='" + entranceId + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    public EntranceInfoBean() {
    }

    @Override
    public int describeContents() {
        // Zero means the bean carries no file descriptors or other special objects.
        return 0;
    }

    /**
     * This order is the wire format, running from entryTypeCode first to remark last to match the
     * Parcel constructor; null fields are written as null strings and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entryTypeCode);
        dest.writeString(componentCode);
        dest.writeString(componentId);
        dest.writeString(entranceUrl);
        dest.writeString(materialId);
        dest.writeString(materialUrl);
        dest.writeString(entranceId);
        dest.writeString(remark);
    }
}
