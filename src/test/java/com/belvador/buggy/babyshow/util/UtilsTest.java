/*
 * Checks Utils.getViewCount and getPlayCount. A timestamp ten hours old yields a grown count,
 * while a date without a time, or a null date, falls back to the stored count passed last.
 */
package com.belvador.buggy.babyshow.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Counts shown on posts grow by step per hour of age, divided by day. */
public class UtilsTest {

    @Test
    public void countGrowsWithAgeAndFallsBackToStoredCount() {
        // The extra minute keeps the age past ten whole hours while the test runs.
        String tenHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 10 * 3600 * 1000L - 60 * 1000L));
        assertEquals(13 + 5, Utils.getViewCount(tenHoursAgo, 1.3, 1, 5));
        assertEquals(9, Utils.getPlayCount(tenHoursAgo, 1.9, 2, 0));
        assertEquals(5, Utils.getViewCount("2024-05-01", 1.3, 1, 5));
        assertEquals(5, Utils.getViewCount(null, 1.3, 1, 5));
    }
}
