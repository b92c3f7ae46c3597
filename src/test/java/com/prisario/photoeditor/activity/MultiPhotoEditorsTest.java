/*
 * Drives the collage, multi-fit and stitch editors under Robolectric with native graphics. Each
 * test writes real PNG photos into a temporary folder and opens the editor through AppConfig from
 * a throwaway host activity. It then acts on the screen, pumps the main looper until the save is
 * done, and counts the files written. The tests share only the TemporaryFolder and the
 * SaveTaskManager singleton, which settle polls. mountStorage runs before every test so that
 * file-path saves land on mounted legacy storage.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.utils.SettingsManager;
import com.prisario.photoeditor.view.collage.CollageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import local.MediaStoreProvider;

import photo.camera.beauty.makeup.camera.R;
import photo.filter.base.Filter;

/** Held until the editor facade leaves the cycle: the multi-photo editors opened through AppConfig as the picker opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiPhotoEditorsTest {
    /**
     * A fresh directory per test, deleted afterwards, so each save directory starts empty and its
     * file count means only this test's output.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void mountStorage() {
        // The saves write through file paths to mounted storage, as on a device with legacy storage, and record the
        // pictures in MediaStore (the stand-in provider, as ViewSaveTaskTest uses).
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
    }

    /**
     * Builds count photos that differ in height by 10 pixels each (i=0 gives 60x40, i=1 gives
     * 60x50), so a stitched height can be checked as a sum. Each is encoded to a real PNG file
     * because a Photo carries only a path.
     */
    private List<Photo> photos(int count) throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40 + i * 10, Bitmap.Config.ARGB_8888);
            // The red channel steps by 40 per photo, so no two photos share a colour.
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            File file = folder.newFile("p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photo photo = new Photo();
            photo.setData(file.getAbsolutePath());
            photos.add(photo);
        }
        return photos;
    }

    /**
     * Dispatches on the params type. Anything that is neither CollageParams nor MultiFitParams is
     * cast to StitchParams, so any other Parcelable throws ClassCastException here.
     */
    private static <T extends Activity> T open(Class<T> screen, android.os.Parcelable params) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (params instanceof CollageParams) {
            AppConfig.openCollage(host, 18, (CollageParams) params);
        } else if (params instanceof MultiFitParams) {
            AppConfig.openMultiFit(host, 21, (MultiFitParams) params);
        } else {
            AppConfig.openStitch(host, 20, (StitchParams) params);
        }
        // The screen is built from the very intent AppConfig started, so the params reach it
        // through intent extras. If nothing was started, this is null and the next line throws.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().visible().get();
    }

    /**
     * Polls at most 500 times, 20 ms apart (about ten seconds), while SaveTaskManager reports the
     * save unfinished, and idles the main looper on each pass so posted results run. The last idle
     * flushes anything posted after the final check, such as the activity finishing.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 500 && !SaveTaskManager.getInstance().isFinished(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void collageOfThreeWithRatioBorderAndBackgroundIsSaved() throws Exception {
        String dir = folder.newFolder("out").getAbsolutePath();
        CollageActivity collage = open(CollageActivity.class, new CollageParams().setPhotos(photos(3)).setSavePath(dir));
        assertEquals(3, collage.getSelectPhotos().size());
        // The ratio and background are changed before saving, so the save must also run with
        // non-default settings.
        collage.setRatio(new RatioEntity(2, "3:4", 0, 3, 4));
        collage.collageParentView.setColorBg(Color.GREEN, false);
        collage.findViewById(R.id.collage_save).performClick();
        settle();
        assertTrue(collage.isFinishing());
        // Three photos still make exactly one collage picture.
        assertEquals(1, new File(dir).listFiles().length);
    }

    @Test
    public void collageStartsWithTheSpacingLastSet() throws Exception {
        // the spacing menu stores its values on release; the next collage is laid out with them
        SettingsManager.getInstance().setCollageRadius(20);
        CollageActivity collage = open(CollageActivity.class, new CollageParams().setPhotos(photos(2)));
        // The radius is stored before the screen opens, so the view must read it while being
        // built. The check asks only for a positive radius, not exactly 20.
        assertTrue(((CollageView) collage.findViewById(R.id.collage_view)).getRadius() > 0);
    }

    /** A filter that notes each picture drawn through it. */
    private static Filter probe(String name, List<String> drawn) {
        // Records the name before calling super, so the picture is still drawn and the save still
        // produces output.
        return new Filter() {
            @Override
            public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
                drawn.add(name);
                super.draw(textureId, cubeBuffer, textureBuffer);
            }
        };
    }

    @Test
    public void multiFitOfTwoSavesOnePicturePerPhotoThroughItsFilterAdjustAndGlitch() throws Exception {
        String dir = folder.newFolder("fit").getAbsolutePath();
        MultiFitActivity fit = open(MultiFitActivity.class, new MultiFitParams().setPhotos(photos(2)).setSavePath(dir));
        fit.multiFitConfigure.setColorBg(Color.BLACK, false);
        fit.multiFitConfigure.setShadowSize(30);
        // Gives the editor 50 rounds of 10 ms with looper idles to load its photos before the
        // filters are swapped in.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<String> drawn = new ArrayList<>();
        fit.multiFitConfigure.setFilter(probe("filter", drawn));
        fit.multiFitConfigure.setAdjustFilter(probe("adjust", drawn));
        fit.multiFitConfigure.setGlitchFilter(probe("glitch", drawn));
        fit.findViewById(R.id.multi_fit_save).performClick();
        // Waits for the activity to finish, not for SaveTaskManager, giving up after 100 rounds of
        // 20 ms.
        for (int i = 0; i < 100 && !fit.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, new File(dir).listFiles().length);
        // Each photo runs filter, adjust, then glitch. The second photo starts only after the
        // first photo's chain is done.
        assertEquals(Arrays.asList("filter", "adjust", "glitch", "filter", "adjust", "glitch"), drawn);
    }

    @Test
    public void multiFitSavesTheOtherPhotosWhenOneCannotBeDecoded() throws Exception {
        String dir = folder.newFolder("fit").getAbsolutePath();
        List<Photo> photos = photos(2);
        // Has an image file name but holds plain text bytes, so decoding it fails.
        File broken = folder.newFile("broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        Photo photo = new Photo();
        photo.setData(broken.getAbsolutePath());
        photos.add(photo);
        MultiFitActivity fit = open(MultiFitActivity.class, new MultiFitParams().setPhotos(photos).setSavePath(dir));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        fit.findViewById(R.id.multi_fit_save).performClick();
        for (int i = 0; i < 100 && !fit.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Three photos in and two files out: the undecodable photo is skipped and the batch still
        // completes.
        assertEquals(2, new File(dir).listFiles().length);
    }

    @Test
    public void multiFitBackgroundMenuShopOpensTheBackgroundPage() throws Exception {
        MultiFitActivity fit = open(MultiFitActivity.class, new MultiFitParams().setPhotos(photos(1)));
        fit.findViewById(R.id.multi_fit_bg).performClick();
        fit.findViewById(R.id.btn_shop).performClick();
        // ShopActivity is built from the intent the shop button started, so the page choice must
        // travel in that intent.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(fit).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shop.getSupportFragmentManager().getFragments().get(0) instanceof ShopBackgroundFragment);
    }

    @Test
    public void stitchJoinsPhotosIntoOneTallPicture() throws Exception {
        // Runs synchronously on the test thread. The widths are both 60, so the result keeps 60,
        // and its height is 40 + 50 from the two photos stacked.
        Bitmap joined = StitchActivity.stitch(photos(2));
        assertNotNull(joined);
        assertEquals(60, joined.getWidth());
        assertEquals(40 + 50, joined.getHeight());
    }

    @Test
    public void editorWithoutPhotosCloses() {
        // The intent carries no params and so no photos; the activity must call finish during
        // setup itself.
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class).setup().get();
        assertTrue(collage.isFinishing());
    }
}
