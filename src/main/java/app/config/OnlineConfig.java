/*
 * Holds the settings for loading one configuration value of type B whose freshness is judged by a
 * version of type A. These are an id, a source for versions and a source for data, a policy that
 * compares and checks versions, a filter that decides whether a version suits this app, flags that
 * choose the loading path and the callback thread, and an optional listener. ConfigBuilder fills
 * every field and rejects a config that lacks a required part. After a build, only the listener
 * can still change, through clearCallback.
 */
package app.config;

public class OnlineConfig<A, B> {
   private String configId;
   private boolean onlyOffline;
   private boolean highPriority;
   /**
    * Supplies version values from assets, a local cache and the network; the loader compares these
    * to decide which data to deliver.
    */
   private ConfigSource<A> versionHandler;
   /**
    * Orders two versions with compare (positive when the first is treated as newer), decides
    * through isValid whether a cached version calls for an online check, and records the time of a
    * finished check through setMaxAge.
    */
   private CachePolicy<A> versionOperator;
   private ConfigSource<B> configHandler;
   /**
    * Starts true, so results are posted to the UI thread unless this is changed.
    */
   private boolean callbackOnMain = true;
   private LoadListener<B> callback;
   /**
    * A newer version that this filter rejects is skipped, and the result is marked fromCache.
    */
   private Filter<A> appVersionChecker;

   /**
    * Collects the same fields as the outer class; build copies them over, so setter calls made
    * after a build do not change configs that were already built.
    */
   public static final class ConfigBuilder<A, B> {
      private String configId;
      private boolean onlyOffline;
      private boolean highPriority;
      private ConfigSource<A> versionHandler;
      private CachePolicy<A> versionOperator;
      private ConfigSource<B> configHandler;
      private boolean callbackOnMain = true;
      private LoadListener<B> callback;
      private Filter<A> appVersionChecker;

      /**
       * Throws IllegalArgumentException when the id, either source or the version policy is
       * missing. The listener may stay null, in which case results are still produced but never
       * delivered.
       */
      public OnlineConfig<A, B> build() {
         if (this.configId == null) {
            throw new IllegalArgumentException("id can not be null!");
         }
         if (this.configHandler == null) {
            throw new IllegalArgumentException("configHandler can not be null!");
         }
         if (this.versionHandler == null) {
            throw new IllegalArgumentException("versionHandler can not be null!");
         }
         if (this.versionOperator == null) {
            throw new IllegalArgumentException("versionOperator can not be null!");
         }
         // Defaulting to AcceptAllFilter lets the loader call accept without a null check; the
         // default is also stored in the builder, so a later build reuses it.
         if (this.appVersionChecker == null) {
            this.appVersionChecker = new AcceptAllFilter<>();
         }

         OnlineConfig<A, B> onlineConfig = new OnlineConfig<>();
         onlineConfig.configId = this.configId;
         onlineConfig.onlyOffline = this.onlyOffline;
         onlineConfig.highPriority = this.highPriority;
         onlineConfig.configHandler = this.configHandler;
         onlineConfig.versionHandler = this.versionHandler;
         onlineConfig.versionOperator = this.versionOperator;
         onlineConfig.callbackOnMain = this.callbackOnMain;
         onlineConfig.callback = this.callback;
         onlineConfig.appVersionChecker = this.appVersionChecker;
         return onlineConfig;
      }

      public OnlineConfig.ConfigBuilder<A, B> setAppVersionChecker(Filter<A> checker) {
         this.appVersionChecker = checker;
         return this;
      }

      public OnlineConfig.ConfigBuilder<A, B> setConfigHandler(ConfigSource<B> handler) {
         this.configHandler = handler;
         return this;
      }

      public OnlineConfig.ConfigBuilder<A, B> setConfigId(String id) {
         this.configId = id;
         return this;
      }

      public OnlineConfig.ConfigBuilder<A, B> setCallback(LoadListener<B> listener) {
         this.callback = listener;
         return this;
      }

      public OnlineConfig.ConfigBuilder<A, B> setOnlyOffline(boolean onlyOffline) {
         this.onlyOffline = onlyOffline;
         return this;
      }

      public OnlineConfig.ConfigBuilder<A, B> setVersionHandler(ConfigSource<A> handler) {
         this.versionHandler = handler;
         return this;
      }

      public OnlineConfig.ConfigBuilder<A, B> setVersionOperator(CachePolicy<A> operator) {
         this.versionOperator = operator;
         return this;
      }
   }

   public Filter<A> getAppVersionChecker() {
      return appVersionChecker;
   }

   public ConfigSource<B> getConfigHandler() {
      return configHandler;
   }

   public String getConfigId() {
      return configId;
   }

   public LoadListener<B> getCallback() {
      return callback;
   }

   public ConfigSource<A> getVersionHandler() {
      return versionHandler;
   }

   public CachePolicy<A> getVersionOperator() {
      return versionOperator;
   }

   public boolean isCallbackOnMain() {
      return callbackOnMain;
   }

   public boolean isOnlyOffline() {
      return onlyOffline;
   }

   public boolean isHighPriority() {
      return highPriority;
   }

   /**
    * Because notifyResult reads the callback when its runnable runs, clearing it here drops any
    * result that has not been delivered yet.
    */
   public void clearCallback() {
      callback = null;
   }
}
