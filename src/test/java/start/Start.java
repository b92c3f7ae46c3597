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
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.AppContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import local.LocalFileServer;
import local.MediaStoreProvider;

/**
 * The README's start command: runs the manifest's Application and launcher (or the intent the start.* properties
 * give) under Robolectric with the stubs' media provider and file server, follows the screens the app opens,
 * applies taps, prints the screen reached and writes a PNG of it. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static LocalFileServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new LocalFileServer(new File(System.getProperty("start.server", "stubs/server-data")), 0, 0);
        System.setProperty("app.network.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app); // what the manifest's App does itself; the same application again is a no-op
        System.out.println("application: " + app.getClass().getName() + ", server: " + server.getBaseUrl());
        boolean refused = ShadowProcess.wasKilled(Process.myPid());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidUtil")) {
            refused = true;
            System.out.println("signing check: " + item.msg + " (the process would end here; the run goes on behind it)");
        }
        if (!refused) System.out.println("signing check: did not refuse (not run by " + app.getClass().getSimpleName() + ")");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String pictures = System.getProperty("start.pictures");
        if (pictures != null) seed(app, new File(pictures));
        Activity activity = follow(null, intent(app));
        String taps = System.getProperty("start.tap", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            if (activity == null) break;
            View view = find(activity, tap);
            System.out.println("tap " + tap + (view == null ? ": not on screen" : ""));
            if (view == null) break;
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
            activity = follow(activity, null);
        }
        if (activity != null) print(activity);
    }

    /** The launcher intent, or the one made of start.action, start.data, start.type, start.component, start.extras. */
    private static Intent intent(Application app) {
        String action = System.getProperty("start.action"), data = System.getProperty("start.data");
        String type = System.getProperty("start.type"), component = System.getProperty("start.component");
        Intent intent = action == null && component == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) : new Intent(action);
        if (data != null || type != null) intent.setDataAndType(data == null ? null : Uri.parse(data), type);
        if (component != null) intent.setClassName(app, component);
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            int eq = extra.indexOf('=');
            if (eq > 0) intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
        }
        return intent;
    }

    /** Copies the pictures into external storage (DCIM/folder name) and adds their rows, as the media scanner would. */
    private static void seed(Application app, File folder) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder.getName());
        dir.mkdirs();
        File[] files = folder.listFiles(File::isFile);
        for (File f : files == null ? new File[0] : files) {
            File copy = new File(dir, f.getName());
            Files.copy(f.toPath(), copy.toPath());
            copy.setLastModified(f.lastModified());
            String name = f.getName().toLowerCase();
            boolean video = name.endsWith(".mp4");
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, copy.getAbsolutePath());
            v.put(MediaStore.MediaColumns.DATE_TAKEN, f.lastModified());
            v.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg");
            Uri uri = app.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            System.out.println("picture: " + uri + " <- " + f);
        }
    }

    /** Starts the intent (if any), then opens each activity the app starts, for at most start.steps screens. */
    private static Activity follow(Activity current, Intent next) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int step = 0; step < Integer.getInteger("start.steps", 10); step++) {
            if (next == null) {
                settle();
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) break;
            }
            if (next.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                if (info == null) { System.out.println("no activity takes " + next); break; }
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            String name = next.getComponent().getClassName();
            System.out.println("start " + next);
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println(name + " is not in the build yet");
                break;
            }
            current = Robolectric.buildActivity(type, next).setup().get();
            next = null;
        }
        settle();
        if (current != null && current.isFinishing()) System.out.println(current.getClass().getName() + " finished");
        return current;
    }

    /** Runs the main looper and lets background work post back, start.wait ms of looper time in all. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < Integer.getInteger("start.wait", 3000) / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The view an "id/name" or "text/label" tap names, in the showing dialog first, then the activity. */
    private static View find(Activity activity, String tap) {
        String key = tap.substring(tap.indexOf('/') + 1);
        for (View root : roots(activity)) {
            View found = tap.startsWith("id/") ? root.findViewById(activity.getResources().getIdentifier(key, "id", activity.getPackageName())) : byText(root, key);
            if (found != null) return found;
        }
        return null;
    }

    private static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View[] roots(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = activity.getWindow().getDecorView();
        return dialog != null && dialog.isShowing() ? new View[]{dialog.getWindow().getDecorView(), decor} : new View[]{decor};
    }

    /** Prints the activity, its dialog and their visible texts and clickable ids; writes the PNG to start.png. */
    private static void print(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getName());
        for (View root : roots(activity)) texts(root, activity);
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void texts(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if ((view.getId() >>> 24) > 0) id = "id/" + activity.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException ignored) { // an id made at run time has no name
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text/" + ((TextView) view).getText() + (id.isEmpty() ? "" : "  " + id));
        } else if (view.isClickable() && !id.isEmpty()) {
            System.out.println("  " + id);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), activity);
        }
    }
}
