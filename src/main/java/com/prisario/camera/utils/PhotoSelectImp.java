/*
 * Receives the result of photo selection and routes the chosen photos to the matching editing
 * screen based on the integer type. Nothing happens unless the original-photo flag is set, and any
 * type other than those handled is ignored. The class holds no fields, so its Parcelable support
 * writes nothing and rebuilds an empty instance. That lets it be handed across activities as the
 * selection listener.
 */
package com.prisario.camera.utils;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import app.media.MediaStoreHelper;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.IPhotoSelectListener;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import java.util.List;

public class PhotoSelectImp implements IPhotoSelectListener {

    /**
     * Restores an instance from a parcel; since nothing is written, nothing is read back.
     */
    public static final Parcelable.Creator<PhotoSelectImp> CREATOR = new Parcelable.Creator<PhotoSelectImp>() {
        @Override
        public PhotoSelectImp createFromParcel(Parcel in) {
            return new PhotoSelectImp(in);
        }

        @Override
        public PhotoSelectImp[] newArray(int size) {
            return new PhotoSelectImp[size];
        }
    };

    public PhotoSelectImp() {

    }

    protected PhotoSelectImp(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public void onPhotosSelected(PhotoSelectActivity activity, boolean originalPhoto, int type, List<Photo> selectedPhotoList) {
        // When this flag is false the whole method is a no-op, whatever the type.
        if (originalPhoto) {
            // Builds a folder under external storage's DCIM directory; only the collage and
            // freestyle branches pass it on as a save path.
            String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + Environment.DIRECTORY_DCIM + "/" + "Pictures";
            if (type == 0) {

                // Types 0 and 10 read only the first photo, so the list must be non-empty for
                // them. Each branch passes its own fixed integer to the AppConfig call and a fresh
                // GoHomeDelegate.
                AppConfig.openEditor(activity, 17, new EditorParams()
                    .setPhotoPath(selectedPhotoList.get(0).getData())
                    .setGoHomeDelegate(new GoHomeDelegate()));
            } else if (type == 1) {
                AppConfig.openCollage(activity, 18, new CollageParams()
                    .setSavePath(tempPath)
                    .setPhotos(selectedPhotoList)
                    .setGoHomeDelegate(new GoHomeDelegate()));
            } else if (type == 2) {
                AppConfig.openFreestyle(activity, 19, new FreestyleParams()
                    .setSavePath(tempPath)
                    .setPhotos(selectedPhotoList)
                    .setGoHomeDelegate(new GoHomeDelegate()));
            } else if (type == 3) {
                // Stitch and multi-fit get the photos but no save path.
                AppConfig.openStitch(activity, 20, new StitchParams()
                    .setPhotos(selectedPhotoList)
                    .setGoHomeDelegate(new GoHomeDelegate()));
            } else if (type == 4) {
                AppConfig.openMultiFit(activity, 21, new MultiFitParams()
                    .setPhotos(selectedPhotoList)
                    .setGoHomeDelegate(new GoHomeDelegate()));
            } else if (type == 10) {
                // With inJustDecodeBounds set, decodeFile reads only the image header and fills
                // outWidth and outHeight without allocating pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                String filePath = selectedPhotoList.get(0).getData();
                BitmapFactory.decodeFile(filePath, options);
                // The dimensions from the bounds decode become the entity's size; the other
                // arguments are passed as fixed values.
                ImageEntity imageEntity = MediaFileUtils.createImageEntity(filePath, 1, options.outWidth, options.outHeight, 0L);
                // Looks up the file's media store id by its path so the edit screen receives an
                // entity tied to the stored media entry.
                imageEntity.setMediaId(MediaStoreHelper.queryMediaId(activity, filePath));
                FUEditActivity.start(activity, imageEntity);
            }
        }
    }
}
