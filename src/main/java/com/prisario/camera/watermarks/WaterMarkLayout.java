/*
 * A ConstraintLayout that holds the watermark views and can render them into a bitmap. It is
 * registered with RotationManager while attached. rotation(float) turns the view and, at 90° or
 * 270°, swaps its layout width and height. The upright size comes from the parent in onSizeChanged
 * or from setLayoutParams(int, int). getBitmap sizes a bitmap to match the rotation, and
 * drawCanvas rotates and shifts the content onto it.
 */
package com.prisario.camera.watermarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.model.ui.rotate.RotationManager;

public class WaterMarkLayout extends ConstraintLayout {
	/**
	 * Upright width and height, taken from the parent on each size change or passed to
	 * setLayoutParams(int, int); rotation(float) swaps them when needed.
	 */
	private int width;
	private int height;

	public WaterMarkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean canDraw() {
		return getChildCount() > 0;
	}

	public void drawCanvas(Canvas canvas) {
		try {
			canvas.save();
			int canvasWidth = canvas.getWidth();
			int canvasHeight = canvas.getHeight();
			float rotation = getRotation();
			// Rotates about the view's own center; at 90° or 270° the canvas has swapped
			// dimensions. Example: a 300×100 view at 90° drawn on a 100×300 canvas is shifted by
			// (100, 100).
			canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
			// Shift the rotated layout so that it stays centered on the canvas
			if (270f == rotation) {
				canvas.translate(-(getWidth() - canvasWidth) / 2, (getHeight() - canvasHeight) / 2);
			} else if (90f == rotation) {
				canvas.translate((getWidth() - canvasWidth) / 2, -(getHeight() - canvasHeight) / 2);
				
			}
			this.draw(canvas);
			canvas.restore();
		} catch (Exception e) {
		
		}
		
	}
	
	@Nullable
	public Bitmap getBitmap() {
		int childCount = getChildCount();
		if (childCount > 0) {
			int width;
			int height;
			// At 90° or 270° the bitmap takes swapped dimensions, which is the canvas size
			// drawCanvas expects; with no children the method returns null.
			if (getRotation() == 0f || getRotation() == 180f) {
				width = this.getWidth();
				height = this.getHeight();
			} else {
				width = this.getHeight();
				height = this.getWidth();
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			try {
				drawCanvas(canvas);
				return bitmap;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		RotationManager.getInstance().register(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		RotationManager.getInstance().unregister(this);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		ViewGroup parent = (ViewGroup) this.getParent();
		width = parent.getWidth();
		height = parent.getHeight();
	}

	public void rotation(float rotation) {
		setRotation(rotation, width, height);
	}
	
	public void setLayoutParams(int width, int height) {
		this.width = width;
		this.height = height;
		float rotation = getRotation();
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (rotation == 0f || rotation == 180f) {
			layoutParams.width = width;
			layoutParams.height = height;
		} else {
			layoutParams.width = height;
			layoutParams.height = width;
		}
		this.setLayoutParams(layoutParams);
		
	}
	
	public void setRotation(float rotation, int width, int height) {
		this.setRotation(rotation);
		
		// Until a size is known, only the rotation is applied and the layout params stay as they
		// are.
		if (width > 0 && height > 0) {
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			if (rotation == 0f || rotation == 180f) {
				layoutParams.width = width;
				layoutParams.height = height;
			} else {
				layoutParams.width = height;
				layoutParams.height = width;
			}
			this.setLayoutParams(layoutParams);
		}
		
	}
}
