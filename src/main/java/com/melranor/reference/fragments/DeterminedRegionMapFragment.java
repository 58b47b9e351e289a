/*
 * Shows the first region passed in the arguments on a fixed, non-interactive map and asks the user
 * to confirm it. The answer is published once through the activity's
 * confirmedRegionAfterCoordinateRequests, and the fragment is then popped. A one-element list
 * means the region was confirmed, and an empty list means it was rejected or has no coordinates.
 * While the question is shown, the menu icon and action layout are hidden and the drawer is locked
 * closed. onMapReady depends on latitude and longitude, which onViewCreated sets before it
 * requests the map.
 */
package com.melranor.reference.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.melranor.new_api.models.Region;
import com.melranor.reference.R;
import com.melranor.reference.activity.MainDashboardActivity;

import java.util.ArrayList;
import java.util.List;

public class DeterminedRegionMapFragment extends InjectAbstractFragment implements OnMapReadyCallback {
    private Region region;
    private Double latitude;
    private Double longitude;

    @BindView(R.id.regionDetectYesBtn)
    Button regionDetectYesBtn;
    @BindView(R.id.regionDetectMapView)
    MapView regionDetectMapView;
    @BindView(R.id.regionDetectNoBtn)
    Button regionDetectNoBtn;
    @BindView(R.id.regionDetectTitle)
    TextView regionDetectTitle;

    @Override
    public int getLayoutRes() {
        return R.layout.autodetect_region_map_fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.region_autodetect_title);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Shared by both branches and both button handlers, so whichever path runs publishes this
        // same list.
        List<Region> answer = new ArrayList<>();
        // The arguments must hold a Region.RegionsList under "RegionsList"; without it the cast or
        // dereference fails.
        Region.RegionsList regionsList = (Region.RegionsList) bundle.get("RegionsList");
        // Only the first region is used, so the list must not be empty or get(0) throws.
        region = regionsList.regionsList.get(0);
        regionDetectTitle.setText(getString(R.string.your_region_x, region.getTitle()));
        MainDashboardActivity activity = (MainDashboardActivity) getActivity();
        // If either coordinate is empty the map cannot be placed, so an empty answer is published
        // and the fragment closes at once.
        if (region.getLongitude().isEmpty() || region.getLatitude().isEmpty()) {
            answer.clear();
            activity.confirmedRegionAfterCoordinateRequests.onNext(answer);
            getFragmentManager().popBackStack();
        } else {
            // Parses the coordinate text; "55.75" becomes 55.75, and text that is not numeric
            // throws NumberFormatException.
            latitude = Double.valueOf(region.getLatitude());
            longitude = Double.valueOf(region.getLongitude());

            // MapView needs its lifecycle calls forwarded by hand before getMapAsync will deliver
            // a map.
            regionDetectMapView.onCreate(savedInstanceState);
            regionDetectMapView.onResume();
            regionDetectMapView.getMapAsync(this);

            // Yes publishes the region, closes the fragment and restores the action bar items and
            // drawer that were hidden below.
            regionDetectYesBtn.setOnClickListener(v -> {
                answer.add(region);
                activity.confirmedRegionAfterCoordinateRequests.onNext(answer);
                getFragmentManager().popBackStack();
                activity.getIActionBar().getMenuIcon().setVisibility(View.VISIBLE);
                activity.getIActionBar().getActionLayout().setVisibility(View.VISIBLE);
                activity.getNavigatinLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            });

            // No publishes the empty list and closes the fragment.
            regionDetectNoBtn.setOnClickListener(v -> {
                answer.clear();
                activity.confirmedRegionAfterCoordinateRequests.onNext(answer);
                getFragmentManager().popBackStack();
            });


            activity.getIActionBar().getMenuIcon().setVisibility(View.INVISIBLE);
            activity.getIActionBar().getActionLayout().setVisibility(View.INVISIBLE);
            activity.getNavigatinLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Centres on the parsed coordinates at zoom 11; with every gesture disabled, the camera
        // stays where this update puts it.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 11);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.animateCamera(update);
    }

    /**
     * Returns true for every back press, whatever the state of the fragment.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }


}
