// Stand-in for the AMap location SDK's AMapLocationClientOption: how an AMapLocationClient locates.
// The stand-in device honours the once-location and need-address settings (without once-location it
// repeats the fix every 2 s); the mode is kept only.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    // Milliseconds between fixes while started, unless once-location.
    final long interval = 2000;
    boolean onceLocation;
    boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    /** One fix per startLocation(), after which the client stops. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** Without it the fix carries no province, city, district, address or road (all ""). */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}
