/*
 * Places markers for shop points on a GoogleMap and positions the camera. Each point with nonzero
 * coordinates gets a marker titled by its address, with working hours and phone in the snippet.
 * Clicking an info window finds the point by that address and passes it to the listener. The
 * camera centres on the active point if one is given, otherwise on the average of the placed
 * points, and then animates to zoom 10.
 */
package com.melranor.reference.utils;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melranor.new_api.models.ShopPoint;

import java.util.List;

public class MapUtils {

    public interface OnShopPointClickListener {
        void onClick(ShopPoint shopPoint);
    }

    /**
     * Same as the four-argument form with no active point.
     */
    public static void updateMapState(@NonNull OnShopPointClickListener onShopPointClickListener, @NonNull GoogleMap googleMap, List<ShopPoint> points) {
        updateMapState(onShopPointClickListener, googleMap, points, null);
    }

    public static void updateMapState(@NonNull OnShopPointClickListener onShopPointClickListener, @NonNull GoogleMap googleMap, List<ShopPoint> points, ShopPoint activePont) {
        if(points != null) {
            long maxLan = Long.MIN_VALUE;
            long maxLon = Long.MIN_VALUE;
            long minLan = Long.MAX_VALUE;
            long minLon = Long.MAX_VALUE;
            // Count and coordinate sums of placed points, used for the camera centre when no
            // active point is given.
            long childCount = 0;
            long averageLon = 0;
            long averageLan = 0;

            for (ShopPoint shopPoint : points) {
                if (shopPoint.getCoordinates().isPresent()) {
                    ShopPoint.Coordinates c = shopPoint.getCoordinates().get();
                    long lat = c.getLat();
                    long lon = c.getLon();

                    // coordinates are stored as micro-degrees
                    if (lat != 0 && lon != 0) {
                        childCount++;
                        minLan = minLan > lat ? lat : minLan;
                        maxLan = maxLan < lat ? lat : maxLan;
                        minLon = minLon > lon ? lon : minLon;
                        maxLon =  maxLon < lon ? lon : maxLon;

                        averageLan += lat;
                        averageLon += lon;

                        // Example: a lat of 55755800 micro-degrees becomes 55.7558 degrees.
                        LatLng ln = new LatLng(lat / 1000000f, lon / 1000000f);
                        String description = "";
                        if(shopPoint.getWorkday().isPresent()) {
                            description = "Часы работы: " + shopPoint.getWorkday().get();
                        }

                        // A null snippet leaves the info window with only the title when no
                        // working hours are known.
                        Marker marker = googleMap.addMarker(new MarkerOptions().position(ln).title(shopPoint.getAddress())
                                .snippet(description.isEmpty() ? null : description));
                        String finalDescription = description;
                        // A phone number, when present, is added to the snippet.
                        shopPoint.getPhone()
                                .ifPresent(s ->  {
                                    // Replaces the snippet; when no hours are known the text
                                    // starts with an empty line before the phone.
                                    marker.setSnippet(finalDescription + "\n" + "Телефон: " + s);
                                });

                        // Coordinates are compared with equals, so the active point's window opens
                        // only on a placed point with equal coordinates.
                        if(activePont != null && activePont.getCoordinates().isPresent() &&
                                activePont.getCoordinates().get().equals(c)) {
                            marker.showInfoWindow();
                        };
                    }
                }

            }

            // Matches by address text, so the first point with that address wins when several
            // share it; this replaces any earlier listener on the map.
            googleMap.setOnInfoWindowClickListener(marker -> {
                String title = marker.getTitle();
                Stream.of(points)
                        .filter(shopPoint -> shopPoint.getAddress().equals(title))
                        .findFirst()
                        .ifPresent(onShopPointClickListener::onClick);
            });

            if(activePont != null) {
                if(activePont.getCoordinates().isPresent()) {
                    // Centres on the active point at zoom 5, even when that point was skipped as a
                    // marker.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getLatLng(activePont.getCoordinates().get()), 5f));
                }
            } else if(childCount > 0){
                // Example: points at lat 55000000 and 57000000 average to 56000000, which is shown
                // as 56.0 degrees.
                averageLan = averageLan / childCount;
                averageLon = averageLon / childCount;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(averageLan / 1000000f, averageLon / 1000000f), 15));
            }

            // Runs in every case, including after either camera move and when no marker was
            // placed, so the final zoom is 10, reached over 2000 ms.
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
        }
    }

    /**
     * Uses the same micro-degree to degree conversion as the markers.
     */
    public static LatLng getLatLng(ShopPoint.Coordinates coordinates) {
        return new LatLng(coordinates.getLat() / 1E6f, coordinates.getLon() / 1E6f);
    };
}
