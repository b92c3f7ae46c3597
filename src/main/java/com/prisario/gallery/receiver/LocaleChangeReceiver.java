/*
 * Listens for system locale changes, then clears the TimeUtils cache and posts an album change
 * event. The process shares one lazily created instance.
 */
package com.prisario.gallery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prisario.gallery.util.TimeUtils;

import event.AlbumChangeEvent;

import bus.EventBus;

public class LocaleChangeReceiver extends BroadcastReceiver {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed
     * receiver.
     */
    private static volatile LocaleChangeReceiver instance;

    public static LocaleChangeReceiver getInstance() {
        if (instance == null) {
            synchronized (LocaleChangeReceiver.class) {
                if (instance == null) {
                    instance = new LocaleChangeReceiver();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Rechecks the action, so any other broadcast sent to this receiver is ignored.
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            TimeUtils.clearCache();
            EventBus.getDefault().post(AlbumChangeEvent.create(0));
        }
    }
}
