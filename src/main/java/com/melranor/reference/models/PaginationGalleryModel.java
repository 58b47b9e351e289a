/*
 * Holds one process-wide pagination cache for albums and one per album id for photos, each fed by
 * Api calls, and converts cached items into adapter models. The canLoad methods tell callers
 * whether more items may exist, and getPhotos creates an album's photo cache on first use.
 */
package com.melranor.reference.models;

import com.melranor.new_api.Api;
import com.melranor.new_api.methodParameters.GetAlbumsParam;
import com.melranor.new_api.methodParameters.GetPhotoParam;
import com.melranor.new_api.models.gallery.Album;
import com.melranor.new_api.models.gallery.Photo;
import com.melranor.reference.utils.GalleryModel;
import com.melranor.reference.views.adapters.PhotoGalleryAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class PaginationGalleryModel {
    private static volatile PaginationGalleryModel instance;

    /**
     * Double-checked locking: the volatile field is read once without the lock and again inside
     * it, so only one instance is created.
     */
    public static PaginationGalleryModel getInstance() {
        PaginationGalleryModel localInstance = instance;
        if (localInstance == null) {
            synchronized (PaginationGalleryModel.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PaginationGalleryModel();
                }
            }
        }
        return localInstance;
    }

    private PaginationGalleryModel() {
    }

    /**
     * Adapts the albums call to the cache: the response's album list becomes the page and its size
     * field the reported total.
     */
    private final PaginationCacheManager.RequestFactory<Album> albumRequestFactory = (limit, offset) -> Api.getInstance()
            .getAlbums(new GetAlbumsParam(limit, offset))
            .map(albumsList -> new PaginationCacheManager.PaginationData<>(albumsList.albums, albumsList.size));
    private final PaginationCacheManager<Album> albumManager = new PaginationCacheManager<Album>(albumRequestFactory);

    private PaginationCacheManager.RequestFactory<Photo> photoRequestFactory(String albumId) {
        return (limit, offset) -> Api.getInstance().getPhotos(new GetPhotoParam(albumId, limit, offset))
                .map(photoList -> new PaginationCacheManager.PaginationData<>(photoList.photos, photoList.size));
    }

    /**
     * Photo caches keyed by album id; each keeps its own cached items and total.
     */
    private final Map<String, PaginationCacheManager<Photo>> photosManager = new HashMap<>();

    /**
     * True until the first response reports a total, then only while the caller's item count is
     * below it, e.g. size 40 with total 45.
     */
    public boolean canLoadAlbum(int size) {
        return !albumManager.hasRealSize() || size < albumManager.getRealSize();
    }

    public boolean canLoadPhotos(String albumId, int size) {
        return !photosManager.containsKey(albumId) || !photosManager.get(albumId).hasRealSize() || size < photosManager
                .get(albumId).getRealSize();
    }

    public Observable<List<PhotoGalleryAdapter.PhotoModel>> getPhotos(String albumId, int limit, int offset) {
        if (!photosManager.containsKey(albumId))
            photosManager.put(albumId, new PaginationCacheManager<>(photoRequestFactory(albumId)));
        // Each cached page is flattened, every item is mapped by GalleryModel.toAbstractModel, and
        // the results are gathered back into one list.
        return photosManager.get(albumId).get(offset, limit).flatMap(Observable::from).map(GalleryModel::toAbstractModel)
                .toList();
    }

    public Observable<List<PhotoGalleryAdapter.AlbumModel>> getAlbums(int limit, int offset) {
        return albumManager.get(offset, limit).flatMap(Observable::from).map(GalleryModel::toAbstractModel).toList();
    }
}
