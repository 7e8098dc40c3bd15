package com.belvador.buggy.babyshow.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Counts shown on a post that grow with its age: the stored count plus step for every hour since
 * createAt ("yyyy-MM-dd HH:mm:ss"), divided by day. A post from 10 hours ago with step 1.3, day 1
 * and count 0 shows 13. An unreadable or future createAt gives the stored count.
 */
public class Utils {

    public static int getViewCount(String createAt, double step, int day, int viewCount) {
        if (createAt == null || day <= 0) {
            return viewCount;
        }
        long created;
        try {
            created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(createAt).getTime();
        } catch (ParseException e) {
            return viewCount;
        }
        long hours = (System.currentTimeMillis() - created) / (60 * 60 * 1000L);
        if (hours <= 0) {
            return viewCount;
        }
        return viewCount + (int) (hours * step / day);
    }

    /**
     * Play count of a video post; the same growth as getViewCount, with the video step.
     */
    public static int getPlayCount(String createAt, double step, int day, int viewCount) {
        return getViewCount(createAt, step, day, viewCount);
    }
}
