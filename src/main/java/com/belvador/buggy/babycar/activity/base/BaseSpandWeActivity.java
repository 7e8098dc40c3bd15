package com.belvador.buggy.babycar.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the welcome, guide, login and player screens: a BaseActivity whose content spreads
 * under a see-through status bar.
 */
public abstract class BaseSpandWeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }
}
