// Stand-in for the Umeng share SDK's UMImage: an image given by URL (a share thumbnail,
// which the ACTION_SEND share leaves out).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
