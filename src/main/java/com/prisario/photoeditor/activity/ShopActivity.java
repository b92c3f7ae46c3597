/*
 * Hosts the resource shop as a set of swipeable pages and hands the user's pick back to whoever
 * opened it. The static openActivity overloads pack a caller module code, a starting page and an
 * all-pages flag into the intent, and bindView reads them back to build either six tabbed pages or
 * one untabbed page. The page fragments call useFont, useFrame, useLayout or useResource. Each of
 * these either returns the pick to the caller as a result and finishes, or, when no caller module
 * was given (-1), starts photo selection with a PhotoSelectListener carrying the pick.
 */
package com.prisario.photoeditor.activity;

import photo.camera.beauty.makeup.camera.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.fragment.pager.ShopDecorateFragment;
import com.prisario.photoeditor.fragment.pager.ShopFrameFragment;
import com.prisario.photoeditor.fragment.pager.ShopLayoutFragment;
import com.prisario.photoeditor.fragment.pager.ShopStickerFragment;
import com.prisario.photoeditor.fragment.pager.ShopTextFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.ViewUtils;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.prisario.photoeditor.view.viewpager.TabLayoutMediator2;
import com.lb.library.ColorUtil2;
import com.lb.library.DensityUtils;

public class ShopActivity extends BaseActivity {

    /**
     * Page indices shared by the adapter, the tab titles and the key_shop_open_pager extra. The
     * adapter maps them in this order, so changing a value reorders the tabs.
     */
    public static final int PAGER_LAYOUT = 0;
    public static final int PAGER_STICKER = 1;
    public static final int PAGER_DECORATE = 2;
    public static final int PAGER_TEXT = 3;
    public static final int PAGER_BACKGROUND = 4;
    public static final int PAGER_FRAME = 5;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Caller module code from key_open_module. It is -1 when the extra is missing, meaning the
     * shop was opened on its own, so picks start photo selection instead of returning a result.
     */
    private int mOpenModule;

    /**
     * The three extras written here are the ones bindView reads back; the result comes back under
     * requestCode because the activity is started for a result.
     */
    public static void openActivity(Activity activity, int openModule, int pager, boolean showAllPager, int requestCode) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", pager);
        intent.putExtra("key_shop_show_all_pager", showAllPager);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Fragment fragment, int openModule, int pager, boolean showAllPager, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", pager);
        intent.putExtra("key_shop_show_all_pager", showAllPager);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.this.onBackPressed();
            }
        });
        // Defaults are no module (-1), the layout page, and all pages shown.
        mOpenModule = getIntent().getIntExtra("key_open_module", -1);
        int openPager = getIntent().getIntExtra("key_shop_open_pager", PAGER_LAYOUT);
        boolean showAllPager = getIntent().getBooleanExtra("key_shop_show_all_pager", true);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(3);
        // With all pages, each position gets its own fragment; with one page, position 0 holds the
        // fragment chosen by openPager. In both branches any index not matched, such as 5 or an
        // out-of-range value, yields ShopFrameFragment.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return showAllPager ? 6 : 1;
            }

            @Override
            public Fragment createFragment(int position) {
                if (showAllPager) {
                    if (position == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (position == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (position == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (position == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (position == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    }
                    return new ShopFrameFragment();
                } else {
                    if (openPager == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (openPager == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (openPager == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (openPager == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (openPager == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    }
                    return new ShopFrameFragment();
                }
            }
        });
        // In single-page mode the tab strip is hidden and no current item is set, because the only
        // page is already the requested one.
        if (!showAllPager) {
            tabLayout.setVisibility(View.GONE);
        } else {
            new TabLayoutMediator2(tabLayout, viewPager, new TabLayoutMediator2.TabConfigurator() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    // Each tab gets a custom view whose title colors are built from colorStart and
                    // colorEnd. The title uses the same index mapping as createFragment, and every
                    // unmatched index falls back to the frame title.
                    View root = LayoutInflater.from(ShopActivity.this).inflate(R.layout.po_item_tab_custom, tab.view, false);
                    TextView tabTitle = root.findViewById(R.id.tabTitle);
                    tabTitle.setTextColor(ColorUtil2.createColorStateList(ContextCompat.getColor(ShopActivity.this, R.color.colorStart), ContextCompat.getColor(ShopActivity.this, R.color.colorEnd)));
                    tabTitle.setText(position == PAGER_LAYOUT ? R.string.titleLayout : position == PAGER_STICKER ? R.string.titleSticker : position == PAGER_DECORATE ? R.string.titleDecorate : position == PAGER_TEXT ? R.string.titleText : position == PAGER_BACKGROUND ? R.string.titleBackground : R.string.titleFrame);
                    tab.setCustomView(root);
                }
            }).attach();
            // The indicator drawable is given 30 dp and 4 dp, converted to pixels for this
            // screen's density.
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(this, DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 4)));
            ViewUtils.removeTabTooltips(tabLayout);
            // Jumps straight to the requested page without a scroll animation.
            viewPager.setCurrentItem(openPager, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty intent, so the caller must check for a
        // key_use_* extra to tell a pick from a plain exit.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * With a caller module of 0, 1, 2, 4 or 5, the font goes back under key_use_font and the shop
     * finishes. Any other code except -1, for example 3, leaves the shop open and does nothing.
     * With -1, photo selection opens in mode -1 and allows up to 18 photos.
     */
    public void useFont(FontEntity font) {
        if (mOpenModule != -1) {
            if (mOpenModule == 0 || mOpenModule == 1 || mOpenModule == 2 || mOpenModule == 4 || mOpenModule == 5) {
                Intent intent = new Intent();
                intent.putExtra("key_use_font", font);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            PhotoSelectListener listener = new PhotoSelectListener();
            listener.setFont(font);
            AppConfig.openPhotoSelect(this, 0, new PhotoSelectParams().setMode(-1).setMaxCount(18).setPhotoSelectListener(listener));
        }
    }

    /**
     * Same routing as useFont, returning the frame under key_use_frame.
     */
    public void useFrame(FrameBean.Frame frame) {
        if (mOpenModule != -1) {
            if (mOpenModule == 0 || mOpenModule == 1 || mOpenModule == 2 || mOpenModule == 4 || mOpenModule == 5) {
                Intent intent = new Intent();
                intent.putExtra("key_use_frame", frame);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            PhotoSelectListener listener = new PhotoSelectListener();
            listener.setFrame(frame);
            AppConfig.openPhotoSelect(this, 0, new PhotoSelectParams().setMode(-1).setMaxCount(18).setPhotoSelectListener(listener));
        }
    }

    /**
     * Has no module check, so a layout always leads to photo selection. The photo cap is the
     * template's getAmount(); a template of amount 4 allows at most 4 photos. The template must be
     * non-null.
     */
    public void useLayout(Template template) {
        PhotoSelectListener listener = new PhotoSelectListener();
        listener.setTemplate(template);
        AppConfig.openPhotoSelect(this, 0, new PhotoSelectParams().setMode(-1).setMaxCount(template.getAmount()).setPhotoSelectListener(listener));
    }

    /**
     * A null group name is ignored. Otherwise routing matches useFont, with the group returned
     * under key_use_group. When photo selection starts instead, resourceType 2 limits the pick to
     * 1 photo and every other type allows 18.
     */
    public void useResource(int resourceType, String groupName) {
        if (groupName == null) {
            return;
        }
        if (mOpenModule != -1) {
            if (mOpenModule == 0 || mOpenModule == 1 || mOpenModule == 2 || mOpenModule == 4 || mOpenModule == 5) {
                Intent intent = new Intent();
                intent.putExtra("key_use_group", groupName);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            PhotoSelectListener listener = new PhotoSelectListener();
            listener.setResourceType(resourceType);
            listener.setGroupName(groupName);
            AppConfig.openPhotoSelect(this, 0, new PhotoSelectParams().setMode(-1).setMaxCount(resourceType != 2 ? 18 : 1).setPhotoSelectListener(listener));
        }
    }
}
