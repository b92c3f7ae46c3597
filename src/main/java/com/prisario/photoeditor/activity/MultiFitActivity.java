/*
 * Runs the multi-fit screen, where each photo becomes one square page in a ViewPager2. Every page
 * is rendered from its own decoded bitmap through the one shared MultiFitConfigure, so a single
 * style change updates every page. photos holds the page order and bitmaps the decoded images;
 * both change only on the UI thread, while decoding runs on BackgroundExecutor and posts back.
 * Tools change the configure and then call a refresh method, which rebinds every page. Saving
 * renders each page at full size, writes the pages in the background one by one, and opens the
 * share screen with every saved path.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ViewSaveTask;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.multifit.MultiFitAddMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitBgMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitBorderView;
import com.prisario.photoeditor.ui.multifit.MultiFitFilterMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitGlitchMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitShadowView;
import com.prisario.photoeditor.ui.multifit.MultiFitSizeView;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import executor.BackgroundExecutor;
import photo.camera.beauty.makeup.camera.R;

/**
 * The multi-fit editor: one fit style (background, border, shadow, size, filter, adjust, glitch) applied to every chosen photo, shown as
 * square pages to swipe through; saved as one picture per photo.
 */
public class MultiFitActivity extends MultiPhotoEditorActivity implements View.OnClickListener, MenuListener {
    /**
     * Side of a saved page in pixels; on-screen pages render at half of it, and decoding aims near
     * it.
     */
    private static final int PAGE_SIDE = 1080;
    /**
     * The one fit style shared by the pages, the save and every tool that edits it.
     */
    public MultiFitConfigure multiFitConfigure;
    private MultiFitParams params;
    /**
     * Page order; nothing stops a photo from appearing more than once.
     */
    private final List<Photo> photos = new ArrayList<>();
    /**
     * Decoded bitmap per photo, set when decoding ends; a photo with no entry is still loading.
     */
    private final Map<Photo, Bitmap> bitmaps = new HashMap<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> pageAdapter;
    private MenuManager menuManager;
    private FrameLayout panel;
    private View actionBar;
    private MultiFitAddMenu addMenu;
    private MultiFitBgMenu bgMenu;
    private MultiFitBorderView borderView;
    private MultiFitShadowView shadowView;
    private MultiFitSizeView sizeView;
    private MultiFitFilterMenu filterMenu;
    private MultiFitGlitchMenu glitchMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_fit;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        params = getEditorParams();
        // Missing or empty params end the screen, leaving fields null, hence the null checks in
        // onBackPressed.
        if (params == null || params.getPhotos() == null || params.getPhotos().isEmpty()) {
            finish();
            return;
        }
        multiFitConfigure = new MultiFitConfigure(this);
        menuManager = new MenuManager(this, this);
        panel = findViewById(R.id.multi_fit_panel);
        actionBar = findViewById(R.id.multi_fit_action_bar);
        ViewPager2 pager = findViewById(R.id.multi_fit_pager);
        pageAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A plain holder whose item view is the page's ImageView.
                return new RecyclerView.ViewHolder(imageView) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Until its bitmap loads a page shows nothing, and addPhoto rebinds when the
                // bitmap arrives. Each bind renders afresh at half the page side, 540 pixels, so a
                // style change shows on the next rebind.
                Bitmap bitmap = bitmaps.get(photos.get(position));
                ((ImageView) holder.itemView).setImageBitmap(bitmap == null ? null : multiFitConfigure.render(bitmap, PAGE_SIDE / 2));
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        };
        pager.setAdapter(pageAdapter);
        for (Photo photo : params.getPhotos()) {
            // Goes through addPhoto to start each decode; the adapter must already be set, because
            // addPhoto notifies it.
            addPhoto(photo);
        }
        for (int id : new int[]{R.id.multi_fit_back, R.id.multi_fit_save, R.id.multi_fit_add, R.id.multi_fit_bg, R.id.multi_fit_border,
                R.id.multi_fit_shadow, R.id.multi_fit_size, R.id.multi_fit_filter, R.id.multi_fit_glitch}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.multi_fit_back) {
            onBackPressed();
        } else if (id == R.id.multi_fit_save) {
            save();
        } else if (id == R.id.multi_fit_add) {
            if (addMenu == null) {
                addMenu = new MultiFitAddMenu(this);
            }
            showMenu(addMenu);
        } else if (id == R.id.multi_fit_bg) {
            if (bgMenu == null) {
                bgMenu = new MultiFitBgMenu(this);
            }
            showMenu(bgMenu);
        } else if (id == R.id.multi_fit_border) {
            if (borderView == null) {
                // Each panel view is created and added to the panel only once; later taps just
                // bring it to the front, so the panel keeps all three and shows the top one.
                borderView = new MultiFitBorderView(this, multiFitConfigure);
                borderView.addToLayout(panel);
            }
            showPanel();
            borderView.bringToFront(panel);
        } else if (id == R.id.multi_fit_shadow) {
            if (shadowView == null) {
                shadowView = new MultiFitShadowView(this, multiFitConfigure);
                shadowView.attachTo(panel);
            }
            showPanel();
            shadowView.bringToFront(panel);
        } else if (id == R.id.multi_fit_size) {
            if (sizeView == null) {
                sizeView = new MultiFitSizeView(this, multiFitConfigure);
                sizeView.addTo(panel);
            }
            showPanel();
            sizeView.bringToFront(panel);
        } else if (id == R.id.multi_fit_filter) {
            if (filterMenu == null) {
                filterMenu = new MultiFitFilterMenu(this, multiFitConfigure);
            }
            showMenu(filterMenu);
        } else if (id == R.id.multi_fit_glitch) {
            if (glitchMenu == null) {
                glitchMenu = new MultiFitGlitchMenu(this, multiFitConfigure);
            }
            showMenu(glitchMenu);
        }
    }

    private void showMenu(BaseMenu menu) {
        // Hiding the panel keeps a panel view and a menu from showing together.
        panel.setVisibility(View.GONE);
        menuManager.switchMenu(menu);
    }

    private void showPanel() {
        menuManager.hideMenu();
        panel.setVisibility(View.VISIBLE);
    }

    /** Adds a photo page; its bitmap loads in the background. */
    public void addPhoto(final Photo photo) {
        photos.add(photo);
        // A path joins the blur list only once, so a repeated photo adds nothing.
        if (!blurPictures.contains(photo.getData())) {
            blurPictures.add(photo.getData());
        }
        pageAdapter.notifyDataSetChanged();
        BackgroundExecutor.getExecutor().execute(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the image size, without pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getData(), options);
            // The sample size is the power of two at or below the larger side divided by
            // PAGE_SIDE. For 4000x3000, 4000/1080 is 3, highestOneBit(3) is 2, so the decode is
            // 2000x1500. A larger side under 1080 gives 0, which is raised to 1, so small photos
            // decode whole.
            options.inSampleSize = Math.max(1, Integer.highestOneBit(Math.max(1, Math.max(options.outWidth, options.outHeight) / PAGE_SIDE)));
            options.inJustDecodeBounds = false;
            final Bitmap bitmap = BitmapFactory.decodeFile(photo.getData(), options);
            // Results go back to the UI thread, so photos, bitmaps and the adapter are touched
            // only there.
            runOnUiThread(() -> {
                if (bitmap != null) {
                    bitmaps.put(photo, bitmap);
                } else {
                    // A file that fails to decode loses its page instead of staying blank.
                    deletePhoto(photo);
                }
                pageAdapter.notifyDataSetChanged();
            });
        });
    }

    public void deletePhoto(Photo photo) {
        // remove drops only the first matching page; the bitmap is kept while another page still
        // shows the same photo.
        if (photos.remove(photo)) {
            if (!photos.contains(photo)) {
                bitmaps.remove(photo);
            }
            pageAdapter.notifyDataSetChanged();
        }
    }

    public List<Photo> getSelectPhotos() {
        // The live page list, not a copy.
        return photos;
    }

    public void refreshBackground() {
        // Every refresh method does the same thing: it rebinds all pages, so each is rendered
        // again from the configure.
        pageAdapter.notifyDataSetChanged();
    }

    public void refreshBitmap() {
        pageAdapter.notifyDataSetChanged();
    }

    public void refreshBorder() {
        pageAdapter.notifyDataSetChanged();
    }

    public void refreshShadow() {
        pageAdapter.notifyDataSetChanged();
    }

    public void refreshScale() {
        pageAdapter.notifyDataSetChanged();
    }

    public void showActionBar() {
        // Public so a menu can restore the bar.
        actionBar.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        menuManager.hideMenu();
        // Closes the panel as well as the menu.
        panel.setVisibility(View.GONE);
    }

    @Override
    protected void onCameraPhoto(Photo photo) {
        if (addMenu != null) {
            addMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onMenuShown(BaseMenu menu) {
        // Menus that ask for it hide the action bar; INVISIBLE keeps the space it takes in the
        // layout.
        if (menu.isHideActionBar()) {
            actionBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onMenuHidden(BaseMenu menu) {
        // The bar comes back whenever any menu closes.
        showActionBar();
    }

    @Override
    public void onBackPressed() {
        // Back closes the panel first, then the menu, and only then does the base class handle a
        // preview and the screen.
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
        } else if (menuManager == null || !menuManager.handleBackPress()) {
            super.onBackPressed();
        }
    }

    /** Renders every photo at full page size and saves them one after another, then opens the share screen with all paths. */
    private void save() {
        // Returns while bitmaps holds fewer entries than there are pages, which covers photos
        // still loading.
        if (bitmaps.size() < photos.size()) {
            return;
        }
        hideMenu();
        final List<Bitmap> pages = new ArrayList<>();
        for (Photo photo : photos) {
            // Pages render on the UI thread before the background work starts, each PAGE_SIDE
            // pixels square.
            pages.add(multiFitConfigure.render(bitmaps.get(photo), PAGE_SIDE));
        }
        final ArrayList<String> paths = new ArrayList<>();
        BackgroundExecutor.getExecutor().execute(() -> {
            for (Bitmap page : pages) {
                // Each page goes into an ImageView measured and laid out at exactly 1080 by 1080,
                // so ViewSaveTask can draw it though the view is never on screen.
                ImageView view = new ImageView(this);
                view.setImageBitmap(page);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.measure(View.MeasureSpec.makeMeasureSpec(PAGE_SIDE, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(PAGE_SIDE, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, PAGE_SIDE, PAGE_SIDE);
                ViewSaveTask task = new ViewSaveTask(view, PAGE_SIDE, PAGE_SIDE, 1f, params.getSavePath(), "jpg");
                // The names carry the save time to the second, so each page is numbered to keep it from overwriting the last.
                task.setSuffix(String.valueOf(pages.indexOf(page) + 1));
                // run is called directly, so the pages save one after another on this background
                // thread and paths keeps page order.
                task.run();
                paths.addAll(task.getSavedPaths());
            }
            runOnUiThread(() -> {
                // The listener gets all the paths at once, after the last page is written.
                if (params.getSaveListener() != null) {
                    params.getSaveListener().onPhotoSaved(paths);
                }
                setResult(RESULT_OK);
                // The share screen gets the list of saved paths, and this screen then finishes.
                ShareActivity.openActivity(this, new ShareParams().setPathList(paths).setHomeDelegate(params.getGoHomeDelegate()));
                finish();
            });
        });
    }
}
