package renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import app.frame.FrameInfo;
import frame.DetectResult;
import frame.RenderContext;
import render.RenderListener;

/** The photo screens (FUSaveActivity, FUEditActivity) show a picture through the stand-in engine, which leaves it as it is. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRendererTest {

    @Test
    public void aPictureIsRenderedUnchanged() {
        Bitmap shot = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        shot.setPixel(1, 2, Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        Bitmap original = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        Recorder listener = new Recorder();
        PhotoRenderer renderer = new PhotoRenderer(null, listener);

        renderer.setBitmap(picture);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 8, 6);
        renderer.onDrawFrame(null);

        assertNotNull(listener.frame);
        assertNotNull(listener.result);
        assertEquals(0, renderer.getFrameTextureId());
        assertEquals(1, listener.drawn);
        assertFalse(picture.isRecycled());
        assertTrue(picture.sameAs(original));
    }

    @Test
    public void nothingIsRenderedBeforeAPictureIsGiven() {
        Recorder listener = new Recorder();
        PhotoRenderer renderer = new PhotoRenderer(null, listener);
        renderer.onSurfaceCreated(null, null);

        renderer.onDrawFrame(null);

        assertEquals(0, listener.drawn);
    }

    private static class Recorder implements RenderListener {
        FrameInfo frame;
        DetectResult result;
        int drawn;

        @Override
        public void onSurfaceCreated() {
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
        }

        @Override
        public void onRenderBefore(FrameInfo frame) {
            this.frame = frame;
        }

        @Override
        public void onRenderAfter(DetectResult result, RenderContext context) {
            this.result = result;
        }

        @Override
        public void onDrawFrameAfter() {
            drawn++;
        }

        @Override
        public void onSurfaceDestroy() {
        }
    }
}
