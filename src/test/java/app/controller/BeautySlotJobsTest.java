package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lb.library.AppContext;
import com.prisario.face.entity.StickerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.beauty.BeautyDataHelper;
import app.camera.common.FuPreferences;
import app.capture.BaseTaken;
import app.makeup.MakeupGroup;
import app.makeup.MakeupItem;
import bus.EventBus;
import bus.Subscribe;
import event.FuStickerChangedEvent;
import event.MakeupChangedEvent2;

/** The makeup, style and sticker panels change slot 0 through the controllers BeautyDataHelper hands out. */
@RunWith(RobolectricTestRunner.class)
public class BeautySlotJobsTest {
    private final List<Object> events = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onMakeup(MakeupChangedEvent2 event) {
            events.add(event);
        }

        @Subscribe
        public void onSticker(FuStickerChangedEvent event) {
            events.add(event.getSticker());
        }
    };

    /** Slot 0 outlives a test's Application: each test starts it over (no makeup, sticker or filter). */
    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        BeautyDataHelper.getInstance().onActivityResult(0);
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    /** StyleBottomOverlay: a look from the collection becomes the slot's makeup. */
    @Test
    public void choosingAMakeupLookChangesTheSlot() {
        MakeupController makeup = BeautyDataHelper.getInstance().getSlotFilter(0);
        MakeupItem look = null;
        for (MakeupItem item : makeup.getItems()) {
            if (!item.isNone() && (item.getIndex() == 0 || item.getIndex() == 1)) {
                look = item;
                break;
            }
        }

        makeup.setMakeupEffectItem(look);
        ShadowLooper.idleMainLooper();

        assertSame(look, makeup.getCurrentItem());
        assertTrue(makeup.isModified());
        assertFalse(makeup.isStickerActive());
        assertEquals(1, events.size());
    }

    /** BeautyMakeupPanel: picking a variant of one makeup part switches the slot to the custom makeup. */
    @Test
    public void choosingAMakeupPartVariantMakesCustomMakeupCurrent() {
        MakeupController makeup = BeautyDataHelper.getInstance().getSlotFilter(0);
        makeup.setMakeupEffectItem(makeup.getItems().get(1));
        MakeupGroup part = makeup.getStickerParts().get(1);

        makeup.setSecondItem(part, part.getVariants().get(part.getVariants().size() - 1));
        ShadowLooper.idleMainLooper();

        assertTrue(makeup.isStickerActive());
        assertTrue(makeup.isModified());
    }

    /** Saved custom makeup whose pupil swatch index is past today's swatches: the panel still reads the pupil's swatch. */
    @Test
    public void aStoredSwatchPastTheListKeepsThePupilOnASwatch() {
        FuPreferences.getInstance().putInt("makeup_intensity_pupil_second_index", 1);
        FuPreferences.getInstance().putInt("makeup_intensity_pupil_third_index", 7);
        MakeupGroup pupil = null;
        for (MakeupGroup group : new MakeupController(0).getStickerParts()) {
            if ("makeup_intensity_pupil".equals(group.getKey())) pupil = group;
        }

        assertEquals(1, pupil.getSelectedIndex());
        assertNotNull(pupil.getSelectedVariant().getSelectedOption());
    }

    /** StickerBottomOverlay: a sticker is selected, and a second tap on it takes it off again. */
    @Test
    public void choosingAStickerAndTappingItAgain() {
        StickerController stickers = BeautyDataHelper.getInstance().getSlotSticker(0);
        StickerItem sticker = catSticker();

        assertTrue(stickers.selectSticker(sticker, true));
        ShadowLooper.idleMainLooper();
        assertSame(sticker, stickers.getCurrentItem());
        assertSame(sticker, events.get(0));

        assertTrue(stickers.selectSticker(sticker, true));
        ShadowLooper.idleMainLooper();
        assertSame(StickerController.NO_STICKER, stickers.getCurrentItem());
    }

    /** ActivityFuCamera's recording: a sticker tap is refused while the capture runs and taken once it has ended. */
    @Test
    public void aStickerTapDuringARecordingIsRefused() {
        StickerController stickers = BeautyDataHelper.getInstance().getSlotSticker(0);
        BaseTaken recording = BaseTaken.createForMode(false, null);
        recording.startSaving();
        ShadowLooper.idleMainLooper();
        assertFalse(stickers.selectSticker(catSticker(), true));

        recording.stop();
        ShadowLooper.idleMainLooper();
        assertTrue(stickers.selectSticker(catSticker(), true));
    }

    private static StickerItem catSticker() {
        StickerItem sticker = new StickerItem();
        sticker.setBundleName("cat.bundle");
        sticker.setPath("sticker/cat.bundle");
        sticker.setEffectType(1);
        return sticker;
    }
}
