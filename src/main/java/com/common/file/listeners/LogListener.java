package com.common.file.listeners;

public interface LogListener {
    /**
     * Called once the stat send ends: every batch sent, or a send failed (its keys are stored again).
     */
    void onSuccess();
}
