/*
 * String constants shared across the feature: two file extensions and the key name used for a
 * session id.
 */
package com.belvador.buggy.babybaike.contants;

public class Constant {
    public final static String FILENAME_MP3=".mp3";
    public final static String FILENAME_LRC=".lrc";

    public final static String SESSION_ID="session_id";
}
