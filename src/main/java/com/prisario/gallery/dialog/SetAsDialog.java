/*
 * Offers four places to use a picture and maps the tapped button to one Callback method. The
 * dialog always closes before dispatching, so each callback runs after it is dismissed.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.base.BaseDialog;

import photo.camera.beauty.makeup.camera.R;

/** Where to use a picture: home screen, lock screen, both, or another app (attach). */
public class SetAsDialog extends BaseDialog implements View.OnClickListener {
    private final Callback callback;

    /**
     * One method per button; one click on a known button calls exactly one of them.
     */
    public interface Callback {
        void onHomeScreen();

        void onLockScreen();

        void onBothScreens();

        void onAttachWallpaper();
    }

    public SetAsDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_as, null);
        view.findViewById(R.id.set_as_home).setOnClickListener(this);
        view.findViewById(R.id.set_as_lock).setOnClickListener(this);
        view.findViewById(R.id.set_as_both).setOnClickListener(this);
        view.findViewById(R.id.set_as_other).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first on every click; a view with none of the four ids only closes the
        // dialog and calls nothing.
        dismiss();
        int id = v.getId();
        if (id == R.id.set_as_home) callback.onHomeScreen();
        else if (id == R.id.set_as_lock) callback.onLockScreen();
        else if (id == R.id.set_as_both) callback.onBothScreens();
        else if (id == R.id.set_as_other) callback.onAttachWallpaper();
    }
}
