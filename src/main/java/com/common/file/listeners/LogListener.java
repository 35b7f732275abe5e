package com.common.file.listeners;

public interface LogListener {
    /**
     * Success is the only outcome this listener can receive.
     */
    void onSuccess();
}
