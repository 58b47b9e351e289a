/*
 * Shows one ShopPoint, passed through the arguments as a Serializable, as the list's info row plus
 * a map of that point when it has coordinates. onCreate restores the point, and onCreateView binds
 * the info with ShopPointsAdapter.Holder and starts the map. The lifecycle overrides forward
 * resume, pause, destroy and low memory to the MapView, which needs those calls to work.
 */
package com.melranor.reference.fragments.shopinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.melranor.new_api.models.ShopPoint;
import com.melranor.reference.R;
import com.melranor.reference.fragments.BasicContentFragment;
import com.melranor.reference.utils.MapUtils;
import com.melranor.reference.views.adapters.ShopPointsAdapter;

import java.util.Collections;

/**
 * One shop point: address, working hours, phone and, when it has coordinates, its marker on a map.
 */
public class ShopPointFragment extends BasicContentFragment {
    private ShopPoint shopPoint;
    private MapView mapView;

    public static ShopPointFragment getInstance(ShopPoint shopPoint) {
        ShopPointFragment fragment = new ShopPointFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShopPoint", shopPoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so shopPoint is set before onCreateView binds it.
        shopPoint = (ShopPoint) getArguments().getSerializable("ShopPoint");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_point, container, false);
        new ShopPointsAdapter.Holder(view.findViewById(R.id.shop_point_info)).bind(shopPoint);
        mapView = (MapView) view.findViewById(R.id.shop_point_map);
        // The MapView gets its onCreate before getMapAsync; every lifecycle override below uses
        // mapView, even when it is hidden.
        mapView.onCreate(savedInstanceState);
        if (shopPoint.getCoordinates().isPresent()) {
            // The map gets a one-point list with the same point as the selected one, and a
            // callback that does nothing.
            mapView.getMapAsync(map -> MapUtils.updateMapState(point -> {
            }, map, Collections.singletonList(shopPoint), shopPoint));
        } else {
            mapView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.shops);
    }
}
