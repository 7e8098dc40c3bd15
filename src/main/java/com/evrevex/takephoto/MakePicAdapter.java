package com.evrevex.takephoto;

import android.content.Context;

import java.util.List;

/**
 * Photo grid of the refund screens: the same grid as MakePicShopAdapter (type 10000 shows only;
 * any other type shows a delete button on each photo and an add slot while below setMaxCount).
 */
public class MakePicAdapter extends MakePicShopAdapter {

    public MakePicAdapter(Context context, List<PhotoInfo> photoInfoList, IMakePic makePic, int type) {
        super(context, photoInfoList, makePic, type);
    }
}
