/*
 * Mutable holder of one classification's settings: a classify string, two counts, a banner string
 * and an int of flags, set and read through plain accessors. Nothing is checked or defaulted
 * beyond Java's nulls and zeros.
 */
package app.ads;

public class ClassifyInterval {
    private String classify;
    private int mainCount;
    private int extraCount;
    private String banner;
    private int flags;

    public String getBanner() {
        return banner;
    }

    public String getClassify() {
        return classify;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getFlags() {
        return flags;
    }

    public int getMainCount() {
        return mainCount;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }


    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMainCount(int mainCount) {
        this.mainCount = mainCount;
    }

    /**
     * Banner is printed without quotes, unlike classify, so a null banner shows as banner=null
     * while a null classify shows as classify='null'.
     */
    @Override
    public String toString() {
        return "ClassifyInterval{" +
                "classify='" + classify + '\'' +
                ", mainCount=" + mainCount +
                ", extraCount=" + extraCount +
                ", banner=" + banner +
                ", flags=" + flags +
                '}';
    }
}
