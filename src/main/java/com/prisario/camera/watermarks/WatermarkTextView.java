/*
 * A text view for one watermark field that fills itself with a formatted time or a location and
 * can shrink its text to fit a limit. The renderer sets format, pattern and locationType from the
 * layout file. setPattern starts one self-rescheduling runnable that calls updateText every
 * second, minute or hour. setLocation reads the location, and while the view is attached with a
 * locationType it runs again on each LocationChangedEvent.
 */
package com.prisario.camera.watermarks;

import android.Manifest;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.prisario.camera.activity.ActivityFuCamera;
import app.camera.common.DialogStyles;
import com.lb.library.DensityUtils;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.camera.common.FuPreferences;
import app.device.LocationHelper;
import bus.EventBus;
import locale.LocaleUtils;

import photo.camera.beauty.makeup.camera.R;

import bus.Subscribe;

public class WatermarkTextView extends AppCompatTextView {
	private static final String DATE_STR = "date";
	private static final String LOCATION_STR = "location";
	private static final String STRING_DATE_STR = "stringDate";
	/**
	 * Each runnable refreshes the text and reposts itself with its own period; setPattern posts
	 * the first run.
	 */
	private final Runnable mSecsRunnable = new Runnable() {
		@Override
		public void run() {
			updateText(System.currentTimeMillis());
			postDelayed(mSecsRunnable, 1000);
		}
	};
	
	private final Runnable mMinuteRunnable = new Runnable() {
		@Override
		public void run() {
			updateText(System.currentTimeMillis());
			postDelayed(mMinuteRunnable, 60000);
		}
	};
	
	private final Runnable mHourRunnable = new Runnable() {
		@Override
		public void run() {
			updateText(System.currentTimeMillis());
			postDelayed(mHourRunnable, 60000 * 60);
		}
	};
	
	private String pattern;
	private String formatType;
	private String locationType;
	private int maxWidth;
	private int maxHeight;
	private TextPaint paint;
	private SimpleDateFormat simpleDateFormat;
	private boolean autoSize;
	private boolean allCaps;
	private boolean isVertical;

	
	public WatermarkTextView(Context context) {
		super(context);
	}
	
	/**
	 * Measures at the given sp size: in height mode it returns the line height (bottom − top +
	 * leading) whatever the text, otherwise the text's width.
	 */
	private float getLimit(int size, String text) {
		paint.setTextSize(DensityUtils.sp2px(getContext(), size));
		if (maxHeight > 0) {
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			return fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
		}
		return paint.measureText(text);
	}
	
	public void autoSize(String attrValue) {
		// "h,30" sets a 30 dp height limit; a value without "h", such as "w,120", sets a width
		// limit. With no comma the whole value is parsed.
		String valueStr = attrValue.substring(attrValue.indexOf(',') + 1);
		int value = DensityUtils.dp2px(getContext(), Integer.parseInt(valueStr));
		if (attrValue.contains("h")) {
			maxHeight = value;
		} else {
			maxWidth = value;
		}
		autoSize = true;
		// A copy of the view's paint, so measuring at trial sizes leaves the displayed size
		// unchanged.
		paint = new TextPaint(getPaint());
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (!TextUtils.isEmpty(locationType)) {
			EventBus.getDefault().register(this);
		}
	}


	
	@Subscribe
	public void onDataChanged(LocationChangedEvent event) {
		setLocation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mSecsRunnable);
		if (!TextUtils.isEmpty(locationType)) {
			try {
				EventBus.getDefault().unregister(this);
			} catch (Exception e) {

			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isVertical) {
			// Measured with swapped specs because setVertical turns the view by 90°.
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (autoSize) {
			String str = text.toString();
			if (allCaps) {
				str = str.toUpperCase();
			}
			if (maxWidth > 0) {
				int finalSize = 8;
				// Tries sizes from 8 to 63 sp and sets the size one below the first that reaches
				// the limit, so if 20 sp first reaches it, 19 sp is used. If no size reaches the
				// limit, the text size is left unchanged.
				for (int size = finalSize; size < 64; size++) {
					if (getLimit(size, str) >= maxWidth) {
						this.setTextSize(size - 1);
						break;
					}
				}
			} else if (maxHeight > 0) {
				for (int size = 8; size < 64; size++) {
					if (getLimit(size, str) >= maxHeight) {
						this.setTextSize(size - 1);
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void setAllCaps(boolean allCaps) {
		super.setAllCaps(allCaps);
		this.allCaps = allCaps;
	}
	
	public void setFormat(String format) {
		this.formatType = format;
	}

	public void setLocation() {
		String content = null;
		if (!TextUtils.isEmpty(locationType)) {
			Context context = getContext();
			boolean f = TextUtils.isEmpty(LocationHelper.getInstance().getAddress());
			// With no address yet and no location permission, it asks for permission with request
			// code 246 and returns, leaving the text as it was; the context must be an
			// ActivityFuCamera.
			if (f && !LocationHelper.getInstance().hasLocationPermission(context)) {
				CommenMaterialDialog.DialogParams builder = DialogStyles.build(context);
				builder.message = context.getString(R.string.m_permissions_location_ask);
				PermissionUtil.requestPermissions(new PermissionRequest.Builder((ActivityFuCamera) context, 246, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
						.setDialogParams(builder)
						.build());
				return;
			}

			// A location saved under EDIT_LOCATION takes precedence over the detected one.
			content = FuPreferences.getInstance().getString("EDIT_LOCATION", null);
			if (TextUtils.isEmpty(content)) {
				// A locationType of "0" shows the city, "1" shows the district, and any other
				// value shows a fixed city name.
				if ("0".equals(locationType)) {
					content = LocationHelper.getInstance().getCityName();
				} else if ("1".equals(locationType)) {
					content = LocationHelper.getInstance().getDistrictName();
				} else {
					content = "London";
				}
			}
		} else if (LOCATION_STR.equals(formatType)) {
			content = "没有设置locationType";
		} else {
			return;
		}
		setText(content);
	}
	
	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}
	
	public void setPattern(String pattern) {
		this.pattern = pattern;
		// Only lowercase "ss" or "mm" select the faster rates, so "yyyy-MM-dd" (month, not minute)
		// refreshes hourly.
		if (pattern.contains("ss")) {
			postDelayed(mSecsRunnable, 1000);
		} else if (pattern.contains("mm")) {
			int second = Calendar.getInstance().get(Calendar.SECOND);
			// The first run lands on the next whole minute: at second 15 it waits 45,000 ms.
			postDelayed(mMinuteRunnable, (60 - second) * 1000);
		} else {
			Calendar c = Calendar.getInstance();
			int minute = c.get(Calendar.MINUTE);
			int second = c.get(Calendar.SECOND);
			// Delay to the next whole hour: at 42:15 it is 17 × 60,000 + 45 × 1,000 = 1,065,000
			// ms.
			long milis = (59 - minute) * 60 * 1000 + (60 - second) * 1000;
			postDelayed(mHourRunnable, milis);
		}
	}
	
	public void setVertical(boolean vertical) {
		isVertical = vertical;
		this.setRotation(90f);
	}
	
	public void updateText(Object value) {
		Locale locale = LocaleUtils.getLocale();
		String content = null;
		if (DATE_STR.equals(formatType)) {
			// The formatter is built once, from the pattern and locale in effect at the first
			// update, so setPattern must be called before that update.
			if(simpleDateFormat == null) {
				simpleDateFormat = new SimpleDateFormat(pattern, locale);
			}
			content = simpleDateFormat.format(value);
		} else if (STRING_DATE_STR.equals(formatType)) {
			// The value is passed as a format argument; with a time in milliseconds, a pattern
			// such as "%1$tH:%1$tM" shows hours and minutes.
			content = String.format(locale, pattern, value);
		} else {
			return;
		}
		setText(content);
	}
}
