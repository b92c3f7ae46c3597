/*
 * Subclasses implement run; setFadeEnabled stores a flag they read through the protected field.
 */
package app.task;

/** A unit of background work that app.media.ImageLoader runs on its executor. */
public abstract class LoadTask implements Runnable {
    protected boolean fadeEnabled;

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }
}
