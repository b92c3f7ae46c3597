/*
 * Downloads resource groups from a local file server that HostRewriteInterceptor is pointed at for
 * each test. The first test takes a background group from the same JSON the server lists. It shows
 * DialogResourceDownload on a ShareActivity, downloads with a recorder that forwards every
 * callback to the dialog, then checks the state, the files, the dialog's text, its progress and
 * its own dismissal. The second test mixes a real URL with a missing one and expects a failure
 * code and a group that still reads as not downloaded.
 */
package com.prisario.photoeditor.model.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lb.library.AppContext;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.params.ShareParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.content.Intent;

import app.network.HostRewriteInterceptor;
import app.resources.ResourceIds;
import downloader.DownloadListener;
import local.LocalFileServer;
import photo.camera.beauty.makeup.camera.R;

/**
 * A resource group listed by the local resource server is downloaded through DownloadManager into its folder,
 * with the download dialog following it; a group with a missing file fails and stays not downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceGroupDownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalFileServer server;
    /**
     * -1 means onDownloadEnd has not fired yet. awaitResult polls on it, and JUnit makes a new
     * instance per test, so it starts at -1 each time.
     */
    private int result = -1;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        server = new LocalFileServer(new File("stubs/server-data"), 0, 0);
        // The property sends requests to this test's server and is cleared in tearDown.
        System.setProperty(HostRewriteInterceptor.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        System.clearProperty(HostRewriteInterceptor.SERVER_PROPERTY);
    }

    /**
     * This wraps the dialog so it gets the same start, progress and end calls a download would
     * send it, and stores the end code in result.
     */
    private DownloadListener recorder(DialogResourceDownload dialog) {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String tag) {
                dialog.onDownloadStart(tag);
            }

            @Override
            public void onDownloadProgress(String tag, long downloaded, long total) {
                dialog.onDownloadProgress(tag, downloaded, total);
            }

            @Override
            public void onDownloadEnd(String tag, int code) {
                result = code;
                dialog.onDownloadEnd(tag, code);
            }
        };
    }

    /**
     * This polls for up to 10 s while idling the main looper. On timeout it returns quietly with
     * result still -1, which the assertions then reject.
     */
    private void awaitResult() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; result == -1 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * The full URLs are DownloadConfig.BASE_URL plus each entry's relative url, in list order. The
     * state check and the download both take this same list.
     */
    private static List<String> urls(ResourceBean.GroupBean group) {
        List<String> urls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean bean : group.getDataList()) {
            urls.add(DownloadConfig.BASE_URL + bean.getUrl());
        }
        return urls;
    }

    @Test
    public void listedGroupDownloadsIntoItsFolderAndTheDialogReportsSuccess() throws Exception {
        // The test parses the server's own listing, so the group and its URLs match what the
        // server serves. It uses the second background group.
        String json = new String(Files.readAllBytes(new File("stubs/server-data/config/resource_editor_lib.json").toPath()), StandardCharsets.UTF_8);
        ResourceBean.GroupBean group = new Gson().fromJson(json, ResourceBean.class).getBackgrounds().get(1);
        String folder = tmp.getRoot() + "/Background/" + group.getGroup_name();
        List<String> urls = urls(group);
        // getState reads 0 before any file exists. After a full download it reads 3, as the check
        // further down expects.
        assertEquals(0, DownloadManager.getState(group.getGroup_name(), folder, urls));

        // ShareActivity only hosts the dialog. It is given an empty path list under
        // "key_share_params".
        ShareActivity host = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("key_share_params", new ShareParams().setPathList(new ArrayList<>())))
                .setup().get();
        DialogResourceDownload dialog = DialogResourceDownload.create(group);
        dialog.show(host.getSupportFragmentManager(), "download");
        // Idling lets the dialog create its view before the download callbacks touch it.
        ShadowLooper.idleMainLooper();

        DownloadManager.download(group.getGroup_name(), urls, folder, recorder(dialog));
        awaitResult();

        assertEquals(0, result);
        assertEquals(3, DownloadManager.getState(group.getGroup_name(), folder, urls));
        for (String url : urls) {
            // Each file is stored in the folder under DownloadManager.getFileName(url) and must
            // not be empty.
            assertTrue(new File(folder, DownloadManager.getFileName(url)).length() > 0);
        }
        TextView text = dialog.getView().findViewById(ResourceIds.download_text);
        assertEquals(host.getString(R.string.download_success), text.getText().toString());
        assertEquals(100, ((ProgressBar) dialog.getView().findViewById(ResourceIds.progress_bar)).getProgress());
        // After success the dialog removes itself later. Advancing 4 s of looper time lets that
        // run, so isAdded is false.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void groupWithAMissingFileFailsAndIsNotDownloaded() throws Exception {
        String folder = tmp.getRoot() + "/Sticker/broken";
        List<String> urls = new ArrayList<>();
        // The first URL is a real sticker file. The second names one the test expects the server
        // not to have.
        urls.add(DownloadConfig.BASE_URL + "resource/sticker/dots/1.png");
        urls.add(DownloadConfig.BASE_URL + "resource/sticker/dots/missing.png");
        DownloadManager.download("broken", urls, folder, new DownloadListener() {
            @Override
            public void onDownloadStart(String tag) {
            }

            @Override
            public void onDownloadProgress(String tag, long downloaded, long total) {
            }

            @Override
            public void onDownloadEnd(String tag, int code) {
                result = code;
            }
        });
        awaitResult();

        // Any code other than 0 (success) and -1 (never ended) counts as failure.
        assertTrue(result != 0 && result != -1);
        // Even if the first file arrived, the group as a whole still reads 0, not downloaded.
        assertEquals(0, DownloadManager.getState("broken", folder, urls));
    }
}
