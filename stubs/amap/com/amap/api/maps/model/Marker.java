// Stand-in for the AMap SDK's Marker: a marker that AMap.addMarker placed on the map, with the position
// and title of the options it was added with.
package com.amap.api.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "marker " + title + " at " + position;
    }
}
