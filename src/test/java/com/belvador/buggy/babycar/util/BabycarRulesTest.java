/*
 * Plain JUnit with no Android runtime. It checks the pure helpers in Utils, Geohash and TextTool
 * against fixed inputs with known answers: great-circle distance, geohash cells, phone and
 * identity number checks, and display formatting of ride time and amounts.
 */
package com.belvador.buggy.babycar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the ride, login, certification and bill screens rest on. */
public class BabycarRulesTest {

    @Test
    public void distanceIsInMetresOnTheEarthSphere() {
        // One degree along a meridian is pi * 6371 km / 180.
        assertEquals(111194.9, Utils.getDistance(30.0, 120.0, 31.0, 120.0), 1.0);
        // Beijing to Shanghai, about 1067 km.
        assertEquals(1067310, Utils.getDistance(39.9042, 116.4074, 31.2304, 121.4737), 100);
    }

    @Test
    public void geohashMatchesKnownCells() {
        // Only the first 11 characters are compared, so the test holds whatever precision encode
        // uses beyond that.
        assertEquals("u4pruydqqvj", Geohash.encode(57.64911, 10.40744).substring(0, 11));
        // West of Greenwich: the cell "ezs42" holds 42.6 N, 5.6 W.
        assertTrue(Geohash.encode(42.6, -5.6).startsWith("ezs42"));
    }

    @Test
    public void mobileNumbersAreElevenDigitsFrom13To19() {
        assertTrue(TextTool.validateMobilePhone("13800138000"));
        assertTrue(TextTool.validateMobilePhone("19912345678"));
        // A second digit of 2 is rejected; the 10-digit, 12-digit and letter cases that follow
        // fail on length or content.
        assertFalse(TextTool.validateMobilePhone("12800138000"));
        assertFalse(TextTool.validateMobilePhone("1380013800"));
        assertFalse(TextTool.validateMobilePhone("138001380001"));
        assertFalse(TextTool.validateMobilePhone("1380013800a"));
    }

    @Test
    public void identityNumbersNeedTheirCheckCharacter() {
        // The 18th character is a check character, and both an upper- and a lower-case X pass;
        // changing it to 1 fails, and both the 15-digit form and the empty string are rejected.
        assertTrue(TextTool.validateIdentityNo("11010519491231002X"));
        assertTrue(TextTool.validateIdentityNo("11010519491231002x"));
        assertFalse(TextTool.validateIdentityNo("110105194912310021"));
        assertFalse(TextTool.validateIdentityNo("110105491231002"));
        assertFalse(TextTool.validateIdentityNo(""));
    }

    @Test
    public void rideTimeAndAmountsAreFormattedForDisplay() {
        // formatTime takes seconds: 3725 is 1 hour, 2 minutes and 5 seconds, so it gives 01:02:05.
        assertEquals("00:00:00", Utils.formatTime(0));
        assertEquals("00:12:00", Utils.formatTime(12 * 60));
        assertEquals("01:02:05", Utils.formatTime(3725));
        // doubleFormat always shows two decimals: 5.5 becomes 5.50, and 3.456 rounds to 3.46.
        assertEquals("5.50", Utils.doubleFormat(2.0 + 3.5));
        assertEquals("3.46", Utils.doubleFormat(3.456));
        assertEquals("0.00", Utils.doubleFormat(0));
    }
}
