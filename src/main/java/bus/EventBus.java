/*
 * Finds each registered object's handler methods once, by reflection, at register time and keeps
 * them in a map. A separate list fixes delivery order as registration order. post routes the event
 * to deliver on the main thread, which walks that list and calls every handler whose parameter
 * type accepts the event.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one event bus. Objects register themselves, and every public method annotated with
 * {@link Subscribe} that takes one parameter receives the posted events that parameter accepts.
 * Delivery is on the main thread: at once when posting from it, otherwise through a main handler.
 * Registering an object that has no handler, or registering it twice, does nothing.
 */
public final class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    /**
     * ConcurrentHashMap has no iteration order, so this list supplies it. Being copy-on-write, it
     * lets handlers register or unregister during a delivery.
     */
    private final List<Object> order = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> handlers = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1
                        && !m.isBridge() && !overridden(handlers, m)) {
                    // Handlers of any visibility are made callable here.
                    m.setAccessible(true);
                    handlers.add(m);
                }
            }
        }
        subscribers.put(subscriber, handlers);
        order.add(subscriber);
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && subscribers.remove(subscriber) != null) {
            order.remove(subscriber);
        }
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        // From the main thread, all handlers have run when post returns; from another thread, they
        // run later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        // The loop walks a snapshot, so a subscriber registered mid-delivery gets only later
        // events.
        for (Object subscriber : order) {
            List<Method> handlers = subscribers.get(subscriber);
            if (handlers == null) {
                continue; // unregistered while an earlier handler ran
            }
            for (Method m : handlers) {
                if (m.getParameterTypes()[0].isInstance(event)) {
                    invoke(subscriber, m, event);
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method m, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                // A RuntimeException from a handler propagates as it is and ends this delivery.
                // Other throwables are wrapped in IllegalStateException.
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean overridden(List<Method> found, Method m) {
        for (Method f : found) {
            if (f.getName().equals(m.getName()) && f.getParameterTypes()[0] == m.getParameterTypes()[0]) {
                return true;
            }
        }
        return false;
    }
}
