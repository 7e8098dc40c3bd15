// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): the media kinds the
// selector is opened for and the mapping from a mime string ("video/mp4") to that kind.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    static final int TYPE_IMAGE = 1;
    static final int TYPE_VIDEO = 2;
    static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    public static int ofAudio() {
        return TYPE_AUDIO;
    }

    /**
     * The media kind of a mime string: 2 for video, 3 for audio, 1 for anything else (images).
     */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return TYPE_VIDEO;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return TYPE_AUDIO;
        }
        return TYPE_IMAGE;
    }
}
