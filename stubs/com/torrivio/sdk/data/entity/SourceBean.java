// STAND-IN for the ad SDK (not the project's code): an ad source, also an ad's show info.
package com.torrivio.sdk.data.entity;

public class SourceBean {

    private final String adNumberId;
    private final String style;

    public SourceBean(String adNumberId, String style) {
        this.adNumberId = adNumberId;
        this.style = style;
    }

    public String getStyle() {
        return style;
    }
}
