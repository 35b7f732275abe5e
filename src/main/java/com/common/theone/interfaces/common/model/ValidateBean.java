package com.common.theone.interfaces.common.model;

/**
 * The real-name check's answer: whether the player has passed it.
 */
public class ValidateBean {

    private boolean checkResult;

    public boolean isCheckResult() {
        return checkResult;
    }
}
