/*
 * Loads shop points for a region and shows them as a list or as markers on a Google map, through a
 * chain of RxJava observables held in fields. A start emission looks up the app's stored region
 * and asks the API for regions. If one comes back selected, its points are requested. Otherwise
 * the full region list is fetched and a picker dialog supplies the region. The points then go to
 * the list branch or the map branch according to state, or to a "no shop points" hint when nothing
 * was found. The chain only runs once onRestoreState subscribes afterUIUpdate, which also hides
 * the loader, refreshes the mode button and offers a retry dialog on network errors.
 */
package com.melranor.reference.fragments.shopinfo;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.melranor.new_api.Api;
import com.melranor.new_api.methodParameters.RegionModelParam;
import com.melranor.new_api.models.Region;
import com.melranor.new_api.models.ShopPoint;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.anotations.NeedInternetAccess;
import com.melranor.reference.fragments.BasicContentFragment;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.utils.MapUtils;
import com.melranor.reference.utils.statistics_new.Events;
import com.melranor.reference.utils.statistics_new.OpenPageEvents;
import com.melranor.reference.views.adapters.ShopPointsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

@NeedInternetAccess
public class ShopPointListFragment extends BasicContentFragment {
    private RecyclerView pointsRecyclerView;
    private TextView regionButton;
    private MapView mapView;
    private TextView hint;
    private TextView modeView;
    private View loadView;
    private GoogleMap map;
    private ShopPointsAdapter adapter;
    private Region currentRegion;
    /**
     * Chooses which of the list and map branches renders a points result, read at the moment the
     * result arrives; it is set in onRestoreState and flipped by changeState.
     */
    private State state;
    List<Region> loadedRegionsList = new ArrayList<>();
    /**
     * Fires the initial region lookup, both on first launch and from the retry button of the error
     * dialog.
     */
    private PublishSubject<Boolean> startShopPointsSearchingPB = PublishSubject.create();
    /**
     * Emitted by the region title button; its value is ignored and it always leads to the
     * unfiltered region list and the picker dialog.
     */
    private PublishSubject<Boolean> chooseRegionFromListPB = PublishSubject.create();
    /**
     * Re-requests points for currentRegion, for example after a mode switch or a state restore; it
     * is dropped while currentRegion is null.
     */
    private PublishSubject<Boolean> changeStatePB = PublishSubject.create();

    /**
     * Both listeners pass the tapped point to ShopPointFragment.getInstance and hand that fragment
     * to FragmentUtils.replace; one serves map markers and the other list rows.
     */
    private ShopPointsAdapter.OnShopPointClickListener onShopPointClickListenerMap = shopPoint -> FragmentUtils.replace(getActivity(),
            ShopPointFragment.getInstance(shopPoint), true);

    private ShopPointsAdapter.OnShopPointClickListener onShopPointClickListener = shopPoint -> FragmentUtils.replace(getActivity(),
            ShopPointFragment.getInstance(shopPoint), true);

    /**
     * The emitted Boolean is discarded and replaced by the region stored in ReferenceApplication,
     * which is sent as the request parameter.
     */
    Observable<List<Region>> getPointsRegionsWithId = startShopPointsSearchingPB.map(r -> {
        return ReferenceApplication.getInstance().getRegion().get();
    }).flatMap(region -> {
        // The loader is shown here, before the request, and hidden again only in afterUIUpdate
        // once some UI branch has run, so updateIcons keeps the mode button disabled meanwhile.
        loadView.setVisibility(View.VISIBLE);
        if (modeView != null) {
            modeView.setText(getString(R.string.loading));
            modeView.setClickable(false);
        }
        return Api.getInstance().getPointsRegions(new RegionModelParam(region));
    }).map(regionList -> {
        loadedRegionsList = regionList.regionsList;
        return loadedRegionsList;
    }).observeOn(AndroidSchedulers.mainThread()).share();
    Observable<Region> findSelectedRegion = getPointsRegionsWithId.filter(regions -> regions.size() > 0).map(
            regions -> {
                // When no region has getIsSelected set, a new Region is emitted so that the
                // Region::isEmpty check below can route it to the full region list.
                return Stream.of(regions).filter(Region::getIsSelected).findFirst().orElseGet(Region::new);
            }).share();

    /**
     * Three triggers lead to the same request with a null region: no regions for the stored
     * region, no selected region among them, or a tap on the region button; null entries are
     * removed from the result.
     */
    Observable<List<Region>> getPointsRegionsWithoutId = Observable.merge(getPointsRegionsWithId
            .filter(regions -> regions.size() == 0), findSelectedRegion.filter(Region::isEmpty), chooseRegionFromListPB)
            .flatMap(region -> Api.getInstance().getPointsRegions(new RegionModelParam(null)))
            .map(regionsList -> {
                return regionsList.regionsList;
            }).map(list ->
            Stream.of(list).filter(region -> region != null).collect(Collectors.toList())).share();

    /**
     * onErrorResumeNext stops errors here; the same failure still reaches afterUIUpdate through
     * updateUIWithoutPoints, which shares this source.
     */
    Observable<Region> showRegionList = getPointsRegionsWithoutId.filter(list -> list.size() > 0)
            .observeOn(AndroidSchedulers.mainThread()).flatMap(this::chosenRegionFromList).onErrorResumeNext(Observable.empty());

    /**
     * Only selected regions load points. chosenRegionFromList marks the picked region selected
     * before emitting it, so it passes this filter. Request errors reach the retry dialog of
     * afterUIUpdate.
     */
    Observable<ShopPoint[]> getPointsList = Observable.merge(showRegionList, findSelectedRegion,
            changeStatePB.filter(r -> currentRegion != null).map(r -> currentRegion))
            .filter(Region::getIsSelected)
            .flatMap(region -> {
                // currentRegion is saved before the request so that a later mode switch or a
                // restore can repeat the request for it without asking again.
                currentRegion = region;
                regionButton.setText(region.getTitle());
                return Api.getInstance().getPointsList(new RegionModelParam(region));
            }).share();

    /**
     * An empty array skips both render branches and is turned into the hint by
     * updateUIWithoutPoints.
     */
    Observable<List<ShopPoint>> updateUIWithPointsList = getPointsList.filter(list -> list.length > 0)
            .filter(list -> state == State.LIST)
                       .observeOn(AndroidSchedulers.mainThread()).map(Arrays::asList)
            .doOnNext(list -> {
                mapView.setVisibility(View.GONE);
                hint.setVisibility(View.GONE);
                // The check uses the RecyclerView rather than the adapter field, so a view rebuilt
                // by onCreateView gets a new adapter while a view that already has one only gets
                // its items replaced.
                if (pointsRecyclerView.getAdapter() == null) {
                    adapter = new ShopPointsAdapter(list, getDashboardActivity(), onShopPointClickListener);
                    pointsRecyclerView.setAdapter(adapter);
                } else {
                    adapter.setCopyOfItems(list);

                }
                pointsRecyclerView.setVisibility(View.VISIBLE);
            });

    Observable<List<ShopPoint>> getMapViewForPoints = getPointsList.filter(list -> list.length > 0)
            .filter(list -> state == State.MAP)
            .map(Arrays::asList).observeOn(AndroidSchedulers.mainThread())
            .flatMap(list ->
                    Observable.create(new Observable.OnSubscribe<List<ShopPoint>>() {
                        @Override
                        public void call(Subscriber<? super List<ShopPoint>> subscriber) {
                            mapView.getMapAsync(googleMap -> {
                                map = googleMap;
                                subscriber.onNext(list);
                            });
                        }
                    }));

    Observable<List<ShopPoint>> updateUIWithPointsMap = getMapViewForPoints
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(list -> {
                pointsRecyclerView.setVisibility(View.GONE);
                hint.setVisibility(View.GONE);
                // The map is used only when every point has coordinates; with a single point
                // lacking them, the non-cancelable dialog below offers only the switch to list
                // mode.
                boolean allPointsHaveCoordinates = Stream.of(list)
                        .allMatch(p -> p.getCoordinates().isPresent());
                if (allPointsHaveCoordinates) {
                    MapUtils.updateMapState(onShopPointClickListenerMap::onClick,
                                            map,
                                            list);
                    mapView.setVisibility(View.VISIBLE);
                } else {
                    new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                            .setTitle(getString(R.string.map_unavailable))
                            .setMessage(getString(R.string.only_list_mode_available))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.show_list), (dialog, which) -> {
                                // changeState flips the mode to LIST and re-requests points for
                                // currentRegion, so the list branch fills the screen.
                                changeState();
                                dialog.cancel();
                            }).show();
                }
            });

    /**
     * Both an empty region list and an empty points array arrive here as empty lists and show the
     * same hint.
     */
    Observable<List<Region>> updateUIWithoutPoints = getPointsRegionsWithoutId
            .mergeWith(getPointsList.filter(list -> list.length == 0).map(list -> new ArrayList<Region>()))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(regions -> regions.size() == 0)
            .doOnNext(regions -> {
                pointsRecyclerView.setVisibility(View.GONE);
                mapView.setVisibility(View.GONE);
                hint.setVisibility(View.VISIBLE);
                hint.setText(getString(R.string.no_shop_points));
            });

    /**
     * Each UI outcome, the hint included, hides the loader and re-enables the mode button.
     */
    Observable<Boolean> afterUIUpdate = Observable.merge(updateUIWithoutPoints.map(r -> true),
                                                         updateUIWithPointsList.map(r -> true),
                                                         updateUIWithPointsMap.map(r -> true))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(r -> {
                loadView.setVisibility(View.GONE);
                updateIcons();
            }).doOnError(err -> new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                 .setTitle(getString(R.string.network_error))
                                 .setMessage(getString(R.string.try_again_question))
                                 .setPositiveButton(getString(R.string.try_again),
                                                    (dialogInterface, i) -> startShopPointsSearchingPB
                                                            .onNext(true))
                                 .setNegativeButton(getString(R.string.cancel),
                                                    (dialogInterface, i) -> getFragmentManager().popBackStack())
                                 .show());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_shops, container, false);
        pointsRecyclerView = (RecyclerView) res.findViewById(R.id.fragment_shops_shop_list);
        regionButton = (TextView) res.findViewById(R.id.fragment_shops_region_title);
        mapView = (MapView) res.findViewById(R.id.fragment_shops_map);
        pointsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        hint = (TextView) res.findViewById(R.id.fragment_shops_hint);
        loadView = res.findViewById(R.id.fragment_shops_progress);
        modeView = (TextView) res.findViewById(R.id.fragment_shops_region_mode);
        // Tapping the mode label flips the mode and reloads the points into the other view.
        modeView.setOnClickListener(v -> changeState());
        regionButton.setOnClickListener(view -> chooseRegionFromListPB.onNext(true));
        // MapView needs its lifecycle calls forwarded, here and in onResume, onPause, onDestroy
        // and onLowMemory.
        mapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity());
        getDashboardActivity().invalidateOptionsMenu();
        // The map belongs to the previous view, so it is cleared; getMapViewForPoints sets it
        // again from getMapAsync.
        map = null;
        return res;
    }

    /**
     * Builds the dialog on subscribe; the picked region is marked selected before it is emitted,
     * since getPointsList drops regions that are not selected.
     */
    private Observable<Region> chosenRegionFromList(List<Region> regionsList) {
        return Observable.create(subscriber -> {
            List<String> titles = Stream.of(regionsList).map(Region::getTitle)
                    .collect(Collectors.toList());
            // The titles keep the list order, so the `which` index of the click maps straight back
            // into regionsList.
            CharSequence[] regionsTitles = titles.toArray(new CharSequence[titles.size()]);
            new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                    .setTitle(getString(R.string.choose_region))
                    .setCancelable(false)
                    .setItems(regionsTitles, (dialog, which) -> {
                regionsList.get(which).setIsSelected(true);
                subscriber.onNext(regionsList.get(which));
            }).show();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Events.get(getActivity()).navigation().onPageOpen(OpenPageEvents.shops.name());
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        getDashboardActivity().invalidateOptionsMenu();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putSerializable("Region", currentRegion);
        outState.putInt("State", state.ordinal());
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        currentRegion = (Region) savedInstanceState.getSerializable("Region");
        // A missing key falls back to ordinal 0, which is MAP; a saved LIST has ordinal 1 and is
        // restored as LIST.
        state = State.values()[savedInstanceState.getInt("State", 0)];
        // Subscribing here is what activates the whole chain of field-initialised observables.
        // Until this runs, the subject emissions that follow do nothing.
        // After an error has shown its dialog the chain is subscribed again, so a retry reaches it.
        afterUIUpdate.retry().subscribe();
        // A non-empty bundle means an earlier instance saved its state, so the points for the
        // restored currentRegion are reloaded in the restored mode.
        if(!savedInstanceState.isEmpty())
            changeStatePB.onNext(true);
    }

    @Override
    protected void onFirstTimeLaunched() {
        super.onFirstTimeLaunched();
        // PublishSubject does not replay, so this emission only works if the subscription made in
        // onRestoreState already exists.
        startShopPointsSearchingPB.onNext(true);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.shops);
    }

    public void updateIcons() {
        // While loading is in progress the button stays disabled with its loading text.
        if (loadView.getVisibility() != View.VISIBLE) {
            modeView.setClickable(true);
            // The label names the mode the button switches to: in LIST it offers the map, and in
            // MAP it offers the list.
            modeView.setText(state == State.LIST ? getString(R.string.map_mode) : getString(R.string.list_mode));
        }
    }

    private void changeState() {
        state = State.next(state);
        changeStatePB.onNext(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean onBackPressed() {
        // In list mode, back returns to the map and consumes the press; in map mode it is handled
        // by the parent.
        if (state == State.LIST) {
            changeState();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    private enum State {
        MAP,
        LIST;

        public static State next(State state) {
            // Anything other than LIST, null included, gives LIST, so a call with no state yet
            // switches to list mode.
            return state == LIST ? MAP : LIST;
        }

    }
}
