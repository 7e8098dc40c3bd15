/*
 * Launches the system camera for a photo, decodes a QR code from the small bitmap the camera
 * returns, and hands the decoded text back to the caller. capture() starts the camera with request
 * code 1, and onActivityResult picks up that result. decode() then copies the bitmap into ARGB
 * pixels and runs ZXing limited to QR codes. A failed decode leaves the screen open so bt_scan can
 * retry. Success sets RESULT_OK and finishes.
 */
package com.belvador.buggy.babycar.activity.lock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.util.Toasts;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码开锁: takes a photo with the system camera (the thumbnail in the "data" extra), reads the QR
 * code in it and finishes with RESULT_OK and the code's text in the extra "result". Without a
 * readable code it says so and the user may take another photo.
 */
public class ScanActivity extends BaseActivity {

    /**
     * Tags the camera request so onActivityResult acts only on the result of this request.
     */
    private static final int REQUEST_CODE_CAPTURE = 1;
    private Toolbar mToolbar;
    private Button btScan;

    @Override
    protected int setContent() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        btScan = (Button) findViewById(R.id.bt_scan);
        // The camera opens once on arrival; bt_scan opens it again.
        if (savedInstanceState == null) {
            capture();
        }
    }

    @Override
    protected void setViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
    }

    private void capture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture (resultCode not RESULT_OK) or a null Intent does nothing, leaving
        // the screen open for another try with bt_scan.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK && data != null) {
            // Without an output file the camera returns only a small thumbnail in "data", so a
            // small or distant code in the photo may not decode.
            String text = decode((Bitmap) data.getParcelableExtra("data"));
            if (text == null) {
                Toasts.makeText("未识别到二维码，请重新扫描");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The text of the QR code in the photo, or null when there is none.
     */
    private String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, row after row. For example, a 200x150 thumbnail gives 30000 ints, and
        // with the stride equal to the width the rows are packed without gaps.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the formats to QR_CODE skips the other barcode readers. TRY_HARDER spends more
        // time looking for the code, and CHARACTER_SET tells ZXing how to turn the code's bytes
        // into text.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
