/*
 * Holds one tab's data: an icon resource id, a label and a text size.
 */
package com.dorvenor.framework.layout.tab;

public class TabModel {
    public int icon;
    public String text;
    public int textSize;
}
