package com.evrevex.takephoto;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a path or URL into an ImageView, center-cropped, showing the placeholder until it arrives
 * (and if it fails).
 */
public class ImageLoader {

    public static void load(Context context, String path, ImageView imageView, int placeholder) {
        Glide.with(context)
                .load(path)
                .centerCrop()
                .placeholder(placeholder)
                .into(imageView);
    }
}
