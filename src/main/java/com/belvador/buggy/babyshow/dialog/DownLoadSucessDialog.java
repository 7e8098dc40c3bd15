/*
 * Dialog themed with R.style.MyDialog that shows dialog_download_sucess; closing itself when the
 * confirm button is tapped is all it does.
 */
package com.belvador.buggy.babyshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvador.buggy.R;

/**
 * Tells the user that the downloaded photos or video were saved to the phone's album.
 */
public class DownLoadSucessDialog extends Dialog {

    public DownLoadSucessDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_sucess);
        // The button exists only after setContentView, so this lookup must come after it.
        Button btSure = (Button) findViewById(R.id.bt_download_sure);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing goes back to the caller; closing is the whole result.
                dismiss();
            }
        });
    }
}
