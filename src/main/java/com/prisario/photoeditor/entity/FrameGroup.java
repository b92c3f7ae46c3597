/*
 * Holds one frame group's resource index, icon id, icon path and display name, fixed at
 * construction and exposed only through getters.
 */
package com.prisario.photoeditor.entity;

public class FrameGroup {

    /**
     * Two distinct negative constants for comparison against a resourcesIndex value.
     */
    public static final int NONE_INDEX = -1;
    public static final int SHOP_INDEX = -2;
    private int resourcesIndex, iconId;
    private String iconPath, name;

    public FrameGroup(int resourcesIndex, int iconId, String iconPath, String name) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.iconPath = iconPath;
        this.name = name;
    }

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
