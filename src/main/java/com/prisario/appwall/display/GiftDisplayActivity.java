/*
 * Shows a gift on a new screen. Only a bare Intent is started, so openGiftDisplay passes the gift
 * and listener through static fields. onCreate moves them into instance fields and clears the
 * statics, then finishes at once if there is no gift. Otherwise it binds the gift view, where a
 * tap opens the gift through AppWallManager and finishes the screen. The listener gets onShown on
 * first creation and onClosed when the screen is destroyed while finishing. On a configuration
 * change, onDestroy writes the gift and listener back into the statics so the recreated instance
 * picks them up again in onCreate.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import ads.AdStateListener;
import photo.camera.beauty.makeup.camera.R;

/**
 * A full-screen gift shown in place of an interstitial ad; a tap opens the gift, and closing the
 * screen tells the listener, as a closed ad would.
 */
public class GiftDisplayActivity extends Activity {

    /**
     * One hand-off slot. A second openGiftDisplay call before the screen is created overwrites the
     * first gift and listener.
     */
    private static GiftEntity pendingGift;
    private static AdStateListener pendingListener;

    private GiftEntity gift;
    private AdStateListener listener;

    public static void openGiftDisplay(Activity activity, GiftEntity gift, AdStateListener listener) {
        pendingGift = gift;
        pendingListener = listener;
        activity.startActivity(new Intent(activity, GiftDisplayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gift = pendingGift;
        listener = pendingListener;
        // Clearing the statics stops a later, unrelated start from showing this gift again.
        pendingGift = null;
        pendingListener = null;
        // With nothing to show, the screen closes at once.
        if (gift == null) {
            finish();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.appwall_item_gift, null);
        GiftActivity.bindGift(view, gift);
        view.setOnClickListener(v -> {
            AppWallManager.getInstance().openGift(gift);
            finish();
        });
        setContentView(view);
        // A null savedInstanceState marks the first creation, so a recreated screen does not
        // report onShown a second time.
        if (listener != null && savedInstanceState == null) {
            listener.onShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onClosed fires only when the screen is really leaving, not when it is torn down to be
        // rebuilt.
        if (listener != null && isFinishing()) {
            listener.onClosed();
        } else if (isChangingConfigurations()) {
            // The recreated screen takes the same gift and listener.
            pendingGift = gift;
            pendingListener = listener;
        }
    }
}
