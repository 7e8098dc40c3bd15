// Stand-in for the AMap SDK's Marker: a marker that AMap.addMarker placed on the map. It keeps a copy
// of the options it was added with, so a caller may reuse one MarkerOptions for many markers.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = new MarkerOptions().position(options.getPosition()).icon(options.getIcon())
                .title(options.getTitle()).anchor(options.getAnchorU(), options.getAnchorV());
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "marker " + options.getTitle() + " at " + options.getPosition();
    }
}
