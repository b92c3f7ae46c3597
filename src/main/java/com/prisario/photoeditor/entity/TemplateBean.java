/*
 * Gson target for a list of Template entries; templates is null when the JSON lacks it. Each
 * Template holds its template file and preview paths, a width, a height and a type string from the
 * JSON. It also holds download, save and unzip paths, which are set later through setters. The
 * Parcelable code writes all eight fields, so a template passed to another screen keeps any paths
 * already set.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The online poster template list (Gson); the download, save and unzip paths are filled in after parsing.
 */
public class TemplateBean {
    /**
     * Gson fills this by field name; callers should check it for null before iterating.
     */
    private List<Template> templates;

    public List<Template> getTemplates() {
        return templates;
    }

    /**
     * One poster template: its zip and preview (relative to the server root), size and type.
     */
    public static class Template implements Parcelable {
        private String template;
        private String preview;
        /**
         * width and height default to 0 when the JSON omits them.
         */
        private int width;
        private int height;
        private String type;
        /**
         * These stay null until their setters run; set them before parcelling if the receiving
         * screen needs them.
         */
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        /**
         * Reads the fields in the order writeToParcel writes them: two strings, two ints, then
         * four strings. A mismatch would misread every field that follows it.
         */
        protected Template(Parcel in) {
            template = in.readString();
            preview = in.readString();
            width = in.readInt();
            height = in.readInt();
            type = in.readString();
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }

        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };

        public String getTemplate() {
            return template;
        }

        public String getPreview() {
            return preview;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getType() {
            return type;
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
            dest.writeString(template);
            dest.writeString(preview);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(type);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }
    }
}
