/*
 * Pairs an int type with its display name, both fixed at construction.
 */
package com.dorvenor.plugin.hezi.bean;

public class PopType {

    int type;
    String typeName;

    public PopType(int type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
