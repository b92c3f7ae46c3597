/*
 * Lets the user paint over the activity's current photo with a pixelated mosaic, a blurred copy or
 * a repeating tile pattern, erase strokes, and save the result back to the activity. onBindView
 * builds a DoodleView from the activity's bitmap and wires the size seek bar, the undo and redo
 * buttons and a horizontal thumbnail list. Tapping a thumbnail sets currentMosaicIndex and calls
 * selectMosaic, which builds or reuses a PatternBrush and sets it as the view's color.
 * currentMosaicIndex and the eraser's selected state together decide both the active pen and which
 * thumbnail shows the selection overlay. Saving runs through the DoodleView callback, which hands
 * the edited bitmap to the activity and closes the fragment.
 */
package com.prisario.photoeditor.fragment;

import app.resources.ResourceIds;
import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIdsPrimary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.prisario.photoeditor.view.doodle.DoodleOnTouchGestureListener;
import com.prisario.photoeditor.view.doodle.DoodleView;
import com.prisario.photoeditor.view.doodle.PatternBrush;
import com.prisario.photoeditor.view.doodle.PenType;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.doodle.ShapeType;
import com.prisario.photoeditor.dialog.UnsupportedAction;
import com.prisario.photoeditor.utils.BubbleResources;
import com.prisario.photoeditor.utils.BlurUtils;
import com.prisario.photoeditor.view.doodle.DoodleCallback;
import com.prisario.photoeditor.view.doodle.DoodleTouchDetector;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtils;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import executor.BackgroundExecutor;

import java.util.List;

import doodle.Doodle;
import doodle.DoodleItem;
import doodle.DoodlePen;

public class MosaicFragment extends BaseFragment implements View.OnTouchListener, DoodleView.OnStackChangedListener, View.OnClickListener,
        SeekBarChangeListener {

    // Pen without own paint setup or helpers
    private class BlankPen implements DoodlePen {

        @Override
        public DoodlePen copy() {
            // Returns the same instance instead of a new one, so every copy shares this stateless
            // pen.
            return this;
        }

        @Override
        public void config(DoodleItem item, Paint paint) {

        }

        @Override
        public void drawHelpers(Canvas canvas, Doodle doodle) {

        }

    }

    private PhotoEditorActivity mActivity;
    private ImageView mEraserView;
    private MosaicAdapter mosaicAdapter;
    private DoodleView mDoodleView;
    private int currentMosaicIndex;
    private BlankPen mMosaicPen;
    private PatternBrush mMosaicColor;
    private PatternBrush mBlurColor;
    private View mMosaicUndoBtn;
    private View mMosaicRedoBtn;
    private SeekBar mPenSizeSb;
    private DoodlePenPreviewView doodlePenPreviewView;
    private FrameLayout mDoodleViewWrap;
    private RecyclerView rvMosaic;
    private TextView mPenSizeText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a PhotoEditorActivity; its current bitmap and
        // onBitmapChanged are used later.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentMosaic;
    }

    @Override
    public boolean onBack() {
        // Either button being enabled means the stack holds edits, so leaving would lose them;
        // with no edits, back is not consumed.
        if (mMosaicUndoBtn.isEnabled() || mMosaicRedoBtn.isEnabled()) {
            if (!agreeExit) {
                showExitDialog(new com.prisario.photoeditor.dialog.UnsupportedAction() {
                    @Override
                    public void perform() {
                        agreeExit = true;
                        // The dialog action sets agreeExit before calling onBackPressed again, so
                        // the second pass through onBack returns false and the exit goes through.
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
        // onTouch always returns true, so touches on this root are consumed and do not reach views
        // underneath the fragment.
        view.setOnTouchListener(this);
        Bitmap bitmap = mActivity.getCurrentBitmap();
        mPenSizeText = (TextView) view.findViewById(ResourceIds.penSizeText);
        mPenSizeSb = view.findViewById(ResourceIds.penSizeSeekBar);
        mPenSizeSb.setOnSeekBarChangeListener(this);
        mEraserView = view.findViewById(ResourceIds.eraser);
        mEraserView.setOnClickListener(this);
        int space = DensityUtils.dp2px(mActivity, 4);
        rvMosaic = view.findViewById(ResourceIds.mosaicList);
        rvMosaic.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        rvMosaic.setHasFixedSize(true);
        rvMosaic.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mosaicAdapter = new MosaicAdapter();
        rvMosaic.setAdapter(mosaicAdapter);
        view.findViewById(ResourceIds.close).setOnClickListener(this);
        view.findViewById(ResourceIds.save).setOnClickListener(this);
        mMosaicUndoBtn = view.findViewById(ResourceIds.undo);
        mMosaicUndoBtn.setOnClickListener(this);
        // Both buttons start dimmed and disabled to match an empty undo stack; onStackChanged
        // keeps them in step afterwards.
        mMosaicUndoBtn.setAlpha(0.4f);
        mMosaicUndoBtn.setEnabled(false);
        mMosaicRedoBtn = view.findViewById(ResourceIds.redo);
        mMosaicRedoBtn.setOnClickListener(this);
        mMosaicRedoBtn.setAlpha(0.4f);
        mMosaicRedoBtn.setEnabled(false);
        mDoodleView = new DoodleView(mActivity, bitmap, true, new com.prisario.photoeditor.view.doodle.DoodleCallback() {
            @Override
            public void onReady(Doodle editableView) {
                // Applies the seek bar's current progress once the view is ready, so the first
                // stroke already uses the shown size.
                editableView.setSize(calculatePenSize(mPenSizeSb.getProgress()));
            }

            @Override
            public void onSaved(Doodle editableView, Bitmap bitmap, Runnable callback) {
                // The edited bitmap replaces the activity's current bitmap, and the fragment then
                // leaves.
                mActivity.onBitmapChanged(bitmap);
                onBackPressed();
            }
        }, null);
        mDoodleView.setOnStackChangedListener(this);
        DoodleOnTouchGestureListener touchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, null);
        DoodleTouchDetector touchDetector = new DoodleTouchDetector(mActivity, touchGestureListener);
        mDoodleView.setDefaultTouchDetector(touchDetector);
        mMosaicPen = new BlankPen();
        mDoodleView.setPen(mMosaicPen);
        mDoodleView.setShape(ShapeType.HAND_WRITE);
        mDoodleViewWrap = view.findViewById(ResourceIds.doodleViewWrap);
        mDoodleViewWrap.addView(mDoodleView);
        // Must run after mDoodleView exists, because getMosaicColor reads the view's bitmap;
        // currentMosaicIndex starts at 0, which is the mosaic entry, so this brush matches the
        // first highlighted thumbnail.
        mMosaicColor = getMosaicColor(12);
        mDoodleView.setColor(mMosaicColor);
    }

    // Shrinks the image so that each mosaic cell becomes one pixel, then scales it back up when drawn
    private PatternBrush getMosaicColor(int size) {
        mDoodleView.setPen(mMosaicPen);
        int width = mDoodleView.getBitmap().getWidth();
        int height = mDoodleView.getBitmap().getHeight();

        int pixel = DensityUtils.dp2px(mActivity, size);
        // An image narrower than one cell is kept at a zoomRatio of one so the scale below stays
        // finite.
        int zoomRatio;
        if (width > ScreenUtil.getScreenWidth(mActivity)) {
            // A cell count is taken across the narrower of the image and the screen. For example,
            // with a 1080 px wide image, a 1080 px screen and dp2px returning 36, zoomRatio is 30.
            zoomRatio = ScreenUtil.getScreenWidth(mActivity) / pixel;
        } else {
            zoomRatio = width / pixel;
        }
        zoomRatio = Math.max(1, zoomRatio);
        // scale is the width of one cell in image pixels: 1080 / 30 = 36, so the 1/36 matrix
        // shrinks the image to 30 px wide, one pixel per cell.
        float scale = width / (float) zoomRatio;
        Matrix matrix = new Matrix();
        matrix.setScale(1 / scale, 1 / scale);
        // filter is false, so each cell collapses to one sampled pixel without smoothing.
        Bitmap bitmap = Bitmap.createBitmap(mDoodleView.getBitmap(), 0, 0, width, height, matrix, false);
        // Very small results are enlarged to 200 px wide and scale is divided to compensate. In
        // the example, scaleI is 200 / 30, about 6.67, and scale becomes 36 / 6.67 = 5.4, so 200 ×
        // 5.4 still spans 1080 px.
        if (bitmap.getWidth() < 200) {
            float scaleI = 200.0f / bitmap.getWidth();
            matrix.setScale(scaleI, scaleI);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            scale /= scaleI;
        }
        matrix.setScale(scale, scale);
        PatternBrush pb = new PatternBrush(bitmap, matrix);
        pb.setScale(scale);
        return pb;
    }

    private PatternBrush getBlurColor(int radius) {
        mDoodleView.setPen(mMosaicPen);
        Bitmap bitmap = mDoodleView.getBitmap();
        // The second argument grows as the view's center scale shrinks: a center scale of 0.5
        // gives 12. The int cast truncates any fraction.
        return new PatternBrush(BlurUtils.blur(bitmap, radius, (int) (6 / mDoodleView.getCenterScale())));
    }

    private PatternBrush getTileColor(int imageResId) {
        mDoodleView.setPen(mMosaicPen);
        // scale is the inverse of the view's center scale, and the pattern matrix uses its inverse
        // again. For a center scale of 0.5, scale is 2 and the matrix shrinks the tile by half.
        float scale = 1.0f / mDoodleView.getCenterScale();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), imageResId, opt);
        Matrix matrix = new Matrix();
        matrix.setScale(1 / scale, 1 / scale);
        // REPEAT on both axes tiles the decoded resource across the whole image, however small the
        // resource is.
        PatternBrush pb = new PatternBrush(bitmap, matrix, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        pb.setScale(scale);
        return pb;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.eraser) {
            // Toggles between the eraser and the current thumbnail's brush. Turning the eraser off
            // reapplies that brush through selectMosaic, and the refresh moves the selection
            // overlay in both directions.
            if (mEraserView.isSelected()) {
                mEraserView.setSelected(false);
                selectMosaic(currentMosaicIndex);
            } else {
                mEraserView.setSelected(true);
                mDoodleView.setPen(PenType.ERASER);
            }
            mosaicAdapter.refreshChecked();
        } else if (id == ResourceIds.close) {
            onBackPressed();
        } else if (id == ResourceIds.save) {
            // agreeExit is set before saving so that the onBackPressed triggered by onSaved does
            // not bring up the exit dialog.
            agreeExit = true;
            mDoodleView.save();
        } else if (id == ResourceIds.undo) {
            mDoodleView.undo();
        } else if (id == ResourceIds.redo) {
            mDoodleView.redo();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The preview, the stroke size and the numeric label are all driven from the same progress
        // value.
        float size = calculatePenSize(progress);
        if (doodlePenPreviewView != null) {
            doodlePenPreviewView.setPaintStrokeProgress(progress);
        }
        mDoodleView.setSize(size);
        mPenSizeText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (doodlePenPreviewView == null) {
            doodlePenPreviewView = new DoodlePenPreviewView(mActivity);
            doodlePenPreviewView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(mActivity, 80), DensityUtils.dp2px(mActivity, 80), Gravity.CENTER));
        }
        // The preview is created once and reused; it stays in the doodle wrapper only while the
        // seek bar is being dragged.
        mDoodleViewWrap.addView(doodlePenPreviewView);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDoodleViewWrap.removeView(doodlePenPreviewView);
    }

    public float calculatePenSize(int progress) {
        // Progress is shifted and halved into view units. Progress 0 gives 10 units and progress
        // 80 gives 50, each multiplied by the view's unit size.
        return ((progress + 20) / 2f) * mDoodleView.getUnitSize();
    }

    /**
     * Positions map to brushes as follows: 0 is mosaic, 1 is blur, and 2 or higher is
     * tileIds[position - 2], so thumbIds must list the mosaic and blur thumbnails ahead of the
     * tiles.
     */
    private void selectMosaic(int position) {
        if (position == 0) {
            if (mMosaicColor == null)
                mMosaicColor = getMosaicColor(12);
            mDoodleView.setPen(PenType.BRUSH);
            mDoodleView.setColor(mMosaicColor);
        } else if (position == 1) {
            mDoodleView.setPen(PenType.BRUSH);
            if (mBlurColor == null) {
                // The blur brush is built once on a background executor and cached. setColor is
                // posted back to the UI thread, and until it runs the view keeps its previous
                // color.
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        mBlurColor = getBlurColor(5);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDoodleView.setColor(mBlurColor);
                            }
                        });
                    }
                });
            } else mDoodleView.setColor(mBlurColor);
        } else {
            // Tile brushes are decoded anew on every selection and are not cached. getTileColor
            // leaves the pen set to mMosaicPen.
            mDoodleView.setColor(getTileColor(mosaicAdapter.tileIds[position - 2]));
        }
    }

    @Override
    public void onStackChanged(int undoCount, int redoCount) {
        mMosaicUndoBtn.setAlpha(undoCount > 0 ? 1f : 0.4f);
        mMosaicUndoBtn.setEnabled(undoCount > 0);
        mMosaicRedoBtn.setAlpha(redoCount > 0 ? 1f : 0.4f);
        mMosaicRedoBtn.setEnabled(redoCount > 0);
    }

    @Override
    public void onDestroy() {
        // Only the cached mosaic and blur brushes have their bitmaps recycled here; the isRecycled
        // checks skip any bitmap that is already released.
        if (mMosaicColor != null && !mMosaicColor.getBitmap().isRecycled()) {
            mMosaicColor.getBitmap().recycle();
            mMosaicColor = null;
        }
        if (mBlurColor != null && !mBlurColor.getBitmap().isRecycled()) {
            mBlurColor.getBitmap().recycle();
            mBlurColor = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    class MosaicAdapter extends RecyclerView.Adapter<MosaicHolder> {

        /**
         * thumbIds sets the item count, while tileIds is indexed from position 2 onward by
         * selectMosaic.
         */
        private int[] thumbIds = BubbleResources.getThumbIds();
        private int[] tileIds = BubbleResources.getTileIds();

        @Override
        public MosaicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MosaicHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.itemMosaic, parent, false));
        }

        @Override
        public void onBindViewHolder(MosaicHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(MosaicHolder holder, int position, List<Object> payloads) {
            // An empty payload means a full bind. The "check" payload sent by refreshChecked only
            // updates the selection overlay, leaving the thumbnail background untouched.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh(position);
            }
        }

        private void refreshChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return thumbIds.length;
        }
    }

    class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivMosaicThumb;

        public MosaicHolder(View view) {
            super(view);
            ivMosaicThumb = (ImageView) view.findViewById(ResourceIds.mosaicThumb);
            view.setOnClickListener(this);
        }

        public void onBind(int position) {
            ivMosaicThumb.setBackgroundResource(mosaicAdapter.thumbIds[position]);
            onRefresh(position);
        }

        public void onRefresh(int position) {
            // Only the current index is highlighted, and nothing is highlighted while the eraser
            // is on.
            if (currentMosaicIndex == position && !mEraserView.isSelected())
                ivMosaicThumb.setImageResource(ResourceIdsDrawable.mosaicSelected);
            else
                ivMosaicThumb.setImageDrawable(null);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Tapping the already-selected brush does nothing, unless the eraser is on; in that
            // case the tap turns the eraser off and reapplies the brush.
            if (currentMosaicIndex != position || mEraserView.isSelected()) {
                mEraserView.setSelected(false);
                currentMosaicIndex = position;
                selectMosaic(position);
                mosaicAdapter.refreshChecked();
            }
        }
    }
}
