/*
 * Plain mutable holder filled through its setters by whatever reads the config. Fields that are
 * never set keep their defaults: sizeLimit 40000, index -1, pageCount 3, and 0 or null for the
 * rest. version, interval and subInterval have setters only.
 */
package app.gift;

import java.util.ArrayList;
import java.util.List;

import app.ads.ClassifyInterval;

/**
 * The values of the app wall's appgiftconfig.xml: version, check intervals, gift dialog settings and
 * the per-classify ad counts.
 */
public class GiftVersion {
    private String version;
    private int interval;
    private int subInterval;
    private int dialogShowStyle;
    /**
     * Default when no value is set: 40000, which is 40 seconds if read in ms as the getter's
     * comment says.
     */
    private int sizeLimit = 40000;
    private int index = -1;
    /**
     * Default when no value is set.
     */
    private int pageCount = 3;
    /**
     * Created once with the object and only grows through addClassifyInterval.
     */
    private final List<ClassifyInterval> classifyIntervals = new ArrayList<>();

    public void setVersion(String version) {
        this.version = version;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSubInterval(int subInterval) {
        this.subInterval = subInterval;
    }

    public int getDialogShowStyle() {
        return dialogShowStyle;
    }

    public void setDialogShowStyle(int dialogShowStyle) {
        this.dialogShowStyle = dialogShowStyle;
    }

    /** reopen_dialog_interval, in ms. */
    public int getSizeLimit() {
        return sizeLimit;
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** dialog_interval; negative when the file has none. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** max_click_count. */
    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Returns the stored list itself, not a copy, so callers see later additions and can change
     * it.
     */
    public List<ClassifyInterval> getClassifyIntervals() {
        return classifyIntervals;
    }

    /**
     * Entries keep the order they were added in. Duplicates and nulls are stored as given.
     */
    public void addClassifyInterval(ClassifyInterval classifyInterval) {
        classifyIntervals.add(classifyInterval);
    }
}
