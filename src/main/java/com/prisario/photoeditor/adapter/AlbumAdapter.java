/*
 * Lists photo albums with a synthetic first row, allAlbum, placed before the albums given by
 * setAlbums, so adapter position p maps to albums.get(p - 1). The first row takes its count and
 * cover from the AlbumListener each time it is bound; the other rows read count and cover path
 * from their own Album. A tap hands the listener the adapter position and the bound Album, so the
 * all-photos choice arrives as position 0 with bucket id ALL_PHOTOS_ID.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * The editor's album list: first "all photos" (bucket id -100, its count and cover from the
 * listener), then each device album with its count and newest photo's folder.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    /** Bucket id of the "all photos" entry. */
    public static final long ALL_PHOTOS_ID = -100L;
    private final AppCompatActivity activity;
    private final AlbumListener listener;
    /**
     * Built once in the constructor with the fixed bucket id and a localized name; bind compares
     * against this exact instance to choose the all-photos path.
     */
    private final Album allAlbum = new Album();
    private List<Album> albums;

    public AlbumAdapter(AppCompatActivity activity, AlbumListener listener) {
        this.activity = activity;
        this.listener = listener;
        allAlbum.setBucketId(ALL_PHOTOS_ID);
        allAlbum.setBucketDisplayName(activity.getString(R.string.editor_all_photos));
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null albums gives 0 rows, which hides even the all-photos entry; an empty list gives 1
        // row, and 3 albums give 4.
        return albums == null ? 0 : albums.size() + 1;
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(activity).inflate(R.layout.item_editor_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        // Position 0 is the synthetic entry; position 3, for example, binds albums.get(2).
        holder.bind(position == 0 ? allAlbum : albums.get(position - 1));
    }

    class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView ivCover;
        private final TextView tvName;
        private final TextView tvCount;
        /**
         * The album last bound to this row, so a click reports what the row shows even after the
         * holder is recycled.
         */
        private Album album;

        AlbumHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_album_cover);
            tvName = itemView.findViewById(R.id.tv_album_name);
            tvCount = itemView.findViewById(R.id.tv_album_count);
            itemView.setOnClickListener(this);
        }

        void bind(Album album) {
            this.album = album;
            tvName.setText(album.getBucketDisplayName());
            // Identity check: only the adapter's own instance takes this branch, never a loaded
            // album that happens to share the bucket id.
            if (album == allAlbum) {
                int count = listener.getAllPhotoCount();
                tvCount.setText(String.valueOf(count));
                // With a count of 0 the cover is cleared, so a recycled row does not keep another
                // album's picture.
                if (count > 0) {
                    ImageLoader.loadImage(activity, listener.getFirstPhoto().getData(), ivCover);
                } else {
                    ImageLoader.clear(activity, ivCover);
                }
            } else {
                tvCount.setText(String.valueOf(album.getCount()));
                ImageLoader.loadImage(activity, album.getCoverPath(), ivCover);
            }
        }

        @Override
        public void onClick(View v) {
            listener.onAlbumClick(getAdapterPosition(), album);
        }
    }

    public interface AlbumListener {
        /** Count of the "all photos" entry. */
        int getAllPhotoCount();

        /** Cover of the "all photos" entry; asked only when the count is above 0. */
        Photo getFirstPhoto();

        void onAlbumClick(int position, Album album);
    }
}
