/*
 * Holds shared image-loading settings and runs LoadTask work on an executor. Callers reach one
 * lazily built instance through getInstance, read its placeholder, default drawable and colours
 * while drawing, and submit tasks through load or loadOn, which share and may replace the stored
 * executor.
 */
package app.media;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import resources.ContextDrawables;
import app.mediautils.FaceTrackerHelper;
import app.resources2.DrawableIds;
import app.task.LoadTask;
import com.lb.library.AppContext;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader
{
    private static ImageLoader instance;
    /**
     * Starts null; loadOn fills it, so the first load call creates a pool that later load calls
     * reuse.
     */
    private Executor executor;

    private Drawable placeholderDrawable;
    private Drawable defaultDrawable;
    private int textColor = Color.BLACK;
    private int secondaryTextColor = 0xFF666666;
    private int highlightColor = 0xFF007AFF;
    private boolean fadeEnabled;

    public ImageLoader()
    {
        // The default drawable is read at construction, so AppContext must already hold a context
        // before the first getInstance call.
        defaultDrawable = AppContext.getInstance().getContext().getResources().getDrawable(DrawableIds.iconSecond);
        FaceTrackerHelper.getInstance().prepare();
    }

    public static ImageLoader getInstance()
    {
        if (instance == null)
        {
            synchronized (ImageLoader.class)
            {
                // The second null check inside the lock keeps two racing first callers from both
                // constructing a loader.
                if (instance == null)
                {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void load(LoadTask task)
    {
        if (fadeEnabled) task.setFadeEnabled(true);
        loadOn(executor, task);
    }

    public void loadOn(Executor exec, LoadTask task)
    {
        if (fadeEnabled) task.setFadeEnabled(true);
        // A null executor makes a new ten-thread pool and stores it; passing an executor replaces
        // the stored one for later load calls.
        executor = exec == null ? Executors.newFixedThreadPool(10) : exec;
        executor.execute(task);
    }

    public Drawable getPlaceholderDrawable()
    {
        // With no placeholder set, a drawable is fetched from resources on every call; setting
        // null restores that fallback.
        return placeholderDrawable == null ? ContextDrawables.getDrawable(AppContext.getInstance().getContext(), DrawableIds.iconFirst) : placeholderDrawable;
    }

    public void setPlaceholderDrawable(Drawable placeholderDrawable)
    {
        this.placeholderDrawable = placeholderDrawable;
    }

    public ImageLoader setHighlightColor(int color)
    {
        highlightColor = color;
        // Returns the static instance rather than this, so chained setters act on the loader from
        // getInstance.
        return instance;
    }

    public int getHighlightColor()
    {
        return highlightColor;
    }

    public ImageLoader setSecondaryTextColor(int color)
    {
        secondaryTextColor = color;
        return instance;
    }

    public int getSecondaryTextColor()
    {
        return secondaryTextColor;
    }

    public ImageLoader setDefaultDrawable(Drawable drawable)
    {
        // Null is ignored, so the constructor's drawable stays until a non-null one is given.
        if (drawable != null)
            this.defaultDrawable = drawable;
        return instance;
    }

    public Drawable getDefaultDrawable()
    {
        return defaultDrawable;
    }

    public ImageLoader setTextColor(int color)
    {
        textColor = color;
        return instance;
    }

    public int getTextColor()
    {
        return textColor;
    }

}
