// Stand-in for the AMap SDK's Circle: a circle that AMap.addCircle drew on the map, with the centre and
// radius of the options it was added with.
package com.amap.api.maps.model;

public final class Circle {
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return "circle r=" + radius + " at " + center;
    }
}
