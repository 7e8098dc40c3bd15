// Stand-in for PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib): the option chain after
// openGallery/openCamera. forResult starts Android's picker (ACTION_GET_CONTENT for the asked mime family)
// or capture intent (image/video capture writing to a PictureFileProvider Uri, or the sound recorder)
// with the caller's request code; look-and-feel options are only stored.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class PictureSelectionModel {

    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    private int maxSelectNum = 9;
    /**
     * Stored but never checked, whereas the library's gallery requires this many items before it
     * returns.
     */
    private int minSelectNum;
    private int imageSpanCount = 4;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean previewImage = true;
    private boolean isCamera = true;
    private boolean compress;
    private int overrideWidth;
    private int overrideHeight;
    private List<LocalMedia> selectionMedia;
    private int videoQuality = 1;
    private int videoMaxSecond;
    private int recordVideoSecond;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        this.previewImage = previewImage;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    /**
     * The flag only makes obtainMultipleResult report the original path as the compressed one; the
     * library writes a compressed copy.
     */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia;
        return this;
    }

    public PictureSelectionModel videoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        this.recordVideoSecond = recordVideoSecond;
        return this;
    }

    /** Starts the picker or capture intent; the answer comes to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        PictureSelector.appContext = activity.getApplicationContext();
        PictureSelector.requestMimeType = mimeType;
        PictureSelector.requestCompress = compress;
        PictureSelector.cameraFile = null;
        Intent intent;
        if (!camera) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(PictureSelector.familyOf(mimeType));
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // maxSelectNum only switches multiple selection on: the system picker is not capped at
            // that count, unlike the library's gallery.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        } else if (mimeType == PictureMimeType.ofAudio()) {
            intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        } else {
            boolean video = mimeType == PictureMimeType.ofVideo();
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            PictureSelector.cameraFile = new File(PictureFileProvider.cameraDir(activity),
                    "camera_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, PictureFileProvider.uriFor(activity, PictureSelector.cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (video) {
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
                if (recordVideoSecond > 0) {
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
                }
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
