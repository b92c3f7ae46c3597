/*
 * Registers four online configs with ConfigManager: resource, decorate, font and template. It also
 * keeps the JSON text that three of them deliver. Each load method builds a config from a content
 * handler, a version handler and a version policy, then attaches a callback. For priority-1
 * results, the callback stores the text in a static field and posts a loaded event on the
 * EventBus. Subscribers then call the matching parse method, which uses Gson to turn the stored
 * text into beans. Parse methods see only what a callback has stored, so they return null until a
 * result for that config has been accepted.
 */
package app.onlineconfig;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;
import com.lb.library.DebugConfig;

import app.config.ConfigManager;
import app.config.LoadResult;

public class OnlineConfig {
    /**
     * The local path and the online URL use the same relative name under the data directory and
     * the download base URL; ResourceConfigHandler returns these two values.
     */
    public final static String resourceLocalPath = com.lb.library.StorageUtils.getDataPath() + "config/resource_editor_lib.json";
    public final static String resourceUrl = com.prisario.photoeditor.model.download.DownloadConfig.BASE_URL + "config/resource_editor_lib.json";
    /**
     * Written only by the resource load callback and read by parseResource; it stays null until a
     * priority-1 result is accepted.
     */
    private static String resourceJson;

    /**
     * Decorate counterparts of the resource path and URL, returned by DecorateConfigHandler.
     */
    public final static String decorateLocalPath = com.lb.library.StorageUtils.getDataPath() + "config/decorate.json";
    public final static String decorateUrl = com.prisario.photoeditor.model.download.DownloadConfig.BASE_URL + "config/decorate.json";
    /**
     * Written only by the decorate callback and read by parseDecorate.
     */
    private static String decorateJson;

    /**
     * Template path and URL, returned by TemplateConfigHandler.
     */
    public final static String templateLocalPath = com.lb.library.StorageUtils.getDataPath() + "config/template_new_editor_lib.json";
    public final static String templateUrl = com.prisario.photoeditor.model.download.DownloadConfig.BASE_URL + "config/template_new_editor_lib.json";
    /**
     * Written only by the template callback and read by parseTemplate.
     */
    private static String templateJson;

    /**
     * Gson returns null for a null string, so this yields null before the resource event has been
     * posted.
     */
    public static ResourceBean parseResource() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            return gson.fromJson(resourceJson, ResourceBean.class);
        } catch (com.google.gson.JsonSyntaxException e) {
            // Malformed JSON becomes an unchecked RuntimeException wrapping the Gson error, so
            // callers need no catch, but a bad file fails the calling code.
            throw new RuntimeException(e);
        }
    }

    /**
     * Decorate JSON is read into the same ResourceBean shape as the resource config.
     */
    public static ResourceBean parseDecorate() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            return gson.fromJson(decorateJson, ResourceBean.class);
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses the template JSON, then fills each template's derived paths before returning it; each
     * call builds new beans from the stored text.
     */
    public static TemplateBean parseTemplate() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            TemplateBean mTemplateBean = gson.fromJson(templateJson, com.prisario.photoeditor.entity.TemplateBean.class);
            // Required because Gson returns null while templateJson is unset; otherwise the loop
            // below would dereference null.
            if (null == mTemplateBean) return null;
            final java.util.List<com.prisario.photoeditor.entity.TemplateBean.Template> templates = mTemplateBean.getTemplates();
            for (com.prisario.photoeditor.entity.TemplateBean.Template bean : templates) {
                // The download URL is BASE_URL followed by the template's own value, so a value t1
                // becomes BASE_URL + t1.
                bean.setDownloadPath(com.prisario.photoeditor.model.download.DownloadConfig.BASE_URL + bean.getTemplate());
                // Save and unzip paths are set after the download path because both are derived
                // from it; they share templateDir and differ only in the boolean passed to
                // getFileName.
                bean.setSavePath(com.prisario.photoeditor.model.download.DownloadConfig.templateDir + com.prisario.photoeditor.utils.FileUtils.getFileName(bean.getDownloadPath(), true));
                bean.setUnzipPath(com.prisario.photoeditor.model.download.DownloadConfig.templateDir + com.prisario.photoeditor.utils.FileUtils.getFileName(bean.getDownloadPath(), false));
            }
            return mTemplateBean;
        } catch (com.google.gson.JsonSyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 加载资源配置
     */
    public static void loadResourceConfig() {

        // The builder ties the id "resource" to the handler that loads the JSON, the handler that
        // loads the version file and the policy that compares versions and times checks; the built
        // config is then handed to ConfigManager.
        app.config.OnlineConfig.ConfigBuilder<VersionInfo, JsonConfig> configBuilder = new app.config.OnlineConfig.ConfigBuilder<>();
        configBuilder.setConfigId("resource")
                .setConfigHandler(new ResourceConfigHandler())
                .setVersionHandler(new ResourceVersionHandler())
                .setVersionOperator(new ResourceVersionPolicy())
                .setCallback(new app.config.LoadListener<JsonConfig>() {

                    @Override
                    public void onLoaded(LoadResult<JsonConfig> result) {
                        // Debug builds log the result's source, its priority, its value and its
                        // exception's stack trace.
                        if (DebugConfig.debug) {
                            android.util.Log.e("kaiwen", "onConfigLoaded getFrom:" + result.getFrom());
                            android.util.Log.e("kaiwen", "onConfigLoaded getResult:" + result.getPriority());
                            android.util.Log.e("kaiwen", "onConfigLoaded getData:" + result.getValue());
                            android.util.Log.e("kaiwen", "onConfigLoaded getConfigException:" + com.lb.library.ExceptionUtils.getStackTrace(result.getConfigException()));
                        }
                        // Results with any other priority are ignored, so neither the field nor
                        // subscribers see them.
                        if (result.getPriority() == 1) {
                            // data from source 2 always replaces the json; other sources only fill it while it is empty
                            if (result.getFrom() == 2) {
                                resourceJson = result.getValue().getContent();
                                // Posting after the assignment means ResourceLoadedEvent
                                // subscribers that call parseResource see the new text.
                                bus.EventBus.getDefault().post(new event.ResourceLoadedEvent());
                            } else {
                                if (resourceJson != null) {
                                    // Once the text is set, a later result from any other source
                                    // neither overwrites it nor posts a second event; only a
                                    // source-2 result notifies subscribers again.
                                    return;
                                }
                                resourceJson = result.getValue().getContent();
                                bus.EventBus.getDefault().post(new event.ResourceLoadedEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().register(configBuilder.build());
    }

    /**
     * 加载装饰配置
     */
    public static void loadDecorateConfig() {

        app.config.OnlineConfig.ConfigBuilder<VersionInfo, JsonConfig> configBuilder = new app.config.OnlineConfig.ConfigBuilder<>();
        configBuilder.setConfigId("decorate")
                .setConfigHandler(new DecorateConfigHandler())
                .setVersionHandler(new DecorateVersionHandler())
                .setVersionOperator(new DecorateVersionPolicy())
                .setCallback(new app.config.LoadListener<JsonConfig>() {

                    @Override
                    public void onLoaded(LoadResult<JsonConfig> result) {
                        if (DebugConfig.debug) {
                            android.util.Log.e("kaiwen", "onConfigLoaded getFrom:" + result.getFrom());
                            android.util.Log.e("kaiwen", "onConfigLoaded getResult:" + result.getPriority());
                            android.util.Log.e("kaiwen", "onConfigLoaded getData:" + result.getValue());
                            android.util.Log.e("kaiwen", "onConfigLoaded getConfigException:" + com.lb.library.ExceptionUtils.getStackTrace(result.getConfigException()));
                        }
                        // Same priority and source rules as the resource callback, applied to
                        // decorateJson and DecorateLoadedEvent.
                        if (result.getPriority() == 1) {
                            // data from source 2 always replaces the json; other sources only fill it while it is empty
                            if (result.getFrom() == 2) {
                                decorateJson = result.getValue().getContent();
                                bus.EventBus.getDefault().post(new event.DecorateLoadedEvent());
                            } else {
                                if (decorateJson != null) {
                                    return;
                                }
                                decorateJson = result.getValue().getContent();
                                bus.EventBus.getDefault().post(new event.DecorateLoadedEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().register(configBuilder.build());
    }

    /**
     * 加载字体配置
     */
    public static void loadFontConfig() {

        // Font uses FontConfig rather than JsonConfig as its content type, matching
        // FontConfigHandler.
        app.config.OnlineConfig.ConfigBuilder<VersionInfo, FontConfig> configBuilder = new app.config.OnlineConfig.ConfigBuilder<>();
        configBuilder.setConfigId("font")
                .setConfigHandler(new FontConfigHandler())
                .setVersionHandler(new FontVersionHandler())
                .setVersionOperator(new FontVersionPolicy())
                .setCallback(new app.config.LoadListener<FontConfig>() {

                    @Override
                    public void onLoaded(LoadResult<FontConfig> result) {
                        if (DebugConfig.debug) {
                            android.util.Log.e("kaiwen", "onConfigLoaded getFrom:" + result.getFrom());
                            android.util.Log.e("kaiwen", "onConfigLoaded getResult:" + result.getPriority());
                            android.util.Log.e("kaiwen", "onConfigLoaded getData:" + result.getValue());
                            android.util.Log.e("kaiwen", "onConfigLoaded getConfigException:" + com.lb.library.ExceptionUtils.getStackTrace(result.getConfigException()));
                        }
                        // Nothing is stored for fonts, since FontConfigHandler returns an empty
                        // FontConfig. Only a priority-1 result from source 2 posts
                        // FontLoadedEvent; results from other sources post nothing.
                        if (result.getPriority() == 1) {
                            if (result.getFrom() == 2) {
                                bus.EventBus.getDefault().post(new event.FontLoadedEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().register(configBuilder.build());
    }

    /**
     * 加载模板配置
     */
    public static void loadTemplateConfig() {

        app.config.OnlineConfig.ConfigBuilder<VersionInfo, JsonConfig> configBuilder = new app.config.OnlineConfig.ConfigBuilder<>();
        configBuilder.setConfigId("template")
                .setConfigHandler(new TemplateConfigHandler())
                .setVersionHandler(new TemplateVersionHandler())
                .setVersionOperator(new TemplateVersionPolicy())
                .setCallback(new app.config.LoadListener<JsonConfig>() {

                    @Override
                    public void onLoaded(LoadResult<JsonConfig> result) {
                        if (DebugConfig.debug) {
                            android.util.Log.e("kaiwen", "onConfigLoaded getFrom:" + result.getFrom());
                            android.util.Log.e("kaiwen", "onConfigLoaded getResult:" + result.getPriority());
                            android.util.Log.e("kaiwen", "onConfigLoaded getData:" + result.getValue());
                            android.util.Log.e("kaiwen", "onConfigLoaded getConfigException:" + com.lb.library.ExceptionUtils.getStackTrace(result.getConfigException()));
                        }
                        // Same priority and source rules as the resource callback, applied to
                        // templateJson and TemplateLoadedEvent.
                        if (result.getPriority() == 1) {
                            // data from source 2 always replaces the json; other sources only fill it while it is empty
                            if (result.getFrom() == 2) {
                                templateJson = result.getValue().getContent();
                                bus.EventBus.getDefault().post(new event.TemplateLoadedEvent());
                            } else {
                                if (templateJson != null) {
                                    return;
                                }
                                templateJson = result.getValue().getContent();
                                bus.EventBus.getDefault().post(new event.TemplateLoadedEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().register(configBuilder.build());
    }

}
