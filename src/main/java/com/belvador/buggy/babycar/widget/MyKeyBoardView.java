package com.belvador.buggy.babycar.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The on-screen keyboard view of the publish forms (price entry), placed in their layouts as
 * keyboard_view.
 */
public class MyKeyBoardView extends KeyboardView {

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
