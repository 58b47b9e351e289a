/*
 * Fetches gallery albums and photos through Api and wraps them as the adapter's AlbumModel and
 * PhotoModel. Albums are cached in one list that grows as pages arrive, and the total reported by
 * the server is kept in albumSize. Photo pages are appended per album id into a SizedList that
 * also keeps that album's total. The canLoad methods compare a caller's count with these totals,
 * so they only give a real limit once the matching load has emitted.
 */
package com.melranor.reference.utils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.melranor.new_api.Api;
import com.melranor.new_api.methodParameters.GetAlbumsParam;
import com.melranor.new_api.methodParameters.GetPhotoParam;
import com.melranor.new_api.models.gallery.Album;
import com.melranor.new_api.models.gallery.AlbumsList;
import com.melranor.new_api.models.gallery.Photo;
import com.melranor.new_api.models.gallery.PhotoList;
import com.melranor.reference.views.adapters.PhotoGalleryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class GalleryModel {

    /**
     * Albums in the order their pages arrived; the cache branches of loadAlbums index this list by
     * server offset.
     */
    private final List<Album> album = new ArrayList<>();
    private final Map<String, SizedList<Photo>> photoMap = new HashMap<>();

    /**
     * Holds -1 until the first album response arrives, then the total count the server reported.
     */
    private int albumSize = -1;

    /**
     * Every call goes to the server; each emitted page is appended to the album's entry, and the
     * first page creates that entry with the server's total, which only canLoadPhotos reads.
     */
    private Observable<PhotoList> loadPhotos(String alboumId, int limit, int offset) {
        return Api.getInstance()
                .getPhotos(new GetPhotoParam(alboumId, limit, offset))
                .doOnNext(photoList -> {
                    if(!photoMap.containsKey(alboumId)) {
                        photoMap.put(alboumId, new SizedList<>(new ArrayList<>(photoList.photos), photoList.size));
                    } else {
                        photoMap.get(alboumId).list.addAll(photoList.photos);
                    }
                });
    }

    /**
     * Searches only albums already cached, so the result is empty for an album whose page has not
     * been loaded yet.
     */
    public Optional<Album> getAlbum(String id) {
        return Stream.of(album)
                .filter(al -> al.id.equals(id))
                .findFirst();
    }


    /**
     * Example with 20 albums cached, limit 10 and offset 15: 25 is not below 20, so the third
     * branch fetches 5 albums from offset 20 and emits subList(15, min(size, 25)), which is
     * clipped if the server returned fewer.
     */
    private Observable<AlbumsList> loadAlbums(int limit, int offset) {
        if (albumSize == -1) {
            return Api.getInstance()
                    .getAlbums(new GetAlbumsParam(limit, offset))
                    .doOnNext(albumsList -> {
                        albumSize = albumsList.size;
                        album.addAll(albumsList.albums);
                    });
        } else if ((limit + offset) < album.size()) {
            return Observable.just(new AlbumsList(albumSize, album.subList(offset, offset + limit)));
        } else {
            // load only the albums missing after the already cached ones
            return Api.getInstance()
                    .getAlbums(new GetAlbumsParam(limit + offset - album.size(), album.size()))
                    .doOnNext(albumsList -> album.addAll(albumsList.albums))
                    .flatMap(s -> Observable.just(new AlbumsList(albumSize, album.subList(offset, Math.min(album.size(), offset + limit)))));

        }


    }

    /**
     * Flattens the page into single albums, wraps each one, and collects them back into one list
     * that is emitted once.
     */
    public Observable<List<PhotoGalleryAdapter.AlbumModel>> getAlbums(int limit, int offset) {
        return loadAlbums(limit, offset)
                .flatMap(albumsList -> Observable.<Album>from(albumsList.albums))
                .map(GalleryModel::toAbstractModel)
                .toList();
    }

    /**
     * Loads one page of photos of the given album and maps them to adapter models.
     */
    public Observable<List<PhotoGalleryAdapter.PhotoModel>> getPhotos(String alboumId, int limit, int offset) {
        return loadPhotos(alboumId, limit, offset)
                .flatMap(photoList -> Observable.<Photo>from(photoList.photos))
                .map(GalleryModel::toAbstractModel)
                .toList();

    }

    /**
     * The wrapper reads the given Photo's fields on every call instead of copying them; scr
     * supplies both the SD and HD urls.
     */
    public static PhotoGalleryAdapter.PhotoModel toAbstractModel(Photo photo) {
        return new PhotoGalleryAdapter.PhotoModel() {
            @Override
            public String id() {
                return photo.id;
            }

            @Override
            public String imageHdUrl() {
                return photo.scr.getHd();
            }

            @Override
            public String imageUrl() {
                return photo.scr.getSd();
            }

            @Override
            public String title() {
                return photo.title;
            }

            @Override
            public String getDescription() {
                return photo.description;
            }

        };
    }

    /**
     * True while the total is still unknown, and afterwards only while fewer albums than the
     * server total are shown.
     */
    public boolean canLoadAlbums(int currentSize) {
        return albumSize == -1 || currentSize < albumSize;
    }


    public static PhotoGalleryAdapter.AlbumModel toAbstractModel(final Album album) {
        return new PhotoGalleryAdapter.AlbumModel() {
            @Override
            public int photosSize() {
                return album.size;
            }

            @Override
            public String id() {
                return album.id;
            }

            @Override
            public String imageUrl() {
                return album.scr.getSd();
            }

            @Override
            public String imageHdUrl() {
                return album.scr.getHd();
            }

            @Override
            public String title() {
                return album.title;
            }

            @Override
            public String getDescription() {
                return album.description;
            }


        };
    }

    /**
     * Until a page of this album has loaded there is no entry, so the answer is true; after that
     * the count is compared with the total from the first page.
     */
    public boolean canLoadPhotos(String albumId, int currernt) {
        return Optional.ofNullable(photoMap.get(albumId))
                .map(value -> {
                    return currernt < value.realSize;
                })
                .orElse(true);

    }

    /**
     * realSize is the server's total for the album, while list holds only the photos loaded so
     * far.
     */
    private class SizedList<T> {
        public List<T> list;
        public int realSize;

        public SizedList(List<T> list, int realSize) {
            this.list = list;
            this.realSize = realSize;
        }
    }
}
