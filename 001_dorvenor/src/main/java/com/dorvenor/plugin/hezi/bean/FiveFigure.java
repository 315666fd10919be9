/*
 * Holds a single image path as text, with no setter.
 */
package com.dorvenor.plugin.hezi.bean;

public class FiveFigure {

    String image_path;

    public String getImage_path() {
        return image_path;
    }
}
