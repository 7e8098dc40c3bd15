/*
 * Wraps one AMap location client behind a lazily built singleton and adds markers and circles to a
 * map it is handed. The constructor sets the client up once. Each startLocation() then triggers a
 * single fix, which the client delivers to onLocationChanged, and that method sorts it into
 * success or failure for whichever callback was set last. The drawing methods keep no state: each
 * call adds new overlays to the given AMap, and none of them removes earlier ones.
 */
package com.belvador.buggy.babycar.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.entity.BaseCarPosition;
import com.belvador.buggy.babycar.entity.CarPosition;

import java.util.List;

/**
 * One location client for the whole app, and the map drawing of the stroller screen.
 * Each startLocation() asks for one fix, which goes to the callback set last (the screens and
 * LocationService that set one replace each other's).
 */
public class AmapLocationUtils implements AMapLocationListener {

    private static final float MAP_ZOOM = 16f;

    /**
     * Created on the first getInstacne call and shared after that; only the context of that first
     * call is ever used.
     */
    private static AmapLocationUtils instance;
    private AMapLocationClient locationClient;
    /**
     * Holds one callback at a time: setting a new one drops the previous one, and while it is null
     * every fix is discarded.
     */
    private LocateCallBack locateCallBack;

    public interface LocateCallBack {
        void onLocateSuccess(AMapLocation amapLocation);

        void onLocateFail(String error);
    }

    private AmapLocationUtils(Context context) {
        initLocation(context);
    }

    /**
     * Creates the instance lazily with no locking, so it assumes all calls come from one thread;
     * later calls ignore their context argument.
     */
    public static AmapLocationUtils getInstacne(Context context) {
        if (instance == null) {
            instance = new AmapLocationUtils(context);
        }
        return instance;
    }

    /**
     * Sets the client up for one fix with address per startLocation().
     */
    public void initLocation(Context context) {
        if (locationClient == null) {
            // The client gets the application context, so this long-lived client does not hold on
            // to the activity or service that first asked for it.
            locationClient = new AMapLocationClient(context.getApplicationContext());
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // In once mode the client stops after one result, so each further fix needs another
        // startLocation() call.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        // Calling this again reuses the existing client and only replaces its options and
        // listener.
        locationClient.setLocationListener(this);
    }

    public void setLocateCallback(LocateCallBack locateCallBack) {
        this.locateCallBack = locateCallBack;
    }

    public void startLocation() {
        locationClient.startLocation();
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (locateCallBack == null) {
            return;
        }
        // An error code of 0 marks a valid fix; any other code goes to onLocateFail with the SDK's
        // error text.
        if (location.getErrorCode() == 0) {
            locateCallBack.onLocateSuccess(location);
        } else {
            locateCallBack.onLocateFail(location.getErrorInfo());
        }
    }

    /**
     * Marks the user's own position.
     */
    public void setLocationMark(AMap aMap, Context context, double latitude, double longitude) {
        // The 0.5, 0.5 anchor puts the icon's centre, rather than its bottom edge, on the point;
        // the context argument is not used.
        aMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_mark))
                .anchor(0.5f, 0.5f));
    }

    /**
     * Moves the map to the point at street zoom.
     */
    public void setMapCenter(AMap aMap, Context context, double latitude, double longitude) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), MAP_ZOOM));
    }

    /**
     * One stroller marker per car, titled with its car id.
     */
    public void addMark(Context context, AMap aMap, List<CarPosition> cars) {
        for (CarPosition car : cars) {
            // The title carries the car id as text, e.g. cartId 12 gives "12", and the icon keeps
            // the default anchor.
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(car.currLatitude, car.currLongitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_mark))
                    .title(String.valueOf(car.cartId)));
        }
    }

    /**
     * One circle per parking area, of its radius in metres.
     */
    public void addGeoFence(Context context, AMap aMap, List<BaseCarPosition.DpsBean> fences) {
        for (BaseCarPosition.DpsBean fence : fences) {
            // The fence's lnt field is used as the longitude; fill and stroke colours come from
            // resources, and the outline is 4 pixels wide.
            aMap.addCircle(new CircleOptions()
                    .center(new LatLng(fence.lat, fence.lnt))
                    .radius(fence.radius)
                    .fillColor(ContextCompat.getColor(context, R.color.geo_fence_fill))
                    .strokeColor(ContextCompat.getColor(context, R.color.geo_fence_stroke))
                    .strokeWidth(4f));
        }
    }
}
