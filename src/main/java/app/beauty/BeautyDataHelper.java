/*
 * Owns three beauty slots (keys 0 to 2), the shared segment-sticker list and the SDK core and AI
 * manager, and forwards per-slot calls to each slot's controllers. Setup calls registerEffects to
 * start the SDK, then enableSlot, which loads the face, hand and human models before marking a
 * slot active; disableSlot stops the engine and clears that state. One active flag covers all
 * slots, so only one enableSlot takes effect until disableSlot runs. For each frame,
 * applyFrameOrientation can fix rotation and switches the face detector between two modes by face
 * score.
 */
package app.beauty;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.SparseArray;

import com.prisario.face.entity.StickerItem;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;

import java.util.List;

import bus.EventBus;
import app.callback.MessageListener;
import app.controller.BeautyParams;
import app.controller.BeautySlot;
import app.controller.FilterController;
import app.controller.MakeupController;
import app.controller.SegmentStickerList;
import app.controller.StickerController;
import app.device.AiCapability;
import app.device.DeviceInfo;
import app.event.StickerGroupListChangedEvent;
import app.face.FaceDetector;
import app.frame.FrameInfo;
import app.log.Logger;
import app.music.MusicTimeController;
import app.sdk.AiManager;
import app.sdk.SdkCore;
import app.sdk.SdkLauncher;
import app.types.CameraFacing;
import app.types.MediaType;
import app.types.ProcessorType;
import app.types.RenderMode;
import app.types.Rotation;
import app.types.SegmentMode;
import hashsearch.Sha1PrefixSearch;

public class BeautyDataHelper {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile BeautyDataHelper instance = null;
    /**
     * Filled with keys 0, 1 and 2 in the constructor, so every slot argument below must be one of
     * these; any other key makes getSlot return null.
     */
    private final SparseArray<BeautySlot> slots;
    private final SegmentStickerList stickerHelper;
    private final SdkCore engineManager;
    private final AiManager aiManager;
    /**
     * Shared by all slots: set by enableSlot and cleared by disableSlot, whatever slot number
     * those calls pass.
     */
    private boolean active;
    /**
     * Set to true only in the SDK success callback, so a failed or pending init leaves it false
     * and a later registerEffects call starts init again.
     */
    private boolean registered;

    private BeautyDataHelper() {
        engineManager = SdkCore.getInstance();
        aiManager = AiManager.getInstance();
        slots = new SparseArray<>(3);
        for (int i = 0; i < 3; i++) {
            slots.put(i, new BeautySlot(i));
        }
        stickerHelper = new SegmentStickerList();
    }

    public static BeautyDataHelper getInstance() {
        if (instance == null) {
            synchronized (BeautyDataHelper.class) {
                if (instance == null) {
                    instance = new BeautyDataHelper();
                }
            }
        }
        return instance;
    }

    private BeautySlot getSlot(int slot) {
        return slots.get(slot);
    }

    public void setRenderView(int slot, GLSurfaceView renderView) {
        getSlot(slot).setRenderView(renderView);
    }

    public void setBeautyEnabled(boolean enabled) {
        getSlot(0).setEnabled(enabled);
    }

    public void applyFrameOrientation(FrameInfo info) {
        // For one hard-coded device model, front-camera frames get texture and buffer rotation
        // forced to the same rotated, vertically flipped value; other devices and the back camera
        // keep the FrameInfo's own rotation.
        if (info != null && DeviceInfo.deviceModel.equals("Nexus 6P") && info.getRenderConfig().getCameraFacing() == CameraFacing.CAMERA_FRONT) {
            info.getRenderConfig().setTextureRotation(Rotation.CCROT90_FLIPVERTICAL);
            info.getRenderConfig().setBufferRotation(Rotation.CCROT90_FLIPVERTICAL);
        }

        // Detector switching needs more than one AI model; aiModelCount is written by
        // loadAiModels.
        if (DeviceInfo.aiModelCount > 1) {
            float faceScore = aiManager.getFaceScore(0);
            FaceDetector detector = engineManager.getFaceDetector();
            if (detector != null) {
                int mode = detector.getMode();
                // A score of 0.95 or more selects mode 3 with high precision, anything lower
                // selects mode 2 without it; e.g. 0.97 gives mode 3 and 0.94 gives mode 2. The
                // mode checks make the setters run only when the mode changes, not on every frame.
                if (faceScore >= 0.95) {
                    if (mode != 3) {
                        detector.setMode(3);
                        detector.setHighPrecision(true);
                    }
                } else {
                    if (mode != 2) {
                        detector.setMode(2);
                        detector.setHighPrecision(false);
                    }
                }
            }
        }
    }

    public void onActivityResult(int slot) {
        if (DebugConfig.debug) Log.e("FUDataHelper", "onActivityResult :" + slot);
        getSlot(slot).refresh();
    }

    public BeautyParams getBeautyParams(int slot) {
        return getSlot(slot).params;
    }

    public int getAiStatus() {
        return aiManager.getStatus();
    }

    public FilterController getSlotStyle(int slot) {
        return getSlot(slot).filterController;
    }

    public MakeupController getSlotFilter(int slot) {
        return getSlot(slot).makeupController;
    }

    public MusicTimeController getCameraConfig() {
        return engineManager.getTrackingConfig();
    }

    public SegmentStickerList getStickerHelper() {
        return stickerHelper;
    }

    public StickerController getSlotSticker(int slot) {
        return getSlot(slot).stickerController;
    }

    public void registerEffects() {
        // In debug builds the SDK logger is configured at TRACE while the launcher level is INFO;
        // in release builds both are OFF.
        if (registered) return;
        Logger.Level level;
        if (DebugConfig.debug) {
            level = Logger.Level.INFO;
            SdkLauncher.configureLogger(Logger.Level.TRACE);
        } else {
            level = Logger.Level.OFF;
            SdkLauncher.configureLogger(level);
        }
        SdkLauncher.setLogLevel(level);
        // Init gets the application context and the value of Sha1PrefixSearch.searchBytes();
        // onMessage marks success, onWarning only logs.
        SdkLauncher.init(AppContext.getInstance().getContext(), Sha1PrefixSearch.searchBytes(), new MessageListener() {
            @Override
            public void onMessage(int code, String msg) {
                if (DebugConfig.debug) {
                    Log.e("FUDataHelper", "registerFURender onSuccess code:" + code + " msg:" + msg);
                }
                registered = true;
            }

            @Override
            public void onWarning(int code, String msg) {
                if (DebugConfig.debug) {
                    Log.e("FUDataHelper", "registerFURender onFail errCode:" + code + " errMsg:" + msg);
                }
            }
        });
    }

    public void enableSlot(int slot) {
        // Returns early while any slot is active, so models load and a slot activates at most once
        // per enable/disable cycle.
        if (active) return;
        loadAiModels();
        getSlot(slot).setActive(true);
        active = true;
    }

    public boolean isAiReady() {
        return aiManager.isLoaded(ProcessorType.FUAITYPE_FACEPROCESSOR) &&
                aiManager.isLoaded(ProcessorType.FUAITYPE_HANDGESTURE) &&
                aiManager.isLoaded(ProcessorType.FUAITYPE_HUMAN_PROCESSOR);
    }

    public void loadAiModels() {
        // If any of the three models is missing, all three are loaded again. The model count is
        // read first so setAiCount and applyFrameOrientation see it, and segment mode is set
        // before the human model loads.
        if (!isAiReady()) {
            DeviceInfo.aiModelCount = AiCapability.getModelCount();
            aiManager.loadModel(DeviceInfo.faceModelPath, ProcessorType.FUAITYPE_FACEPROCESSOR);
            aiManager.loadModel(DeviceInfo.handModelPath, ProcessorType.FUAITYPE_HANDGESTURE);
            aiManager.setSegmentMode(SegmentMode.MODE_SEG_GPU_COMMON);
            aiManager.loadModel(DeviceInfo.humanModelPath, ProcessorType.FUAITYPE_HUMAN_PROCESSOR);
            aiManager.setAiCount(DeviceInfo.aiModelCount);
        }
    }

    public void activateSlot(int slot) {
        BeautySlot mySlot = getSlot(slot);
        // Slots that are already active are left alone; slot 0 is activated without the refresh
        // that slots 1 and 2 get.
        if (!mySlot.isActive()) {
            mySlot.activate();
            if (slot != 0) {
                mySlot.refresh();
            }
        }
    }

    public void resetSlot(int slot) {
        getSlot(slot).reset();
    }

    public void releaseSlot(int slot) {
        getSlot(slot).release();
    }

    public void releaseAll() {
        for (int i = 0; i < slots.size(); i++) {
            slots.valueAt(i).releaseAll();
        }
        stickerHelper.trimList();
    }

    public void setStickers(List<StickerItem> stickers) {
        // Each of the three slots' sticker controllers receives the list through onStickersRemoved
        // before a single StickerGroupListChangedEvent(true) is posted.
        for (int i = 0; i < 3; i++) {
            getSlotSticker(i).onStickersRemoved(stickers);
        }
        EventBus.getDefault().post(new StickerGroupListChangedEvent(true));
    }

    public void applyStyle(String styleName) {
        // For each slot, the sticker controller is told about the style first, then the makeup
        // controller searches for it.
        for (int i = 0; i < 3; i++) {
            getSlotSticker(i).onStickerDownloaded(styleName);
            getSlotFilter(i).searchMakeup(styleName);
        }
    }

    public void setStickerByName(int slot, String name) {
        StickerItem item = stickerHelper.findOrCreateBackground(name);
        getSlotSticker(slot).selectSticker(item, false);
    }

    public void disableSlot(int slot) {
        // It stops the engine and deactivates the slot passed here, which need not be the one
        // enableSlot activated.
        if (active) {
            engineManager.stop();
            getSlot(slot).setActive(false);
            active = false;
        }
    }

    public void setMediaType(boolean photo) {
        // true sets both media type and render mode to image; false sets both to video.
        aiManager.setMediaType(photo ? MediaType.IMAGE : MediaType.VIDEO);
        aiManager.setRenderMode(photo ? RenderMode.IMAGE : RenderMode.VIDEO);
    }

    public void setCameraConfig(MusicTimeController config) {
        engineManager.setTrackingConfig(config);
    }
}
