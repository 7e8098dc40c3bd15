// Stand-in for the AMap SDK's BitmapDescriptor: the image a marker is drawn with. It keeps the resource id
// it was made from; the stand-in renderer draws no markers, so nothing decodes it.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
