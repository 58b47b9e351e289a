/*
 * Serves pages of a list from an in-memory cache that only grows by appending, and fetches missing
 * items through a RequestFactory. get works out which range to request, loadNextPart either slices
 * the cache or requests and appends, and each response's reported total is kept as realSize.
 */
package com.melranor.reference.models;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PaginationCacheManager<T> {
    /**
     * -1 means no response has arrived yet; hasRealSize tests exactly this.
     */
    private int realSize = -1;
    private final RequestFactory<T> requestFactory;
    private final List<T> cache;

    public static class PaginationData<T> {
        public final List<T> part;
        public final int realSize;

        public PaginationData(List<T> part, int realSize) {
            this.part = part;
            this.realSize = realSize;
        }
    }

    public static interface RequestFactory<T> {
        Observable<PaginationData<T>> request(int limit, int offset);
    }

    public PaginationCacheManager(RequestFactory<T> requestFactory) {
        this.requestFactory = requestFactory;
        cache = new ArrayList<>();
    }

    public boolean hasRealSize() {
        return realSize != -1;
    }

    public int getRealSize() {
        return realSize;
    }

    private Observable<List<T>> loadNextPart(int offset, int limit, int argOffset, int argLimit) {
        if (argOffset + argLimit <= cache.size())
            return Observable.just(new ArrayList<>(cache.subList(argOffset, argOffset + argLimit)));
        // Appended items are taken to continue the cache; the slice is clamped to the cache size,
        // so a short response yields a shorter or empty list.
        return requestFactory.request(limit, offset).doOnNext(data -> {
            cache.addAll(data.part);
            realSize = data.realSize;
        }).map(data -> new ArrayList<>(cache.subList(Math.min(argOffset, cache.size()), Math.min(cache.size(), argLimit + argOffset))));
    }

    public Observable<List<T>> get(int offset, int limit) {
        checkRequest(limit, offset);
        int partOffset = offset;
        int partLimit = limit;
        if (!hasRealSize()) {
            // Before the total is known, a request at offset 20, limit 10 becomes offset 0, limit
            // 30, so the cache fills from the start.
            if (offset > 0) {
                partOffset = 0;
                partLimit = limit + offset;
            }
        } else if (offset > cache.size()) {
            partOffset = cache.size();
            partLimit = limit + offset - cache.size();
        } else if (offset + limit > cache.size()) {
            partOffset = cache.size();
            partLimit = limit + offset - cache.size();
        }
        return loadNextPart(partOffset, partLimit, offset, limit);
    }

    private void checkRequest(int limit, int offset) {
    }
}
