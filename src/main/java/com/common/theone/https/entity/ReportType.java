package com.common.theone.https.entity;

import java.io.Serializable;

/**
 * One report type the user can choose on the report screen.
 */
public class ReportType implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
