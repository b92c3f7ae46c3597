/*
 * Gson fills the two lists directly by field name, so renaming a field leaves it null after
 * parsing. Each Frame carries the type, preview and frame values from the JSON. Its three path
 * fields are set afterwards through setters. Being Parcelable, a Frame keeps all six fields when
 * it is passed between screens.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The online frame list (Gson): frame types and frames; download, save and unzip paths are filled in after parsing.
 */
public class FrameBean {
    /**
     * Gson sets these by reflection; a list missing from the JSON stays null, so callers must
     * check before iterating.
     */
    private List<Type> types;
    private List<Frame> frames;

    public List<Type> getTypes() {
        return types;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    /** One frame type, a tab of the shop's frame page. */
    public static class Type {
        /**
         * The only field, so a Type is just its name as read from the JSON.
         */
        private String type;

        public String getType() {
            return type;
        }
    }

    /** One frame: its type, preview and zip (relative to the server root; no zip for a built-in frame). */
    public static class Frame implements Parcelable {
        private String type;
        private String preview;
        private String frame;
        /**
         * These three stay null until their setters run, so a Frame parcelled before then carries
         * nulls.
         */
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        /**
         * Reads the six strings in exactly the order writeToParcel writes them; any change to one
         * order must be made to the other.
         */
        protected Frame(Parcel in) {
            type = in.readString();
            preview = in.readString();
            frame = in.readString();
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };

        public String getType() {
            return type;
        }

        public String getPreview() {
            return preview;
        }

        public String getFrame() {
            return frame;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(preview);
            dest.writeString(frame);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }
    }
}
