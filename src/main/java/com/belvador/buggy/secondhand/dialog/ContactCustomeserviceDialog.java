/*
 * Themed dialog showing dialog_contact_customservice. The call button opens the dialer with the
 * number currently shown in tv_service_phone and then closes; the cancel button only closes.
 */
package com.belvador.buggy.secondhand.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvador.buggy.R;

/**
 * Shows the customer-service number; "拨打" opens the phone's dialer with it, "取消" closes.
 */
public class ContactCustomeserviceDialog extends Dialog {

    public ContactCustomeserviceDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_customservice);
        // Final so that the click listener below can read the number at the moment of the tap.
        final TextView tvPhone = (TextView) findViewById(R.id.tv_service_phone);
        Button btCall = (Button) findViewById(R.id.bt_service_call);
        Button btCancle = (Button) findViewById(R.id.bt_service_cancle);
        btCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and the user still places the call, so no
                // call permission is needed; the shown text is put after "tel:" as it is.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText().toString()));
                getContext().startActivity(intent);
                dismiss();
            }
        });
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
