/*
 * Runs TakePhoto's picker dialog in a Robolectric activity with native graphics, so real JPEGs can
 * be written and decoded. Each test clicks one dialog option and takes the for-result intent that
 * the click started. It then writes a 3000 by 2000 JPEG where the result will point and feeds
 * RESULT_OK back. The select callback must receive the original path and a compressed copy in the
 * cache directory that decodes at 750 by 500.
 */
package com.evrevex.takephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoTest {

    private AppCompatActivity activity;
    private final List<String[]> selected = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TakePhoto takePhoto = new TakePhoto(activity, 2);
        takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
            @Override
            public void select(String path, String compressPath) {
                selected.add(new String[]{path, compressPath});
            }
        });
        takePhoto.show();
    }

    private Intent choose(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Idling the main looper lets the click's work finish before the started intent is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void writeJpeg(OutputStream out) throws IOException {
        Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    private void assertCompressedCopyOf(String path) {
        assertEquals(1, selected.size());
        assertEquals(path, selected.get(0)[0]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the size without loading pixels. The 3000 by 2000 source
        // comes back as 750 by 500, a quarter per side with the aspect ratio kept.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selected.get(0)[1], options);
        assertEquals(750, options.outWidth);
        assertEquals(500, options.outHeight);
        assertTrue(selected.get(0)[1].startsWith(activity.getCacheDir().getPath()));
    }

    @Test
    public void albumPictureAndItsCompressedCopyReachSelect() throws IOException {
        Intent request = choose(R.id.tv_take_album);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File picked = new File(activity.getFilesDir(), "picked.jpg");
        writeJpeg(new FileOutputStream(picked));

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertCompressedCopyOf(picked.getPath());
    }

    @Test
    public void cameraPictureAndItsCompressedCopyReachSelect() throws IOException {
        Intent request = choose(R.id.tv_take_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The camera request names its target URI in EXTRA_OUTPUT. The result below carries no
        // data, so the picture must be found through this URI.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(activity.getContentResolver().openOutputStream(output)); // what the camera app does

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // The expected original path is the URI's last segment inside the "takephoto" folder under
        // the files directory, which shows where that URI is stored.
        assertCompressedCopyOf(new File(new File(activity.getFilesDir(), "takephoto"), output.getLastPathSegment()).getPath());
    }
}
