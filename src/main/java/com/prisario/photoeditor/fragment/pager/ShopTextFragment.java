/*
 * Lists the shop's fonts. Binding sets up the adapter, loads at once and asks OnlineConfig to
 * refresh the font config, and every FontLoadedEvent loads again. The load reads the local font
 * database off the main thread and builds one FontEntity per row. onDataLoaded then hands the list
 * to the adapter.
 */
package com.prisario.photoeditor.fragment.pager;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.onlineconfig.OnlineConfig;

import com.prisario.photoeditor.adapter.ShopTextItemAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import event.FontLoadedEvent;

import bus.Subscribe;

/**
 * Shop page that lists the fonts of the font database; it reloads when the online font list is loaded again.
 */
public class ShopTextFragment extends BaseFragment {
    private ShopTextItemAdapter adapter;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_shop_resource;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(ResourceIds.recycler_view);
        adapter = new ShopTextItemAdapter((BaseActivity) mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        onFontUpdate(null);
        OnlineConfig.loadFontConfig();
    }

    /** Reads the fonts (name, url of the zip) from the font database the online config keeps. */
    @Override
    protected Object loadDataInBackgroundThread(Object from) {
        List<FontEntity> fonts = new ArrayList<>();
        File db = mActivity.getDatabasePath("font_lib.db");
        // A missing database gives an empty list, because opening it read-only would throw.
        if (!db.exists()) {
            return fonts;
        }
        // Try-with-resources closes the cursor and then the database, on success and on failure
        // alike.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT name, url FROM font ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String url = cursor.getString(1);
                String folder = DownloadManager.baseDir + "/Font/";
                // Each row becomes an entity built from the name; the download URL (BASE_URL plus
                // the stored url); the url with only a trailing ".zip" turned into ".png"; the zip
                // file path under baseDir/Font/; and a folder named after the font there. For
                // example, "f/Abc.zip" becomes "f/Abc.png", while "x.zip.bak" is left unchanged.
                fonts.add(new FontEntity(name, DownloadConfig.BASE_URL + url, url.replaceFirst("\\.zip$", ".png"),
                        folder + DownloadManager.getFileName(url), folder + name));
            }
        } catch (RuntimeException e) {
            // Rows read before a failure are dropped, so the list is either complete or empty.
            fonts.clear();
        }
        return fonts;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDataLoaded(Object from, Object data) {
        // The cast holds because the load always returns a list, possibly empty, and never null.
        adapter.setFonts((List<FontEntity>) data);
    }

    @Subscribe
    public void onFontUpdate(FontLoadedEvent event) {
        loadData();
    }
}
