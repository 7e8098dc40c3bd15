package com.belvador.buggy.babycar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belvador.buggy.babybaike.service.PlayService;
import com.belvador.buggy.babybaike.util.Preferences;
import com.bm.corelibs.utils.ToastMgr;

public class MyApplication extends Application {

    /**
     * The application context, for code without an Activity at hand (Toasts).
     */
    public static Context applicationContext;
    private static MyApplication instance;
    private PlayService service;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        ToastMgr.init(this);
        Preferences.init(this);
        // The audio service registers itself through setService once created.
        startService(new Intent(this, PlayService.class));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public PlayService getService() {
        return service;
    }

    public void setService(PlayService service) {
        this.service = service;
    }
}
