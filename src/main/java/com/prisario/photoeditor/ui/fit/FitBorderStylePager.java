/*
 * Builds the border style page. The constructor first unpacks every asset style folder to app
 * storage and records it as a BorderStyle, then lists the styles in a horizontal row. Each item
 * shows the style's side picture and a mark when it is the selected style. A tap decodes the
 * corner and side pictures, merges them with the editor's current bitmap, hands the result to the
 * FitView, and redraws the row so only the new choice is marked.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIdsPrimary;
import border.BorderStyle;
import photo.camera.beauty.makeup.camera.R;
import tools.BitmapMerger;

/**
 * The fit border's picture page: the built-in border styles (assets/fit_border/NAME/corner.png and side.png,
 * unpacked to app files on first use); a tap frames the current photo with the style.
 */
public class FitBorderStylePager extends BasePagerItem {
    private static final String ASSET_DIR = "fit_border";
    private final PhotoEditorActivity activity;
    private final FitView fitView;
    private final List<BorderStyle> styles = new ArrayList<>();
    private BorderStyle selectedStyle;

    public FitBorderStylePager(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitTwoLevelView twoLevelView) {
        super(activity);
        this.activity = activity;
        this.fitView = fitView;
        loadStyles();
        mContentView = activity.getLayoutInflater().inflate(R.layout.edfit_border_style_pager, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.edfit_border_styles);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new StyleAdapter());
    }

    public BorderStyle getSelectedStyle() {
        return selectedStyle;
    }

    private void loadStyles() {
        // One try spans the whole loop, so an IOException stops loading at that style: the styles
        // already added stay, and the rest are not loaded.
        try {
            // AssetManager.list gives the folder names, and a null result is treated as no styles.
            String[] names = activity.getAssets().list(ASSET_DIR);
            for (String name : names == null ? new String[0] : names) {
                File dir = new File(activity.getFilesDir(), ASSET_DIR + File.separator + name);
                dir.mkdirs();
                for (String file : new String[]{"corner.png", "side.png"}) {
                    File target = new File(dir, file);
                    // Files already on disk are not copied again, so later runs read the unpacked
                    // copies.
                    if (!target.exists()) {
                        try (InputStream in = activity.getAssets().open(ASSET_DIR + "/" + name + "/" + file)) {
                            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                // Styles are added in the order list returns the names, which sets their order in
                // the row.
                styles.add(new BorderStyle(dir.getAbsolutePath(), "corner.png", "side.png"));
            }
        } catch (IOException e) {
            // a style that cannot be unpacked is left out
        }
    }

    private class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout is cast to ImageView in onBindViewHolder, so its root must be an
            // ImageView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.bgMatteItem, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final BorderStyle style = styles.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            imageView.setBackground(new android.graphics.drawable.BitmapDrawable(activity.getResources(),
                    BitmapFactory.decodeFile(style.getDirPath() + File.separator + style.getSideName())));
            // Resource 0 clears the image, so only the selected style shows the mark.
            imageView.setImageResource(style == selectedStyle ? ResourceIdsDrawable.selectedMark : 0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedStyle = style;
                    Bitmap corner = BitmapFactory.decodeFile(style.getDirPath() + File.separator + style.getCornerName());
                    Bitmap side = BitmapFactory.decodeFile(style.getDirPath() + File.separator + style.getSideName());
                    // The frame is built around the bitmap that activity.getCurrentBitmap returns
                    // at tap time.
                    fitView.setOriginalBitmap(BitmapMerger.merge(activity.getCurrentBitmap(), corner, side), true);
                    // All items are rebound so the old mark clears and the new one appears.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return styles.size();
        }
    }
}
