/*
 * Carries the four strings of a phone number lookup. It is Serializable, so MobileAddressFactory
 * can store it in the ACache disk cache and read it back with getAsObject.
 */
package com.common.theone.interfaces.common.model;

import java.io.Serializable;

/**
 * Carrier and home region of a phone number.
 */
public class MobileAddressModel implements Serializable {

    private String provider;
    private String province;
    private String city;
    private String desc;

    public String getProvider() {
        return provider;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDesc() {
        return desc;
    }
}
