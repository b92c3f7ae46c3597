/*
 * Checks that a trashed ImageEntity inside a list extra, and a pinned GroupEntity extra, come back
 * equal after the whole Intent is written to a Parcel and read back. It also checks the trash,
 * original path, bucket and pin fields.
 */
package com.prisario.gallery.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Gallery screens hand pictures and albums to each other as Intent extras. */
@RunWith(RobolectricTestRunner.class)
public class ImageEntityTest {

    /**
     * The whole Intent goes through a real Parcel, as it would between processes: write, rewind,
     * recreate. The extras class loader is set so the app's Parcelable classes can be found when
     * the extras are unpacked. recycle runs in finally, so the pooled Parcel is returned even if
     * reading throws.
     */
    private static Intent throughParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Writing leaves the position at the end. Without rewinding, createFromParcel would
            // read past the data.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(ImageEntity.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void trashedPictureAndAlbumSurviveAnIntent() {
        ImageEntity image = new ImageEntity();
        image.setPath("/sdcard/.trash/a.jpg");
        image.setOriginalPath("/sdcard/DCIM/a.jpg");
        image.setTrashTime(5);
        // A negative id checks that the sign survives writing and reading.
        image.setBucketId(-7);
        GroupEntity album = new GroupEntity(3, "Videos", "/sdcard/DCIM");
        album.setPinTime(9);
        ArrayList<ImageEntity> list = new ArrayList<>();
        list.add(image);

        Intent copy = throughParcel(new Intent().putParcelableArrayListExtra("images", list).putExtra("album", album));

        ImageEntity back = copy.<ImageEntity>getParcelableArrayListExtra("images").get(0);
        assertEquals(image, back);
        // isTrashed is expected to follow from the trash time of 5 set above.
        assertTrue(back.isTrashed());
        assertEquals("/sdcard/DCIM/a.jpg", back.getOriginalPath());
        assertEquals(-7, back.getBucketId());
        GroupEntity albumBack = copy.getParcelableExtra("album");
        assertEquals(album, albumBack);
        assertTrue(albumBack.isPin());
        assertEquals("/sdcard/DCIM", albumBack.getAlbumPath());
    }
}
