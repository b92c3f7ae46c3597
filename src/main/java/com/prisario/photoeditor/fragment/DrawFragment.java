/*
 * Runs a doodle screen over the host activity's current bitmap: onBindView hands that bitmap and a
 * shared DrawConfigure to the DrawView, then wires three horizontal lists (preset colours, stamp
 * bitmaps, pens), an eraser toggle and a seek bar that edits either pen size or pen scale. The
 * DrawCacheManager singleton keeps the undo/redo stack, and its stack listener keeps the undo and
 * redo buttons in step with it; those buttons' enabled state is also how onBack and finish tell
 * whether anything was drawn. Finishing renders the result off the main thread and hands it back
 * to the activity. Pen changes all go through drawView's current pen, with lastPen remembering the
 * brush to restore when the eraser is switched off.
 */
package com.prisario.photoeditor.fragment;

import app.resources.ResourceIdsArray;
import resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;

import app.brush.Brush;
import app.brush.EraserBrush;
import app.brush.StampBrush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.DrawBitmapAdapter;
import com.prisario.photoeditor.adapter.DrawPenAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.UnsupportedAction;
import com.prisario.photoeditor.popup.DoodleAdjustTypePopup;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.prisario.photoeditor.view.draw.BitmapPenStyle;
import com.prisario.photoeditor.view.draw.DrawBitmapProvider;
import com.prisario.photoeditor.view.draw.DrawCacheManager;
import com.prisario.photoeditor.view.draw.DrawConfigure;
import com.prisario.photoeditor.view.draw.DrawPenFactory;
import com.prisario.photoeditor.view.draw.DrawView;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import executor.BackgroundExecutor;

import java.util.List;

/**
 * Acts as the click handler for every button, the undo/redo stack listener, the seek bar listener
 * and the colour picker listener, so all UI events meet the same fields.
 */
public class DrawFragment extends BaseFragment implements
        View.OnClickListener, DrawCacheManager.StackListener, SeekBarChangeListener,
        ColorPickerView.OnColorPickerChangeListener {
    private DrawView drawView;
    private TextView tvProgressSize, tvAdjustType;
    private SeekBar seekBar;
    private DrawConfigure drawConfigure;
    /**
     * Set in onAttach by a cast, so the host must be a PhotoEditorActivity.
     */
    private PhotoEditorActivity mActivity;
    /**
     * Enabled only while the cache stack has undo or redo steps (see onStackChanged), which onBack
     * and the finish button read as "there are edits".
     */
    private View btnUndo, btnRedo;
    private DoodleAdjustTypePopup doodleAdjustTypePopup;
    private DoodlePenPreviewView penPreviewView;
    private ColorPickerView colorPickerView;

    private ColorPickerAdapter colorPickerAdapter;
    private DrawBitmapAdapter drawBitmapAdapter;
    private DrawPenAdapter drawPenAdapter;
    private ImageView btnEraser;
    /**
     * Brush active when the eraser was switched on; btnEraser becomes selected only after this is
     * stored, so each restore path that checks isSelected finds it set.
     */
    private Brush lastPen;
    private EraserBrush eraserPen;

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_seekbar_for_draw_pen;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // Any undoable or redoable step counts as unsaved work.
        if (btnUndo.isEnabled() || btnRedo.isEnabled()) {
            if (!agreeExit) {
                // The first back press shows the dialog and returns true because agreeExit is
                // still false; confirming sets agreeExit and re-issues onBackPressed, which then
                // gets false and lets the exit go through.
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
        return false;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consume all touches so they do not reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // colors[5] becomes the starting colour, so this array needs at least six entries.
        final int[] colors = mActivity.getResources().getIntArray(ResourceIdsArray.draw_colors);
        final List<BitmapPenStyle> bitmaps = DrawBitmapProvider.getInstance(mActivity).getBitmaps();
        // pens.get(0) is the starting pen and bitmaps.get(0) the default stamp, so neither list
        // may be empty.
        final List<Brush> pens = DrawPenFactory.createPens(mActivity);
        eraserPen = new EraserBrush(mActivity);
        view.findViewById(ResourceIds.fragment_draw_close).setOnClickListener(this);
        view.findViewById(ResourceIds.fragment_draw_finish).setOnClickListener(this);
        btnUndo = view.findViewById(ResourceIds.fragment_draw_undo);
        btnUndo.setOnClickListener(this);
        // Both buttons start dimmed (alpha 0.4) and disabled, the same pair of values
        // onStackChanged uses for an empty side of the stack.
        btnUndo.setAlpha(0.4f);
        btnUndo.setEnabled(false);
        btnRedo = view.findViewById(ResourceIds.fragment_draw_redo);
        btnRedo.setOnClickListener(this);
        btnRedo.setAlpha(0.4f);
        btnRedo.setEnabled(false);

        drawView = view.findViewById(ResourceIds.fragment_draw_view);
        // Zoom is limited to 0.3–4x, pen widths to 2–30 dp and stamp widths to 30–60 dp (converted
        // to pixels here); the colour is marked as not coming from the picker.
        drawConfigure = new DrawConfigure()
                .setMaxScale(4f)
                .setMinScale(0.3f)
                .setColor(colors[5], false)
                .setPenScale(100)
                .setMinPenWidth(DensityUtils.dp2px(mActivity, 2.0f))
                .setMaxPenWidth(DensityUtils.dp2px(mActivity, 30.0f))
                .setMinStampWidth(DensityUtils.dp2px(mActivity, 30.0f))
                .setMaxStampWidth(DensityUtils.dp2px(mActivity, 60.0f))
                .setPenSize(20);
        drawView.setDrawConfigure(drawConfigure);
        drawView.setPen(pens.get(0));
        Bitmap bitmap = mActivity.getCurrentBitmap();
        drawView.setOriginalBitmap(bitmap);
        // Registers on the singleton; onDestroyView clears the same cache.
        DrawCacheManager.getInstance().setStackListener(DrawFragment.this);

        penPreviewView = view.findViewById(ResourceIds.pen_preview);

        tvAdjustType = view.findViewById(ResourceIds.fragment_draw_adjust_type);
        tvAdjustType.setOnClickListener(this);

        tvProgressSize = view.findViewById(ResourceIds.fragment_draw_size);
        seekBar = view.findViewById(ResourceIds.fragment_draw_seekbar);
        seekBar.setProgress(drawConfigure.getPenSize());
        seekBar.setOnSeekBarChangeListener(this);

        btnEraser = view.findViewById(ResourceIds.fragment_draw_eraser);
        btnEraser.setOnClickListener(this);
        btnEraser.setSelected(false);

        final RecyclerView colorRecycler = view.findViewById(ResourceIds.fragment_draw_color_list);
        int space = DensityUtils.dp2px(mActivity, 4.0f);
        colorRecycler.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        colorRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Position 0 is the picker cell and opens the picker; any other position is a preset
        // colour.
        colorRecycler.setAdapter(colorPickerAdapter = new ColorPickerAdapter(mActivity, new ColorPickerAdapter.SelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                if (position == 0) {
                    onColorPickerStart();
                } else {
                    onColorPickerEnd();
                    // Choosing a colour while erasing switches back to the pen used before the
                    // eraser, then refreshes the pen list's check marks.
                    if (btnEraser.isSelected()) {
                        btnEraser.setSelected(false);
                        drawView.setPen(lastPen);
                        drawPenAdapter.refreshAllCheckStates();
                    }
                    // false records the colour as a preset, so isPickerSelected reports false and
                    // the adapter highlights the preset cell instead of the picker cell.
                    drawConfigure.setColor(color, false);
                    colorPickerAdapter.refreshAllCheckStates();
                }
            }

            @Override
            public int getSelectedColor() {
                return drawConfigure.getColor();
            }

            @Override
            public boolean isPickerSelected() {
                return drawConfigure.isColorFromPicker();
            }
        }
        ));

        final int margin = DensityUtils.dp2px(mActivity, 4.0f);
        final RecyclerView bitmapRecycler = view.findViewById(ResourceIds.fragment_draw_bitmap_list);
        bitmapRecycler.addItemDecoration(new SpaceItemDecoration(margin, true, false, margin, margin));
        bitmapRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // A stamp choice also ends erasing, but it only takes effect when the restored or current
        // pen is a StampBrush.
        bitmapRecycler.setAdapter(drawBitmapAdapter = new DrawBitmapAdapter(mActivity, bitmaps, new DrawBitmapAdapter.BitmapSelectListener() {
            @Override
            public void onSelect(BitmapPenStyle config) {
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                    drawView.setPen(lastPen);
                    drawPenAdapter.refreshAllCheckStates();
                }
                if (drawView.getPen() instanceof StampBrush) {
                    ((StampBrush) drawView.getPen()).setStampConfig(config);
                }
            }

            @Override
            public BitmapPenStyle getSelected() {
                // Returns null for non-stamp pens, so no stamp cell shows as selected.
                return drawView.getPen() instanceof StampBrush ? ((StampBrush) drawView.getPen()).getStampConfig() : null;
            }
        }));

        int margin1 = DensityUtils.dp2px(mActivity, 8.0f);
        RecyclerView penRecycler = view.findViewById(ResourceIds.fragment_draw_pen_list);
        penRecycler.addItemDecoration(new SpaceItemDecoration(margin1, true, false, margin1, margin1));
        penRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Stamp pens show the bitmap list and hide the colour list; every other pen does the
        // reverse.
        penRecycler.setAdapter(drawPenAdapter = new DrawPenAdapter(mActivity, pens, new DrawPenAdapter.PenSelectListener() {
            @Override
            public void onSelect(Brush brush) {
                onColorPickerEnd();
                if (brush instanceof StampBrush) {
                    colorRecycler.setVisibility(View.GONE);
                    bitmapRecycler.setVisibility(View.VISIBLE);
                    StampBrush stampBrush = (StampBrush) brush;
                    // A stamp pen with no stamp yet gets the first bitmap, so it never draws
                    // without a config.
                    if (stampBrush.getStampConfig() == null) {
                        stampBrush.setStampConfig(bitmaps.get(0));
                    }
                } else {
                    colorRecycler.setVisibility(View.VISIBLE);
                    bitmapRecycler.setVisibility(View.GONE);
                }
                drawView.setPen(brush);
                // Here the chosen brush replaces the eraser, so lastPen is not restored.
                if (btnEraser.isSelected()) {
                    btnEraser.setSelected(false);
                }
            }

            @Override
            public Brush getSelected() {
                return drawView.getPen();
            }
        }));

        colorPickerView = view.findViewById(ResourceIds.color_picker);
        colorPickerView.setOnColorPickerChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any button press hides the colour picker first.
        onColorPickerEnd();
        int id = v.getId();
        if (id == ResourceIds.fragment_draw_close) {
            onBackPressed();
        } else if (id == ResourceIds.fragment_draw_undo) {
            // undo and redo return a cache file path that the DrawView loads as its current image.
            drawView.setCacheFilePath(DrawCacheManager.getInstance().undo());
        } else if (id == ResourceIds.fragment_draw_redo) {
            drawView.setCacheFilePath(DrawCacheManager.getInstance().redo());
        } else if (id == ResourceIds.fragment_draw_finish) {
            // With nothing to undo there is nothing to save, so finish behaves like close.
            if (!btnUndo.isEnabled()) {
                onBackPressed();
                return;
            }
            // Set before saving so the onBackPressed after the save is not stopped by the exit
            // dialog.
            agreeExit = true;
            mActivity.processing(true);
            // createSaveBitmap runs on the background executor while processing(true) shows a busy
            // state; the result goes back through runOnUiThread, where the busy state is cleared,
            // the activity receives the bitmap and the fragment exits.
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap saved = drawView.createSaveBitmap();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(saved);
                            onBackPressed();
                        }
                    });
                }
            });
        } else if (id == ResourceIds.fragment_draw_adjust_type) {
            // The popup is built once; its listener flips the label between "size" and "pen scale"
            // and loads the matching config value into the seek bar. The label text is the only
            // record of which value the seek bar edits.
            if (doodleAdjustTypePopup == null) {
                doodleAdjustTypePopup = new DoodleAdjustTypePopup(mActivity, new DoodleAdjustTypePopup.ChangeListener() {
                    @Override
                    public void onChange() {
                        if (tvAdjustType.getText().equals(mActivity.getString(StringRes.size))) {
                            tvAdjustType.setText(mActivity.getString(StringRes.pen_scale));
                            seekBar.setProgress(drawConfigure.getPenScale());
                        } else {
                            tvAdjustType.setText(mActivity.getString(StringRes.size));
                            seekBar.setProgress(drawConfigure.getPenSize());
                        }
                    }
                });
            }
            // Tells the popup which mode is current, based on the same label comparison.
            doodleAdjustTypePopup.setText(tvAdjustType.getText().equals(mActivity.getString(StringRes.size)) ? mActivity.getString(StringRes.size) : mActivity.getString(StringRes.pen_scale));
            doodleAdjustTypePopup.show(v);
        } else if (id == ResourceIds.fragment_draw_eraser) {
            // First press stores the current pen and switches to the eraser; second press restores
            // it.
            if (!btnEraser.isSelected()) {
                lastPen = drawView.getPen();
                btnEraser.setSelected(true);
                drawView.setPen(eraserPen);
            } else {
                btnEraser.setSelected(false);
                drawView.setPen(lastPen);
            }
            // Refreshes the pen list so its check marks follow the eraser state.
            drawPenAdapter.refreshAllCheckStates();
        }
    }

    @Override
    public void onStackChanged(final int undo, final int redo) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnUndo.setAlpha(undo > 0 ? 1f : 0.4f);
                btnUndo.setEnabled(undo > 0);
                btnRedo.setAlpha(redo > 0 ? 1f : 0.4f);
                btnRedo.setEnabled(redo > 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the undo history along with the view.
        DrawCacheManager.getInstance().clear();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The number label shows the raw progress in both modes.
        tvProgressSize.setText(String.valueOf(progress));
        // In size mode the preview's stroke follows the stamp width for stamp pens and the pen
        // width otherwise, both taken from the config after the new size is stored.
        if (tvAdjustType.getText().equals(mActivity.getString(StringRes.size))) {
            drawConfigure.setPenSize(progress);
            penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof StampBrush ? drawConfigure.getStampWidth() : drawConfigure.getPenWidth());
        } else {
            drawConfigure.setPenScale(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A drag hides the colour picker; the width preview appears only in size mode, since pen
        // scale has no preview.
        onColorPickerEnd();
        if (tvAdjustType.getText().equals(mActivity.getString(StringRes.size))) {
            penPreviewView.setPaintStrokeWidth(drawView.getPen() instanceof StampBrush ? drawConfigure.getStampWidth() : drawConfigure.getPenWidth());
            penPreviewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hides the preview only in size mode, matching where onStartTrackingTouch showed it.
        if (tvAdjustType.getText().equals(mActivity.getString(StringRes.size))) {
            penPreviewView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A transparent result is ignored and leaves the current colour as it is.
        if (color != Color.TRANSPARENT) {
            if (btnEraser.isSelected()) {
                btnEraser.setSelected(false);
                drawView.setPen(lastPen);
                drawPenAdapter.refreshAllCheckStates();
            }
            // true records the colour as picked, so the adapter highlights the picker cell.
            drawConfigure.setColor(color, true);
            colorPickerAdapter.refreshAllCheckStates();
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker is given a fresh bitmap from the DrawView each time it opens, then reset.
        colorPickerView.setCurrentBitmap(drawView.createColorPickerBitmap());
        colorPickerView.reset();
    }
}
