package com.common.theone.privacy.report;

/**
 * Result of a report sent without the report screen.
 */
public interface ReportListener {

    void onSuccess();

    void onFail(int code, String msg);
}
