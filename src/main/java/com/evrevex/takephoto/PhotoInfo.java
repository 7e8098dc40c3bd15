package com.evrevex.takephoto;

/**
 * One photo of a grid: a picked local file (original and compressed copy) or an uploaded image URL.
 */
public class PhotoInfo {

    private String CompressPath;
    private String OriginalPath;
    private String ImgUrl;

    public String getCompressPath() {
        return CompressPath;
    }

    public void setCompressPath(String compressPath) {
        CompressPath = compressPath;
    }

    public String getOriginalPath() {
        return OriginalPath;
    }

    public void setOriginalPath(String originalPath) {
        OriginalPath = originalPath;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
