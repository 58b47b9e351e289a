/*
 * Shows a paged list of albums, or of one album's photos, in a two-column grid, loading 20 items
 * at a time from the shared PaginationGalleryModel. A scroll observable emits the adapter's item
 * count when the user nears the end, and once at the start when the list is empty. The subscriber
 * then asks the model whether more items exist and loads the next page. The first page shows the
 * full progress view, and later pages show a loading row that spans both columns. Tapping an album
 * opens a new instance of this fragment for its photos, and tapping a photo opens
 * ViewPhotoFragment.
 */
package com.melranor.reference.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.melranor.reference.R;
import com.melranor.reference.models.PaginationGalleryModel;
import com.melranor.reference.utils.Dialogs;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.views.VisibilityViewUtils;
import com.melranor.reference.views.adapters.PhotoGalleryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class GalleryFragment extends InjectAbstractFragment {
    /**
     * Page size for each request; it also sets how early the next page is triggered.
     */
    private static final int PART_SIZE = 20;

    private enum ContentType {
        albums,
        photos
    }

    /**
     * The model's single instance, shared by every gallery screen.
     */
    private PaginationGalleryModel galleryModel;

    @BindView(R.id.fragment_album_listView)
    protected RecyclerView layout;

    @BindView(R.id.progress_view)                               // Контейнер с прогрессбаром при загрузке данных
    protected View progressView;

    private ContentType type;
    private String title;
    private PhotoGalleryAdapter adapter;
    private String albumId;
    /**
     * Chooses between the full progress view for the first page and the adapter's loading row for
     * later pages.
     */
    private boolean firstLoaded=false;
    /**
     * Holds the page requests so that onDestroyView can cancel them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public GalleryFragment() {
        this.galleryModel = PaginationGalleryModel.getInstance();
    }

    public static GalleryFragment getInstance(String title) {
        GalleryFragment fragment = new GalleryFragment();

        // Fields are set for immediate use and also written to the arguments, because onCreate
        // reloads them from the arguments.
        fragment.title = title;
        fragment.type = ContentType.albums;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("type", ContentType.albums);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Photo mode also needs albumId, which identifies the album to the model and to canLoadPhotos.
     */
    public static GalleryFragment getInstanceForPhotos(String title, String albumId) {
        GalleryFragment fragment = new GalleryFragment();

        fragment.title = title;
        fragment.type = ContentType.photos;
        fragment.albumId = albumId;

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("albumId", albumId);
        bundle.putSerializable("type", ContentType.photos);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Emits the adapter's item count as a page trigger. emptyListCount is the count that makes it
     * fire right away without any scrolling.
     */
    private static Observable<Integer> getScrollObservable(final RecyclerView recyclerView, final int limit, final int emptyListCount) {
        return Observable.create(subscriber -> {
            final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!subscriber.isUnsubscribed()) {
                        int position = getLastVisibleItemPosition(recyclerView);
                        // With 20 items and limit 20 the threshold is 20 - 1 - 10 = 9, so the
                        // trigger fires once the last visible position reaches 9.
                        int updatePosition = recyclerView.getAdapter().getItemCount() - 1 - limit / 2;
                        if (position >= updatePosition) {
                            // Fires on every scroll event past the threshold; distinctUntilChanged
                            // downstream lets each item count through only once.
                            subscriber.onNext(recyclerView.getAdapter().getItemCount());
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
            // Unsubscribing removes the scroll listener, so the RecyclerView stops feeding a
            // subscriber that has gone away.
            subscriber.add(Subscriptions.create(() -> {
                recyclerView.removeOnScrollListener(scrollListener);
            }));

            // An empty list cannot scroll, so the first page is triggered here with a count of 0.
            if (recyclerView.getAdapter().getItemCount() == emptyListCount) {
                subscriber.onNext(recyclerView.getAdapter().getItemCount());
            }

        });
    }

    /**
     * Linear managers, and grid managers as their subclass, report one last position directly. Any
     * other manager type throws.
     */
    private static int getLastVisibleItemPosition(final RecyclerView recyclerView) {
        Class managerClass = recyclerView.getLayoutManager().getClass();
        int position;
        if (managerClass == LinearLayoutManager.class || LinearLayoutManager.class.isAssignableFrom(managerClass)) {
            LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            position = linearManager.findLastVisibleItemPosition();
        } else if (managerClass == StaggeredGridLayoutManager.class || StaggeredGridLayoutManager.class.isAssignableFrom(managerClass)) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // A staggered layout reports one last position per span, and the largest is used.
            int[] positions = staggeredManager.findLastVisibleItemPositions(null);
            List<Integer> positionList = new ArrayList<>();

            for (int i : positions) {
                positionList.add(i);
            }
            position = Collections.max(positionList);
        } else {
            throw new IllegalStateException("bad position");
        }
        return position;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstLoaded=false;
        adapter = new PhotoGalleryAdapter(
                getContext(),
                photo -> FragmentUtils.replace(getActivity(), ViewPhotoFragment.getInstance(photo.imageHdUrl(), photo.getDescription(), photo.title()), true),
                album -> FragmentUtils.replace(getActivity(), getInstanceForPhotos(album.title(), album.id()), true)
        );

        // Two columns, with the span lookup below widening the loading row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the loading row takes the whole row
                switch (adapter.getItemViewType(position)) {
                    case PhotoGalleryAdapter.LOADING:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        layout.setLayoutManager(manager);
        layout.setAdapter(adapter);


        // Subscribing on the main thread keeps the listener registration on the UI thread; errors
        // from the scroll stream are ignored.
        getScrollObservable(layout, PART_SIZE, 0)
                .subscribeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(
                        itemCount -> {
                            // Triggers are skipped while the adapter reports a page in progress.
                            if (!adapter.isLoading()) {
                                // The model decides from the number of items already held whether
                                // another page exists.
                                if (type == ContentType.albums && galleryModel.canLoadAlbum(adapter.getAlbumSize())) {
                                    loadMoreAlbums();
                                } else if (type == ContentType.photos && galleryModel.canLoadPhotos(albumId, adapter.getPhotoSize())) {
                                    loadMorePhotos();
                                }
                            }
                        }
                        ,
                        error -> {
                        });

    }

    private void loadMorePhotos() {
        // The offset is the number of photos already shown, so after 40 photos the next request
        // asks for 20 starting at 40.
        subscriptions.add(galleryModel.getPhotos(albumId, PART_SIZE, adapter.getPhotoSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnRequest(requested -> {
                    if (!firstLoaded) {
                        showProgress(false);
                    } else {
                        adapter.setLoading(true);
                    }
                })
                .subscribe(photosList -> {
                    // Applies the page in a later main-looper message rather than inside the
                    // emission itself.
                    new Handler().post(() -> {
                        adapter.addPhotos(photosList);
                        firstLoaded=true;
                        adapter.setLoading(false);
                        hideProgress(false);

                    });
                }, error -> Dialogs.showNetworkErrorDialog(getContext(), getString(R.string.try_again_question),
                        this::loadMorePhotos, () -> getFragmentManager().popBackStack())));

    }

    private void showProgress(boolean animation) {
        VisibilityViewUtils.show(progressView, animation);
    }

    private void hideProgress(boolean animation) {
        VisibilityViewUtils.hide(progressView, animation);
    }

    private void loadMoreAlbums() {
        // The same paging as photos, offset by the number of albums already shown.
        subscriptions.add(galleryModel.getAlbums(PART_SIZE, adapter.getAlbumSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnRequest(requested -> {
                    if (!firstLoaded) {
                        showProgress(false);
                    } else {
                        adapter.setLoading(true);
                    }
                })
                .subscribe(albumsList -> {
                    new Handler().post(() -> {
                        adapter.addAlbums(albumsList);
                        firstLoaded=true;
                        adapter.setLoading(false);
                        hideProgress(false);
                    });

                }, error -> Dialogs.showNetworkErrorDialog(getContext(), getString(R.string.try_again_question),
                        this::loadMoreAlbums, () -> getFragmentManager().popBackStack())));

    }


    @Override
    public void onDestroyView() {
        // A page still loading is dropped with the view; the next view starts its own.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_albums;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Reloads title, albumId and type from the arguments, so a recreated fragment gets the same
     * mode; albumId is null in album mode.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle bundle = this.getArguments();
        this.title = bundle.getString("title");
        this.albumId = bundle.getString("albumId");
        this.type = (ContentType) bundle.getSerializable("type");
    }


}
