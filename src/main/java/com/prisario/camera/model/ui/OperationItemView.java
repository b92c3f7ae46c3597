/*
 * Vertical icon-and-label item inflated from a layout and configured from XML attributes. When
 * rotation is enabled it is registered with RotationManager while attached. Its setRotation
 * override animates only the icon toward the requested angle, leaving the layout and label
 * unturned.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.model.ui.rotate.RotationManager;

import photo.camera.beauty.makeup.camera.R;

import v4.AttrStyleables;

public class OperationItemView extends LinearLayout {

	private ImageView mImageView;
	private TextView mTextView;
	private boolean mRotationEnable;

	public OperationItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		inflate(context, R.layout.layout_operation_item, this);
		mImageView = findViewById(R.id.operation_item_image);
		mTextView = findViewById(R.id.operation_item_text);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.t);
			// -1 marks an attribute as unset (text color is checked by presence); each one set below
			// applies only when present.
			int imageSrc = a.getResourceId(1, -1);
			String text = a.getString(5);
			int textColor = a.getColor(6, -1);
			boolean hasTextColor = a.hasValue(6);
			int textMarginTop = a.getDimensionPixelOffset(4, -1);
			int imageSize = a.getDimensionPixelOffset(2, -1);
			int imagePadding = a.getDimensionPixelOffset(0, -1);
			// Rotation support stays off unless the attribute enables it.
			mRotationEnable = a.getBoolean(3, mRotationEnable);
			a.recycle();

			// One text color also tints the icon, so both match.
			if (hasTextColor) {
				ImageViewCompat.setImageTintList(mImageView, ColorStateList.valueOf(textColor));
				mTextView.setTextColor(textColor);
			}
			if (imageSrc != -1) {
				mImageView.setImageResource(imageSrc);
			}
			if (textMarginTop != -1) {
				LinearLayout.LayoutParams layoutParams = (LayoutParams) mTextView.getLayoutParams();
				layoutParams.topMargin = textMarginTop;
				mTextView.setLayoutParams(layoutParams);
			}
			if (imageSize != -1) {
				LinearLayout.LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
				layoutParams.width = imageSize;
				layoutParams.height = imageSize;
				mImageView.setLayoutParams(layoutParams);
			}
			if (imagePadding != -1) {
				mImageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
			}
			// The text is set even when the attribute is absent, in which case it is null.
			mTextView.setText(text);
		}
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public TextView getTextView() {
		return mTextView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration and removal test the same flag, so each attach is paired with a detach.
		if (mRotationEnable) {
			RotationManager.getInstance().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mRotationEnable) {
			RotationManager.getInstance().unregister(this);
		}
	}

	@Override
	public void setRotation(float rotation) {
		// The turn takes the short way: from 0 to 270 the difference 270 is above 181, so the icon
		// turns by -90; a difference of exactly 180 is kept.
		float rotateRate = rotation - mImageView.getRotation();
		if (rotateRate > 181) {
			rotateRate = rotateRate - 360;
		} else if (rotateRate < -181) {
			rotateRate = rotateRate + 360;
		}
		ViewCompat.animate(mImageView).rotationBy(rotateRate).setDuration(200)
				.setInterpolator(RotationManager.getInstance().getInterpolator()).start();
	}
}
