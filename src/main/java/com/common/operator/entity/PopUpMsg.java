package com.common.operator.entity;

/**
 * The confirm dialog the server asks for before a Unicom order: its title and text.
 */
public class PopUpMsg {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
