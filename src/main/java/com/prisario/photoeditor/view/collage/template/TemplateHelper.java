/*
 * Loads the layout catalogue lazily from the app's assets on first request and keeps it in one
 * shared instance. getAllTemplates parses the JSON list with Gson and sorts it by photo count, and
 * getTemplatesByCount filters that cached list.
 */
package com.prisario.photoeditor.view.collage.template;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lb.library.AppContext;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The built-in collage layouts, read once from the asset collage/templates.json, ordered by photo count.
 */
public class TemplateHelper {
    private static final TemplateHelper INSTANCE = new TemplateHelper();
    private List<Template> templates;

    public static TemplateHelper get() {
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent first callers parse only once. The list is assigned before
     * parsing, so a failed read leaves it empty for good and is not retried; callers receive the
     * cached list itself.
     */
    public synchronized List<Template> getAllTemplates() {
        if (templates == null) {
            templates = new ArrayList<>();
            try (Reader reader = new InputStreamReader(AppContext.getInstance().getContext().getAssets()
                    .open("collage/templates.json"), StandardCharsets.UTF_8)) {
                List<Template> list = new Gson().fromJson(reader, new TypeToken<List<Template>>() { }.getType());
                if (list != null) {
                    templates.addAll(list);
                }
            } catch (IOException | RuntimeException ignored) {
                // no catalogue: no layouts
            }
            // List.sort is stable, so layouts with the same count keep their file order and
            // CollageView takes the first of them.
            templates.sort((a, b) -> Integer.compare(a.getAmount(), b.getAmount()));
        }
        return templates;
    }

    /** The layouts that hold exactly count photos. */
    public List<Template> getTemplatesByCount(int count) {
        List<Template> list = new ArrayList<>();
        for (Template t : getAllTemplates()) {
            if (t.getAmount() == count) {
                list.add(t);
            }
        }
        return list;
    }
}
