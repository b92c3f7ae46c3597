/*
 * Checks NetworkUtil.isConnected against the active network that Robolectric's ConnectivityManager
 * shadow reports. A connected Wi-Fi network counts as connected; a disconnected mobile network or
 * no active network does not.
 */
package com.lb.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both fields use the same application context, so what a test sets through shadowOf(cm) is
     * what isConnected sees.
     */
    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void connectedActiveNetworkCounts() {
        // The arguments are detailed state, type, subtype 0, available true and state. Between the
        // two tests only the connection state and the type differ.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtil.isConnected(context));
    }

    @Test
    public void disconnectedOrMissingNetworkDoesNot() {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtil.isConnected(context));
        // Clearing the active network covers the null case, which isConnected must report as
        // offline rather than fail on.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isConnected(context));
    }
}
