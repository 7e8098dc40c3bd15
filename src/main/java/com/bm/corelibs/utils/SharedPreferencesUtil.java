/*
 * Wraps one private SharedPreferences file, named by the caller, in typed save and read helpers.
 * Each save method puts one value through a single editor created in the constructor and commits
 * it synchronously, returning the commit result or false if an exception is thrown. Each read
 * method returns a fixed default (0, empty string or false) when the key is absent. The two clear
 * methods start a fresh editor instead of the cached one.
 */
package com.bm.corelibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  SharedPreferencesUtil
 */
public class SharedPreferencesUtil {
    /**
     * SharedPreferences
     */
    private SharedPreferences sp;

    /**
     * Editor
     */
    private SharedPreferences.Editor editor;


    /**
     * Opens the named preferences file in private mode and keeps one editor for every later save,
     * so a put that was never committed would be written by the next successful commit.
     */
    public SharedPreferencesUtil(Context context, String sharedName) {
        sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public boolean saveString(String key, String value){
        boolean success = false;
        try{
            editor.putString(key, value);
            // commit writes synchronously and reports success, so callers can act on the returned
            // boolean; an exception leaves success as false.
            success = editor.commit();
        }catch(Exception e){
            e.printStackTrace();
        }
        return success;
    }


    public boolean saveBoolean(String key, boolean value){
        boolean success = false;
        try{
            editor.putBoolean(key, value);
            success = editor.commit();
        }catch(Exception e){
            e.printStackTrace();
        }
        return success;
    }


    public boolean saveInt(String key, int value){
        boolean success = false;
        try{
            editor.putInt(key, value);
            success = editor.commit();
        }catch(Exception e){
            e.printStackTrace();
        }
        return success;
    }


    public int getIntByKey(String key) {
        int value = 0;
        try {
            // A missing key yields 0, so a stored 0 and an absent key look the same to callers.
            value = sp.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    public String getStringByKey(String key) {
        // Starts as null, so null comes back only when the read throws; a missing key yields the
        // empty string instead.
        String value = null;
        try {
            value = sp.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public boolean getBooleanByKey(String key) {
        boolean value = false;
        try {
            value = sp.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 清除所有数据
     */
    public void clear(){

        // Removes every key in this preferences file and commits at once, ignoring the commit
        // result.
        sp.edit().clear().commit();
    }

    /**
     * 不要清除所有数据
     */
    public void clearInfo(String name){
        try{
            // Deletes just the one key given and keeps all other entries; any exception is printed
            // and swallowed.
            sp.edit().remove(name).commit();
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
