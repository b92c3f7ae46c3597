/*
 * Plain mutable record of a share-target app: package and class name, label, icon, use count and
 * last use time, with getters and setters and no other logic.
 */
package com.prisario.gallery.entity;

import android.graphics.drawable.Drawable;

/** A share target app with how often and when it was used (photoedit.db's app table). */
public class AppUsage {
    private String packageName;
    private String className;
    private String label;
    /**
     * The icon is a live Drawable object; the class has no Parcelable or equals support, so two
     * instances for the same package stay distinct objects.
     */
    private Drawable icon;
    private int useCount;
    private long lastUseTime;

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public int getUseCount() { return useCount; }
    public void setUseCount(int useCount) { this.useCount = useCount; }
    public long getLastUseTime() { return lastUseTime; }
    public void setLastUseTime(long lastUseTime) { this.lastUseTime = lastUseTime; }
}
