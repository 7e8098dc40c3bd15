// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector): instead of its own gallery and
// camera screens it starts Android's content picker or capture intent (see PictureSelectionModel.forResult)
// and turns the answer Intent into LocalMedia items with local file paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final String TAG = "PictureSelector";

    // The last request, as the real selector keeps its config in one place: the answer Intent alone does
    // not say what was asked for nor where the camera wrote its file.
    static Context appContext;
    static int requestMimeType;
    static boolean requestCompress;
    static File cameraFile;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Picks existing media of the given PictureMimeType kind through the system picker. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** Records new media of the given kind through the system capture intent. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /**
     * The items of a picker or capture answer: every Uri of its clip data, else its data Uri, else the
     * file the camera was asked to write. file: Uris and the camera's own Uris give their path; other
     * Uris are copied to the cache.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraFile != null && cameraFile.length() > 0) {
            uris.add(Uri.fromFile(cameraFile));
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String type = mimeOf(uri);
            String path;
            File own = PictureFileProvider.fileFor(appContext, uri);
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if (own != null) {
                path = own.getAbsolutePath();
            } else {
                try {
                    path = copyToCache(uri, type, i);
                } catch (IOException e) {
                    Log.e(TAG, "cannot read " + uri, e);
                    continue;
                }
            }
            result.add(new LocalMedia(path, PictureMimeType.isPictureType(type), type, requestCompress ? path : null));
        }
        return result;
    }

    static String familyOf(int mimeType) {
        if (mimeType == PictureMimeType.ofVideo()) {
            return "video/*";
        }
        if (mimeType == PictureMimeType.ofAudio()) {
            return "audio/*";
        }
        return "image/*";
    }

    private static String mimeOf(Uri uri) {
        String type = null;
        if ("content".equals(uri.getScheme())) {
            type = appContext.getContentResolver().getType(uri);
        }
        String name = uri.getLastPathSegment();
        if (type == null && name != null && name.lastIndexOf('.') >= 0) {
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (type == null && name != null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type != null ? type : familyOf(requestMimeType);
    }

    private static String copyToCache(Uri uri, String type, int index) throws IOException {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        String name = uri.getLastPathSegment();
        if (ext == null && name != null && name.lastIndexOf('.') >= 0) {
            ext = name.substring(name.lastIndexOf('.') + 1);
        }
        File file = new File(dir, "media_" + System.currentTimeMillis() + "_" + index + (ext != null ? "." + ext : ""));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream");
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
