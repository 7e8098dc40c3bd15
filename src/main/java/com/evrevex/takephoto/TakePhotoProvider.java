package com.evrevex.takephoto;

import android.content.Context;
import android.support.v4.content.FileProvider;

/**
 * Hands the camera app a content:// Uri for the file TakePhoto asks it to write (res/xml/takephoto_paths),
 * since file:// Uris may not leave the app. Its own class, so it can sit beside the app's other FileProvider.
 */
public class TakePhotoProvider extends FileProvider {

    static String authority(Context context) {
        return context.getPackageName() + ".takephoto.provider";
    }
}
