/*
 * Gson target holding three lists of GroupBean, one per kind of resource; each list is null when
 * the JSON lacks that key. A GroupBean gives a group's name, image paths, a light flag, a preview
 * ratio, an upload time and its list of DataListBean images. Both nested classes are Parcelable,
 * so a group can be handed to another screen together with its images. DecorateFragment reads the
 * decorates list to fill its sticker groups.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The editor's online resource list (Gson): background, sticker and decoration groups.
 */
public class ResourceBean {
    private List<GroupBean> backgrounds;
    private List<GroupBean> stickers;
    private List<GroupBean> decorates;

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public List<GroupBean> getStickers() {
        return stickers;
    }

    public List<GroupBean> getDecorates() {
        return decorates;
    }

    /**
     * One resource group: its name, icon and preview paths (relative to the server root) and its images.
     */
    public static class GroupBean implements Parcelable {
        /**
         * The snake_case names match the JSON keys, because Gson maps fields by name; renaming
         * them would leave the values null.
         */
        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private String preview_d_bg_url;
        private int light;
        /**
         * Numeric fields keep their default of 0 when the JSON omits them.
         */
        private float previewRatio;
        private long uploadTime;
        private List<DataListBean> dataList;

        /**
         * Public no-arg constructor, so Gson can create groups through it.
         */
        public GroupBean() {
        }

        /**
         * Read order matches writeToParcel: four strings, an int, a float, a long, then the image
         * list.
         */
        protected GroupBean(Parcel in) {
            group_name = in.readString();
            group_bg_url = in.readString();
            preview_bg_url = in.readString();
            preview_d_bg_url = in.readString();
            light = in.readInt();
            previewRatio = in.readFloat();
            uploadTime = in.readLong();
            // createTypedArrayList pairs with writeTypedList below and rebuilds each image through
            // DataListBean.CREATOR.
            dataList = in.createTypedArrayList(DataListBean.CREATOR);
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public String getPreview_d_bg_url() {
            return preview_d_bg_url;
        }

        /**
         * 1 when the previews are light and need a grey backdrop.
         */
        public int getLight() {
            return light;
        }

        public float getPreviewRatio() {
            return previewRatio;
        }

        /**
         * Upload time in milliseconds since the epoch.
         */
        public long getUploadTime() {
            return uploadTime;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_name);
            dest.writeString(group_bg_url);
            dest.writeString(preview_bg_url);
            dest.writeString(preview_d_bg_url);
            dest.writeInt(light);
            dest.writeFloat(previewRatio);
            dest.writeLong(uploadTime);
            // Each image is written with its own writeToParcel. A null list is written as a null
            // marker and read back as null.
            dest.writeTypedList(dataList);
        }

        /**
         * One image of a group, by its path relative to the server root.
         */
        public static class DataListBean implements Parcelable {
            /**
             * The only field, so an image round-trips through the parcel as a single string.
             */
            private String url;

            protected DataListBean(Parcel in) {
                url = in.readString();
            }

            public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
                @Override
                public DataListBean createFromParcel(Parcel in) {
                    return new DataListBean(in);
                }

                @Override
                public DataListBean[] newArray(int size) {
                    return new DataListBean[size];
                }
            };

            public String getUrl() {
                return url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(url);
            }
        }
    }
}
