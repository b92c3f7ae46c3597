/*
 * Registers several app-wide receivers, observers and an EventBus subscription when the activity
 * count turns positive, and unregisters them when it drops to zero. The registered flag makes
 * repeated positive or zero counts no-ops, so each registration is paired with exactly one
 * unregistration.
 */
package app.device;

import android.app.Application;

import app.database.AlbumManager;
import app.gallery.PhotoLoader;

import com.prisario.gallery.receiver.DataChangeReceiver;
import com.prisario.gallery.receiver.LocaleChangeReceiver;
import com.lb.library.AppContext;

import bus.EventBus;

public class ReceiverRegistrar implements AppContext.ActivityCountListener {
    private boolean registered;

    @Override
    public void onCountChanged(int count) {
        if (count > 0) {
            // Counts going from 1 to 2 and higher land here and must not register a second time.
            if (registered) {
                return;
            }
            Application app = AppContext.getInstance().getApplication();

            DataChangeReceiver.getInstance().register(app);
            LocaleChangeReceiver.getInstance().register(app);
            PhotoLoader.getInstance().registerObserver(app);
            AlbumManager.getInstance().register(app);
            // The event bus registration is undone in the zero-count branch.
            EventBus.getDefault().register(ReceiverRegistrar.this);
            registered = true;
        } else {
            // A zero count before any registration, or a second zero, returns here so nothing is
            // unregistered twice.
            if (!registered) {
                return;
            }
            Application app = AppContext.getInstance().getApplication();

            AlbumManager.getInstance().unregister(app);
            DataChangeReceiver.getInstance().unregister(app);
            LocaleChangeReceiver.getInstance().unregister(app);
            PhotoLoader.getInstance().unregisterObserver(app);
            EventBus.getDefault().unregister(ReceiverRegistrar.this);
            registered = false;
        }
    }
}
