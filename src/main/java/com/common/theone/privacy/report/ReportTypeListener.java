package com.common.theone.privacy.report;

import com.common.theone.https.entity.ReportType;

import java.util.List;

/**
 * The report types the server offers; called only when they were fetched.
 */
public interface ReportTypeListener {

    void success(List<ReportType> types);
}
