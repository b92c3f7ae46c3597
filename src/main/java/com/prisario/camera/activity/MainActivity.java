/*
 * Builds and runs the app's home screen. It wires every feature button to a camera mode, a photo
 * picker or another screen, mostly behind a feature ad. It fills four rows of four randomly
 * sampled sticker, style, filter and skin-makeup shortcuts. It loads the newest gallery thumbnail
 * and a horizontal row of downloadable poster templates through the base class's loadData →
 * loadDataInBackgroundThread → onDataLoaded cycle, keyed by the two task strings. The nested
 * adapter, holder and download listener share one dialog reference on the adapter and track each
 * template's download, unzip and open steps.
 */
package com.prisario.camera.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.utils.PhotoSelectImp;
import com.prisario.camera.view.HomeDownloadView;
import com.prisario.camera.view.circle.RoundLinearLayout;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageUtil;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.update.UpdateManager;
import com.lb.library.WindowUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.ListUtil;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ColorUtil2;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import app.camera.common.AdManager;
import app.camera.common.FuPreferences;
import app.camera.common.ImageLoader;
import app.camera.common.MainBannerHelper;
import app.camera.common.RandomSampler;

import app.config.LoadListener;
import app.config.LoadResult;
import app.database.ImageDatabaseManager;
import app.beauty.BeautyPresets;
import app.beauty.MakeupData;
import app.makeup.MakeupGroup;
import app.makeup.MakeupItem;
import app.makeup.effect.BaseMakeup;
import app.onlineconfig.OnlineConfig;
import app.velmetro.StickerLoader;
import effect.EffectParams;
import imaging.LastModifiedSignature;
import imaging.RoundCornerTransformation;
import language.LanguageHelper;

import event.TemplateLoadedEvent;

import downloader.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;

import photo.camera.beauty.makeup.camera.R;

import bus.Subscribe;

/**
 * The four-slot view arrays are filled in bindView before any loadRandom method runs. Each slot's
 * tag holds the sampled item, and onClick reads that tag back to open the camera with it.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Task key passed to loadData and matched by value in loadDataInBackgroundThread and
     * onDataLoaded to build and show the random template row.
     */
    private static final String TASK_RANDOM_TEMPLATE = "TASK_RANDOM_TEMPLATE";
    public static final int REQUEST_SETTING = 0x05;
    /**
     * Has the same value as the literal 2 that the template "next" button passes to
     * AppConfig.openTemplate, and onActivityResult refreshes the template cards for this code.
     */
    public static final int REQUEST_TEMPLATE = 0x02;
    public static final int REQUEST_CODE_ENTER_SELECT = 0x03;
    /**
     * Task key for reading the newest image path off the main thread and showing it on the gallery
     * button.
     */
    private static final String TASK_GALLERY_THUMB = "TASK_GALLERY_THUMB";
    private ImageView mGalleryBtn;

    private MainBannerHelper mBannerHelper;
    private TemplateAdapter templateAdapter;
    /**
     * Each array holds exactly four slots, and each loadRandom method indexes results from 0 to 3
     * against them, so a sampled list must have at least four entries.
     */
    private final ImageView[] mStickerItemViews = new ImageView[4];
    private final ImageView[] mMakeupItemViews = new ImageView[4];
    private final RoundLinearLayout[] mStyleItemViews = new RoundLinearLayout[4];
    private final RoundLinearLayout[] mFilterItemViews = new RoundLinearLayout[4];
    /**
     * Pool for the style row, built in bindView from makeup items followed by sticker-makeup
     * items.
     */
    private List<MakeupItem> mMakeupStyleItems;
    private List<MakeupGroup> mMakeupItems;
    /**
     * Filter pool without the first preset that BeautyPresets.createFilters returns, because
     * bindView removes index 0.
     */
    private ArrayList<EffectParams> mFilterItems;

    /**
     * Returns a rounded background whose pressed look uses pressedColor. Callers pass the same RGB
     * for both colours with alpha 0xFF and 0x99, so for example 0xFFB1D9F6 dims to 0x99B1D9F6,
     * about 60% opacity (153/255), while pressed.
     */
    public Drawable createRoundPressedSelector(int normalColor, int pressedColor, int radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadius(radius);
        // The pressed entry must be added before the enabled one, because StateListDrawable uses
        // the first entry whose state set matches. A pressed view is also enabled, so the reverse
        // order would never show the pressed colour.
        stateListDrawable.addState(ColorUtil2.PRESSED_STATE, pressedDrawable);

        GradientDrawable translucentDrawable = new GradientDrawable();
        translucentDrawable.setColor(normalColor);
        translucentDrawable.setCornerRadius(radius);
        stateListDrawable.addState(ColorUtil2.ENABLED_STATE, translucentDrawable);
        // Starts in the enabled state so the normal colour is drawn before the view applies its
        // own state.
        stateListDrawable.setState(ColorUtil2.ENABLED_STATE);
        return stateListDrawable;
    }


    /**
     * Replaces the four filter tiles with a new random sample, storing each EffectParams as the
     * tile's tag for onClick.
     */
    private void loadRandomFilter() {
        List<EffectParams> filterItems = RandomSampler.randomSample(mFilterItems, mStyleItemViews.length, 75);
        // When the sampler returns null, every tile keeps its previous item and tag.
        if (filterItems != null) {
            for (int i = 0; i < mFilterItemViews.length; i++) {
                EffectParams filterItem = filterItems.get(i);
                mFilterItemViews[i].setTag(filterItem);
                ((ImageView) mFilterItemViews[i].findViewById(R.id.filter_image)).setImageResource(filterItem.getIndex());
                ((TextView) mFilterItemViews[i].findViewById(R.id.filter_text)).setText(filterItem.getCount());
            }
        }
    }

    /**
     * Re-samples the skin-makeup row from the full mMakeupItems pool and loads each thumbnail as a
     * rounded square.
     */
    private void loadRandomMakeup() {
        List<MakeupGroup> makeupItems = RandomSampler.randomSample(mMakeupItems, mMakeupItemViews.length, mMakeupItems.size());
        if (makeupItems != null) {
            // Size is 42dp, and the corner radius below is a seventh of it. At density 3 that is
            // 126px with an 18px radius, and integer division drops any remainder.
            int imgSize = DensityUtils.dp2px(this, 42);
            for (int i = 0; i < mMakeupItemViews.length; i++) {
                BaseMakeup makeupItem = (BaseMakeup) makeupItems.get(i);
                mMakeupItemViews[i].setTag(makeupItem);
                // Uses the application context so the image requests are not tied to this
                // activity's lifecycle.
                Glide.with(getApplication())
                        .load(makeupItem.getThumbnailRes())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .override(imgSize, imgSize)
                        .transform(new RoundCornerTransformation(imgSize / 7))
                        .into(mMakeupItemViews[i]);
            }
        }
    }

    /**
     * Loads stickers asynchronously with this activity as the key, which onDestroy uses to cancel
     * pending loads. The row is filled from the callback rather than right away.
     */
    private void loadRandomStickers() {
        StickerLoader.loadStickers(this, "sticker", new LoadListener<List<StickerItem>>() {
            @Override
            public void onLoaded(LoadResult<List<StickerItem>> result) {
                // Only a result with priority 1 fills the row; results with any other priority are
                // ignored, so the row keeps what it showed before.
                if (result.getPriority() == 1) {
                    List<StickerItem> stickerItems = RandomSampler.randomSample(result.getValue(), mStickerItemViews.length, 12);
                    if (stickerItems != null) {
                        for (int i = 0; i < mStickerItemViews.length; i++) {
                            mStickerItemViews[i].setTag(stickerItems.get(i));
                            ImageLoader.loadSticker(mStickerItemViews[i], stickerItems.get(i), 3);
                        }
                    }
                }
            }
        });
    }


    /**
     * Re-samples the style row from mMakeupStyleItems and sets each tile's image from the item's
     * display name and its label from getLevel.
     */
    private void loadRandomStyle() {
        List<MakeupItem> makeupItems = RandomSampler.randomSample(mMakeupStyleItems, mStyleItemViews.length, 22);
        if (makeupItems != null) {
            for (int i = 0; i < mStyleItemViews.length; i++) {
                MakeupItem makeupItem = makeupItems.get(i);
                mStyleItemViews[i].setTag(makeupItem);
                ImageLoader.loadFuSticker(((ImageView) mStyleItemViews[i].findViewById(R.id.style_image)), makeupItem.getDisplayName());
                ((TextView) mStyleItemViews[i].findViewById(R.id.style_text)).setText(makeupItem.getLevel());
            }
        }
    }

    /**
     * Runs the startup setup for the home screen. It checks whether to show the ad and update
     * prompt, binds click listeners, loads the gallery thumbnail and template row, and fills the
     * four random rows, which depend on the pools being built just before each loadRandom call.
     */
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The ad hook and update check run only when the enter_camera preference is false and the
        // activity is not being recreated from saved state, so a rotation or restore does not
        // repeat them.
        boolean enterCamera = FuPreferences.getInstance().getBoolean("enter_camera", false);
        if (!enterCamera && savedInstanceState == null) {
            AdManager.onActivityCreated(this);
            UpdateManager.getInstance().checkUpdateInMainActivity(this, savedInstanceState);
        }
        StatusBarUtil.fitStatusBarHeight(view.findViewById(R.id.status_bar_space));
        changeNavigationBarColor(Color.WHITE, true);
        findViewById(R.id.main_floating_action_bar).setOnClickListener(this);
        findViewById(R.id.main_beauty_btn).setOnClickListener(this);
        // Radius is 8dp. Beauty, makeup and sticker buttons each get their own colour with a
        // translucent pressed variant.
        findViewById(R.id.main_beauty_btn).setBackground(createRoundPressedSelector(0xFFB1D9F6, 0x99B1D9F6, DensityUtils.dp2px(this, 8)));
        findViewById(R.id.main_makeup_btn).setOnClickListener(this);
        findViewById(R.id.main_makeup_btn).setBackground(createRoundPressedSelector(0xFFC6C2FA, 0x99C6C2FA, DensityUtils.dp2px(this, 8)));
        findViewById(R.id.main_sticker_btn).setOnClickListener(this);
        findViewById(R.id.main_sticker_btn).setBackground(createRoundPressedSelector(0xFFF8C4D0, 0x99F8C4D0, DensityUtils.dp2px(this, 8)));
        findViewById(R.id.main_watermark_btn).setOnClickListener(this);
        findViewById(R.id.main_custom_btn).setOnClickListener(this);
        mGalleryBtn = (ImageView) findViewById(R.id.main_gallery_btn);
        mGalleryBtn.setOnClickListener(this);
        // Fetches the newest image path in the background. onDataLoaded then sets the button
        // image, and the album bus events below repeat this.
        loadData(TASK_GALLERY_THUMB);

        findViewById(R.id.main_filter_btn).setOnClickListener(this);
        findViewById(R.id.main_style_btn).setOnClickListener(this);

        findViewById(R.id.main_setting_btn).setOnClickListener(this);

        View viewById = findViewById(R.id.sticker_next_btn);
        viewById.setOnClickListener(this);

        findViewById(R.id.main_beautify_btn).setOnClickListener(this);
        findViewById(R.id.main_templates_btn).setOnClickListener(this);
        findViewById(R.id.main_editor_btn).setOnClickListener(this);
        findViewById(R.id.main_video_btn).setOnClickListener(this);
        findViewById(R.id.main_collage_btn).setOnClickListener(this);
        findViewById(R.id.main_freestyle_btn).setOnClickListener(this);
        findViewById(R.id.main_multi_fit).setOnClickListener(this);
        findViewById(R.id.main_pic_sew).setOnClickListener(this);
        findViewById(R.id.main_camera_video_btn).setOnClickListener(this);

        ImageView banner = findViewById(R.id.main_banner);
        banner.setOnClickListener(this);

        mBannerHelper = new MainBannerHelper(this);
        int imageRes = mBannerHelper.pickBannerDrawable();
        // The banner skips Glide's memory cache but caches on disk. Its resource id is then kept
        // as the view's tag.
        Glide.with(getApplicationContext()).load(imageRes).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(banner);
        banner.setTag(imageRes);
        // Binds the four fixed sticker slots. Each later loadRandomStickers call only changes
        // their tags and images.
        int[] stickerItemIds = {R.id.sticker_1, R.id.sticker_2, R.id.sticker_3, R.id.sticker_4};
        for (int i = 0; i < stickerItemIds.length; i++) {
            mStickerItemViews[i] = (ImageView) findViewById(stickerItemIds[i]);
            mStickerItemViews[i].setOnClickListener(this);
        }

        int[] makeupItemIds = {R.id.makeup_1, R.id.makeup_2, R.id.makeup_3, R.id.makeup_4};
        for (int i = 0; i < makeupItemIds.length; i++) {
            mMakeupItemViews[i] = (ImageView) findViewById(makeupItemIds[i]);
            mMakeupItemViews[i].setOnClickListener(this);
        }

        int[] styleItemIds = {R.id.style_1, R.id.style_2, R.id.style_3, R.id.style_4};
        for (int i = 0; i < styleItemIds.length; i++) {
            mStyleItemViews[i] = (RoundLinearLayout) findViewById(styleItemIds[i]);
            mStyleItemViews[i].setOnClickListener(this);
        }

        int[] filterItemIds = {R.id.filter_1, R.id.filter_2, R.id.filter_3, R.id.filter_4};
        // The bound here is styleItemIds.length, which is 4, the same length as filterItemIds and
        // mFilterItemViews.
        for (int i = 0; i < styleItemIds.length; i++) {
            mFilterItemViews[i] = (RoundLinearLayout) findViewById(filterItemIds[i]);
            mFilterItemViews[i].setOnClickListener(this);
        }


        // Horizontal list of template cards, filled later from the TASK_RANDOM_TEMPLATE result.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.template_recycler);
        templateAdapter = new TemplateAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(templateAdapter);
        // Outer edges get the full spacing and inner edges a third of it. At density 3, spacing is
        // 48px and spacing/3 is 16px, so neighbouring cards sit 32px apart while the first and
        // last cards sit 48px from the list ends.
        final int spacing = DensityUtils.dp2px(this, 16);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // If the first card is also the last, the pos == 0 branch wins and its right edge
                // gets only spacing/3.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 3;
                } else if (pos == templateAdapter.getItemCount() - 1) {
                    outRect.left = spacing / 3;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 3;
                    outRect.right = spacing / 3;
                }
            }
        });
        // Shows whatever template config can be parsed now. The TemplateLoadedEvent handler
        // reloads the row when a new config arrives.
        loadData(TASK_RANDOM_TEMPLATE);

        OnlineConfig.loadTemplateConfig();
        //贴纸
        loadRandomStickers();
        //美妆
        mMakeupStyleItems = new ArrayList<>();
        // Plain makeup items come first, then sticker-based ones, all in one pool for
        // loadRandomStyle.
        mMakeupStyleItems.addAll(MakeupData.getMakeupItems(false));
        mMakeupStyleItems.addAll(MakeupData.getStickerMakeupItems(false));
        loadRandomStyle();

        //滤镜
        mFilterItems = new ArrayList<>(BeautyPresets.createFilters());
        // Drops the first filter preset so it can never be sampled into the filter row.
        mFilterItems.remove(0);
        loadRandomFilter();

        //皮肤
        mMakeupItems = MakeupData.getSkinEffects(2);
        // The pool must be assigned before this call, since loadRandomMakeup reads
        // mMakeupItems.size().
        loadRandomMakeup();
        // These buttons either re-sample their row or open the full template list. The row's tiles
        // were bound earlier.
        findViewById(R.id.template_next_btn).setOnClickListener(this);
        findViewById(R.id.filter_next_btn).setOnClickListener(this);
        findViewById(R.id.makeup_next_btn).setOnClickListener(this);
        findViewById(R.id.style_next_btn).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    /**
     * Window setup runs before the content view is set, then defers to the base class's decision.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        WindowUtil.setupWindow(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * Branches by view id first and by membership in the four slot arrays after that. The slot
     * views are matched by array membership because they share one handler, and their tags carry
     * the sampled item into the camera. Camera entries set the ad flag and open right away, while
     * most picker and screen entries show a feature ad first and launch only in its callback.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.main_beauty_btn) {
            AdManager.setShouldShowAd(true);
            // The second argument picks the camera mode; each button passes its own fixed number,
            // which the camera screen interprets.
            ActivityFuCamera.open(this, 10);
        } else if (id == R.id.main_makeup_btn) {
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 12);
        } else if (id == R.id.main_sticker_btn) {
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 3);
        } else if (id == R.id.main_filter_btn) {
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 11);
        } else if (id == R.id.main_style_btn) {
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 13);
        } else if (id == R.id.main_watermark_btn) {
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 9);
        } else if (id == R.id.main_custom_btn) {
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 15);
        } else if (id == R.id.main_floating_action_bar) {
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 0);
        } else if (id == R.id.main_camera_video_btn) {
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 14);
        } else if (id == R.id.main_gallery_btn) {
            // The gallery screen opens only from inside the callback, after the feature ad flow
            // runs.
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {
                    AdManager.setShouldShowAd(true);
                    AndroidUtil.start(MainActivity.this, com.prisario.gallery.activity.MainActivity.class);
                }
            });
        } else if (id == R.id.main_setting_btn) {
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {
                    AdManager.setShouldShowAd(true);
                    // Started for a result so onActivityResult can apply a language change made in
                    // settings.
                    startActivityForResult(new Intent(MainActivity.this, FUSettingsActivity.class), REQUEST_SETTING);
                }
            });
        } else if (id == R.id.main_banner) {
            // The banner helper handles the click, and the view's tag holds the banner drawable
            // resource id set in bindView.
            mBannerHelper.onClick(v);
        } else if (id == R.id.sticker_next_btn) {
            loadRandomStickers();
        } else if (ListUtil.contains(mStickerItemViews, v)) {
            // The tag is the StickerItem stored by loadRandomStickers. It is still null if the
            // sticker load has not delivered a priority-1 result yet.
            StickerItem stickerItem = (StickerItem) v.getTag();
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 3, stickerItem);
        } else if (id == R.id.main_beautify_btn) {
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {
                    AdManager.setShouldShowAd(true);
                    // Single-photo picker, max 1, with home type 10. The other picker buttons
                    // differ only in home type and max count, for example collage allows 18 and
                    // freestyle 9.
                    PhotoSelectActivity
                            .openActivity(MainActivity.this,
                                    1,
                                    new PhotoSelectParams().setHomeType(10).setPhotoSelectListener(new PhotoSelectImp()).setMaxCount(1));
                }
            });
        } else if (id == R.id.main_templates_btn) {
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {
                    AdManager.setShouldShowAd(true);
                    AppConfig.openTemplate(MainActivity.this, 1, new PosterParams());
                }
            });
        } else if (id == R.id.main_editor_btn) {
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {

                    AdManager.setShouldShowAd(true);
                    AppConfig.openPhotoSelect(MainActivity.this, 1,
                            new PhotoSelectParams().setHomeType(0).setPhotoSelectListener(new PhotoSelectImp()).setMaxCount(1));
                }
            });
        } else if (id == R.id.main_collage_btn) {
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {
                    AdManager.setShouldShowAd(true);
                    AppConfig.openPhotoSelect(MainActivity.this, 1,
                            new PhotoSelectParams().setHomeType(1).setPhotoSelectListener(new PhotoSelectImp()).setMaxCount(18));
                }
            });
        } else if (id == R.id.main_freestyle_btn) {
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {
                    AdManager.setShouldShowAd(true);
                    AppConfig.openPhotoSelect(MainActivity.this, 1,
                            new PhotoSelectParams().setHomeType(2).setPhotoSelectListener(new PhotoSelectImp()).setMaxCount(9));
                }
            });
        } else if (id == R.id.main_multi_fit) {
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {
                    AdManager.setShouldShowAd(true);
                    AppConfig.openPhotoSelect(MainActivity.this, 1,
                            new PhotoSelectParams().setHomeType(4).setPhotoSelectListener(new PhotoSelectImp()).setMaxCount(9));
                }
            });
        } else if (id == R.id.main_pic_sew) {
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {
                    AdManager.setShouldShowAd(true);
                    AppConfig.openPhotoSelect(MainActivity.this, 1,
                            new PhotoSelectParams().setHomeType(3).setPhotoSelectListener(new PhotoSelectImp()).setMaxCount(9));
                }
            });
        } else if (id == R.id.main_video_btn) {
            AdManager.showFeatureAd(this, true, new Runnable() {
                @Override
                public void run() {

                    AdManager.setShouldShowAd(true);
                    VideoSelectActivity.open(MainActivity.this, 1);

                }
            });
        } else if (id == R.id.template_next_btn) {
            // Opens the full template screen with 2, the value of REQUEST_TEMPLATE, and without a
            // feature ad, unlike the templates button above.
            AdManager.setShouldShowAd(true);
            AppConfig.openTemplate(MainActivity.this, 2, new PosterParams());

        } else if (id == R.id.filter_next_btn) {
            loadRandomFilter();
        } else if (id == R.id.makeup_next_btn) {
            loadRandomMakeup();
        } else if (id == R.id.style_next_btn) {
            loadRandomStyle();
        } else if (ListUtil.contains(mStyleItemViews, v)) {
            // Style, makeup and filter tiles read back the item stored in their tag and open the
            // camera in their matching mode with it.
            MakeupItem makeupItem = (MakeupItem) v.getTag();
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 13, makeupItem);

        } else if (ListUtil.contains(mMakeupItemViews, v)) {
            BaseMakeup makeupItem = (BaseMakeup) v.getTag();
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 12, makeupItem);

        } else if (ListUtil.contains(mFilterItemViews, v)) {

            EffectParams filterItem = (EffectParams) v.getTag();
            AdManager.setShouldShowAd(true);
            ActivityFuCamera.open(this, 11, filterItem);

        }
    }

    /**
     * Runs on the worker side of loadData. For TASK_GALLERY_THUMB it returns the newest image
     * path. For TASK_RANDOM_TEMPLATE it returns one random template per category. Any other key,
     * or a null parsed config, falls through to the base class.
     */
    @Override
    protected Object loadDataInBackgroundThread(Object object) {
        if (TASK_GALLERY_THUMB.equals(object)) {
            return ImageDatabaseManager.getInstance().getLatestImagePath();
        } else if (TASK_RANDOM_TEMPLATE.equals(object)) {
            // Parses the template config that OnlineConfig already has; no download happens here.
            TemplateBean templateBean = OnlineConfig.parseTemplate();
            if (templateBean != null) {
                List<TemplateBean.Template> templates = templateBean.getTemplates();
                List<TemplateBean.Template> Story = new ArrayList<>();
                List<TemplateBean.Template> Frame = new ArrayList<>();
                List<TemplateBean.Template> Life = new ArrayList<>();
                List<TemplateBean.Template> Love = new ArrayList<>();
                List<TemplateBean.Template> Birthday = new ArrayList<>();
                List<TemplateBean.Template> Family = new ArrayList<>();
                List<TemplateBean.Template> Fashion = new ArrayList<>();
                List<TemplateBean.Template> Travel = new ArrayList<>();
                List<TemplateBean.Template> Baby = new ArrayList<>();
                List<TemplateBean.Template> Valentine = new ArrayList<>();
                for (TemplateBean.Template template : templates) {
                    // Keeps only templates whose height/width in float equals 4f/3f exactly, for
                    // example 1200×900 fails and 900×1200 passes. A zero width gives Infinity or
                    // NaN in float division, so those templates are skipped rather than throwing.
                    if (((float) template.getHeight()) / template.getWidth() == 4f / 3f) {
                        String type = template.getType();
                        if (type.equals("Story")) {
                            Story.add(template);
                        } else if (type.equals("Frame")) {
                            Frame.add(template);
                        } else if (type.equals("Life")) {
                            Life.add(template);
                        } else if (type.equals("Love")) {
                            Love.add(template);
                        } else if (type.equals("Birthday")) {
                            Birthday.add(template);
                        } else if (type.equals("Family")) {
                            Family.add(template);
                        } else if (type.equals("Fashion")) {
                            Fashion.add(template);
                        } else if (type.equals("Travel")) {
                            Travel.add(template);
                        } else if (type.equals("Baby")) {
                            Baby.add(template);
                        } else if (type.contains("Valentine")) {
                            // Valentine uses contains rather than equals, so any type whose name
                            // includes "Valentine" lands here. Types matching no category are
                            // dropped.
                            Valentine.add(template);
                        }
                    }
                }
                // Picks one random template from each non-empty category in a fixed order, so the
                // row shows up to ten items and keeps its category order.
                List<TemplateBean.Template> randomList = new ArrayList<>();
                // A fresh Random per call, so each reload can pick different templates from the
                // same categories.
                Random random = new Random();
                if (!Story.isEmpty()) randomList.add(Story.get(random.nextInt(Story.size())));
                if (!Frame.isEmpty()) randomList.add(Frame.get(random.nextInt(Frame.size())));
                if (!Life.isEmpty()) randomList.add(Life.get(random.nextInt(Life.size())));
                if (!Love.isEmpty()) randomList.add(Love.get(random.nextInt(Love.size())));
                if (!Birthday.isEmpty()) randomList.add(Birthday.get(random.nextInt(Birthday.size())));
                if (!Family.isEmpty()) randomList.add(Family.get(random.nextInt(Family.size())));
                if (!Fashion.isEmpty()) randomList.add(Fashion.get(random.nextInt(Fashion.size())));
                if (!Travel.isEmpty()) randomList.add(Travel.get(random.nextInt(Travel.size())));
                if (!Baby.isEmpty()) randomList.add(Baby.get(random.nextInt(Baby.size())));
                if (!Valentine.isEmpty()) randomList.add(Valentine.get(random.nextInt(Valentine.size())));
                return randomList;
            }
        }
        // Reached for unknown task keys and when parseTemplate returns null. In the null case
        // onDataLoaded gets the base class's result instead of a list.
        return super.loadDataInBackgroundThread(object);
    }

    /**
     * Runs with the result of loadDataInBackgroundThread for the same task key and updates the
     * gallery button or the template row.
     */
    @Override
    protected void onDataLoaded(Object object, Object result) {
        if (TASK_GALLERY_THUMB.equals(object)) {
            String path = (String) result;
            // A null or empty path shows the default album drawable instead of starting a load.
            if (TextUtils.isEmpty(path)) {
                mGalleryBtn.setImageResource(R.drawable.default_gallery_albums);
            } else {
                File file = new File(path);
                // The file's last-modified time is part of Glide's cache key through the
                // signature, so a newer image at the same path is loaded again instead of served
                // from cache.
                Glide.with(this).load(path).placeholder(R.drawable.default_gallery_albums).error(R.drawable.default_gallery_albums).dontAnimate().signature(new LastModifiedSignature(file.lastModified())).into(mGalleryBtn);
            }
        } else if (TASK_RANDOM_TEMPLATE.equals(object)) {
            // A null result leaves the adapter on its previous list, so the row never goes blank
            // from a failed parse.
            if (result != null) {
                List<TemplateBean.Template> templates = (List<TemplateBean.Template>) result;
                templateAdapter.setTemplates(templates);
            }
        }
    }

    /**
     * Cancels sticker loads keyed by this activity before the base teardown, so their callback
     * does not fill the sticker slots after destroy.
     */
    @Override
    protected void onDestroy() {
        StickerLoader.cancelTasks(this);
        super.onDestroy();
    }

    /**
     * Handles returns from settings, where a language change rebuilds the screen, and from the
     * template screen, where the cards are rebound.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DebugConfig.debug) {
            Log.e("MainActivity", "onActivityResult:" + requestCode + " " + resultCode);
        }
        if (requestCode == REQUEST_SETTING) {
            if (data != null && data.getBooleanExtra("is_language_changed", false)) {
                // When use_english_key is true the device default locale is used; otherwise the
                // locale is English.
                Locale locale = FuPreferences.getInstance().getBoolean("use_english_key", false) ? Locale.getDefault() : new Locale("en", "");
                Configuration conf = getResources().getConfiguration();
                conf.setLocale(locale);
                // LocaleList exists only from API 24 (N), so older versions rely on setLocale
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    conf.setLocales(new LocaleList(locale));
                }
                // Called directly so the changed configuration is written into the resources
                // before the views are rebuilt.
                onConfigurationChanged(conf);
                LanguageHelper.refresh(this, null);
                // Rebuilds the content view with an empty, non-null Bundle, so bindView runs again
                // and strings reload in the new locale.
                prepareContentView(new Bundle());
            }
        } else if (requestCode == REQUEST_TEMPLATE) {
            // Rebinds every card so each holder reads the download state again after the template
            // screen closes.
            templateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each resume gives AdManager a chance to show an ad that was left pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdManager.showPendingAd(this);
    }

    /**
     * Writes the new configuration into the activity's resources so later resource lookups use it.
     * onActivityResult relies on this for language changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getResources().updateConfiguration(newConfig, dm);
    }

    /**
     * Does not call super; the activity ends only inside the exit ad's callback.
     */
    @Override
    public void onBackPressed() {
        AdManager.showExitAd(this, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.end(MainActivity.this);
            }
        });
    }

    /**
     * Album change and album data events both reload the gallery thumbnail.
     */
    @Subscribe
    public void onDataChanged(AlbumChangeEvent event) {
        loadData(TASK_GALLERY_THUMB);
    }

    @Subscribe
    public void onDataChanged(AlbumDataChangedEvent event) {
        loadData(TASK_GALLERY_THUMB);
    }

    /**
     * A newly loaded template config rebuilds the random template row.
     */
    @Subscribe
    public void onTemplateUpdate(TemplateLoadedEvent event) {
        loadData(TASK_RANDOM_TEMPLATE);
    }

    /** The template cards, here and in the poster editor's template list. */
    public static class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        private final FragmentActivity activity;
        /**
         * Holds the most recently opened download dialog. Holders set it on click, and every
         * TemplateDownloadListener of this adapter forwards progress to it while it is visible.
         */
        private DialogTemplateDownload dialogDownload;
        private List<TemplateBean.Template> templates;

        public TemplateAdapter(FragmentActivity activity) {
            this.activity = activity;
        }

        /**
         * Keeps the given list by reference and redraws every card.
         */
        public void setTemplates(List<TemplateBean.Template> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(this, LayoutInflater.from(activity).inflate(R.layout.template_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            holder.bindView(templates.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero until setTemplates is first called, so the empty row is valid before the
            // background task finishes.
            return templates == null ? 0 : templates.size();
        }
    }

    /**
     * One template card. It derives the template's download, save and unzip paths on bind. A click
     * either starts a download, opens the unzipped template, or unzips it first, depending on the
     * current DownloadManager state.
     */
    private static class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TemplateAdapter adapter;
        private final FragmentActivity activity;
        private HomeDownloadView homeDownloadView;
        private TemplateBean.Template template;

        public TemplateHolder(TemplateAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            activity = adapter.activity;
            homeDownloadView = (HomeDownloadView) itemView;
            itemView.setOnClickListener(this);
            // Card width is a third of the screen minus 48dp, and height is 4:3 of that, matching
            // the ratio filter in loadDataInBackgroundThread. At 1080px wide and density 3: (1080
            // − 144) / 3 = 312px wide and 416px high.
            int width = (App.screenWidth - DensityUtils.dp2px(activity, 48)) / 3;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) (width * 4 / 3f);
        }

        /**
         * Computes the paths on the template itself, so later clicks and listeners read the same
         * values. The preview then comes from the unzipped folder when it exists, and otherwise
         * from the remote preview.
         */
        public void bindView(TemplateBean.Template template) {
            this.template = template;
            // Save and unzip paths are both built in templateDir from the file name of this
            // download path, differing only by the flag passed to getFileName.
            String downloadPath = DownloadConfig.BASE_URL + template.getTemplate();
            template.setDownloadPath(downloadPath);
            String saveDir = DownloadConfig.templateDir;
            template.setSavePath(saveDir + FileUtils.getFileName(downloadPath, true));
            template.setUnzipPath(saveDir + FileUtils.getFileName(downloadPath, false));
            int state = DownloadManager.getState(template.getDownloadPath(), template.getSavePath());
            // State 3 is the value onDownloadEnd sets after a successful download. If the unzip
            // folder is missing, the remote preview is shown and unzipping starts in the
            // background.
            if (state == 3) {
                if (FileUtils.exists(template.getUnzipPath())) {
                    ImageUtil.loadPreview(activity, template.getUnzipPath() + "/preview", homeDownloadView, 0);
                } else {
                    ImageUtil.loadImage(activity, DownloadConfig.BASE_URL + template.getPreview(), homeDownloadView, R.drawable.loading_fail, 0);
                    ZipUtils.unzipAsync(template.getSavePath(), template.getUnzipPath());
                }
            } else {
                ImageUtil.loadImage(activity, DownloadConfig.BASE_URL + template.getPreview(), homeDownloadView, R.drawable.loading_fail, 0);
            }
            // The card's state is set from the same DownloadManager reading used to choose the
            // preview.
            homeDownloadView.setState(state);

            // Registers a listener per bind keyed by the download path. The listener ignores
            // callbacks for other paths, so a recycled card only reacts to its current template.
            DownloadManager.addListener(template.getDownloadPath(), new TemplateDownloadListener(adapter, homeDownloadView, template));
        }

        /**
         * Reads the state again at click time, not from bind, so the choice reflects downloads
         * that finished or started since.
         */
        @Override
        public void onClick(View v) {
            int state = DownloadManager.getState(template.getDownloadPath(), template.getSavePath());
            // States 1 and 2 ignore the tap, so a second download never starts on top of the
            // first.
            if (state == 2 || state == 1) {
                return;
            } else if (state == 0) {
                // Without a connection it only shows a toast for 500ms, and the state stays
                // unchanged.
                if (!NetworkUtil.isConnected(activity)) {
                    ToastUtil.show(activity, R.string.p_network_request_exception, 500);
                } else {
                    // The clicked view is this holder's itemView, which is the same
                    // HomeDownloadView held in homeDownloadView.
                    DownloadManager.download(template.getDownloadPath(), template.getSavePath(), true, new TemplateDownloadListener(adapter, (HomeDownloadView) v, template));
                    // The dialog is stored on the adapter so the download listeners can forward
                    // progress and the result to it.
                    adapter.dialogDownload = DialogTemplateDownload.create(template);
                    adapter.dialogDownload.show(activity.getSupportFragmentManager(), adapter.dialogDownload.getTag());
                }
            } else {
                // Any other state opens the template if its folder exists; otherwise it only
                // starts unzipping, and the user must tap again to open it.
                if (FileUtils.exists(template.getUnzipPath())) {
                    AppConfig.openTemplate(activity, 1, new PosterParams().setTemplate(template));
                } else {
                    ZipUtils.unzipAsync(template.getSavePath(), template.getUnzipPath());
                }
                ((HomeDownloadView) v).setState(state);
            }
        }
    }

    /**
     * Moves DownloadManager callbacks for one template onto its card and onto the adapter's shared
     * dialog. Every callback first checks that the path is this template's download path.
     */
    private static class TemplateDownloadListener implements DownloadListener {

        private final TemplateAdapter adapter;
        private HomeDownloadView downloadView;
        private TemplateBean.Template template;

        public TemplateDownloadListener(TemplateAdapter adapter, HomeDownloadView downloadView, TemplateBean.Template template) {
            this.adapter = adapter;
            this.downloadView = downloadView;
            this.template = template;
        }

        @Override
        public void onDownloadStart(String path) {
            // A null download path, or a path for another template, makes the callback do nothing.
            if (template.getDownloadPath() == null || !template.getDownloadPath().equals(path)) {
                return;
            }
            downloadView.setState(2);
            downloadView.setProgress(0);
            if (adapter.dialogDownload != null && adapter.dialogDownload.isVisible()) {
                adapter.dialogDownload.onDownloadStart(path);
            }
        }

        @Override
        public void onDownloadProgress(String path, long progress, long total) {
            if (template.getDownloadPath() == null || !template.getDownloadPath().equals(path)) {
                return;
            }
            downloadView.setState(2);
            // The float cast applies to progress before dividing, giving a fraction, for example
            // 512 of 2048 → 0.25.
            downloadView.setProgress((float) progress / total);
            if (adapter.dialogDownload != null && adapter.dialogDownload.isVisible()) {
                adapter.dialogDownload.onDownloadProgress(path, progress, total);
            }
        }

        @Override
        public void onDownloadEnd(String path, int resultCode) {
            if (template.getDownloadPath() == null || !template.getDownloadPath().equals(path)) {
                return;
            }
            // Result 2 resets the card and shows the manager's prompt. Result 0 marks it with
            // state 3 and starts unzipping. Any other result only resets the card to 0.
            if (resultCode == 2) {
                downloadView.setState(0);
                DownloadManager.showDownloadPrompt(adapter.activity);
            } else {
                if (resultCode == 0) {
                    downloadView.setState(3);
                    ZipUtils.unzipAsync(template.getSavePath(), template.getUnzipPath());        //解压文件
                } else {
                    downloadView.setState(0);
                }
            }
            // The dialog gets every end result, including failures, as long as it is still
            // visible.
            if (adapter.dialogDownload != null && adapter.dialogDownload.isVisible()) {
                adapter.dialogDownload.onDownloadEnd(path, resultCode);
            }
        }
    }
}
