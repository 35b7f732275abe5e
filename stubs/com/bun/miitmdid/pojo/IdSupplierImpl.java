// STAND-IN for the MSA device-id SDK's empty supplier (not the project's code): a device without ids.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {

    public boolean isSupported() {
        return false;
    }

    public boolean isLimited() {
        return false;
    }

    public boolean isSupportRequestOAIDPermission() {
        return false;
    }

    public String getOAID() {
        return "";
    }

    public String getVAID() {
        return "";
    }

    public String getAAID() {
        return "";
    }
}
