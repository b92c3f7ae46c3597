/*
 * Debounces media-store change notifications into photo rescans on the main looper, recording each
 * scan time so that later changes are spaced after it.
 */
package app.gallery;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PhotoChangeObserver extends ContentObserver {

    private long lastScanTime;
    private final Handler handler;

    public PhotoChangeObserver() {
        super(null);
        lastScanTime = 0;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                PhotoLoader.getInstance().scheduleScan();
                lastScanTime = System.currentTimeMillis();
            }
        };
    }

    @Override
    public void onChange(boolean selfChange) {
        this.handler.removeMessages(1);
        //latency
        long latency = Math.max((long) 1000, 3000 - (System.currentTimeMillis() - this.lastScanTime));
        this.handler.sendEmptyMessageDelayed(1, latency);
    }
}
