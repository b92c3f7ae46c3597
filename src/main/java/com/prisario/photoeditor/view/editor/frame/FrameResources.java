/*
 * Does the network fetch and path setup, and keeps the last good list in a static field.
 * loadFrameBean gives each frame its download, save and unzip paths from the frame field.
 * requestFrames wraps it on a background executor. Readers call getFrames() after the event and
 * filter by type with getFrames(bean, type).
 */
package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;

import com.google.gson.Gson;
import com.lb.library.AppContext;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.network.OkHttpHelper;
import bus.EventBus;
import event.FrameUpdateEvent;
import executor.BackgroundExecutor;
import okhttp3.Response;

/**
 * The frame list from the resource server (config/frame.json), with each frame's zip, save and unzip paths.
 */
public class FrameResources {
    /**
     * volatile, so a list stored by the background thread is seen by readers on other threads.
     */
    private static volatile FrameBean frames;

    /** Loads the list off the main thread and keeps it; a loaded list is announced with FrameUpdateEvent. */
    public static void requestFrames() {
        BackgroundExecutor.getExecutor().execute(() -> {
            FrameBean bean = loadFrameBean(AppContext.getInstance().getContext());
            // A failed load keeps the earlier list and posts nothing.
            if (bean != null) {
                frames = bean;
                EventBus.getDefault().post(new FrameUpdateEvent());
            }
        });
    }

    /** The list the last request loaded, or null before one has. */
    public static FrameBean getFrames() {
        return frames;
    }

    /** The frames of one type, in list order. */
    public static List<FrameBean.Frame> getFrames(FrameBean bean, String type) {
        List<FrameBean.Frame> list = new ArrayList<>();
        for (FrameBean.Frame frame : bean.getFrames()) {
            // Calling equals on type lets frames with a null type be skipped.
            if (type.equals(frame.getType())) {
                list.add(frame);
            }
        }
        return list;
    }

    /** Loads and parses the list (call off the main thread); null when the server gives none. */
    public static FrameBean loadFrameBean(Context context) {
        // try-with-resources closes the response on every path, including the early returns.
        try (Response response = OkHttpHelper.getInstance().request(DownloadConfig.BASE_URL + "config/frame.json")) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            FrameBean bean = new Gson().fromJson(response.body().string(), FrameBean.class);
            if (bean == null || bean.getFrames() == null) {
                return null;
            }
            for (FrameBean.Frame frame : bean.getFrames()) {
                // Frames without a frame file keep a null download path, which isBuiltIn treats as
                // built in.
                if (frame.getFrame() != null) {
                    String name = DownloadManager.getFileName(frame.getFrame());
                    frame.setDownloadPath(DownloadConfig.BASE_URL + frame.getFrame());
                    frame.setSavePath(DownloadManager.baseDir + "/Frame/" + name);
                    // Only a trailing .zip is removed: for x.zip the unzip folder is x beside it,
                    // and a name without that ending gets the same path as the save file.
                    frame.setUnzipPath(DownloadManager.baseDir + "/Frame/" + name.replaceFirst("\\.zip$", ""));
                }
            }
            return bean;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** True for a frame that ships with the app and needs no download. */
    public static boolean isBuiltIn(FrameBean.Frame frame) {
        return frame.getDownloadPath() == null;
    }
}
