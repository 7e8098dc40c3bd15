package com.belvador.buggy.babybaike.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvador.buggy.babybaike.enums.PlayModeEnum;

/**
 * Stored settings of the audio player. init is called once from MyApplication.
 */
public class Preferences {
    private static final String PLAY_MODE = "play_mode";

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("babybaike", Context.MODE_PRIVATE);
    }

    public static int getPlayMode() {
        return sp.getInt(PLAY_MODE, PlayModeEnum.LOOP.value());
    }

    public static void savePlayMode(int mode) {
        sp.edit().putInt(PLAY_MODE, mode).apply();
    }
}
