/*
 * Boots the app under Robolectric and drives it as a device user would, then reports the screen it
 * ends on. start() starts a local file server and points the app at it, registers the media
 * provider, and fakes storage and cameras. It can seed pictures, then hands the first intent to
 * follow, which keeps its own back stack in screens. follow opens every activity the app starts,
 * and back returns to the screen below when the top one finishes. settle pumps the main looper
 * between steps; draw acts as the GL thread and uses surfaces to remember which renderers already
 * have a surface; allow answers permission prompts once each. Taps from start.tap are found by
 * find over the visible views, and print writes the final screen's texts, ids and a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lb.library.AppContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import local.LocalFileServer;
import local.MediaStoreProvider;

/** The README's start command: the app under Robolectric from its manifest, with the stubs' media provider and file
 * server; follows the screens it opens, takes taps, prints the screen reached and writes a PNG. Not in `mvn test`. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = Start.Device.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Set once before the test and read in start() to print its base URL.
     */
    private static LocalFileServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new LocalFileServer(new File(System.getProperty("start.server", "stubs/server-data")), 0, 0);
        // The app reads this system property for its server address, so it must be set before the
        // application code runs a request.
        System.setProperty("app.network.server", server.getBaseUrl());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app); // what the manifest's App does itself; the same application again is a no-op
        System.out.println("application: " + app.getClass().getName() + ", server: " + server.getBaseUrl());
        // An empty tag log with the process not killed means the signing check never refused;
        // otherwise its first message is printed and the run continues regardless.
        List<ShadowLog.LogItem> check = ShadowLog.getLogsForTag("AndroidUtil");
        System.out.println("signing check: " + (check.isEmpty() && !ShadowProcess.wasKilled(Process.myPid()) ? "did not refuse (not run by "
                + app.getClass().getSimpleName() + ")" : check.get(0).msg + "; the process would end here, the run goes on behind it"));
        // The provider is registered under the "media" authority, so MediaStore URIs resolve to it
        // for both seeding and the app's queries.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        device(app);
        // Seeding runs after device(), because it copies into the external storage that device()
        // mounts.
        if (System.getProperty("start.pictures") != null) seed(app, new File(System.getProperty("start.pictures")));
        // With no current screen, follow starts from the built intent.
        Activity activity = follow(null, intent(app));
        // Taps are comma separated and run in order; an empty property splits to one empty string,
        // which the check below stops on.
        for (String tap : System.getProperty("start.tap", "").split(",")) {
            if (activity == null || tap.isEmpty()) break;
            if (tap.equals("back")) { // Back goes to the showing dialog, else to the screen
                System.out.println("back");
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed(); else activity.onBackPressed();
                activity = follow(activity, null);
                continue;
            }
            View view = find(activity, tap);
            System.out.println("tap " + tap + (view == null ? ": not on screen" : ""));
            if (view == null) break;
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
            // Each tap is followed by follow, so a screen the click starts becomes the new current
            // activity.
            activity = follow(activity, null);
        }
        if (activity != null) print(activity);
    }

    /** The launcher intent, or the one made of start.action, start.data, start.type, start.component, start.extras. */
    private static Intent intent(Application app) {
        String action = System.getProperty("start.action"), data = System.getProperty("start.data");
        String type = System.getProperty("start.type"), component = System.getProperty("start.component");
        // The launcher intent is used only when neither start.action nor start.component is set;
        // either one builds a plain Intent instead.
        Intent intent = action == null && component == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) : new Intent(action);
        // setDataAndType is used because setData and setType each clear the other.
        if (data != null || type != null) intent.setDataAndType(data == null ? null : Uri.parse(data), type);
        if (component != null) intent.setClassName(app, component);
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            // Only the first '=' splits, and a key must be at least one character: "a=b=c" gives
            // key "a", value "b=c", while "=x" is skipped.
            if (extra.indexOf('=') > 0) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        return intent;
    }

    /** Storage and cameras as a device has them: external storage mounted as one primary volume with free space; a back and a front camera. */
    private static void device(Application app) {
        File root = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The public directory is the storage root itself, so a path such as DCIM resolves inside
        // the mounted root.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath()); // DCIM and the other public folders lie in it
        ShadowEnvironment.addExternalDir("emulated"); // Environment.isExternalStorageManager() reads the user's first one
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary", root, "Internal storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        // The root is given the same total, free and available block counts, so it reports itself
        // as fully free.
        ShadowStatFs.registerStats(root, 1_000_000, 1_000_000, 1_000_000);
        // The native runtime's JNI class references are set here, on the main thread, as a device's zygote sets them before any
        // app thread runs; set first by two picture-loading threads at once, they abort the process ("JniConstants: Class not found").
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Camera id 0 gets facing 0, the back camera, and id 1 gets facing 1, the front one.
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** Copies the pictures into external storage (DCIM/folder name) and adds their rows, as the media scanner would. */
    private static void seed(Application app, File folder) throws Exception {
        // The pictures go under DCIM in a folder named like the source folder, as a camera folder
        // would be.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder.getName());
        dir.mkdirs();
        // listFiles returns null when the folder does not exist, so this stops with the folder's
        // path instead of a bare NullPointerException.
        for (File f : Objects.requireNonNull(folder.listFiles(File::isFile), "no folder " + folder)) {
            File copy = new File(dir, f.getName());
            Files.copy(f.toPath(), copy.toPath());
            // The copy keeps the source's timestamp, the same value stored as DATE_TAKEN below, so
            // sorting by either gives the same order.
            copy.setLastModified(f.lastModified());
            String name = f.getName().toLowerCase();
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, copy.getAbsolutePath());
            v.put(MediaStore.MediaColumns.DATE_TAKEN, f.lastModified());
            // The type comes from the lowercased extension: ".mp4" gives video, ".png" gives PNG,
            // and everything else is treated as JPEG.
            v.put(MediaStore.MediaColumns.MIME_TYPE, name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg");
            // Videos go into the video table and everything else into the images table, matching
            // the MIME type chosen above.
            Uri table = name.endsWith(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            System.out.println("picture: " + app.getContentResolver().insert(table, v) + " <- " + f);
        }
    }

    /** A screen of the back stack: its controller, the intent that started it and the request code it was started with (-1: none). */
    private record Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {}

    /**
     * Bottom first and top last; shared by follow and back, and kept for the whole run.
     */
    private static final Deque<Screen> screens = new ArrayDeque<>();

    /** Starts the intent (if any), then opens each activity the app starts, for at most start.steps screens; when the
     * showing screen finishes, the screen below it comes back. */
    private static Activity follow(Activity current, Intent next) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // -1 marks a start without a result request, so back will not deliver a result for it.
        int requestCode = -1;
        // One step is one started or resumed screen; the limit ends loops where screens keep
        // starting each other (default 10).
        for (int step = 0; step < Integer.getInteger("start.steps", 10); step++) {
            if (next == null) {
                settle(current);
                // When a permission was answered, the screen settles again so the work that
                // resumes after the grant runs before starting intents are read.
                if (current != null && allow(current)) settle(current);
                ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
                while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) started = shadowOf(app).getNextStartedActivityForResult();
                // When nothing new is started but the top screen is finishing, the screen below
                // comes back and the loop goes on from it; back leaves the stack's last screen as
                // that returned screen.
                if (started == null && current != null && current.isFinishing() && back() != null) {
                    current = screens.getLast().controller().get();
                    continue;
                }
                if (started == null) break;
                next = started.intent;
                requestCode = started.requestCode;
            }
            // Only implicit intents are resolved through the package manager; explicit ones keep
            // their component.
            ResolveInfo info = next.getComponent() != null ? null : app.getPackageManager().resolveActivity(next, 0);
            if (info != null) next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            if (next.getComponent() == null) { System.out.println("no activity takes " + next); break; }
            System.out.println("start " + next);
            Class<? extends Activity> type;
            try {
                // asSubclass rejects a named class that is not an Activity with a
                // ClassCastException instead of starting it.
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println(next.getComponent().getClassName() + " is not in the build yet");
                break;
            }
            // The screens above a running one that FLAG_ACTIVITY_CLEAR_TOP names close; with FLAG_ACTIVITY_SINGLE_TOP it takes the intent itself.
            Screen same = null;
            for (Screen screen : screens) {
                // The loop runs bottom to top and overwrites same, so the topmost live screen of
                // that class wins.
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && screen.controller().get().getClass() == type && !screen.controller().get().isFinishing()) same = screen;
            }
            while (same != null && screens.getLast() != same) screens.removeLast().controller().close();
            if (same != null && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                // The existing instance is brought back and given the intent through newIntent,
                // with no new activity; its GL views need new surfaces, so surfaces is cleared.
                current = same.controller().restart().newIntent(next).resume().topActivityResumed(true).get();
                surfaces.clear();
                next = null;
                continue;
            }
            // With CLEAR_TOP but no SINGLE_TOP, the matching screen is destroyed too and rebuilt
            // below from the intent.
            if (same != null) screens.removeLast().controller().close();
            // The screen below is left: stopped, or destroyed if it has finished.
            while (!screens.isEmpty() && screens.getLast().controller().get().isFinishing()) screens.removeLast().controller().close();
            // Only the top live screen is stopped; the screens under it were stopped when they
            // were covered.
            if (!screens.isEmpty()) screens.getLast().controller().pause().stop();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).create();
            // The screen goes on the stack before its lifecycle runs, so it is there even if it
            // finishes in onCreate.
            screens.add(new Screen(screen, next, requestCode));
            // As on Android, an activity that finishes in onCreate is not started or resumed.
            current = screen.get().isFinishing() ? screen.get() : screen.start().postCreate(null).resume().visible().topActivityResumed(true).get();
            next = null;
            requestCode = -1;
        }
        // The final settle lets the last screen's posted work run before it is returned or
        // printed.
        settle(current);
        if (current != null && current.isFinishing()) System.out.println(current.getClass().getName() + " finished");
        return current;
    }

    /** The showing screen has finished: the live screen below it comes back (restarted, given the finished screen's result
     * where it started it for one, resumed), then the finished one is destroyed. Returns the screen below, or null if none. */
    private static Activity back() {
        // The finished screen is taken off first, so the finishing screens found below it are the
        // ones that need closing.
        Screen done = screens.removeLast();
        while (!screens.isEmpty() && screens.getLast().controller().get().isFinishing()) screens.removeLast().controller().close();
        if (screens.isEmpty()) {
            // With nothing live below, the finished screen is pushed back so screens.getLast()
            // still works for the caller, and null tells it not to continue.
            screens.add(done);
            return null;
        }
        ActivityController<? extends Activity> below = screens.getLast().controller().restart();
        ShadowActivity finished = shadowOf(done.controller().get());
        // A result goes back only when the finished screen was started for one; its request code
        // is checked against -1.
        if (done.requestCode() >= 0) shadowOf(below.get()).receiveResult(done.intent(), finished.getResultCode(), finished.getResultIntent());
        below.resume().topActivityResumed(true);
        // The finished screen is destroyed only after the one below has resumed, which is the
        // order Android follows.
        done.controller().close();
        surfaces.clear(); // its GLSurfaceViews get their surfaces again
        System.out.println(done.controller().get().getClass().getName() + " finished, back to " + below.get().getClass().getName());
        return below.get();
    }

    /**
     * The last request that was answered, compared by identity, so one request is not answered
     * again on later settles.
     */
    private static Object answered;

    /** Answers the screen's runtime permission request as a user who taps "Allow"; the system's prompt pauses the screen meanwhile. */
    private static boolean allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return false;
        answered = request;
        // Permissions are granted before the callback, so checks inside onRequestPermissionsResult
        // already see them as granted.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        System.out.println("allow " + String.join(", ", request.requestedPermissions));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported as allowed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        surfaces.clear(); // a paused GLSurfaceView loses its surface and gets a new one on resume
        return true;
    }

    /** Runs the main looper and lets background work post back, start.wait ms of looper time in all; draws the screen's GL frames. */
    private static void settle(Activity activity) throws InterruptedException {
        // The loop count is start.wait divided by 100: the default 3000 gives 30 rounds of 100 ms
        // looper time, about 3 s in all.
        for (int i = 0; i < Integer.getInteger("start.wait", 3000) / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A finishing screen is not drawn, so its renderers get no more frames.
            if (activity != null && !activity.isFinishing()) draw(activity);
            // The short real sleep gives background threads time to post back to the looper before
            // the next round.
            Thread.sleep(10);
        }
    }

    /**
     * Renderers that already have a surface; add returns true only the first time, and clearing
     * the set makes every renderer get a new surface.
     */
    private static final Set<GLSurfaceView.Renderer> surfaces = new HashSet<>();

    /** Plays the GL thread that Robolectric lacks for the screen's GLSurfaceViews: the surface is created and changed to the
     * view's size once, then each call the camera sends a preview frame and every renderer draws one frame. */
    private static void draw(Activity activity) {
        // The camera frame comes before the draws, so a renderer that uses preview data gets the
        // newest frame.
        Device.frame();
        for (View view : visible(activity)) {
            // The renderer is read from the view's private mRenderer field, because GLSurfaceView
            // exposes no getter for it.
            GLSurfaceView.Renderer renderer = view instanceof GLSurfaceView ? ReflectionHelpers.getField(view, "mRenderer") : null;
            if (renderer != null && surfaces.add(renderer)) {
                renderer.onSurfaceCreated(null, null);
                // The surface size is the view's laid-out size, which is 0×0 if layout has not
                // happened yet.
                renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
            }
            if (renderer != null) renderer.onDrawFrame(null);
        }
    }

    /** Robolectric's camera, which sends a preview frame only when told: the one last started sends one on each GL frame. */
    @Implements(Camera.class)
    public static class Device extends ShadowCamera {
        /**
         * The camera that last started its preview; a later startPreview replaces it.
         */
        private static Device previewing;

        @Implementation
        protected void startPreview() {
            super.startPreview();
            previewing = this;
        }

        static void frame() {
            // Nothing is sent after the preview stops or the camera is released, as on a device.
            if (previewing == null || !previewing.isPreviewing() || previewing.isReleased()) return;
            Camera.Size size = previewing.getParameters().getPreviewSize();
            // The buffer has width × height × 3 / 2 bytes, the size of an NV21 frame; 640×480
            // gives 460800 bytes, all zero.
            previewing.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        }
    }

    /** The view an "id/name" or "text/label" tap names, in the showing dialog first, then the activity; "id/name#N" is the Nth with that id. */
    private static View find(Activity activity, String tap) {
        // The key is everything after the first '/': "id/shutter#2" gives "shutter#2" and
        // "text/OK" gives "OK".
        String key = tap.substring(tap.indexOf('/') + 1);
        int nth = 1;
        if (tap.startsWith("id/") && key.contains("#")) {
            // A malformed number after '#' throws NumberFormatException and ends the run.
            nth = Integer.parseInt(key.substring(key.indexOf('#') + 1));
            key = key.substring(0, key.indexOf('#'));
        }
        // getIdentifier returns 0 for an unknown name, and the match below rejects 0, so an
        // unknown id matches nothing.
        int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        for (View view : visible(activity)) {
            // For ids, --nth counts down each matching view and returns the Nth; for text, the
            // view's whole text must equal the key exactly.
            if (tap.startsWith("id/") ? view.getId() == id && id != 0 && --nth == 0 : view instanceof TextView && key.contentEquals(((TextView) view).getText())) return view;
        }
        return null;
    }

    /** The visible views of the showing dialog, then of the activity. */
    private static List<View> visible(Activity activity) {
        List<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialog views are added first, so a tap finds a match in a showing dialog before one in
        // the activity behind it.
        if (dialog != null && dialog.isShowing()) walk(dialog.getWindow().getDecorView(), views);
        walk(activity.getWindow().getDecorView(), views);
        return views;
    }

    private static void walk(View view, List<View> views) {
        // A view that is not VISIBLE is skipped together with all its children, even visible ones.
        if (view.getVisibility() != View.VISIBLE) return;
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i), views);
    }

    /** Prints the activity and the visible texts and clickable ids of it and its dialog; writes the PNG to start.png. */
    private static void print(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getName());
        for (View view : visible(activity)) {
            String id = "";
            try {
                // Resource ids are above 0xffffff, while ids from View.generateViewId stay below
                // it, so only ids that can have an entry name are looked up.
                if (view.getId() > 0xffffff) id = "id/" + activity.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) { // an id without a resource name
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Texts are printed in the "text/" form and ids in the "id/" form, the same forms
                // start.tap accepts.
                System.out.println("  text/" + ((TextView) view).getText() + (id.isEmpty() ? "" : "  " + id));
            } else if (view.isClickable() && !id.isEmpty()) {
                System.out.println("  " + id);
            }
        }
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws when the decor has zero width or height, that is, when it was never
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The default path is relative and made absolute, so the printed path shows where the PNG
        // landed.
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // For PNG the quality value is ignored, because the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
