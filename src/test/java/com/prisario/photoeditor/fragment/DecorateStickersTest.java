/*
 * Runs the editor's decorate tool against a LocalFileServer, with the network pointed at it
 * through a system property set in setUp and cleared in tearDown. setUp deletes the local "stars"
 * folder, so the group starts undownloaded. openDecorate waits for the first row, whose nested
 * list must hold two stickers. row and tapSticker look views up again on every call, because rows
 * can be rebound. One test downloads from the row's button. The other downloads through
 * DownloadManager first, so the row opens already local.
 */
package com.prisario.photoeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppContext;
import com.lb.library.StorageUtils;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.HostRewriteInterceptor;
import app.resources.ResourceIds;
import downloader.DownloadListener;
import local.LocalFileServer;
import photo.camera.beauty.makeup.camera.R;

/**
 * The editor's decorate tool with the decorate sticker groups of the local resource server: a group not yet
 * downloaded downloads from its row, and a downloaded sticker is added to the picture and applied.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorateStickersTest {
    private LocalFileServer server;
    /**
     * The group's local folder. Deleted in setUp and filled by either download path.
     */
    private File stars;
    /**
     * Written by the listener in the second test and polled by await.
     */
    private boolean downloaded;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = new LocalFileServer(new File("stubs/server-data"), 0, 0);
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
        stars = new File(DownloadManager.baseDir + "/Sticker/stars");
        // Without this, files left by an earlier test would make the group appear downloaded.
        StorageUtils.delete(stars);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
    }

    private static void layout(PhotoEditorActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Polls for up to 10 s, idling the main looper every 10 ms, then asserts so that a timeout
     * fails the test.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the editor on the picture, then its decorate tool, and waits for the group's row with its 2 stickers. */
    private static PhotoEditorActivity openDecorate(Bitmap picture) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(AppConfig.KEY_PARAMS, new EditorParams().setBitmap(picture));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        layout(activity);
        activity.findViewById(R.id.editor_decorate).performClick();
        await(() -> {
            // Relayout runs on every poll, because the row and its nested list arrive
            // asynchronously and only get view holders after layout.
            layout(activity);
            RecyclerView.ViewHolder row = ((RecyclerView) activity.findViewById(R.id.decorate_sticker_list)).findViewHolderForAdapterPosition(0);
            return row != null && ((RecyclerView) row.itemView.findViewById(ResourceIds.sticker_recycler)).getAdapter().getItemCount() == 2;
        });
        return activity;
    }

    private static View row(PhotoEditorActivity activity) {
        // Looked up afresh on each call, since a rebind can replace the holder at position 0.
        return ((RecyclerView) activity.findViewById(R.id.decorate_sticker_list)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static void tapSticker(PhotoEditorActivity activity) {
        // Lays out first, so the nested sticker list has a holder at position 0.
        layout(activity);
        ((RecyclerView) row(activity).findViewById(ResourceIds.sticker_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void groupNotDownloadedDownloadsFromItsRowAndSwitchesToLocalFiles() throws Exception {
        PhotoEditorActivity activity = openDecorate(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888));
        // a sticker of a group not downloaded opens the group's shop page
        tapSticker(activity);
        // getNextStartedActivity consumes the intent, so the null check after the download sees
        // only new starts.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());

        ButtonProgressView button = row(activity).findViewById(ResourceIds.download_button);
        // State 0 means not downloaded. The click starts the row's download.
        assertEquals(0, button.getState());
        button.performClick();
        // the served list may arrive again meanwhile and rebind the row: wait on the row shown now
        await(() -> {
            layout(activity);
            return row(activity).findViewById(ResourceIds.download_button).getVisibility() == View.GONE;
        });
        // Both sticker files must exist and hold data.
        assertTrue(new File(stars, "1.png").length() > 0 && new File(stars, "2.png").length() > 0);
        // the row now shows the local files: a tap adds the sticker instead of opening the shop
        tapSticker(activity);
        // Null shows no activity was started, since the local file was used instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(((StickerView) activity.findViewById(R.id.decorate_sticker_view)).hasStickers());
    }

    @Test
    public void downloadedStickerIsAddedAndApplied() throws Exception {
        List<String> urls = Arrays.asList(DownloadConfig.BASE_URL + "resource/decorate/stars/1.png", DownloadConfig.BASE_URL + "resource/decorate/stars/2.png");
        // Downloads the same two files under the tag "stars" into the folder the row reads, before
        // the editor opens.
        DownloadManager.download("stars", urls, stars.getPath(), new DownloadListener() {
            @Override
            public void onDownloadStart(String tag) {
            }

            @Override
            public void onDownloadProgress(String tag, long downloaded, long total) {
            }

            @Override
            public void onDownloadEnd(String tag, int code) {
                // Only code 0 counts as success. Any other code leaves the flag false, and await
                // then fails on timeout.
                downloaded = code == 0;
            }
        });
        await(() -> downloaded);
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        PhotoEditorActivity activity = openDecorate(picture);
        // With the files present, the row shows no download button from the start.
        assertEquals(View.GONE, row(activity).findViewById(ResourceIds.download_button).getVisibility());

        tapSticker(activity);
        activity.findViewById(R.id.decorate_apply).performClick();
        // The sticker drawn onto the white picture must change its pixels.
        assertFalse(activity.getCurrentBitmap().sameAs(picture));
    }
}
