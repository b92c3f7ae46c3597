package app.callback;

/**
 * Callback that receives a long time value on each tick.
 */
public interface TickListener {
    void onTick(long time);
}
