/*
 * Repeats a task on the main thread at a fixed interval through a main-looper Handler. Time
 * already spent in the current interval is kept across pause and start, so a resumed tick fires
 * only after the remainder.
 */
package app.prinolia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 周期回调任务
 */
public class PeriodicTicker {
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The clock restarts before the task runs, so the next tick comes a full interval
            // after this one.
            handler.removeMessages(0x01);
            if (running) {
                startMillis = SystemClock.elapsedRealtime();
                elapsedMillis = 0;
                handler.sendEmptyMessageDelayed(0x01, intervalMillis);
            }
            if (task != null)
                task.run();
        }
    };
    private Runnable task;
    private final long intervalMillis;
    private long startMillis;
    private long elapsedMillis;
    private boolean running;

    public PeriodicTicker(Runnable task, long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.task = task;
    }

    public void pause() {
        if (running) {
            running = false;
            elapsedMillis = SystemClock.elapsedRealtime() - startMillis;
        }
        handler.removeMessages(0x01);
    }

    public void reset() {
        elapsedMillis = 0;
        startMillis = SystemClock.elapsedRealtime();
        handler.removeMessages(0x01);
        if (running) {
            handler.sendEmptyMessageDelayed(0x01, intervalMillis);
        }
    }

    public void start() {
        if (!running) {
            running = true;
            handler.removeMessages(0x01);
            // This resumes the interrupted interval: with a 1000 ms interval paused after 300 ms,
            // the delay is 700 ms and startMillis is backdated by 300 ms.
            long delay = Math.max(0, intervalMillis - elapsedMillis);
            handler.sendEmptyMessageDelayed(0x01, delay);
            startMillis = SystemClock.elapsedRealtime() - elapsedMillis;
        }
    }

}
