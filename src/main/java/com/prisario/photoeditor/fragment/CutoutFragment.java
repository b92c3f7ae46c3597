/*
 * Lets the user cut out the editor's current photo in one of two modes: freehand erase or repair
 * on CutoutView (tab 0), or a shape chosen from a horizontal list applied by CutoutShapeView (tab
 * 1). The navigation tab decides which of the two views is visible, and that visibility decides
 * which bitmap the done and save-sticker actions take. Both actions read the bitmap on
 * BackgroundExecutor and return to the UI thread, either to open a CutoutEditMenu or to save a
 * scaled PNG sticker and post a StickerEvent. Undo and redo availability comes from the
 * CutoutManager singleton through onStackChanged, and the fragment registers with it in onBindView
 * and releases it in onDestroyView.
 */
package com.prisario.photoeditor.fragment;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogErrorTip;
import com.prisario.photoeditor.dialog.UnsupportedAction;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.ui.editor.cutout.CutoutEditMenu;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.Constants;
import com.prisario.photoeditor.utils.FileChecker;
import com.prisario.photoeditor.utils.SettingsManager;
import com.prisario.photoeditor.view.cutout.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.CutoutManager;
import com.prisario.photoeditor.view.cutout.CutoutShapeView;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.view.cutout.shape.ShapeProvider;
import com.prisario.photoeditor.view.cutout.shape.ShapeView;
import com.prisario.photoeditor.view.navigation.NavigationLayout;
import com.prisario.photoeditor.view.navigation.OnNavigationClickListener;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import event.StickerEvent;
import executor.BackgroundExecutor;
import bus.EventBus;

import java.io.File;
import java.util.List;

import drawable.SortMode;

public class CutoutFragment extends BaseFragment implements View.OnClickListener, OnNavigationClickListener,
        CutoutManager.OnStackChangeListener, SeekBarChangeListener, CutoutShapeView.OnCutoutShapeChangeListener {
    private PhotoEditorActivity mActivity;
    private CutoutView cutoutView;
    private ImageView redoBtn;
    private ImageView undoBtn;
    private ImageView saveStickerBtn;
    private RecyclerView rvShape;
    private TextView degreeProgressTextView, sizeProgressTextView;
    private ImageView btnAlphaSwitch;
    private LinearLayout layoutCutout, layoutSaveStickerTips;
    private AlphaFrameLayout alphaFrameLayout;
    private DialogErrorTip dialogErrorTip;
    private TextView repairBtn, eraserBtn;
    private ShapeAdapter shapeAdapter;
    private CutoutShapeView cutoutShapeView;
    private CutoutEditMenu cutoutEditMenu;
    private NavigationLayout navigationLayout;
    /**
     * Each mode has its own flag, cleared when that mode's result is saved as a sticker and set
     * again when its content changes, so the save button stays disabled until there is something
     * new to save.
     */
    private boolean cutoutCanSaveSticker = true;
    private boolean shapeCanSaveSticker = true;
    private ValueAnimator animator;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentCutout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhotoEditorActivity; any other activity fails this cast with
        // ClassCastException.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // 这层布局消除穿透点击
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.findViewById(ResourceIds.backBtn).setOnClickListener(this);
        rootView.findViewById(ResourceIds.doneBtn).setOnClickListener(this);
        undoBtn = rootView.findViewById(ResourceIds.undoBtn);
        undoBtn.setOnClickListener(this);
        // Undo and redo start disabled and dimmed to 0.4 alpha until onStackChanged reports a
        // non-empty stack.
        undoBtn.setAlpha(0.4f);
        undoBtn.setEnabled(false);
        redoBtn = rootView.findViewById(ResourceIds.redoBtn);
        redoBtn.setOnClickListener(this);
        redoBtn.setAlpha(0.4f);
        redoBtn.setEnabled(false);
        saveStickerBtn = rootView.findViewById(ResourceIds.saveStickerBtn);
        layoutSaveStickerTips = rootView.findViewById(ResourceIds.layoutSaveStickerTips);
        saveStickerBtn.setOnClickListener(this);
        layoutSaveStickerTips.setOnClickListener(this);
        alphaFrameLayout = rootView.findViewById(ResourceIds.alphaFrameLayout);
        btnAlphaSwitch = rootView.findViewById(ResourceIds.btnAlphaSwitch);
        btnAlphaSwitch.setOnClickListener(this);

        cutoutView = rootView.findViewById(ResourceIds.cutoutView);
        // Both cutout views get the same current bitmap up front, so switching tabs needs no
        // reload.
        cutoutView.setOriginalBitmap(mActivity.getCurrentBitmap());
        // The singleton's listener points at this fragment until onDestroyView releases the
        // manager.
        CutoutManager.getInstance().setOnStackChangeListener(this);

        cutoutShapeView = rootView.findViewById(ResourceIds.cutoutShapeView);
        cutoutShapeView.setOnCutoutShapeChangeListener(this);
        cutoutShapeView.setOriginalBitmap(mActivity.getCurrentBitmap());

        eraserBtn = rootView.findViewById(ResourceIds.eraserBtn);
        repairBtn = rootView.findViewById(ResourceIds.repairBtn);
        eraserBtn.setOnClickListener(this);
        repairBtn.setOnClickListener(this);

        layoutCutout = rootView.findViewById(ResourceIds.layoutCutout);
        rvShape = rootView.findViewById(ResourceIds.rvShape);
        int space = DensityUtils.dp2px(mActivity, 10f);
        rvShape.setHasFixedSize(true);
        LinearLayoutManager llManager = new LinearLayoutManager(mActivity);
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvShape.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        rvShape.setLayoutManager(llManager);
        // ShapeAdapter's constructor calls into cutoutShapeView, so this must run after
        // cutoutShapeView is assigned above.
        shapeAdapter = new ShapeAdapter(mActivity);
        rvShape.setAdapter(shapeAdapter);

        SeekBar sizeSeekBar = rootView.findViewById(ResourceIds.sizeSeekBar);
        SeekBar degreeSeekBar = rootView.findViewById(ResourceIds.degreeSeekBar);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        degreeSeekBar.setOnSeekBarChangeListener(this);
        degreeProgressTextView = rootView.findViewById(ResourceIds.degreeProgressTextView);
        sizeProgressTextView = rootView.findViewById(ResourceIds.sizeProgressTextView);

        navigationLayout = rootView.findViewById(ResourceIds.navigationLayout);
        navigationLayout.setOnNavigationClickListener(this);
        // Shows the tip only if the settings flag still allows it; showSaveStickerTips clears the
        // flag, so the tip appears at most once.
        showSaveStickerTips(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.backBtn) {
            onBackPressed();
        } else if (id == ResourceIds.doneBtn) {
            // The processing state is turned on here and turned off by whichever UI-thread
            // runnable below finishes the work.
            mActivity.processing(true);
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Visibility tells the mode: onNavigationClick makes cutoutView VISIBLE for
                    // tab 0 and GONE for tab 1.
                    if (cutoutView.getVisibility() == View.VISIBLE) {
                        Bitmap currentBitmap = cutoutView.getCurrentBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                // A new menu is built each time and kept in the field so onBack
                                // can hide it and onActivityResult can pass it a chosen image.
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(currentBitmap);
                            }
                        });
                    } else {
                        Bitmap currentBitmap = cutoutShapeView.cutoutBitmap();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.processing(false);
                                cutoutEditMenu = new CutoutEditMenu(mActivity, CutoutFragment.this);
                                cutoutEditMenu.show(currentBitmap);
                            }
                        });
                    }
                }
            });
        } else if (id == ResourceIds.undoBtn) {
            // Undo and redo only hand cutoutView a cache file path taken from CutoutManager; the
            // manager then reports the new stack sizes through onStackChanged.
            cutoutView.setCacheFilePath(CutoutManager.getInstance().getUndoCacheFilePath());
        } else if (id == ResourceIds.redoBtn) {
            cutoutView.setCacheFilePath(CutoutManager.getInstance().getRedoCacheFilePath());
        } else if (id == ResourceIds.saveStickerBtn) {
            saveBitmapToSticker();
        } else if (id == ResourceIds.layoutSaveStickerTips) {
            showSaveStickerTips(false);
        } else if (id == ResourceIds.btnAlphaSwitch) {
            alphaFrameLayout.switchBackground();
            btnAlphaSwitch.setSelected(alphaFrameLayout.isBlackStyle());
            // The eraser pen follows the background style so its preview matches the light or
            // black backdrop.
            cutoutView.eraserPen.setBlackStyle(alphaFrameLayout.isBlackStyle());
        } else if (id == ResourceIds.eraserBtn) {
            // The eraser button sets action 0 and the repair button sets action 1; the selected
            // background moves to the active button.
            cutoutView.setAction(0);
            eraserBtn.setBackgroundResource(ResourceIdsDrawable.toolSelectedBackground);
            repairBtn.setBackground(null);
        } else if (id == ResourceIds.repairBtn) {
            cutoutView.setAction(1);
            eraserBtn.setBackground(null);
            repairBtn.setBackgroundResource(ResourceIdsDrawable.toolSelectedBackground);
        }
    }

    /**
     * 在后台将当前抠图结果保存为自定义贴纸
     */
    private void saveBitmapToSticker() {
        // The flag is chosen by the selected tab index, while the bitmap below is chosen by view
        // visibility; onNavigationClick changes both together, so they name the same mode.
        if (navigationLayout.getSelectedIndex() == 0) {
            cutoutCanSaveSticker = false;
        } else {
            shapeCanSaveSticker = false;
        }
        // The button stays disabled until onStackChanged or onCutoutShapeChange re-enables it.
        saveStickerBtn.setEnabled(false);
        showSaveStickerTips(false);
        mActivity.processing(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                if (cutoutView.getVisibility() == View.VISIBLE) {
                    bitmap = cutoutView.getCurrentBitmap();
                } else {
                    bitmap = cutoutShapeView.cutoutBitmap();
                }
                // The file name is the current time in milliseconds, created under the
                // CustomSticker directory.
                String outputPath = getStickerOutputPath();
                // The cutout is passed through FileChecker.scaleBitmap with 300 by 300 before
                // being written as PNG.
                BitmapUtils.saveBitmap(FileChecker.scaleBitmap(bitmap, 300, 300), new File(outputPath),
                        Bitmap.CompressFormat.PNG, false);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        ToastUtil.show(mActivity, mActivity.getString(StringRes.stickerSaved));
                        // Listeners receive the new sticker's path in a StickerEvent with type 0.
                        EventBus.getDefault().post(new StickerEvent(0, outputPath));
                    }
                });
            }
        });
    }

    private void showSaveStickerTips(boolean show) {
        if (show) {
            // Returns without showing anything once the tip has been shown or dismissed before.
            if (!SettingsManager.getInstance().isSaveStickerTipEnabled()) {
                return;
            }
            layoutSaveStickerTips.setVisibility(View.VISIBLE);
            layoutSaveStickerTips.setBackground(new SortMode(mActivity));
            // Bounces the tip between 0 and 10 px translationY, 500 ms each way. With 10000
            // repeats that is 10001 passes, about 5000 s or 83 minutes, unless it is cancelled
            // earlier.
            animator = ValueAnimator.ofInt(0, 10);
            animator.setRepeatCount(10000);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    layoutSaveStickerTips.setTranslationY(value);
                }
            });
            animator.start();
            // The flag is cleared as soon as the tip is shown, so it will not be shown again even
            // if it is never tapped.
            SettingsManager.getInstance().setSaveStickerTipEnabled(false);
        } else {
            SettingsManager.getInstance().setSaveStickerTipEnabled(false);
            layoutSaveStickerTips.setVisibility(View.GONE);
            // The animator is null when the tip was never shown, for example when the flag was
            // already off at bind time.
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
            }
        }
    }

    /**
     * 抠图模式变化之后change状态之后
     */
    @Override
    public void onCutoutShapeChange() {
        // Any shape or action change in shape mode makes a sticker save possible again.
        shapeCanSaveSticker = true;
        saveStickerBtn.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the singleton manager this fragment registered with in onBindView.
        CutoutManager.getInstance().release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 49 with RESULT_OK, reading a Photo under "key_selected_photo";
        // the path reaches the menu only if a menu was already created.
        if (requestCode == 49 && Activity.RESULT_OK == resultCode && data != null) {
            Photo selectPhoto = data.getParcelableExtra("key_selected_photo");
            if (selectPhoto != null && cutoutEditMenu != null) {
                cutoutEditMenu.setCustomImagePath(selectPhoto.getData());
            }
        }
    }

    /**
     * 抠图管理者stack change
     */
    @Override
    public void onStackChanged(final int undoStackSize, final int redoStackSize) {
        // Posts to the UI thread so the buttons are updated there whatever thread calls this. For
        // example, undo 2 and redo 0 gives an undo button that is enabled at full alpha and a redo
        // button that is disabled at 0.4.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                undoBtn.setEnabled(undoStackSize > 0);
                undoBtn.setAlpha(undoStackSize > 0 ? 1f : 0.4f);
                redoBtn.setEnabled(redoStackSize > 0);
                redoBtn.setAlpha(redoStackSize > 0 ? 1f : 0.4f);
                // A stack change means the freehand result changed, so freehand mode may be saved
                // as a sticker again.
                cutoutCanSaveSticker = true;
                saveStickerBtn.setEnabled(true);
            }
        });
    }

    @Override
    public boolean onBack() {
        // The first back press only closes an open edit menu.
        if (cutoutEditMenu != null && cutoutEditMenu.isShow()) {
            cutoutEditMenu.hide();
            return true;
        }
        // While agreeExit is false, this shows the exit dialog and returns true to consume the
        // press. Confirming sets agreeExit and calls onBackPressed again, which now returns false
        // and lets the exit proceed.
        if (!agreeExit) {
            showExitDialog(new UnsupportedAction() {
                @Override
                public void perform() {
                    agreeExit = true;
                    onBackPressed();
                }
            });
        }
        return !agreeExit;
    }

    @Override
    public void onNavigationClick(int index) {
        // Reselecting the current tab does nothing.
        if (navigationLayout.getSelectedIndex() == index) {
            return;
        }
        navigationLayout.selectItem(index);
        // Only indexes 0 and 1 switch views; any other index changes only the navigation
        // selection.
        if (index == 0) {
            undoBtn.setVisibility(View.VISIBLE);
            redoBtn.setVisibility(View.VISIBLE);
            layoutCutout.setVisibility(View.VISIBLE);
            rvShape.setVisibility(View.INVISIBLE);
            cutoutView.setVisibility(View.VISIBLE);
            btnAlphaSwitch.setVisibility(View.VISIBLE);
            alphaFrameLayout.setHideBackground(false);
            cutoutShapeView.setVisibility(View.GONE);
            // Restores the save button to this mode's own flag, so a save done in one mode does
            // not disable the other.
            saveStickerBtn.setEnabled(cutoutCanSaveSticker);
        } else if (index == 1) {
            undoBtn.setVisibility(View.INVISIBLE);
            redoBtn.setVisibility(View.INVISIBLE);
            layoutCutout.setVisibility(View.INVISIBLE);
            rvShape.setVisibility(View.VISIBLE);
            cutoutView.setVisibility(View.GONE);
            btnAlphaSwitch.setVisibility(View.GONE);
            alphaFrameLayout.setHideBackground(true);
            cutoutShapeView.setVisibility(View.VISIBLE);
            saveStickerBtn.setEnabled(shapeCanSaveSticker);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == ResourceIds.sizeSeekBar) {
            // Labels show progress plus one, so progress 0 shows "1"; the pen receives the raw
            // progress, and only for user drags.
            sizeProgressTextView.setText(String.valueOf(progress + 1));
            if (fromUser) {
                cutoutView.eraserPen.setSize(progress);
            }
        } else {
            degreeProgressTextView.setText(String.valueOf(progress + 1));
            if (fromUser) {
                cutoutView.eraserPen.setDegree(progress);
            }
        }
        // Redraws on every change so the pen preview follows the sliders.
        cutoutView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    protected String getStickerOutputPath() {
        // Makes the parent directory if missing; two saves in the same millisecond would get the
        // same path.
        String fileName = String.valueOf(System.currentTimeMillis());
        File file = new File(Constants.getDirPath("CustomSticker"), fileName);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file.getPath();
    }

    /**
     * Adapter position 0 is an action icon that switches cutoutShapeView to action 1; positions 1
     * and up show shapes[position - 1] and use action 2.
     */
    private class ShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShapeEntity shapeEntity;
        private ShapeView shapeView;
        private ImageView ivIcon;

        public ShapeHolder(View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(ResourceIds.shapeView);
            ivIcon = itemView.findViewById(ResourceIds.ivIcon);
            itemView.setOnClickListener(this);
        }

        public void bind(ShapeEntity shapeEntity, int pos) {
            this.shapeEntity = shapeEntity;
            // A null entity marks position 0, which shows the icon in place of a shape.
            if (shapeEntity == null) {
                shapeView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(ResourceIdsDrawable.shapeActionIcon);
            } else {
                shapeView.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                shapeView.setShapeEntity(shapeEntity);
            }
            refreshCheckState(pos);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // Position 0 switches to action 1 only when it is not already active; a shape item
            // always sets action 2 and its shape, even when clicked again. With NO_POSITION (-1)
            // neither branch runs, but the check states are still refreshed.
            if (pos == 0 && cutoutShapeView.getAction() != 1) {
                cutoutShapeView.setAction(1);
                onCutoutShapeChange();
            } else if (pos > 0) {
                cutoutShapeView.setAction(2);
                cutoutShapeView.setShapeEntity(shapeEntity);
                onCutoutShapeChange();
            }
            // All items refresh their check state, because the item that lost its selection may be
            // any of them.
            shapeAdapter.notifyCheckChanged();
        }

        public void refreshCheckState(int pos) {
            if (pos == 0) {
                // The icon is tinted with the highlight color while action 1 is active, and the
                // tint is removed otherwise.
                ivIcon.setColorFilter(cutoutShapeView.getAction() == 1 ?
                        new LightingColorFilter(ContextCompat.getColor(mActivity, ColorRes.highlight), 1) : null);
            } else {
                // A shape shows as selected only in action 2 and only when its entity is the same
                // instance held by cutoutShapeView.
                shapeView.setSelect(cutoutShapeView.getAction() == 2
                        && shapeEntity == cutoutShapeView.getShapeEntity());
            }
        }
    }

    private class ShapeAdapter extends RecyclerView.Adapter<ShapeHolder> {
        private List<ShapeEntity> shapes;
        private LayoutInflater inflater;

        public ShapeAdapter(Activity activity) {
            // The default selection is action 2 with the first shape, which appears at adapter
            // position 1.
            shapes = ShapeProvider.getShapes();
            cutoutShapeView.setAction(2);
            cutoutShapeView.setShapeEntity(shapes.get(0));
            inflater = activity.getLayoutInflater();
        }

        @NonNull
        @Override
        public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShapeHolder(inflater.inflate(ResourceIdsPrimary.itemCutoutShape, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShapeHolder holder, int position) {
            // Shifts by one so position 0 binds null and position n binds shapes[n - 1].
            holder.bind(position == 0 ? null : shapes.get(position - 1), position);
        }

        @Override
        public void onBindViewHolder(@NonNull ShapeHolder holder, int position, @NonNull List<Object> payloads) {
            // Any payload, such as "check" from notifyCheckChanged, refreshes only the check state
            // and does not rebind the whole item.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the action icon; for example, 8 shapes give 9 items.
            return shapes.size() + 1;
        }

        private void notifyCheckChanged() {
            // The "check" payload sends every item through the partial-bind path above.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }
}
