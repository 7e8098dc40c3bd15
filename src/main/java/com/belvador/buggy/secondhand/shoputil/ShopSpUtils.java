/*
 * Keeps one process-wide wrapper over the "secondhandmaker" preferences store, through which the
 * user id is saved and read under the key "userId".
 */
package com.belvador.buggy.secondhand.shoputil;

import android.content.Context;

import com.bm.corelibs.utils.SharedPreferencesUtil;

/**
 * sp工具类
 *
 */
public class ShopSpUtils {

    private static ShopSpUtils mInstance = null;

    public static ShopSpUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ShopSpUtils.class) {
                if (mInstance == null) {
                    // The application context is held so the singleton keeps no activity alive,
                    // and the second null check inside the lock stops two threads from each
                    // creating an instance.
                    mInstance = new ShopSpUtils(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private SharedPreferencesUtil spUtil;

    private ShopSpUtils(Context context) {
        spUtil = new SharedPreferencesUtil(context, "secondhandmaker");
    }

    public void saveUserId(String uid) {
        spUtil.saveString("userId", uid);
    }

    public String getUserId() {
        return spUtil.getStringByKey("userId");
    }

}
