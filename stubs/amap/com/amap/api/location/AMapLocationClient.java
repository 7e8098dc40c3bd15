// Stand-in for the AMap location SDK's AMapLocationClient, a device: it delivers the fix it was fed.
//
// Feed (start runner, tests):
//   AMapLocationClient.feed(lat, lng, province, city, district)  sets the device's position (null texts
//       count as ""); every started client gets it at once, on the main thread.
//   AMapLocationClient.reset()  forgets the fix and stops every started client (a test's set-up).
// startLocation() delivers the current fix to the listener on the main thread, then again every
// interval of the option while started, or once and then stops if the option asks for once-location.
// With no fix fed it delivers an AMapLocation with error code 1 and error info "no fix".
// The address is province + city + district; the road is "" (the feed has none).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AMapLocationClient {
    private static final int ERROR_NO_FIX = 1;

    private static final Set<AMapLocationClient> started = new LinkedHashSet<>();
    private static volatile double[] fixLatLng;
    private static volatile String[] fixPlace;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (AMapLocationClient.class) {
                if (!started.contains(AMapLocationClient.this))
                    return;
                if (option.onceLocation)
                    started.remove(AMapLocationClient.this);
                else
                    handler.postDelayed(this, option.interval);
            }
            AMapLocationListener l = listener;
            if (l != null)
                l.onLocationChanged(current(option.needAddress));
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Sets where the device is; started clients get the new fix at once. */
    public static void feed(double lat, double lng, String province, String city, String district) {
        String p = province == null ? "" : province;
        String c = city == null ? "" : city;
        String d = district == null ? "" : district;
        List<AMapLocationClient> clients;
        synchronized (AMapLocationClient.class) {
            fixPlace = new String[]{p, c, d};
            fixLatLng = new double[]{lat, lng};
            clients = new ArrayList<>(started);
        }
        for (AMapLocationClient client : clients)
            client.restartTicks();
    }

    /** Forgets the fed fix and stops every started client. */
    public static void reset() {
        List<AMapLocationClient> clients;
        synchronized (AMapLocationClient.class) {
            fixLatLng = null;
            fixPlace = null;
            clients = new ArrayList<>(started);
        }
        for (AMapLocationClient client : clients)
            client.stopLocation();
    }

    private static synchronized AMapLocation current(boolean needAddress) {
        if (fixLatLng == null)
            return new AMapLocation(0, 0, "", "", "", "", "", ERROR_NO_FIX, "no fix");
        if (!needAddress)
            return new AMapLocation(fixLatLng[0], fixLatLng[1], "", "", "", "", "", 0, "");
        return new AMapLocation(fixLatLng[0], fixLatLng[1], fixPlace[0], fixPlace[1], fixPlace[2],
                fixPlace[0] + fixPlace[1] + fixPlace[2], "", 0, "");
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        synchronized (AMapLocationClient.class) {
            started.add(this);
        }
        restartTicks();
    }

    public void stopLocation() {
        synchronized (AMapLocationClient.class) {
            started.remove(this);
        }
        handler.removeCallbacks(tick);
    }

    private void restartTicks() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }
}
