/*
 * Shows one list made of albums, then photos, then an optional loading row, with positions mapped
 * through the sizes of the two lists. Callers append pages with addAlbums and addPhotos and switch
 * the loading row with setLoading, and each of these redraws the whole list. Binding loads
 * thumbnails through the injected ImageUtil and sets a click listener that reports the album or
 * photo bound.
 */
package com.melranor.reference.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melranor.config.common.ImageUtil;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Grid of albums (view type 0) or photos (view type 1), followed by a full-width loading row
 * (view type 2) while loading.
 */
public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.Holder> {
    private static final int ALBUM = 0;
    private static final int PHOTO = 1;
    /**
     * Public, unlike the other two types, so code outside the adapter can recognise the loading
     * row.
     */
    public static final int LOADING = 2;

    /**
     * Set by the application's injector in the constructor, before any row can bind.
     */
    @Inject
    ImageUtil util;

    private final LayoutInflater inflater;
    private final OnPhotoClickListener onPhotoClick;
    private final OnAlbumClickListener onAlbumClick;
    private final List<AlbumModel> albums = new ArrayList<>();
    private final List<PhotoModel> photos = new ArrayList<>();
    private boolean loading;

    public PhotoGalleryAdapter(Context context, OnPhotoClickListener onPhotoClick, OnAlbumClickListener onAlbumClick) {
        ReferenceApplication.getInstance().getInjector().inject(this);
        this.inflater = LayoutInflater.from(context);
        this.onPhotoClick = onPhotoClick;
        this.onAlbumClick = onAlbumClick;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 albums and 5 photos, positions 0 to 2 are albums, 3 to 7 are photos and 8 is the
        // loading row.
        if (position < albums.size()) return ALBUM;
        if (position < albums.size() + photos.size()) return PHOTO;
        return LOADING;
    }

    @Override
    public int getItemCount() {
        // The loading row counts only while loading is true, so it is always the last position.
        return albums.size() + photos.size() + (loading ? 1 : 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than album or photo gets the loading layout.
        int layout = viewType == ALBUM ? R.layout.gallery_album_item
                : viewType == PHOTO ? R.layout.gallery_photo_item : R.layout.gallery_loading_item;
        return new Holder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Loading rows have no case here, so nothing is bound on them.
        switch (getItemViewType(position)) {
            case ALBUM:
                AlbumModel album = albums.get(position);
                util.load(album.imageUrl(), holder.image);
                holder.title.setText(album.title());
                holder.count.setText(String.valueOf(album.photosSize()));
                // The listener is set again on every bind, so a recycled holder reports the album
                // it now shows.
                holder.itemView.setOnClickListener(v -> onAlbumClick.onClick(album));
                break;
            case PHOTO:
                // The photo index is the position minus the albums before it, so position 4 with 3
                // albums is photo 1.
                PhotoModel photo = photos.get(position - albums.size());
                util.load(photo.imageUrl(), holder.image);
                holder.itemView.setOnClickListener(v -> onPhotoClick.onClick(photo));
                break;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        // The list is redrawn only when the value actually changes, so repeated calls with the
        // same value do nothing.
        if (this.loading != loading) {
            this.loading = loading;
            notifyDataSetChanged();
        }
    }

    public int getAlbumSize() {
        return albums.size();
    }

    public int getPhotoSize() {
        return photos.size();
    }

    public void addPhotos(List<PhotoModel> list) {
        // Appends to the photos already present. The whole list is redrawn, not only the new
        // range.
        photos.addAll(list);
        notifyDataSetChanged();
    }

    public void addAlbums(List<AlbumModel> list) {
        // Albums always come before photos, so albums added after photos push every photo position
        // down.
        albums.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * One holder type serves all three layouts. findViewById gives null for any of these ids a
     * layout does not contain.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery_image);
            title = itemView.findViewById(R.id.gallery_title);
            count = itemView.findViewById(R.id.gallery_count);
        }
    }

    public interface OnPhotoClickListener {
        void onClick(PhotoModel photo);
    }

    public interface OnAlbumClickListener {
        void onClick(AlbumModel album);
    }

    public interface PhotoModel {
        String id();

        String imageHdUrl();

        String imageUrl();

        String title();

        String getDescription();
    }

    public interface AlbumModel {
        int photosSize();

        String id();

        String imageUrl();

        String imageHdUrl();

        String title();

        String getDescription();
    }
}
