// Stand-in for the AMap location SDK's AMapLocation: one fix delivered by AMapLocationClient, or a
// failure (getErrorCode() != 0, reason in getErrorInfo()).
package com.amap.api.location;

/**
 * Unlike the SDK's AMapLocation, which extends android.location.Location and has setters, this
 * stub extends Object with final fields, so Location methods such as getAccuracy or getTime are
 * missing here.
 */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String address;
    private final String road;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, String province, String city, String district,
                 String address, String road, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.road = road;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getRoad() {
        return road;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return errorCode == 0 ? "fix " + latitude + "," + longitude + " " + address
                : "error " + errorCode + " " + errorInfo;
    }
}
