package com.belvador.buggy.babycar.util;

/**
 * Geohash of a point: the map is halved again and again, alternating longitude and latitude, and
 * each 5 halving bits become one base-32 character. 12 characters (cells of a few centimetres);
 * the app sends the first 9 (about 5 m) with its location requests.
 */
public class Geohash {

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int LENGTH = 12;

    public static String encode(double lat, double lon) {
        double[] latRange = {-90.0, 90.0};
        double[] lonRange = {-180.0, 180.0};
        StringBuilder hash = new StringBuilder();
        boolean evenBit = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < LENGTH) {
            double[] range = evenBit ? lonRange : latRange;
            double value = evenBit ? lon : lat;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            evenBit = !evenBit;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}
