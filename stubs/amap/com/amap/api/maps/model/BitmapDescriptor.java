// Stand-in for the AMap SDK's BitmapDescriptor: the image a marker is drawn with. It keeps what it was
// made from (a resource id or a bitmap); the stand-in renderer draws no markers, so nothing decodes it.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    /** The drawable resource id given to fromResource, 0 for one made from a bitmap. */
    public int getResId() {
        return resId;
    }

    /** The bitmap given to fromBitmap, null for one made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
