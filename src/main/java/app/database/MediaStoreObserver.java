/*
 * Collapses bursts of media-store change notifications into one album refresh on the main thread,
 * keeping refreshes about six seconds apart.
 */
package app.database;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MediaStoreObserver extends ContentObserver {
   private long lastChangeTime;
   private final Handler debounceHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
         AlbumManager.getInstance().refresh();
         lastChangeTime = System.currentTimeMillis();
      }
   };

   public MediaStoreObserver() {
      super(null);
   }

   @Override
   public void onChange(boolean selfChange) {
      if (!selfChange) {
         long now = System.currentTimeMillis();
         // refresh at most every 6 s, but never sooner than 100 ms
         long delayTime = Math.max(100L, 6000L - (now - this.lastChangeTime));
         // Dropping the pending message restarts the wait, so only the last change in a burst
         // triggers the refresh.
         debounceHandler.removeMessages(1);
         debounceHandler.sendEmptyMessageDelayed(1, delayTime);
      }
   }
}
