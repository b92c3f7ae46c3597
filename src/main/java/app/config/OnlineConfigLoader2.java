/*
 * Loads one configuration value described by an OnlineConfig on background executors and reports
 * each outcome to the config's listener as a LoadResult. The LoadResult carries a revision (0
 * assets, 1 cached, 2 online attempt), a priority (1 with a value, 0 with a LoadError) and a
 * fromCache flag. load picks one of two paths: one delivers local data first and may then chain an
 * online check, the other waits for the network and delivers a single result. Every task ends in
 * notifyResult, which unregisters the config id from ConfigManager on the final result. All tasks
 * of one loader share a single CancellationToken.
 */
package app.config;

import android.util.Log;

import executor.BackgroundExecutor;

import com.lb.library.CancellationToken;
import com.lb.library.DebugConfig;
import com.lb.library.ExceptionUtils;
import com.lb.library.UiHandler;

import java.util.concurrent.Executor;

public class OnlineConfigLoader2<A, B> {
   private final OnlineConfig<A, B> config;
   private final CancellationToken cancellation;

   /**
    * Runs on the local executor. It picks the cached data when its version is newer than the
    * assets version and accepted, otherwise the assets data, and unless onlyOffline is set it may
    * hand over to OnlineTask. Every exit passes through finally, so this task calls notifyResult
    * exactly once.
    */
   private final class AssetsThenOnlineTask implements Runnable {
      @Override
      public void run() {
         LoadResult result = new LoadResult();
         // becomes false once the online task takes over the final callback
         boolean loadFinished = true;
         try {
            A assetsValue = config.getVersionHandler().loadFromAssets();
            if (assetsValue != null) {
               A cachedVersion = config.getVersionHandler().getCached();
               // Cached data wins only when its version is strictly newer: for example, cached 5
               // against assets 3 qualifies, while cached 3 against assets 3 does not.
               if (cachedVersion != null &&
                     config.getVersionOperator().compare(cachedVersion, assetsValue) > 0) {
                  if (config.getAppVersionChecker().accept(cachedVersion)) {
                     Object cachedData = config.getConfigHandler().getCached();
                     if (cachedData != null) {
                        result.setRevision(1);
                        result.setPriority(1);
                        result.setValue(cachedData);
                     }
                  } else {
                     // A newer cached version that the app rejects still falls through to assets
                     // data, but the result is flagged fromCache.
                     result.setFromCache(true);
                  }
               }
               // Unless the cached branch set priority 1, the bundled data is loaded; this also
               // covers a newer, accepted version whose cached data was null.
               if (result.getPriority() != 1) {
                  Object value = config.getConfigHandler().loadFromAssets();
                  if (value == null) {
                     result.setPriority(0);
                     result.setSource(new LoadError("No data found from assets!"));
                     // Returning still runs finally, so this error is delivered as the final
                     // result with loadFinished true.
                     return;
                  }
                  result.setRevision(0);
                  result.setPriority(1);
                  result.setValue(value);
               }
               if (!config.isOnlyOffline()) {
                  // With no cached version an online check is always requested; otherwise the
                  // version policy decides through isValid.
                  boolean requestOnlineVersion =
                        cachedVersion == null || config.getVersionOperator().isValid(cachedVersion);
                  if (DebugConfig.debug) {
                     Log.e("OnlineConfigHelper", "requestOnlineVersion :" + requestOnlineVersion);
                  }
                  if (requestOnlineVersion) {
                     // Cleared before the hand-off so that finally delivers the local result
                     // without unregistering; OnlineTask then sends the final result.
                     loadFinished = false;
                     // The online version must beat the cached version when that one is newer and
                     // accepted, even if its data was missing; otherwise it must beat the assets
                     // version.
                     if (cachedVersion != null &&
                           config.getVersionOperator().compare(cachedVersion, assetsValue) > 0
                           &&
                           config.getAppVersionChecker().accept(cachedVersion)) {
                        assetsValue = cachedVersion;
                     }
                     BackgroundExecutor.getNetworkExecutor().execute(new OnlineTask(assetsValue));
                     return;
                  }
               }
            } else {
               result.setPriority(0);
               result.setSource(new LoadError("No version found from assets!"));
            }
         } catch (Exception e) {
            result.setPriority(0);
            result.setSource(new LoadError(ExceptionUtils.getMessage(e)));
         } finally {
            notifyResult(result, loadFinished);
         }
      }
   }

   /**
    * Fetches the online version and, only when it is newer than lastVersion and accepted by the
    * app filter, fetches the online data. Each outcome is sent as the final result with revision
    * 2.
    */
   private final class OnlineTask implements Runnable {
      private final A lastVersion;

      public OnlineTask(A lastVersion) {
         this.lastVersion = lastVersion;
      }

      @Override
      public void run() {
         LoadResult result = new LoadResult();
         int revision = 2;
         result.setRevision(revision);
         try {
            // Returning here still reaches finally, which unregisters the id but skips the
            // listener because the token is cancelled.
            if (cancellation.isCancelled()) {
               return;
            }
            A validOnlineVersion = config.getVersionHandler()
                  .load(cancellation, true);
            if (validOnlineVersion == null) {
               result.setPriority(0);
               result.setSource(new LoadError("OnlineTask Online version load failed!"));
               return;
            }
            // Checked again because the blocking version fetch gives cancel time to arrive.
            if (cancellation.isCancelled()) {
               return;
            }
            if (DebugConfig.debug) {
               Log.e("OnlineConfigHelper", "OnlineTask lastVersion :" + this.lastVersion);
               Log.e("OnlineConfigHelper", "OnlineTask versionFromOnline :" + validOnlineVersion);
            }

            // An online version equal to or older than lastVersion ends the check: the time is
            // recorded, the version handler commits, and a "not changed" error is sent while the
            // local data already delivered stays in use.
            if (config.getVersionOperator()
                  .compare(validOnlineVersion, this.lastVersion) <= 0) {
               config.getVersionOperator().setMaxAge(System.currentTimeMillis());
               config.getVersionHandler().commit();
               result.setPriority(0);
               result.setSource(new LoadError("OnlineTask Online version is not changed!"));
               return;
            }

            // A newer version that the app rejects is recorded the same way and flagged fromCache,
            // and its data is never fetched.
            if (!config.getAppVersionChecker().accept(validOnlineVersion)) {
               config.getVersionOperator().setMaxAge(System.currentTimeMillis());
               config.getVersionHandler().commit();
               result.setFromCache(true);
               result.setPriority(0);
               result.setSource(new LoadError("OnlineTask Online app version is not valid!"));
               return;
            }

            Object configValue = config.getConfigHandler()
                  .load(cancellation, false);
            // The time is recorded and the version committed only when data arrived; a null result
            // records nothing and sends an error.
            if (configValue != null) {
               config.getVersionOperator().setMaxAge(System.currentTimeMillis());
               config.getVersionHandler().commit();
               result.setPriority(1);
               result.setValue(configValue);
            } else {
               result.setPriority(0);
               result.setSource(new LoadError("OnlineTask Online config load failed!"));
            }
         } catch (Exception e) {
            // After an exception the version handler still commits, but no time is recorded.
            config.getVersionHandler().commit();
            result.setPriority(0);
            result.setSource(new LoadError(ExceptionUtils.getMessage(e)));
         } finally {
            notifyResult(result, true);
         }
      }
   }

   /**
    * Runs for high-priority configs on the network executor. It waits for the online version
    * before delivering anything, then sends one result: either online data, or local data
    * (revision 0 or 1) when no newer acceptable online version exists.
    */
   private final class OnlyOnlineTask implements Runnable {
      @Override
      public void run() {
         LoadResult result = new LoadResult();
         result.setRevision(2);

         try {
            if (cancellation.isCancelled()) {
               return;
            }
            A assetVersion = config.getVersionHandler().loadFromAssets();
            if (assetVersion == null) {
               result.setPriority(0);
               result.setSource(new LoadError("OnlyOnlineTask No version found from assets!"));
               return;
            }
            A cachedVersion = config.getVersionHandler().getCached();
            // The baseline that the online version must beat is the assets version, or the cached
            // version when it is newer and accepted.
            A lastVersion = assetVersion;

            if (cachedVersion != null && config.getVersionOperator()
                  .compare(cachedVersion, assetVersion) > 0) {
               lastVersion = cachedVersion;
               // A rejected newer cached version gives way to the assets version as the baseline,
               // and the result is flagged fromCache.
               if (!config.getAppVersionChecker().accept(lastVersion)) {
                  result.setFromCache(true);
                  lastVersion = assetVersion;
               }
            }

            A versionFromOnline = config.getVersionHandler()
                  .load(cancellation, true);
            if (versionFromOnline == null) {
               result.setPriority(0);
               result.setSource(new LoadError(
                     "OnlyOnlineTask Online version load failed!"));
               return;
            }
            if (cancellation.isCancelled()) {
               return;
            }

            // For example, with baseline 4: online 5 accepted loads online data; online 4 falls
            // back to local data; online 5 rejected also falls back and sets fromCache.
            boolean versionChanged = config.getVersionOperator()
                  .compare(versionFromOnline, lastVersion) > 0;
            boolean appVersionOK = config.getAppVersionChecker().accept(versionFromOnline);
            if (versionChanged && !appVersionOK) {
               result.setFromCache(true);
            }
            if (!versionChanged || !appVersionOK) {
               String source;
               Object data;
               // Reference comparison works because lastVersion is either the assetVersion object
               // itself or the cached one.
               if (lastVersion == assetVersion) {
                  data = config.getConfigHandler().loadFromAssets();
                  result.setRevision(0);
                  source = "assets";
               } else {
                  data = config.getConfigHandler().getCached();
                  result.setRevision(1);
                  source = "sdcard";
               }
               if (data != null) {
                  // Local data delivered here also records the time and commits, as a successful
                  // online load does.
                  config.getVersionOperator().setMaxAge(System.currentTimeMillis());
                  config.getVersionHandler().commit();
                  result.setPriority(1);
                  result.setValue(data);
               } else {
                  result.setPriority(0);
                  result.setSource(new LoadError(
                        "OnlyOnlineTask load data from " + source + " failed"));
               }
               return;
            }
            Object configValue = config.getConfigHandler().load(cancellation, false);
            if (configValue != null) {
               config.getVersionOperator().setMaxAge(System.currentTimeMillis());
               config.getVersionHandler().commit();
               result.setPriority(1);
               result.setValue(configValue);
            } else {
               result.setPriority(0);
               result.setSource(new LoadError("OnlyOnlineTask Online config load failed!"));
            }
         } catch (Exception e) {
            config.getVersionHandler().commit();
            result.setPriority(0);
            result.setSource(new LoadError(ExceptionUtils.getMessage(e)));
         } finally {
            notifyResult(result, true);
         }

      }
   }

   public OnlineConfigLoader2(OnlineConfig<A, B> config) {
      this.config = config;
      this.cancellation = new CancellationToken();
   }

   /**
    * When finish is true the id is unregistered first, even after cancellation. The listener is
    * looked up at run time, so a cancel that clears it before a posted runnable runs suppresses
    * delivery. Without callbackOnMain the listener runs on the worker thread that produced the
    * result.
    */
   private void notifyResult(final LoadResult<B> result, final boolean finish) {
      Runnable runnable = new Runnable() {
         @Override
         public void run() {
            if (finish) {
               ConfigManager.getInstance().unregister(config.getConfigId());
            }
            if (!cancellation.isCancelled()) {
               LoadListener<B> listener = config.getCallback();
               if (listener != null) {
                  listener.onLoaded(result);
               }
            }

         }
      };
      if (config.isCallbackOnMain()) {
         UiHandler.getInstance().post(runnable);
      } else {
         runnable.run();
      }
   }

   /**
    * Repeated calls do nothing. The first call cancels the token, so tasks stop at their next
    * check, and clears the listener, so undelivered results are dropped.
    */
   public void cancel() {
      if (!this.cancellation.isCancelled()) {
         this.cancellation.cancel();
         this.config.clearCallback();
      }
   }

   /**
    * Each call submits a new task that shares this loader's token; the normal path may later chain
    * an OnlineTask onto the network executor.
    */
   public void load() {
      Executor executor;
      Runnable runnable;
      if (this.config.isHighPriority()) {
         executor = BackgroundExecutor.getNetworkExecutor();
         runnable = new OnlyOnlineTask();
      } else {
         executor = BackgroundExecutor.getLocalExecutor();
         runnable = new AssetsThenOnlineTask();
      }
      executor.execute(runnable);
   }
}
