package com.evrevex.takephoto;

/**
 * The screen behind a photo grid: the grid asks it to take a picture for a slot, hands it the
 * listener that receives the result, and tells it which photo was deleted.
 */
public interface IMakePic {

    void takePic(int position);

    void setPicUploadListener(OnImageUploadListener onImageUploadListener);

    void delPic(String url);
}
