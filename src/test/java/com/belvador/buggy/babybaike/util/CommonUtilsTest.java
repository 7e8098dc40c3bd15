package com.belvador.buggy.babybaike.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class CommonUtilsTest {

    @Test
    public void formatTimeShowsMinutesAndSecondsOfADurationInAnyZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // A half-hour offset would shift the minutes if the duration were read as local time.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals("01:05", CommonUtils.formatTime("mm:ss", 65000));
            assertEquals("00:00", CommonUtils.formatTime("mm:ss", 0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
