/*
 * Carries the shop's chosen resource through the picker. The Parcel constructor and writeToParcel
 * move five fields across, and onPhotosSelected opens the next screen with a fresh GoHomeDelegate.
 * Only the photo count and whether a template is set decide that screen; the font, frame, type and
 * group name are carried but never read there.
 */
package com.prisario.photoeditor.manager;

import android.os.Parcel;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

/**
 * The shop's picker listener: holds the resource the user chose to use (font, frame, layout or a
 * resource group) and opens an editor on the picked photos: the single-photo editor for one photo,
 * the collage for more or for a layout.
 */
public class PhotoSelectListener implements IPhotoSelectListener {
    private FontEntity font;
    private FrameBean.Frame frame;
    private Template template;
    private int resourceType;
    private String groupName;

    public PhotoSelectListener() {
    }

    protected PhotoSelectListener(Parcel in) {
        // Fields are read in the exact order writeToParcel wrote them: font, frame, template,
        // type, group. A mismatch shifts every later field. This class's loader lets readValue
        // find the app's own classes.
        ClassLoader loader = PhotoSelectListener.class.getClassLoader();
        font = (FontEntity) in.readValue(loader);
        frame = (FrameBean.Frame) in.readValue(loader);
        template = (Template) in.readValue(loader);
        resourceType = in.readInt();
        groupName = in.readString();
    }

    public void setFont(FontEntity font) {
        this.font = font;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void onPhotosSelected(PhotoSelectActivity activity, boolean originalPhoto, int type, List<Photo> photos) {
        // An empty selection returns without opening anything.
        if (photos.isEmpty()) {
            return;
        }
        // One photo with a template still goes to the collage, and two or more photos always do.
        // Results come back to the picker activity under 17 or 18.
        if (photos.size() == 1 && template == null) {
            AppConfig.openEditor(activity, 17, new EditorParams().setPhotoPath(photos.get(0).getData()).setGoHomeDelegate(new GoHomeDelegate()));
        } else {
            AppConfig.openCollage(activity, 18, new CollageParams().setPhotos(photos).setGoHomeDelegate(new GoHomeDelegate()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The resources go by writeValue: each is Parcelable or Serializable. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(font);
        dest.writeValue(frame);
        dest.writeValue(template);
        // Written after the three values and read back in the same position.
        dest.writeInt(resourceType);
        dest.writeString(groupName);
    }

    public static final Creator<PhotoSelectListener> CREATOR = new Creator<PhotoSelectListener>() {
        @Override
        public PhotoSelectListener createFromParcel(Parcel in) {
            return new PhotoSelectListener(in);
        }

        @Override
        public PhotoSelectListener[] newArray(int size) {
            return new PhotoSelectListener[size];
        }
    };
}
