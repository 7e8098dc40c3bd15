package com.evrevex.takephoto;

import java.util.List;

/**
 * Receives the photos a screen has taken for a grid.
 */
public interface OnImageUploadListener {

    void onImageUpload(PhotoInfo photoInfo);

    void onImageUploadList(List<PhotoInfo> photoInfos);
}
