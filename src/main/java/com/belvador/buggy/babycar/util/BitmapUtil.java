package com.belvador.buggy.babycar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture helpers of the publish screens: shrink a photo before upload, write it to a file, fetch
 * a picture from the network.
 */
public class BitmapUtil {

    /**
     * Decode options that read every inSampleSize-th pixel, e.g. 2 gives half width and height.
     */
    public static BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Scales the bitmap down so that its longer side is at most maxSize pixels, keeping its shape.
     * A smaller bitmap is returned as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    /**
     * Writes the bitmap as a JPEG file with a new name in dir (made if missing) and returns it.
     */
    public static File bitmapTofile(Bitmap bitmap, String dir) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        File file = File.createTempFile("img", ".jpeg", folder);
        writeJpeg(bitmap, file);
        return file;
    }

    /**
     * The root of the external storage.
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Downloads and decodes a picture. An answer that is not a picture fails like a lost
     * connection.
     */
    public static Bitmap getHttpBitmap(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not a picture: " + url);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes the bitmap as a JPEG named fileName in the app's folder on the external storage and
     * returns the file's path.
     */
    public static String saveFile(Bitmap bitmap, String fileName) throws IOException {
        File folder = new File(getSDPath() + "/babycar/images/");
        folder.mkdirs();
        File file = new File(folder, fileName);
        writeJpeg(bitmap, file);
        return file.getAbsolutePath();
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
