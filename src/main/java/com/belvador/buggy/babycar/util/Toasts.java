/*
 * Shows a short toast, centered on the screen, whose view is the custom layout layout_toast, with
 * the message drawn as the text of its button. It uses the application context held in
 * MyApplication, so it can be called without an Activity.
 */
package com.belvador.buggy.babycar.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.MyApplication;

public class Toasts {

    public static void makeText(String content) {
        Toast toast = Toast.makeText(MyApplication.applicationContext, content, Toast.LENGTH_SHORT);
        // The layout is inflated with a null parent because a toast view has no container to
        // attach to.
        View view = LayoutInflater.from(MyApplication.applicationContext).inflate(R.layout.layout_toast, null);
        Button bt = (Button) view.findViewById(R.id.bt_toast);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The text is set on the custom button because setView replaces the default view that
        // would have shown the text passed to makeText.
        bt.setText(content);
        toast.show();
    }
}
