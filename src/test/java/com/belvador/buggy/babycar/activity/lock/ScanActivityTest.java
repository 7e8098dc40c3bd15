/*
 * Drives the scan screen under Robolectric and feeds it fake camera results. Building the screen
 * must start an image-capture request for a result. The test then answers that request with a
 * Bitmap under the "data" extra. A bitmap drawn from a real QR encoding must make the screen
 * finish with RESULT_OK and the encoded text. A plain white bitmap must leave the screen open with
 * a toast, and the scan button must then start another capture. The backend is started once for
 * the class, before any screen is built.
 */
package com.belvador.buggy.babycar.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.belvador.buggy.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import buggyserver.BuggyServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The scan screen photographs the car's QR code with the camera and hands its text back in
 * "result"; a photo without a code keeps the screen open for another try.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    @Test
    public void photoOfTheCarsCodeReturnsItsText() throws Exception {
        String text = "https://www.rental-cart.example/download?100000001";
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivityForResult takes the request the screen made during setup;
        // receiveResult needs that same intent to route the photo back to the screen's result
        // handler.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // ACTION_IMAGE_CAPTURE without an output URI returns a small thumbnail Bitmap under the
        // "data" extra, so this mimics a camera that took a picture.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qrPhoto(text)));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(text, shadow.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void photoWithoutCodeAsksForAnotherTry() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        // A 120 by 120 all-white image has no dark modules, so the decoder finds no code at all.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);

        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", blank));

        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
        activity.findViewById(R.id.bt_scan).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivityForResult().intent.getAction());
    }

    /** A camera thumbnail showing the code (with its white margin): black modules, 4 pixels each. */
    private static Bitmap qrPhoto(String text) throws Exception {
        // Width and height of 0 let QRCodeWriter choose its minimum size: one matrix cell per
        // module, including its default quiet-zone margin, which stays white in the bitmap.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        int scale = 4;
        // Each matrix cell becomes 4 pixels, so a 33-cell-wide matrix gives a 132 by 132 bitmap.
        int size = matrix.getWidth() * scale;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            // A set module fills a 4 by 4 block; for example, module (2, 3) covers
                            // pixels 8 to 11 across and 12 to 15 down.
                            bitmap.setPixel(x * scale + dx, y * scale + dy, Color.BLACK);
                        }
                    }
                }
            }
        }
        return bitmap;
    }
}
