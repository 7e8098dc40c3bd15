package com.bm.corelibs.utils;

import android.content.Context;

/**
 * Holds the application context given at start-up.
 */
public class ToastMgr {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
