/*
 * Plain data holder for one ad entry that pairs a component id and a material id with a url; every
 * field starts out null and is read and written only through its getter and setter.
 */
package com.component.sdk.net.entity;

public class AdData {

    private String componentId;
    private String materialId;
    private String url;

    public String getComponentId() {
        return componentId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getUrl() {
        return url;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints all three fields inside quotes, so a null field shows as 'null' rather than being
        // left out.
        return "AdData{" +
                "componentId='" + componentId + '\'' +
                ", materialId='" + materialId + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
