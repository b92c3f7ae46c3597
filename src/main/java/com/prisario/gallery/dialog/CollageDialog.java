/*
 * Offers a puzzle or a free-style collage and forwards the tap to Callback. The callback's boolean
 * result decides whether the dialog closes.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.base.BaseDialog;

import photo.camera.beauty.makeup.camera.R;

/** Picks the collage kind for the chosen pictures: puzzle or free style; a click that is refused keeps the dialog. */
public class CollageDialog extends BaseDialog implements View.OnClickListener {
    private final Callback callback;

    /**
     * Each method returns true when the dialog should close; false leaves it open for another
     * choice.
     */
    public interface Callback {
        boolean onPuzzleClick();

        boolean onFreeStyleClick();
    }

    public CollageDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_collage, null);
        view.findViewById(R.id.collage_puzzle).setOnClickListener(this);
        view.findViewById(R.id.collage_free_style).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the puzzle button is treated as free style.
        boolean done = v.getId() == R.id.collage_puzzle ? callback.onPuzzleClick() : callback.onFreeStyleClick();
        if (done) dismiss();
    }
}
