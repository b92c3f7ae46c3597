/*
 * Watches clock broadcasts and, when the formatted calendar date differs from the last one seen,
 * clears the TimeUtils cache and posts an album change event. The process shares a single lazily
 * created instance.
 */
package com.prisario.gallery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prisario.gallery.util.TimeUtils;

import event.AlbumChangeEvent;

import bus.EventBus;

public class DataChangeReceiver extends BroadcastReceiver {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile DataChangeReceiver instance;
    /**
     * 上一次记录的日期，日期变化时发送刷新事件
     */
    private String lastDate = TimeUtils.formatDate(System.currentTimeMillis());

    public static DataChangeReceiver getInstance() {
        if (instance == null) {
            synchronized (DataChangeReceiver.class) {
                if (instance == null) {
                    instance = new DataChangeReceiver();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        // TIME_TICK fires every minute, so a date rollover is noticed even when DATE_CHANGED is
        // not delivered.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        // Must be paired with register on the same context; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String date = TimeUtils.formatDate(System.currentTimeMillis());
        // Several broadcasts within the same day produce equal strings and do nothing, so at most
        // one event is posted per date change.
        if (!lastDate.equals(date)) {
            TimeUtils.clearCache();
            EventBus.getDefault().post(AlbumChangeEvent.create(0));
            lastDate = date;
        }
    }
}
