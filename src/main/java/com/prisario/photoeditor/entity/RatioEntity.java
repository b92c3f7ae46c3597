/*
 * Holds a ratio's fixed list identity plus a width and height that can change. This lets the
 * custom entry be updated in place, for example from DialogCustomRatio's result. Because equals
 * and hashCode use only position, a custom ratio changed from 1:1 to 4:5 is still the same entry.
 */
package com.prisario.photoeditor.entity;

/**
 * One picture ratio of the ratio menus: its list position (0 is the custom ratio, whose width and
 * height the user sets), name, icon and width:height. Two entries are the same ratio when their
 * positions are.
 */
public class RatioEntity {
    private final int position;
    private final String ratioName;
    private final int drawableId;
    /**
     * Only width and height are mutable; position, name and icon are fixed at construction.
     */
    private float width;
    private float height;

    public RatioEntity(int position, String ratioName, int drawableId, float width, float height) {
        this.position = position;
        this.ratioName = ratioName;
        this.drawableId = drawableId;
        this.width = width;
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public String getRatioName() {
        return ratioName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof RatioEntity && ((RatioEntity) o).position == position);
    }

    @Override
    public int hashCode() {
        // Hashing on position alone keeps it consistent with equals.
        return position;
    }
}
