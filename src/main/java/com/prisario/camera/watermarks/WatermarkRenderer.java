/*
 * Builds a watermark's views from the layout.xml in its downloaded folder and adds them to a
 * WaterMarkLayout. loadLayout clears the layout, opens the file and walks it with an
 * XmlPullParser. Each ImageView, TextView or Space start tag yields one view, and its attributes
 * are applied in document order. parseLayoutParams turns the layout_params string into
 * ConstraintLayout parameters, with parseSize handling the dimensions. A view without
 * layout_params is not added, and an IOException deletes the watermark's folder and its zip.
 */
package com.prisario.camera.watermarks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Xml;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.lb.library.DensityUtils;
import com.lb.library.StorageUtils;

import app.camera.common.TextFormatUtil;
import app.download.DownloadStateManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WatermarkRenderer {
	
	public static void loadLayout(WatermarkItem watermarkItem, WaterMarkLayout watermarkLayout) {
		InputStream is = null;
		try {
			// Cleared even when the item is null, so a null item leaves the layout empty.
			if (watermarkLayout.getChildCount() > 0) {
				watermarkLayout.removeAllViews();
			}
			if (watermarkItem == null) {
				return;
			}
			String downloadPath = DownloadStateManager.getRootPath() + "/mark" + watermarkItem.getMarkId();
			String markPath = downloadPath + "/layout.xml";
			ConstraintLayout.LayoutParams layoutParams;
			Context context = watermarkLayout.getContext();
			// A root path starting with "/" is read from storage; a relative one is read from the
			// app's assets.
			if (markPath.startsWith("/")) {
				is = new FileInputStream(markPath);
			} else {
				is = context.getAssets().open(markPath);
			}
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(is, "utf-8");
			
			int evtType = xmlParser.getEventType();
			// Tags other than the three handled are skipped and nesting is ignored, so every view
			// is added directly to watermarkLayout.
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = xmlParser.getName();
						if ("ImageView".equals(name)) {
							WatermarkImageView image = new WatermarkImageView(context);
							image.setScaleType(ImageView.ScaleType.FIT_XY);
							layoutParams = null;
							// Attributes take effect in the order they are written; an
							// unrecognised name is ignored.
							for (int index = 0; index < xmlParser.getAttributeCount(); index++) {
								String attrName = xmlParser.getAttributeName(index);
								String attrValue = xmlParser.getAttributeValue(index);

								if ("layout_params".equals(attrName)) {
									layoutParams = parseLayoutParams(context, attrValue);
								} else if ("src".equals(attrName)) {
									// A value starting with "picture" names a file in the
									// watermark folder, which Glide loads with full disk caching;
									// any other value is looked up as a drawable resource name in
									// the app package.
									if (attrValue != null && attrValue.startsWith("picture")) {
										Glide.with(context)
												.load(downloadPath + "/" + attrValue).diskCacheStrategy(DiskCacheStrategy.ALL)
												.into(image);
									} else {
										image.setImageResource(context.getResources().getIdentifier(attrValue, "drawable", context.getPackageName()));
									}
								} else if ("id".equals(attrName)) {
									// Ids are plain integers, so the layout_params of other views
									// can name them as constraint targets.
									image.setId(Integer.parseInt(attrValue));
								} else if ("scaleType".equals(attrName)) {
									// Must match an ImageView.ScaleType constant name exactly,
									// such as FIT_CENTER.
									image.setScaleType(ImageView.ScaleType.valueOf(attrValue));
								} else if ("backgroundColor".equals(attrName)) {
									image.setBackgroundColor(Color.parseColor(attrValue));
								} else if ("adjustViewBounds".equals(attrName)) {
									// The attribute's presence alone turns this on; its value is
									// not read.
									image.setAdjustViewBounds(true);
								}
								
							}
							if (layoutParams != null) {
								watermarkLayout.addView(image, layoutParams);
							}
							
						} else if ("TextView".equals(name)) {
							WatermarkTextView textView = new WatermarkTextView(context);
							layoutParams = null;
							for (int index = 0; index < xmlParser.getAttributeCount(); index++) {
								String attrName = xmlParser.getAttributeName(index);
								String attrValue = xmlParser.getAttributeValue(index);
								if ("layout_params".equals(attrName)) {
									layoutParams = parseLayoutParams(context, attrValue);
								} else if ("pattern".equals(attrName)) {
									textView.setPattern(attrValue);
								} else if ("font".equals(attrName)) {
									// Loads the font file from the watermark folder.
									textView.setTypeface(Typeface.createFromFile(downloadPath + "/" + attrValue));
								} else if ("textSize".equals(attrName)) {
									// The integer is taken as sp, the default unit of
									// setTextSize(float).
									textView.setTextSize(Integer.parseInt(attrValue));
								} else if ("textColor".equals(attrName)) {
									textView.setTextColor(Color.parseColor(attrValue));
								} else if ("locationType".equals(attrName)) {
									textView.setLocationType(attrValue);
								} else if ("singleLine".equals(attrName)) {
									textView.setSingleLine();
								} else if ("format".equals(attrName)) {
									textView.setFormat(attrValue);
								} else if ("id".equals(attrName)) {
									textView.setId(Integer.parseInt(attrValue));
								} else if ("lineSpacing".equals(attrName)) {
									// "4,1.2" gives 4 px of extra spacing with a multiplier of
									// 1.2; a single value such as "1.2" is the multiplier with no
									// extra spacing.
									if (attrValue.contains(",")) {
										String[] strArr = TextFormatUtil.splitAt(attrValue, ',');
										textView.setLineSpacing(Float.parseFloat(strArr[0]), Float.parseFloat(strArr[1]));
									} else {
										textView.setLineSpacing(0.0F, Float.parseFloat(attrValue));
									}
								} else if ("vertical".equals(attrName)) {
									textView.setVertical(true);
								} else if ("setGravity".equals(attrName)) {
									// The value is the integer form of Gravity flags.
									textView.setGravity(Integer.parseInt(attrValue));
								} else if ("autoSize".equals(attrName)) {
									// Fitting happens on later text changes, so a text attribute
									// written before autoSize is not fitted until the next update.
									textView.autoSize(attrValue);
								} else if ("allCaps".equals(attrName)) {
									textView.setAllCaps(Boolean.parseBoolean(attrValue));
								} else if ("text".equals(attrName)) {
									textView.setText(attrValue);
								} else if ("rotation".equals(attrName)) {
									textView.setRotation(Float.parseFloat(attrValue));
								} else if ("letterSpacing".equals(attrName)) {
									// Skipped below API 21, where setLetterSpacing does not exist.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										textView.setLetterSpacing(Float.parseFloat(attrValue));
									}
								} else if ("includeFontPadding".equals(attrName)) {
									textView.setIncludeFontPadding(Boolean.parseBoolean(attrValue));
								} else if ("padding".equals(attrName)) {
									String[] paddings = attrValue.split(",");
									// Four comma-separated dp values in left, top, right, bottom
									// order, for example "2,0,2,0".
									textView.setPadding(DensityUtils.dp2px(context, Float.parseFloat(paddings[0])), DensityUtils.dp2px(context, Float.parseFloat(paddings[1])), DensityUtils.dp2px(context, Float.parseFloat(paddings[2])), DensityUtils.dp2px(context, Float.parseFloat(paddings[3])));
								} else if ("shadowColor".equals(attrName)) {
									// A fixed 6 px blur with no offset; only the color comes from
									// the file.
									textView.setShadowLayer(6.0F, 0.0F, 0.0F, Color.parseColor(attrValue));
								} else if ("typeface".equals(attrName)) {
									// A trailing BOLD selects the bold style of the family named
									// before it: "sans-serifBOLD" becomes sans-serif in bold.
									if (attrValue.endsWith("BOLD")) {
										textView.setTypeface(Typeface.create(attrValue.replace("BOLD", ""), Typeface.BOLD));
									} else {
										textView.setTypeface(Typeface.create(attrValue, Typeface.NORMAL));
									}
								}
							}
							
							if (layoutParams != null) {
								// Filled with the current time and location before it is added, so
								// it does not show empty until its timer fires.
								textView.updateText(System.currentTimeMillis());
								textView.setLocation();
								watermarkLayout.addView(textView, layoutParams);
							}
						} else if ("Space".equals(name)) {
							Space space = new Space(context);
							layoutParams = null;
							
							for (int index = 0; index < xmlParser.getAttributeCount(); index++) {
								String attrName = xmlParser.getAttributeName(index);
								String attrValue = xmlParser.getAttributeValue(index);
								
								if ("layout_params".equals(attrName)) {
									layoutParams = parseLayoutParams(context, attrValue);
								} else if ("id".equals(attrName)) {
									space.setId(Integer.parseInt(attrValue));
								}
							}
							if (layoutParams != null) {
								watermarkLayout.addView(space, layoutParams);
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				evtType = xmlParser.next();
			}
			

			
		} catch (IOException e) {
			// Removes both the extracted folder and its .zip when the layout cannot be read.
			String path = DownloadStateManager.getRootPath() + "/mark" + watermarkItem.getMarkId();
			File resourceDir = new File(path);
			File destinationZipFile = new File(path + ".zip");
			StorageUtils.delete(resourceDir);
			StorageUtils.delete(destinationZipFile);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
	
	/**
	 * Splits the value on ';' into key:value entries. For example,
	 * "width:-2;height:20;topToTop:0;leftMargin:8" gives WRAP_CONTENT, 20 dp, a top constraint to
	 * id 0 (which ConstraintLayout treats as the parent) and an 8 dp left margin.
	 */
	private static ConstraintLayout.LayoutParams parseLayoutParams(Context context, String attrValue) {
		String[] layouts = attrValue.split(";");
		// A width or height left unset stays 0, which ConstraintLayout treats as match-constraint.
		ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
		for (String s : layouts) {
			int index = s.indexOf(':');
			String value = s.substring(index + 1);
			// Keys are matched by substring in this order and the first match wins, so a new key
			// whose name contains an earlier key must be tested before it.
			if (s.contains("width")) {
				layoutParams.width = parseSize(context, value);
			} else if (s.contains("height")) {
				layoutParams.height = parseSize(context, value);
			} else if (s.contains("bottomToBottom")) {
				layoutParams.bottomToBottom = Integer.parseInt(value);
			} else if (s.contains("leftToLeft")) {
				layoutParams.leftToLeft = Integer.parseInt(value);
			} else if (s.contains("topToTop")) {
				layoutParams.topToTop = Integer.parseInt(value);
			} else if (s.contains("rightToRight")) {
				layoutParams.rightToRight = Integer.parseInt(value);
			} else if (s.contains("topToBottom")) {
				layoutParams.topToBottom = Integer.parseInt(value);
			} else if (s.contains("bottomToTop")) {
				layoutParams.bottomToTop = Integer.parseInt(value);
			} else if (s.contains("leftToRight")) {
				layoutParams.leftToRight = Integer.parseInt(value);
			} else if (s.contains("rightToLeft")) {
				layoutParams.rightToLeft = Integer.parseInt(value);
			} else if (s.contains("leftMargin")) {
				// Margins are whole dp values converted to pixels.
				layoutParams.leftMargin = DensityUtils.dp2px(context, Integer.parseInt(value));
			} else if (s.contains("bottomMargin")) {
				layoutParams.bottomMargin = DensityUtils.dp2px(context, Integer.parseInt(value));
			} else if (s.contains("rightMargin")) {
				layoutParams.rightMargin = DensityUtils.dp2px(context, Integer.parseInt(value));
			} else if (s.contains("topMargin")) {
				layoutParams.topMargin = DensityUtils.dp2px(context, Integer.parseInt(value));
			} else if (s.contains("rect")) {
				// Any value containing "h" yields "h,1:1", otherwise "w,1:1"; either way the view
				// stays square.
				layoutParams.dimensionRatio = value.contains("h") ? "h,1:1" : "w,1:1";
			} else if (s.contains("verticalChainStyle")) {
				layoutParams.verticalChainStyle = Integer.parseInt(value);
			} else if (s.contains("horizontalChainStyle")) {
				layoutParams.horizontalChainStyle = Integer.parseInt(value);
			}
		}
		return layoutParams;
	}
	
	/**
	 * "-1" and "-2" map to MATCH_PARENT and WRAP_CONTENT; anything else is a dp value, possibly
	 * fractional, converted to pixels.
	 */
	private static int parseSize(Context context, String value) {
		if ("-1".equals(value)) {
			return ConstraintLayout.LayoutParams.MATCH_PARENT;
		} else if ("-2".equals(value)) {
			return ConstraintLayout.LayoutParams.WRAP_CONTENT;
		}
		return DensityUtils.dp2px(context, Float.parseFloat(value));
	}

	
}
