// STAND-IN for the MSA device-id SDK's listener (not the project's code).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier idSupplier);
}
