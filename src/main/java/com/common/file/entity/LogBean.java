/*
 * Carries a list of object keys, storing and returning the same list reference.
 */
package com.common.file.entity;

import java.util.List;

public class LogBean {

    private List<String> objKeys;

    public List<String> getObjKeys() {
        return objKeys;
    }

    public void setObjKeys(List<String> objKeys) {
        this.objKeys = objKeys;
    }
}
