/*
 * Gives three pixel sizes, 360, 236 and 178, through the public size field.
 */
package com.common.file.entity;

public enum ResizeType {

    PX_360(360),
    PX_236(236),
    PX_178(178);

    public int size;
    ResizeType(int size) {
        this.size = size;
    }
}
