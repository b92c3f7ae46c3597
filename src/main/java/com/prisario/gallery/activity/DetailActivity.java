/*
 * Shows details for one or more selected media items. openDetailActivity puts the list into
 * KeyValueStore under "preview_detail", and bindView reads it back; if the list is missing or
 * empty, the screen closes at once. With several items, init shows only their count and total
 * size. With one item, it fills in the date, name, size, dimensions and duration, an EXIF summary,
 * the camera make and model, the path and the location, hiding any row it cannot fill. Every touch
 * is passed to a gesture detector first, so a long downward fling closes the screen, and finish
 * plays the same transition on exit.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.TimeUtils;
import com.lb.library.AndroidUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtils;
import com.lb.library.StorageUtils;
import com.lb.library.KeyValueStore;

import app.camera.common.TextFormatUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class DetailActivity extends BaseGalleryActivity implements View.OnClickListener {

    public GestureDetector mGestureDetector;
    public TextView mTitleView;

    /**
     * The list goes through the shared key-value store, not the Intent, so the entities need not
     * be Parcelable; bindView must read it back under the same key.
     */
    public static void openDetailActivity(BaseActivity activity, List<ImageEntity> entities) {
        Intent intent = new Intent(activity, DetailActivity.class);
        KeyValueStore.put("preview_detail", entities);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);

        // Runs before the list check, so the transition is also set when the screen closes
        // straight away because there is nothing to show.
        this.overridePendingTransition(R.anim.anim_details_in, R.anim.anim_details_out);

        findViewById(R.id.back).setOnClickListener(this);
        mTitleView = findViewById(R.id.title_name);

        mTitleView.setText(R.string.main_exif);
        List<ImageEntity> entities = (List<ImageEntity>) KeyValueStore.get("preview_detail", false);
        if (entities == null || entities.isEmpty()) {
            finish();
            return;
        }
        init(entities);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a downward move counts, since a positive rawY difference is required. For
                // example, on a 2000 px tall screen the finger must travel at least 400 px down.
                if (Math.round(e2.getRawY() - e1.getRawY()) >= ScreenUtil.getScreenHeight(DetailActivity.this) * 0.2) {
                    finish();
                }
                // The result is ignored anyway, because dispatchTouchEvent discards the detector's
                // return value.
                return false;
            }
        });
    }

    private void init(List<ImageEntity> list) {
        try {
            String path;
            String scan;
            SpannableString spannable;
            StringBuilder builder;

            // One item gets the detailed layout; more than one gets only the count and summed
            // size.
            if (list.size() > 1) {
                findViewById(R.id.multiple_image_layout).setVisibility(View.VISIBLE);
                long byteSize = 0;
                for (ImageEntity item : list) {
                    byteSize += item.getSize();
                }
                // The sizes are summed as a long before formatting. Upper-casing turns a unit such
                // as "kB" into "KB".
                scan = Formatter.formatFileSize(this, byteSize).toUpperCase();
                ((TextView) findViewById(R.id.selected_count)).setText(getString(R.string.select_items, list.size()));
                ((TextView) findViewById(R.id.selected_size)).setText(scan);
            } else {
                findViewById(R.id.single_image_layout).setVisibility(View.VISIBLE);
                ImageEntity imageEntity = list.get(0);
                String byteCount = Formatter.formatFileSize(this, imageEntity.getSize()).toUpperCase();
                path = imageEntity.getPath();

                // Uses the device's configured locale. format accepts either a Date or a Number
                // holding milliseconds.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", getResources().getConfiguration().locale);
                ((TextView) findViewById(R.id.item_info_time)).setText(dateFormat.format(imageEntity.getDateTaken()));

                builder = new StringBuilder();
                // name + "\n" + "\n" + size. index is the position of the second newline; for
                // "a.jpg", index is 6. That newline later gets an 8 dp span, so it acts as a thin
                // gap between the two lines.
                builder.append(StorageUtils.getFileName(path)).append("\n");
                int index = builder.length();
                builder.append("\n").append(byteCount);
                // Stored dimensions are used when either one is non-zero. Otherwise, for an image,
                // only the bounds are decoded: inJustDecodeBounds fills outWidth and outHeight
                // without allocating pixels.
                if (imageEntity.getWidth() != 0 || imageEntity.getHeight() != 0) {
                    builder.append("   ").append(imageEntity.getWidth()).append("x").append(imageEntity.getHeight());
                } else if (imageEntity.isImage()) {
                    //图片
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    builder.append("   ").append(options.outWidth).append("x").append(options.outHeight);
                }
                long videoDuration;
                // A zero duration means "not a video"; any other value is appended, formatted by
                // TimeUtils.
                if ((videoDuration = imageEntity.getDuration()) != 0) {
                    builder.append("   ").append(TimeUtils.formatDuration(videoDuration));
                }

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(this, 8));
                spannable = new SpannableString(builder.toString().trim());
                // index is still valid after trim, because trim removes only trailing whitespace
                // when the text starts with the file name.
                spannable.setSpan(sizeSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.item_info_file_info)).setText(spannable);

                //exif信息
                ExifInterface exif;
                // Any failure to open the EXIF data hides both the EXIF row and the device row
                // (the else branch below).
                try {
                    exif = new ExifInterface(path);
                } catch (Exception e) {
                    exif = null;
                }
                if (exif != null) {
                    //exif信息
                    builder.delete(0, builder.length());

                    String xR = exif.getAttribute(ExifInterface.TAG_X_RESOLUTION);
                    String yR = exif.getAttribute(ExifInterface.TAG_Y_RESOLUTION);
                    String rsu = exif.getAttribute(ExifInterface.TAG_RESOLUTION_UNIT);
                    if (xR != null && yR != null) {
                        // EXIF rationals come as "numerator/denominator", and only the numerator
                        // is kept. For example, "72/1" becomes "72".
                        if (xR.contains("/")) {
                            xR = xR.substring(0, xR.indexOf('/'));
                        }
                        if (yR.contains("/")) {
                            yR = yR.substring(0, yR.indexOf('/'));
                        }
                        // Resolution unit 2 means inches in EXIF, so only then is "ppi" added.
                        // Equal values print once, e.g. "300ppi"; unequal ones print as "300ppi *
                        // 200ppi".
                        if (!"2".equals(rsu)) {
                            xR = xR.equals(yR) ? xR : xR.concat(" * ").concat(yR);
                        } else {
                            xR = xR.equals(yR) ? xR.concat("ppi") : xR.concat("ppi").concat(" * ").concat(yR).concat("ppi");
                        }
                        builder.append(xR);
                    }

                    // -1 is the default for a missing tag, so the aperture is appended only when
                    // the tag exists, e.g. "f/2.0".
                    double aV = exif.getAttributeDouble(ExifInterface.TAG_APERTURE_VALUE, -1);
                    if (aV != -1) {
                        if (builder.length() > 0) {
                            builder.append("   ");
                        }
                        builder.append("f/").append(aV);
                    }

                    String eT = exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
                    if (!TextUtils.isEmpty(eT)) {
                        // The exposure is stored in seconds and shown as a reciprocal. For
                        // example, "0.008" gives 1/0.008 = 125, shown as "1/125s".
                        int exposureTime = Math.round(1 / Float.parseFloat(eT));
                        if (builder.length() > 0) {
                            builder.append("   ");
                        }
                        builder.append("1/").append(exposureTime).append("s");
                    }

                    String iso = exif.getAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY);
                    // pos marks the second of two newlines that split the first line (resolution,
                    // aperture, exposure, ISO) from the second (focal length, white balance,
                    // flash). That newline later gets the same small-size span.
                    int pos = 0;
                    if (!TextUtils.isEmpty(iso)) {
                        if (builder.length() > 0) {
                            builder.append("   ");
                        }
                        builder.append("ISO").append(iso);
                        builder.append("\n");
                        pos = builder.length();
                        builder.append("\n");
                    }
                    // Without ISO, the line break is still added here, so the second-line values
                    // never run on from the first line.
                    if (pos == 0) {
                        builder.append("\n");
                        pos = builder.length();
                        builder.append("\n");
                    }
                    // Focal length uses the same -1 default for a missing tag and is printed in
                    // millimetres, e.g. "4.25mm".
                    double fL = exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, -1);
                    if (fL != -1) {
                        builder.append(fL).append("mm");
                    }

                    String wB = exif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
                    if (!TextUtils.isEmpty(wB)) {
                        if (builder.length() > 0) {
                            builder.append("   ");
                        }
                        // In EXIF, white balance "0" means automatic. Any other value is shown as
                        // manual.
                        wB = wB.equals("0") ? "AWB" : "MWB";
                        builder.append(wB);
                    }
                    String flash = exif.getAttribute(ExifInterface.TAG_FLASH);
                    if (!TextUtils.isEmpty(flash)) {
                        if (builder.length() > 0) {
                            builder.append("   ");
                        }
                        // Only these three flash values count as fired; every other value shows
                        // the "off" string.
                        boolean flashOn = flash.equals("1") || flash.equals("9") || flash.equals("25");
                        builder.append(getString(flashOn ? R.string.detail_flash_on : R.string.detail_flash_off));
                    }
                    TextView exifTextView = findViewById(R.id.item_info_exif_data);
                    String exifStr = builder.toString().trim();
                    if (TextUtils.isEmpty(exifStr)) {
                        findViewById(R.id.item_exif).setVisibility(View.GONE);
                    } else {
                        if (pos != 0) {
                            // setSpan throws if pos + 1 lies past the end of the trimmed text. The
                            // catch then shows the text without styling.
                            try {
                                spannable = new SpannableString(exifStr);
                                spannable.setSpan(sizeSpan, pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                exifTextView.setText(spannable);
                            } catch (Exception e) {
                                exifTextView.setText(exifStr);
                            }
                        } else {
                            exifTextView.setText(exifStr);
                        }
                    }

                    // Make and model are appended to whatever the TextView already holds, make
                    // first with a trailing space. The row is hidden only when both are empty.
                    String model = exif.getAttribute(ExifInterface.TAG_MODEL);
                    String make = exif.getAttribute(ExifInterface.TAG_MAKE);
                    if (TextUtils.isEmpty(model) && TextUtils.isEmpty(make)) {
                        findViewById(R.id.item_device_model).setVisibility(View.GONE);
                    } else {
                        TextView textView = findViewById(R.id.item_info_device);
                        if (!TextUtils.isEmpty(make)) {
                            textView.append(make);
                            textView.append(" ");
                        }
                        if (!TextUtils.isEmpty(model)) {
                            textView.append(model);
                        }
                    }
                } else {
                    //隐藏exif
                    findViewById(R.id.item_exif).setVisibility(View.GONE);
                    findViewById(R.id.item_device_model).setVisibility(View.GONE);
                }
                //路径
                ((TextView) findViewById(R.id.item_info_path)).setText(path);
                //经纬度
                TextView lat = findViewById(R.id.item_info_location);
                // Location is tried in this order: the stored address, which is skipped when empty
                // or equal to the literal "unknow_address"; the stored coordinates; the image's
                // GPS tags; the video's location metadata.
                scan = imageEntity.getAddress();
                if (TextUtils.isEmpty(scan) || scan.equals("unknow_address")) {
                    try {
                        double latitude = imageEntity.getLatitude();
                        double longitude = imageEntity.getLongitude();
                        // A latitude or longitude of exactly 0 is treated as missing and falls
                        // through to reading the file.
                        if (latitude != 0 && longitude != 0) {
                            scan = latitude + ", " + longitude;
                        } else {
                            if (imageEntity.isImage()) {
                                android.media.ExifInterface exifInterface = new android.media.ExifInterface(path);
                                String latS = exifInterface.getAttribute(android.media.ExifInterface.TAG_GPS_LATITUDE);
                                String longS = exifInterface.getAttribute(android.media.ExifInterface.TAG_GPS_LONGITUDE);
                                if (TextUtils.isEmpty(latS) || TextUtils.isEmpty(longS)) {
                                    findViewById(R.id.item_location).setVisibility(View.GONE);
                                    // Returning early leaves the location row hidden; the path has
                                    // already been set above.
                                    return;
                                }
                                // TextFormatUtil turns each GPS value, together with its N/S or
                                // E/W reference, into one coordinate string.
                                scan = TextFormatUtil.parseCoordinate(exifInterface.getAttribute(android.media.ExifInterface.TAG_GPS_LATITUDE_REF), latS)
                                        + ", " + TextFormatUtil.parseCoordinate(exifInterface.getAttribute(android.media.ExifInterface.TAG_GPS_LONGITUDE_REF), longS);
                            } else {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                //视频
                                String s;
                                try {
                                    retriever.setDataSource(imageEntity.getPath());
                                    s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                    s = "";
                                } finally {
                                    // Released in finally, so the retriever is freed even when
                                    // setDataSource or extractMetadata throws.
                                    retriever.release();
                                }
                                char[] latAndLong = s.toCharArray();
                                String latStr = null, longStr = null;
                                // Splits at the first '+' or '-' after index 0, which is where the
                                // longitude begins.
                                for (int i = 0; i < latAndLong.length; i++) {
                                    if ((latAndLong[i] == '+' || latAndLong[i] == '-') && i > 0) {
                                        latStr = s.substring(0, i);
                                        longStr = s.substring(i, latAndLong.length);
                                        break;
                                    }
                                }
                                // Removes everything except digits and dots, signs included. For
                                // example, "+37.4220-122.0841/" splits into "+37.4220" and
                                // "-122.0841/", which become "37.4220" and "122.0841".
                                latStr = latStr.replaceAll("[^0-9.]+", "");
                                longStr = longStr.replaceAll("[^0-9.]+", "");
                                if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(longStr)) {
                                    findViewById(R.id.item_location).setVisibility(View.GONE);
                                    return;
                                }
                                scan = latStr + ", " + longStr;
                            }
                        }

                    } catch (Exception e) {
                        // Any failure while finding a location hides the row instead of showing
                        // partial text.
                        findViewById(R.id.item_location).setVisibility(View.GONE);
                        return;
                    }
                }
                lat.setText(scan);
            }
        } catch (Exception e) {
            // Any other failure stops filling the views; rows filled so far keep their content.
            e.printStackTrace();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before normal dispatch, so a fling is caught even over
        // child views that consume touches.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so that every exit through finish uses the same detail
        // animations, including a fling.
        this.overridePendingTransition(R.anim.anim_details_in, R.anim.anim_details_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            AndroidUtil.end(this);
        }
    }
}
