/*
 * On bind it clears the shared OperationManager history and shows the editor's current bitmap in a
 * StickerView. It then adds a StickerTextMenuView for text styling and wires the four buttons. The
 * sticker list is filled from OnlineConfig.parseDecorate, which runs in the background, and is
 * refilled whenever a DecorateLoadedEvent arrives. Sticker taps come back as a StickerPathEvent;
 * the file is decoded and added to the view. Undo pops the shared history and redraws. The history
 * is cleared again in onDestroyView so other tools start empty.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.UnsupportedAction;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.ui.sticker.adapter.DecorateStickerAdapter;
import com.prisario.photoeditor.view.sticker.StickerView;

import app.onlineconfig.OnlineConfig;
import bus.Subscribe;
import event.DecorateLoadedEvent;
import event.StickerPathEvent;
import operation.OperationManager;
import photo.camera.beauty.makeup.camera.R;

/**
 * The editor's decorate tool: texts are added over the picture and styled in the text menu, each style
 * change can be undone; the decorate sticker groups are listed below the picture (a group not yet
 * downloaded downloads in its row) and a tapped sticker is added as a picture sticker. Apply hands the
 * picture with its stickers back to the editor.
 */
public class DecorateFragment extends BaseFragment implements View.OnClickListener {
    private StickerView stickerView;
    private StickerTextMenuView menuView;
    private EditText textInput;
    private RecyclerView stickerList;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_decorate;
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Returning true opts the fragment in to the app bus, which the @Subscribe handlers below
        // rely on.
        return true;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object from) {
        // Runs off the main thread; its result reaches onDataLoaded, which treats null as nothing
        // to show.
        return OnlineConfig.parseDecorate();
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Starts with an empty history so undo cannot reach operations from an earlier tool.
        OperationManager.getInstance().clear();
        stickerView = view.findViewById(R.id.decorate_sticker_view);
        // The cast requires the host activity to be a PhotoEditorActivity; any other host throws
        // ClassCastException.
        stickerView.setBitmap(((PhotoEditorActivity) mActivity).getCurrentBitmap());
        textInput = view.findViewById(R.id.decorate_text_input);
        // The menu acts on the same StickerView, so its style changes apply to that view's
        // stickers.
        menuView = new StickerTextMenuView(mActivity, stickerView);
        ((ViewGroup) view.findViewById(R.id.decorate_menu_container)).addView(menuView);
        for (int id : new int[]{R.id.decorate_close, R.id.decorate_undo, R.id.decorate_apply, R.id.decorate_add_text}) {
            view.findViewById(id).setOnClickListener(this);
        }
        stickerList = view.findViewById(R.id.decorate_sticker_list);
        stickerList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        // Calls the event handler directly with null to do the first load; the handler ignores its
        // argument.
        onDecorateUpdate(null);
        OnlineConfig.loadDecorateConfig();
    }

    @Override
    protected void onDataLoaded(Object from, Object data) {
        // Null data leaves the list as it was. Otherwise a fresh adapter replaces any earlier one,
        // so each reload rebuilds all rows.
        if (data != null) {
            stickerList.setAdapter(new DecorateStickerAdapter(mActivity, this, ((ResourceBean) data).getDecorates()));
        }
    }

    @Subscribe
    public void onDecorateUpdate(DecorateLoadedEvent loadedEvent) {
        // Every event reruns the background parse, so the list shows the latest decorate groups.
        loadData();
    }

    /** A tapped downloaded sticker is added to the picture. */
    @Subscribe
    public void onStickerPath(StickerPathEvent event) {
        // decodeFile returns null for a missing or unreadable file, and in that case nothing is
        // added.
        Bitmap picture = BitmapFactory.decodeFile(event.getPath());
        if (picture != null) {
            stickerView.addImageSticker(picture);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a group downloaded on its shop page (request 38) now shows its local files
        if (requestCode == 38 && resultCode == Activity.RESULT_OK) {
            stickerList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBack() {
        // leaving with stickers on the picture asks first; agreeExit lets the next back press through
        if (stickerView.hasStickers() && !agreeExit) {
            showExitDialog(new UnsupportedAction() {
                @Override
                public void perform() {
                    agreeExit = true;
                    onBackPressed();
                }
            });
            // Returning true consumes the back press, so the tool stays open while the dialog is
            // shown.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.decorate_close) {
            onBackPressed();
        } else if (id == R.id.decorate_add_text) {
            // Trimming makes whitespace-only input count as empty, which only focuses the field.
            String text = textInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                textInput.requestFocus();
                return;
            }
            stickerView.addTextSticker(text);
            textInput.setText(null);
            // Refreshing after the add keeps the menu in step with the sticker view's contents.
            menuView.refreshData();
        } else if (id == R.id.decorate_undo) {
            // undo returns false when there is nothing to undo, and then nothing is redrawn.
            if (OperationManager.getInstance().undo()) {
                // Redraws the view with the restored state, and the menu is refreshed to match it.
                stickerView.invalidate();
                menuView.refreshData();
            }
        } else if (id == R.id.decorate_apply) {
            // With no stickers the editor's bitmap is left unchanged and no new bitmap is made.
            if (stickerView.hasStickers()) {
                ((PhotoEditorActivity) mActivity).onBitmapChanged(stickerView.createBitmap());
            }
            // Set before leaving so onBack does not ask to confirm an exit that was just applied.
            agreeExit = true;
            onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the shared history on leaving so the next tool does not inherit these steps.
        OperationManager.getInstance().clear();
        super.onDestroyView();
    }
}
