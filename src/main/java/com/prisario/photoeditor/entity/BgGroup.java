/*
 * Holds one background group's resource index, icon id, icon path and display name, set once in
 * the constructor and read through getters.
 */
package com.prisario.photoeditor.entity;

public class BgGroup {

    private int resourcesIndex, iconId;
    private String iconPath, name;

    public BgGroup(int resourcesIndex, int iconId, String iconPath, String name) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.iconPath = iconPath;
        this.name = name;
    }

    /**
     * Four distinct negative constants for comparison against a resourcesIndex value; nothing in
     * this class assigns them to a field.
     */
    public static final int BLUR_INDEX = -1;
    public static final int COLOR_INDEX = -2;
    public static final int GRADIENT_INDEX = -3;
    public static final int MATTE_INDEX = -4;


    public int getIconId() {
        return iconId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }

    public int getResourcesIndex() {
        return resourcesIndex;
    }
}
