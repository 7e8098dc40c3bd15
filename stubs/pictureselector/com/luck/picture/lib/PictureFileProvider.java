// Stand-in for the file provider that PictureSelector 2.x declares for its camera (com.luck.picture.lib):
// hands the capture intent a content:// Uri (authority <package>.picture.provider) for the file the camera
// is to write, since file:// Uris may not leave the app. Serves only files of its own camera folder.
package com.luck.picture.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class PictureFileProvider extends ContentProvider {

    static String authority(Context context) {
        return context.getPackageName() + ".picture.provider";
    }

    static File cameraDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        dir = new File(dir != null ? dir : context.getFilesDir(), "camera");
        dir.mkdirs();
        return dir;
    }

    static Uri uriFor(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(authority(context)).appendPath(file.getName()).build();
    }

    /** The file behind one of this provider's Uris, or null for any other Uri. */
    static File fileFor(Context context, Uri uri) {
        if (!authority(context).equals(uri.getAuthority()) || uri.getLastPathSegment() == null) {
            return null;
        }
        return new File(cameraDir(context), new File(uri.getLastPathSegment()).getName());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileFor(getContext(), uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
