package com.common.theone.interfaces.common.model;

import java.io.Serializable;

/**
 * One feedback type the user can choose.
 */
public class FeedBackModel implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
