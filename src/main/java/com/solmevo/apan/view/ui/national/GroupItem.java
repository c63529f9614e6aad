/*
 * Holds one display name, set at construction and exposed only through getName.
 */
package com.solmevo.apan.view.ui.national;

public class GroupItem {
    private String name;

    public GroupItem(String name, String total) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
