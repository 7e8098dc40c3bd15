package com.belvador.buggy.babycar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of the first-run guide. The guide pages through a BGABanner, and SplashActivity
 * only keeps an unused field of this type, so nothing draws or drives it.
 */
public class CircleIndicator extends View {

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
