package com.melranor.reference.models;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import rx.Observable;

import static org.junit.Assert.assertEquals;

public class PaginationCacheManagerTest {
    private final List<String> requests = new ArrayList<>();
    /** A server with 26 items numbered from 0 that records each (limit, offset) asked. */
    private final PaginationCacheManager<Integer> manager = new PaginationCacheManager<>((limit, offset) -> {
        requests.add(limit + "@" + offset);
        return Observable.just(new PaginationCacheManager.PaginationData<>(range(offset, Math.min(26, offset + limit)), 26));
    });

    private static List<Integer> range(int from, int to) {
        return IntStream.range(from, to).boxed().collect(Collectors.toList());
    }

    private List<Integer> get(int offset, int limit) {
        return new ArrayList<>(manager.get(offset, limit).toBlocking().single());
    }

    @Test
    public void asksOnlyForWhatIsNotCached() {
        // nothing known yet: a page past the start loads everything before it too
        assertEquals(range(10, 20), get(10, 10));
        assertEquals(range(0, 10), get(0, 10));
        // the tail past the cache is fetched from the cache's end; the last page stops at the total
        assertEquals(range(15, 25), get(15, 10));
        assertEquals(range(20, 26), get(20, 20));
        assertEquals(Arrays.asList("20@0", "5@20", "15@25"), requests);
    }

    @Test
    public void aPagePastTheTotalOrPastWhatTheServerSentIsEmptyOrShort() {
        assertEquals(range(0, 26), get(0, 30));
        assertEquals(range(0, 0), get(30, 10));
        // this server reports 30 items but has only 26
        PaginationCacheManager<Integer> shortOfItems = new PaginationCacheManager<>((limit, offset) ->
                Observable.just(new PaginationCacheManager.PaginationData<>(range(offset, Math.min(26, offset + limit)), 30)));
        assertEquals(range(20, 26), shortOfItems.get(20, 10).toBlocking().single());
    }

    @Test
    public void aKeptPageStaysReadableWhenTheCacheGrows() {
        List<Integer> kept = manager.get(0, 10).toBlocking().single();
        get(10, 10);
        assertEquals(range(0, 10), kept);
    }
}
