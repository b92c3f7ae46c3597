/*
 * Shows the properties of one album: name, last-modified time, total size, item count and,
 * optionally, its folder. openDetailAlbumActivity passes the album as a Parcelable extra, together
 * with a flag that controls whether the path rows are shown. bindView reads both and fills the
 * views, then applies the current theme. As in the single-item detail screen, every touch goes to
 * a gesture detector first, so a long downward fling closes the screen.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.lb.library.ScreenUtil;
import com.lb.library.DateFormatUtil;

import java.io.File;

import photo.camera.beauty.makeup.camera.R;

import skin.ThemeManager;

public class DetailAlbumActivity extends BaseActivity {

    public GestureDetector mGestureDetector;

    public static void openDetailAlbumActivity(BaseActivity activity, GroupEntity groupEntity, boolean hasPathTitle) {
        Intent intent = new Intent(activity, DetailAlbumActivity.class);
        intent.putExtra("preview_detail", groupEntity);
        intent.putExtra("hasPath_detail", hasPathTitle);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_album;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.attachToActivity(this, R.string.main_exif);
        this.overridePendingTransition(R.anim.anim_details_in, R.anim.anim_details_out);
        GroupEntity groupEntity = getIntent().getParcelableExtra("preview_detail");
        // When the extra is absent, the flag defaults to true, so the path is shown.
        boolean atPathView = getIntent().getBooleanExtra("hasPath_detail", true);
        init(groupEntity, atPathView);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a downward travel of at least 20% of the screen height closes the screen,
                // e.g. 400 px on a 2000 px tall screen.
                if (Math.round(e2.getRawY() - e1.getRawY()) >= ScreenUtil.getScreenHeight(DetailAlbumActivity.this) * 0.2) {
                    finish();
                }
                return false;
            }
        });
        // The theme is applied after the views are filled.
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    private void init(GroupEntity groupEntity, boolean hasPath) {
        // A missing album leaves the layout's default texts in place.
        if (groupEntity == null) {
            return;
        }
        String byteCount = Formatter.formatFileSize(this, groupEntity.getSize());

        ((TextView) findViewById(R.id.detail_name)).setText(groupEntity.getBucketName());
        ((TextView) findViewById(R.id.detail_last_modify)).setText(DateFormatUtil.format(groupEntity.getLastModify(), "yyyy-MM-dd HH:mm:ss"));
        ((TextView) findViewById(R.id.detail_size)).setText(byteCount);
        ((TextView) findViewById(R.id.detail_count)).setText(getString(R.string.selected_count, groupEntity.getCount()));
        if (hasPath) {
            // Shows the parent folder of the album's path. For example,
            // "/storage/emulated/0/Pictures/a.jpg" gives "/storage/emulated/0/Pictures".
            File file = new File(groupEntity.getPath());
            ((TextView) findViewById(R.id.detail_path)).setText(file.getParentFile().getAbsolutePath());
        } else {
            // Both the label view and the value view are hidden, so no empty path row is left.
            findViewById(R.id.path_view).setVisibility(View.GONE);
            findViewById(R.id.detail_path).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.anim_details_in, R.anim.anim_details_out);
    }
}
