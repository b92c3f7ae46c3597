/*
 * Shop home screen that offers collage layout templates filtered by a row of count tabs, a font
 * preview, previews of the first sticker and background groups, and a strip of frames that are
 * downloaded on demand. Content arrives through loadData with integer tags 0 to 3 (templates,
 * stickers, backgrounds, frames); each tag has a branch in loadDataInBackgroundThread and a
 * matching one in onDataLoaded, which fills adapters and the bean fields. Bus events re-run those
 * loads when resources or frames change. Each pick ends in AppConfig.openPhotoSelect, with a
 * PhotoSelectListener carrying the chosen template, frame or resource group.
 */
package com.prisario.photoeditor.activity;

import bus.Subscribe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.editor.frame.FrameResources;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;

import app.onlineconfig.OnlineConfig;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import downloader.DownloadListener;

import event.ResourceLoadedEvent;
import event.FrameUpdateEvent;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.Constants;
import res.ColorIds2;
import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;

/**
 * Hosts four inner adapter/holder pairs that read and write the activity's fields directly, so the
 * type tabs and the layout grid share currentIndex.
 */
public class ShopNewActivity extends BaseActivity implements OnClickListener {

    private RecyclerView rvIndex;
    private TypeAdapter typeAdapter;
    private RecyclerView rvLayout;
    private LayoutAdapter layoutAdapter;
    private ImageView ivStickerPreview;
    private ImageView ivFontPreview;
    private ImageView ivBgPreview;
    /**
     * Selected type tab, 0 to 18: 0 shows every template, any other value shows templates for that
     * count.
     */
    private int currentIndex;
    /**
     * Stay null until tags 1 and 2 load; clicks on iv_sticker_2 and iv_bg_2 check for null before
     * using them.
     */
    private ResourceBean stickerBean;
    private ResourceBean backgroundBean;
    private CenterLayoutManager centerLayoutManager;
    private FrameBean frameBean;
    private RecyclerView rvFrame;
    private FrameAdapter frameAdapter;
    private DialogFrameDownload dialogDownload;

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ViewIds.toolbar_actionbar);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(ViewIds.top_layout).setOnClickListener(this);
        findViewById(ViewIds.top_font).setOnClickListener(this);
        findViewById(ViewIds.top_frame).setOnClickListener(this);
        ivStickerPreview = findViewById(ViewIds.iv_preview_sticker);
        findViewById(ViewIds.iv_sticker_1).setOnClickListener(this);
        findViewById(ViewIds.iv_sticker_2).setOnClickListener(this);
        ivFontPreview = findViewById(ViewIds.iv_preview_font);
        findViewById(ViewIds.iv_bg_1).setOnClickListener(this);
        findViewById(ViewIds.iv_bg_2).setOnClickListener(this);
        ivBgPreview = findViewById(ViewIds.iv_preview_bg);
        findViewById(ViewIds.frame_more).setOnClickListener(this);
        // The same 8dp spacing serves the type tabs, the layout grid and the frame strip.
        int padding = DensityUtils.dp2px(this, 8f);
        rvIndex = rootView.findViewById(ViewIds.rv_main_type);
        rvIndex.addItemDecoration(new SpaceItemDecoration(padding, true, false, padding, padding));
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvIndex.setLayoutManager(centerLayoutManager);
        typeAdapter = new TypeAdapter();
        rvIndex.setAdapter(typeAdapter);

        rvLayout = rootView.findViewById(ViewIds.rv_layout);
        rvLayout.addItemDecoration(new SpaceItemDecoration(padding));
        // Two rows scrolling sideways, so templates fill column by column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        rvLayout.setLayoutManager(gridLayoutManager);
        layoutAdapter = new LayoutAdapter();
        rvLayout.setAdapter(layoutAdapter);
        // Tag 0 fills the layout grid with every template, matching the initial currentIndex of 0
        // ("hot" tab).
        loadData(0);

        ImageLoader.loadImage(this, ColorIds2.font_preview, ivFontPreview);

        // The bus handlers are called directly with a null event to run the first loads of tags 1
        // and 2; the handlers ignore their argument, so null is harmless.
        onStickerUpdate(null);
        OnlineConfig.loadResourceConfig();
        onBackgroundUpdate(null);
        OnlineConfig.loadResourceConfig();

        rvFrame = rootView.findViewById(ViewIds.rv_frame_main);
        padding = DensityUtils.dp2px(this, 8f);
        rvFrame.addItemDecoration(new SpaceItemDecoration(padding, true, false, padding, padding));
        rvFrame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter();
        rvFrame.setAdapter(frameAdapter);
        // Loads tag 3 at once from what FrameResources already holds; a later FrameUpdateEvent
        // reloads it.
        onFrameUpdate(null);
        FrameResources.requestFrames();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_shop_new;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object tag) {
        // Tags are boxed Integers, so equals(0) matches only an Integer 0; any other tag returns
        // null, which onDataLoaded ignores.
        if (tag.equals(0)) {
            return TemplateHelper.get().getAllTemplates();
        } else if (tag.equals(1)) {
            // Tags 1 and 2 parse the same resource config; onDataLoaded reads stickers from one
            // result and backgrounds from the other.
            return OnlineConfig.parseResource();
        } else if (tag.equals(2)) {
            return OnlineConfig.parseResource();
        } else if (tag.equals(3)) {
            return FrameResources.getFrames();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 38 and 39 are the ones passed to ShopDetailsActivity in onClick, so the
        // type given to useResource matches the one sent there: 1 for the sticker group, 0 for the
        // background group.
        if (requestCode == 38 && resultCode == RESULT_OK) {
            String useGroup = data.getStringExtra("key_use_group");
            useResource(1, useGroup);
        } else if (requestCode == 39 && resultCode == RESULT_OK) {
            String useGroup = data.getStringExtra("key_use_group");
            useResource(0, useGroup);
        }
    }

    /**
     * Shares ResourceLoadedEvent with onStickerUpdate, so one event reloads both tag 1 and tag 2.
     */
    @Subscribe
    public void onBackgroundUpdate(ResourceLoadedEvent message) {
        loadData(2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.top_layout) {
            // Each entry point passes a different third argument, 0 to 4, to
            // ShopActivity.openActivity; the frame strip's "more" view and the top frame view
            // share 4.
            ShopActivity.openActivity(this, -1, 0, false, 0);
        } else if (id == ViewIds.top_font) {
            ShopActivity.openActivity(this, -1, 1, false, 0);
        } else if (id == ViewIds.iv_sticker_1) {
            ShopActivity.openActivity(this, -1, 2, false, 0);
        } else if (id == ViewIds.iv_bg_1) {
            ShopActivity.openActivity(this, -1, 3, false, 0);
        } else if (id == ViewIds.frame_more || id == ViewIds.top_frame) {
            ShopActivity.openActivity(this, -1, 4, false, 0);
        } else if (id == ViewIds.iv_sticker_2) {
            // The iv_sticker_2 view opens the first sticker group's details, and iv_bg_2 opens the
            // first background group's details; both do nothing until the matching bean has
            // loaded.
            if (stickerBean != null) {
                // Opens the first group's details with request code 38 (sticker) or 39
                // (background), which onActivityResult later matches.
                ShopDetailsActivity.openActivity(this, 1, stickerBean.getStickers().get(0), 38);
            }
        } else if (id == ViewIds.iv_bg_2) {
            if (backgroundBean != null) {
                ShopDetailsActivity.openActivity(this, 0, backgroundBean.getBackgrounds().get(0), 39);
            }
        }
    }

    @Override
    protected void onDataLoaded(Object tag, Object data) {
        // A null result, such as from an unknown tag, leaves the screen unchanged.
        if (data == null) {
            return;
        }
        if (tag.equals(0)) {
            // Unchecked cast: tag 0 always yields TemplateHelper's template list.
            layoutAdapter.setTemplates(((List<Template>) data));
        } else if (tag.equals(1)) {
            stickerBean = (ResourceBean) data;
            // Preview URLs are relative, so BASE_URL is prepended; an empty sticker list would
            // make get(0) throw.
            ImageLoader.loadImage(this, DownloadConfig.BASE_URL + stickerBean.getStickers().get(0).getPreview_bg_url(), ivStickerPreview);
        } else if (tag.equals(2)) {
            backgroundBean = (ResourceBean) data;
            ImageLoader.loadImage(this, DownloadConfig.BASE_URL + backgroundBean.getBackgrounds().get(0).getPreview_bg_url(), ivBgPreview);
        } else if (tag.equals(3)) {
            frameBean = (FrameBean) data;
            // One entry per frame type: the first frame FrameResources returns for that type. A type
            // with no frames would make get(0) throw.
            List<FrameBean.Frame> frames = new ArrayList<>();
            for (FrameBean.Type type : frameBean.getTypes()) {
                List<FrameBean.Frame> list = FrameResources.getFrames(frameBean, type.getType());
                frames.add(list.get(0));
            }
            frameAdapter.setFrames(frames);
        }
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent message) {
        loadData(3);
    }

    @Subscribe
    public void onStickerUpdate(ResourceLoadedEvent message) {
        loadData(1);
    }

    /**
     * A null group name ends the call with no picker. The picker allows 1 photo for type 2 and up
     * to 18 for any other type; both callers in this class pass 0 or 1, so they get 18.
     */
    public void useResource(int type, String unzipPath) {
        if (unzipPath == null) {
            return;
        }
        PhotoSelectListener listener = new PhotoSelectListener();
        listener.setResourceType(type);
        listener.setGroupName(unzipPath);
        PhotoSelectParams params = new PhotoSelectParams().setMode(-1).setMaxCount(type == 2 ? 1 : 18).setPhotoSelectListener(listener);
        AppConfig.openPhotoSelect(this, 0, params);
    }

    class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {
        private List<FrameBean.Frame> frames;

        @Override
        public int getItemCount() {
            // Shows nothing until tag 3 has loaded a list.
            return frames == null ? 0 : frames.size();
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(LayoutInflater.from(ShopNewActivity.this).inflate(LayoutIds.item_shop_frame, parent, false));
        }

        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }
    }

    /**
     * Each frame cell also listens to its own download, so progress and completion update the cell
     * directly.
     */
    class FrameHolder extends RecyclerView.ViewHolder implements OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private FrameBean.Frame frame;
        private FrameLayout rootView;

        public FrameHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(ViewIds.frame_root);
            this.ivPreview = itemView.findViewById(ViewIds.iv_frame_preview);
            this.downloadProgressView = itemView.findViewById(ViewIds.progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            // The trailing 8 is passed on to ImageLoader with the preview URL.
            ImageLoader.loadImage(ShopNewActivity.this, DownloadConfig.BASE_URL + frame.getPreview(), ivPreview, 8);

            if (!FrameResources.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // A downloaded archive (state 3) with no unzip folder is unzipped again on bind,
                // so a later tap finds the files ready.
                if (state == 3 && !FileUtils.exists(frame.getUnzipPath())) {
                    ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Built-in frames need no download, and a tap on one does nothing here.
            if (FrameResources.isBuiltIn(frame)) {
                return;
            }
            int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
            if (state == 0) {
                // Offline taps show a short toast and leave the progress view untouched.
                if (!NetworkUtil.isConnected(ShopNewActivity.this)) {
                    ToastUtil.show(ShopNewActivity.this, StringRes.network_error, 500);
                    return;
                }
                // The dialog is optional and only shown when AppConfig.showDownloadDialog is set;
                // the download starts either way.
                if (AppConfig.showDownloadDialog) {
                    dialogDownload = DialogFrameDownload.create(frame);
                    dialogDownload.show(getSupportFragmentManager(), dialogDownload.getTag());
                }

                // Switches the cell to state 1 before the download call, so the tap shows feedback
                // before onDownloadStart arrives.
                downloadProgressView.setState(1);
                DownloadManager.download(frame.getDownloadPath(), frame.getSavePath(), true, this);
            } else if (state == 1 || state == 2) {
                // download already running, nothing to do
            } else {
                // Any other state, such as the downloaded state 3 set in onDownloadEnd, opens the
                // picker only once ZipUtils confirms the archive is unzipped; otherwise the tap
                // does nothing.
                boolean success = ZipUtils.isUnzipped(frame.getSavePath(), frame.getUnzipPath());
                if (!success) {
                    return;
                }
                PhotoSelectListener listener = new PhotoSelectListener();
                listener.setFrame(frame);
                PhotoSelectParams params = new PhotoSelectParams().setMode(-1).setMaxCount(18).setPhotoSelectListener(listener);
                AppConfig.openPhotoSelect(ShopNewActivity.this, 0, params);
            }
        }

        @Override
        public void onDownloadEnd(String url, int status) {
            // Holders are recycled and listeners are keyed by URL, so every callback checks that
            // the URL still belongs to the bound frame before touching the view.
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                // Status 2 resets the cell and shows DownloadManager's prompt, status 0 marks it
                // as state 3 and unzips the archive, and any other status only resets the cell to
                // 0.
                if (status == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadPrompt(ShopNewActivity.this);
                } else if (status == 0) {
                    downloadProgressView.setState(3);
                    ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long current, long total) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                // Float division gives the fraction done; for example 512 of 2048 bytes gives
                // 0.25.
                downloadProgressView.setProgress((float) current / total);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(url)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        /**
         * Copies the download manager's state into the progress view and registers this holder for
         * the frame's URL, hiding the view for built-in frames and state 3, and showing it
         * otherwise.
         */
        public void refreshCheckState() {
            if (!FrameResources.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                DownloadManager.addListener(frame.getDownloadPath(), this);
                if (state != 3) {
                    downloadProgressView.setVisibility(View.VISIBLE);
                } else {
                    downloadProgressView.setVisibility(View.GONE);
                }
            } else {
                downloadProgressView.setVisibility(View.GONE);
            }
        }
    }

    class LayoutAdapter extends RecyclerView.Adapter<LayoutHolder> {
        private List<Template> templates;

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        @Override
        public LayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(ShopNewActivity.this).inflate(LayoutIds.item_shop_layout, parent, false));
        }

        public void setTemplates(List<Template> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }
    }

    class LayoutHolder extends RecyclerView.ViewHolder implements OnClickListener {

        private ImageView ivLayout;
        private ImageView ivShape;
        private Template template;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(ViewIds.img_layout);
            ivShape = itemView.findViewById(ViewIds.img_shape);
            // A light gray filter tints every layout thumbnail the same way.
            ivLayout.setColorFilter(Color.LTGRAY);
            itemView.setOnClickListener(this);
        }

        public void bind(Template template) {
            this.template = template;
            ImageLoader.loadImage(ShopNewActivity.this, Constants.BASE_PATH.concat(template.getThumbPath()), ivLayout);
            // The shape overlay appears only for templates that define a shape path; otherwise it
            // is hidden so a recycled cell drops an older shape.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(ShopNewActivity.this, Constants.BASE_PATH.concat(template.getShapePath()), ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            PhotoSelectListener listener = new PhotoSelectListener();
            listener.setTemplate(template);
            // The picker limit is the template's photo amount, so the user picks exactly as many
            // photos as the layout can hold.
            PhotoSelectParams params = new PhotoSelectParams().setMode(-1).setMaxCount(template.getAmount()).setPhotoSelectListener(listener);
            AppConfig.openPhotoSelect(ShopNewActivity.this, 0, params);
        }
    }

    class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {

        @Override
        public int getItemCount() {
            // A fixed 19 tabs: 0 for all templates and 1 to 18 for each count, matching the
            // 18-photo limit used elsewhere.
            return 19;
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position, List<Object> payloads) {
            // With no payload the full bind runs; with the "check" payload from
            // notifySelectionChanged only the selection is refreshed, which skips resetting the
            // label.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(ShopNewActivity.this).inflate(LayoutIds.item_shop_type, parent, false));
        }

        private void notifySelectionChanged() {
            // Refreshes every tab so the old selection clears and the new one lights up.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    class TypeHolder extends RecyclerView.ViewHolder implements OnClickListener {

        private TextView tvType;

        public TypeHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(ViewIds.type_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Position 0 shows the "hot" label; others show their number, so tab 3 reads "3".
            tvType.setText(position == 0 ? getString(StringRes.hot) : String.valueOf(position));
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // currentIndex is set before notifySelectionChanged, so each refreshed tab compares
            // against the new selection.
            currentIndex = getAdapterPosition();
            typeAdapter.notifySelectionChanged();
            centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
            // Templates are swapped at once from TemplateHelper rather than through loadData; for
            // example tab 3 lists templates returned by getTemplatesByCount(3).
            if (currentIndex == 0) {
                layoutAdapter.setTemplates(TemplateHelper.get().getAllTemplates());
            } else {
                layoutAdapter.setTemplates(TemplateHelper.get().getTemplatesByCount(currentIndex));
            }
            // Resets the grid to its start so the new list is not shown mid-scroll.
            rvLayout.scrollToPosition(0);
        }

        public void refreshCheckState(int position) {
            // Exactly one tab, the one matching currentIndex, is selected at a time.
            tvType.setSelected(currentIndex == position);
        }
    }
}
