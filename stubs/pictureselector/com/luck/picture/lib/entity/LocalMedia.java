// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one picked or captured file,
// with its local path, the compressed path, its kind (PictureMimeType) and its mime string. Parcelable,
// since screens hand it on as an Intent extra.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes its five fields to a Parcel in the same order the Parcel constructor reads them back.
 * Unlike the library's LocalMedia, where setCompressed sets compressed, this stub sets it only
 * when compressPath is not null.
 */
public class LocalMedia implements Parcelable {

    private String path;
    private String compressPath;
    private boolean compressed;
    private int mimeType;
    private String pictureType;

    public LocalMedia(String path, int mimeType, String pictureType, String compressPath) {
        this.path = path;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        compressed = in.readByte() != 0;
        mimeType = in.readInt();
        pictureType = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeInt(mimeType);
        dest.writeString(pictureType);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
