/*
 * Robolectric tests walk the gallery. They cover the album grid loaded page by page, the photo
 * grid of one album, a single photo with its caption, and a retry after a failed page. setUp
 * clears the static instance of PaginationGalleryModel by reflection, so pages cached by an
 * earlier test do not leak in, then starts the dashboard with Moscow stored. grid() checks that
 * the current screen is a GalleryFragment and returns its RecyclerView, which both the album and
 * the photo screens use. The waits poll adapter counts that grow by pages of 20.
 */
package com.melranor.reference;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.fragments.GalleryFragment;
import com.melranor.reference.fragments.ViewPhotoFragment;
import com.melranor.reference.models.PaginationGalleryModel;
import com.melranor.reference.views.adapters.PhotoGalleryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static com.melranor.reference.TestApp.shows;
import static com.melranor.reference.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private MainDashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        // the gallery's page cache outlives an application between tests
        Field instance = PaginationGalleryModel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null drops the model object that still holds pages from an
        // earlier test.
        instance.set(null, null);
        activity = TestApp.startInMoscow();
    }

    @Test
    public void albumsPageByPageThenPhotosThenOnePhoto() {
        // leaving before the albums arrive: their request is dropped with the view
        TestApp.openFromMenu(activity, "Gallery");
        // Leaving for Catalog and coming back opens a fresh gallery screen, whose own request must
        // still deliver the albums.
        TestApp.openFromMenu(activity, "Catalog");
        TestApp.openFromMenu(activity, "Gallery");
        RecyclerView albums = grid();
        // A first page holds 20 albums.
        waitUntil("the first page of albums", () -> albums.getAdapter().getItemCount() == 20);
        assertTrue(shows(albums, "Album 1") && shows(albums, "45"));
        // Albums are laid out two per row.
        assertEquals(2, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());

        // scrolling near the end asks for the next page; a full-width loading row shows meanwhile
        albums.scrollBy(0, 100000);
        // 20 albums plus one loading row gives 21 items while the next page is requested.
        assertEquals(21, albums.getAdapter().getItemCount());
        // The loading row at position 20 takes span size 2, which equals the span count, so it
        // fills the whole row.
        assertEquals(2, ((GridLayoutManager) albums.getLayoutManager()).getSpanSizeLookup().getSpanSize(20));
        // 26 = 20 albums + 6 from the second page, with the loading row removed.
        waitUntil("the second page of albums", () -> albums.getAdapter().getItemCount() == 26);

        // Scrolling back makes position 0 laid out again; findViewHolderForAdapterPosition returns
        // null for positions that have no view.
        albums.scrollToPosition(0);
        TestApp.idle();
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle();
        assertEquals("Album 1", activity.getTitle());
        RecyclerView photos = grid();
        // Photos are counted with getPhotoSize, not getItemCount, so a loading row does not affect
        // the count.
        waitUntil("the first page of photos", () -> ((PhotoGalleryAdapter) photos.getAdapter()).getPhotoSize() == 20);
        photos.scrollBy(0, 100000);
        waitUntil("the second page of photos", () -> ((PhotoGalleryAdapter) photos.getAdapter()).getPhotoSize() == 40);

        photos.scrollToPosition(0);
        TestApp.idle();
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle();
        Fragment photo = current();
        assertTrue(photo instanceof ViewPhotoFragment);
        assertEquals("Photo 1", activity.getTitle());
        TextView caption = photo.getView().findViewById(R.id.text);
        assertEquals("Photo 1 of album 1", caption.getText().toString());
        // Each tap switches the caption's background between white and white_alpha.
        caption.performClick();
        assertEquals(activity.getResources().getColor(R.color.white), ((ColorDrawable) caption.getBackground()).getColor());
        caption.performClick();
        assertEquals(activity.getResources().getColor(R.color.white_alpha), ((ColorDrawable) caption.getBackground()).getColor());
    }

    @Test
    public void aFailedPageOffersARetryThatLoadsIt() throws Exception {
        // With the server stopped, the first album request fails; retryAfterNetworkError waits for
        // the error dialog, restarts the server and taps Try again.
        TestApp.server().stop();
        TestApp.openFromMenu(activity, "Gallery");
        TestApp.retryAfterNetworkError();
        RecyclerView albums = grid();
        waitUntil("the first page of albums", () -> albums.getAdapter().getItemCount() == 20);

        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle();
        RecyclerView photos = grid();
        waitUntil("the first page of photos", () -> ((PhotoGalleryAdapter) photos.getAdapter()).getPhotoSize() == 20);
        // A second stop makes the request for the next page of photos, triggered by the scroll,
        // fail in turn.
        TestApp.server().stop();
        photos.scrollBy(0, 100000);
        TestApp.retryAfterNetworkError();
        waitUntil("the second page of photos", () -> ((PhotoGalleryAdapter) photos.getAdapter()).getPhotoSize() == 40);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    /**
     * Both the album screen and the photo screen are GalleryFragment instances that use the same
     * RecyclerView id.
     */
    private RecyclerView grid() {
        assertTrue(current() instanceof GalleryFragment);
        return current().getView().findViewById(R.id.fragment_album_listView);
    }
}
