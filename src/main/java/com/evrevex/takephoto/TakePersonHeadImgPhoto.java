package com.evrevex.takephoto;

import android.app.Activity;

/**
 * TakePhoto for the head image of the person info screen: the same choice of camera or album, and
 * the same select(path, compressPath) answer.
 */
public class TakePersonHeadImgPhoto extends TakePhoto {

    public TakePersonHeadImgPhoto(Activity activity, int max) {
        super(activity, max);
    }
}
