/*
 * Checks AmapLocationUtils against the map and location classes on the test classpath.
 * AMapLocationClient is reset before each test and can be fed a fix. startLocation reports a
 * failure through the callback when nothing has been fed, and reports the fed place once there is
 * a fix. The drawing test places a user mark, one car and one parking circle on a map built from a
 * MapView. It then reads back the markers, the circle and the camera target.
 */
package com.belvador.buggy.babycar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.belvador.buggy.babycar.entity.BaseCarPosition;
import com.belvador.buggy.babycar.entity.CarPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The map screen's location and drawing: a fix or a failure reaches the callback; cars and parking areas are drawn. */
@RunWith(RobolectricTestRunner.class)
public class AmapLocationUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The callback writes these fields, and each stays null until its callback runs; JUnit builds
     * a fresh test instance for each test.
     */
    private AMapLocation located;
    private String failure;

    @Before
    public void setUp() {
        // Clearing any fed fix before each test lets the first startLocation in a test see no fix.
        AMapLocationClient.reset();
    }

    @Test
    public void eachStartGivesOneFixOrAFailure() {
        AmapLocationUtils utils = AmapLocationUtils.getInstacne(context);
        utils.setLocateCallback(new AmapLocationUtils.LocateCallBack() {
            @Override
            public void onLocateSuccess(AMapLocation amapLocation) {
                located = amapLocation;
            }

            @Override
            public void onLocateFail(String error) {
                failure = error;
            }
        });
        utils.startLocation();
        // The callback is only delivered once the main looper runs, so the assertions come after
        // idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(located);
        assertEquals("no fix", failure);

        // The arguments are latitude, longitude, then province, city and district; the next start
        // reports these values.
        AMapLocationClient.feed(30.000322, 120.000107, "浙江省", "杭州市", "西湖区");
        utils.startLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.000322, located.getLatitude(), 0);
        assertEquals("杭州市", located.getCity());
    }

    @Test
    public void carsAndParkingAreasAreDrawnWhereTheyAre() {
        AMap map = new MapView(context).getMap();
        AmapLocationUtils utils = AmapLocationUtils.getInstacne(context);
        CarPosition car = new CarPosition();
        car.cartId = 27;
        car.currLatitude = 30.000322;
        car.currLongitude = 120.000107;
        BaseCarPosition.DpsBean fence = new BaseCarPosition.DpsBean();
        fence.lat = 30.001;
        fence.lnt = 120.002;
        fence.radius = 150;

        utils.setLocationMark(map, context, 30.0, 120.0);
        utils.addMark(context, map, Arrays.asList(car));
        utils.addGeoFence(context, map, Arrays.asList(fence));
        utils.setMapCenter(map, context, 30.0, 120.0);

        // There are two markers, the user's location mark at index 0 and the car at index 1; the
        // car marker's title is its cartId written as text.
        assertEquals(2, map.getMarkers().size());
        assertEquals(120.000107, map.getMarkers().get(1).getPosition().longitude, 0);
        assertEquals("27", map.getMarkers().get(1).getTitle());
        // The circle takes its radius in metres and its centre from the fence's lat and lnt
        // fields.
        assertEquals(150, map.getCircles().get(0).getRadius(), 0);
        assertEquals(120.002, map.getCircles().get(0).getCenter().longitude, 0);
        assertEquals(30.0, map.getCameraPosition().target.latitude, 0);
    }
}
