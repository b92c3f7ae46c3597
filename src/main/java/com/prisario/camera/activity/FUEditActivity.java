/*
 * Displays a gallery photo in a GL view with BeautyDataHelper effects, and lets the user compare,
 * edit and save it. The image entity comes from the intent and is wrapped in a BaseTaken. That
 * BaseTaken receives each rendered texture in onRenderAfter and runs the save; its end callback
 * opens the share screen and queues a PhotoSaveTask. Lifecycle and surface callbacks move
 * BeautyDataHelper's slot 2 between enabled, disabled, released, reset and activated. The external
 * editor reports back under request code 17, and its bitmap is pushed into the renderer again.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import glutils.GlTextureUtilsKt;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.FrameLayoutObserver;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.lb.library.KeyValueStore;
import com.lb.library.DebugConfig;
import com.lb.library.StorageUtils;
import com.lb.library.ToastUtil;
import com.lb.library.StatusBarUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import photo.camera.beauty.makeup.camera.R;

import app.beauty.BeautyDataHelper;
import cleaner.CameraCleaner;
import app.capture.BaseTaken;
import app.capture.TakenListener;
import ui.style.ThemeHelper;
import frame.DetectResult;
import app.frame.FrameInfo;
import frame.RenderContext;
import render.RenderListener;
import renderer.PhotoRenderer;

public class FUEditActivity extends BaseActivity
		implements View.OnClickListener, TakenListener, TouchStateImageView.OnTouchStateChangedListener, FrameLayoutObserver.OnSizeChangedListener, RenderListener {

	public static final int REQUEST_CODE = 32;
	private static final String KEY_IMAGE = "KEY_IMAGE";
	private GLSurfaceView mGLSurfaceView;
	private PhotoRenderer mPhotoRenderer;
	private BottomOverlayManager mCameraBottomController;
	private BaseTaken mBaseTaken;
	private FrameLayoutObserver mSurfaceContainer;
	private ImageEntity mImageEntity;

	/**
	 * Starts for a result with REQUEST_CODE; the entity travels as a Parcelable extra that
	 * interceptBeforeSetContentView reads back under the same key.
	 */
	public static void start(Activity activity, ImageEntity image) {
		Intent intent = new Intent(activity, FUEditActivity.class);
		intent.putExtra(KEY_IMAGE, image);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void bindView(View rootView, Bundle savedInstanceState) {
		StatusBarUtil.setTransparent(this, true);
		changeNavigationBarColor(Color.BLACK, false);

		// back and save
		findViewById(R.id.fu_edit_back).setOnClickListener(this);
		findViewById(R.id.fu_edit_save).setOnClickListener(this);

		// gl view
		mSurfaceContainer = findViewById(R.id.fu_edit_gl_view_container);
		mGLSurfaceView = findViewById(R.id.fu_edit_gl_view);
		mGLSurfaceView.setOnClickListener(this);
		// This activity is handed to the renderer as its listener, so the onSurface and onRender
		// methods below receive the renderer's events.
		mPhotoRenderer = new PhotoRenderer(mGLSurfaceView, this);

		// Compare Button
		TouchStateImageView compare = findViewById(R.id.fu_edit_compare);
		compare.setVisibility(View.VISIBLE);
		compare.bringToFront();
		// While the compare button is held, onTouchStateChanged turns the renderer's filter off,
		// so the unfiltered photo shows until release.
		compare.setOnTouchStateChangedListener(this);

		// playview
		View playView = findViewById(R.id.video_play_btn);
		playView.setVisibility(View.GONE);

		// bottom view
		FrameLayout bottomView = findViewById(R.id.fu_edit_bottom);
		mCameraBottomController = new BottomOverlayManager(this, bottomView, 7, null);
		mCameraBottomController.dispatchActivityCreated();
		mCameraBottomController.setTheme(ThemeHelper.createConfig(2, false));
		// mBaseTaken has to be built already by interceptBeforeSetContentView, because it is
		// passed to the bottom controller here.
		mCameraBottomController.showEdit(false, mBaseTaken);

		loadData(null);
		BeautyDataHelper.getInstance().setRenderView(2, mGLSurfaceView);
	}

	@Override
	public void finish() {
		// Slot 2 is activated both here and in onDestroy, so leaving through finish() and through
		// destruction both restore it.
		BeautyDataHelper.getInstance().activateSlot(2);
		super.finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fu_edit;
	}

	@Override
	protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
		// With no entity, this returns before effects are registered or a BaseTaken is created, so
		// mBaseTaken stays null in that case.
		mImageEntity = getIntent().getParcelableExtra(KEY_IMAGE);
		if (mImageEntity == null) {
			return true;
		}
		BeautyDataHelper.getInstance().registerEffects();
		mBaseTaken = BaseTaken.createForEntity(mImageEntity, this);
		return super.interceptBeforeSetContentView(savedInstanceState);
	}

	@Override
	protected boolean isBusNeeded() {
		return true;
	}

	@Override
	protected Bitmap loadDataInBackgroundThread(Object loadData) {
		try {
			// Glide decodes the file at no more than 720x1280 and get() blocks until it is done.
			// Any failure is logged and null returned, and onDataLoaded handles null.
			return Glide.with(this).asBitmap().load(mImageEntity.getPath()).diskCacheStrategy(DiskCacheStrategy.DATA).submit(720, 1280).get();
		} catch (Exception e) {
			DebugConfig.logError(getClass().getSimpleName(), e);
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request 17 matches the editor opened in onBitmapObtain. Overlays are reset first,
			// then the edited bitmap is read from KeyValueStore and fed through onDataLoaded into
			// the renderer.
			if (requestCode == 17) {
				BeautyDataHelper.getInstance().onActivityResult(2);
				mCameraBottomController.resetOverlays();
				onDataLoaded(null, KeyValueStore.get("key_editor_bitmap", true));
			} else if (requestCode == 49 && data != null) {
				String path = data.getStringExtra("select_path");
				if (!TextUtils.isEmpty(path)) {
					BeautyDataHelper.getInstance().setStickerByName(2, path);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// If the bottom controller consumes the back press, the activity stays open.
		if (mCameraBottomController.handleBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onBitmapObtain(Bitmap bitmap) {
		AppConfig.openEditor(this, 17, new EditorParams().setBitmap(bitmap));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fu_edit_back) {
			onBackPressed();
		} else if (v.getId() == R.id.fu_edit_save) {
			// The capture helper does the saving, and its outcome arrives in onTakeEnded.
			mBaseTaken.startSaving();
		} else if (v.getId() == R.id.fu_edit_gl_view) {
			// A tap on the photo goes to the bottom controller's back handling, and the return
			// value is ignored here.
			mCameraBottomController.handleBackPressed();
		}
	}

	@Override
	protected void onDataLoaded(final Object loadTag, Object loadData) {
		Bitmap bitmap = (Bitmap) loadData;
		// A bitmap goes to the renderer. With none, the screen closes if the entity or its file is
		// missing; otherwise a toast names the path and the screen stays.
		if (bitmap != null) {
			mPhotoRenderer.setBitmap(bitmap);
		} else if (mImageEntity == null || !StorageUtils.exists(mImageEntity.getPath())) {
			finish();
		} else {
			ToastUtil.show(this, "Photo load failed :" + mImageEntity.getPath());
		}
	}

	@Override
	protected void onDestroy() {
		// These null checks cover the case where bindView never ran and the fields were never
		// assigned.
		if (mCameraBottomController != null) {
			mCameraBottomController.dispatchActivityDestroyed();
		}
		if (mPhotoRenderer != null) {
			mPhotoRenderer.release();
		}
		CameraCleaner.release();
		BeautyDataHelper.getInstance().activateSlot(2);
		super.onDestroy();
	}

	@Override
	public void onDrawFrameAfter() {
	}

	@Override
	protected void onPause() {
		if (mPhotoRenderer != null) {
			mPhotoRenderer.pause();
		}
		super.onPause();
		// The size listener is detached while paused and attached again in onResume; slot 2 is
		// reset here and released on resume.
		mSurfaceContainer.setOnSizeChangedListener(null);
		BeautyDataHelper.getInstance().resetSlot(2);
	}

	@Override
	public void onRenderAfter(DetectResult detectResult, RenderContext renderContext) {
		DetectResult.ImageInfo faceInfo = detectResult.getImageInfo();
		// Frames are fed only when detection produced an image with a texture id above 0. Identity
		// matrices are passed for both transforms, so the texture goes in unchanged.
		if (faceInfo != null && faceInfo.getTextureId() > 0) {
			mBaseTaken.feedFrame(
					faceInfo.getTextureId(),
					GlTextureUtilsKt.IDENTITY_MATRIX,
					GlTextureUtilsKt.IDENTITY_MATRIX,
					faceInfo.getWidth(),
					faceInfo.getHeight()
			);
		}
	}

	@Override
	public void onRenderBefore(FrameInfo frameInfo) {
		BeautyDataHelper.getInstance().applyFrameOrientation(frameInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPhotoRenderer != null) {
			mPhotoRenderer.resume();
		}
		mSurfaceContainer.setOnSizeChangedListener(this);
		BeautyDataHelper.getInstance().releaseSlot(2);
	}

	@Override
	public void onSizeChanged(int width, int height) {
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
	}

	@Override
	public void onSurfaceCreated() {
		BeautyDataHelper.getInstance().setMediaType(true);
		// Surface creation enables slot 2 and marks the media type true; onSurfaceDestroy undoes
		// both.
		BeautyDataHelper.getInstance().enableSlot(2);
	}

	@Override
	public void onSurfaceDestroy() {
		BeautyDataHelper.getInstance().setMediaType(false);
		BeautyDataHelper.getInstance().disableSlot(2);
		// Capture is stopped with the surface, because frames can no longer be fed once it is
		// gone.
		mBaseTaken.stop();
	}

	@Override
	public void onTakeEnded(BaseTaken taken) {
		// With a result, the share screen opens and SaveTaskManager runs a PhotoSaveTask; without
		// one, only an error toast appears.
		if (taken.hasResult()) {
			ShareActivity.openActivity(this, new ShareParams().setHomeDelegate(new GoCameraHomeDelegate()));
			SaveTaskManager.getInstance().start(new PhotoSaveTask(this, taken));
		} else {
			ToastUtil.show(this, R.string.save_error_message);
		}

	}

	@Override
	public void onTakeProgress(BaseTaken taken, long rate) {
	}

	@Override
	public void onTakeStarted(BaseTaken taken) {
	}

	@Override
	public void onTouchStateChanged(boolean touchDown) {
		mPhotoRenderer.setFilterEnabled(!touchDown);
	}
}
