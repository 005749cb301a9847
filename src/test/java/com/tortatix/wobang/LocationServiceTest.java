/*
 * Tests the background location service. Repeated start commands must leave one location loop and
 * one check loop on the shared pool, and both must end with the service. A new fix far enough from
 * the saved one is saved and uploaded, while a very close one is ignored until the last upload is
 * four minutes old. The order-state preference is set for the second test and cleared after each.
 */
package com.tortatix.wobang;

import com.amap.api.location.AMapLocation;
import com.tortatix.wobang.amap.AmapLocationService;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.service.LocationService;
import com.tortatix.wobang.ui.ThreadPoolProxyFactory;
import com.tortatix.wobang.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Resets order state after each test, since one test turns it on.
     */
    @After
    public void stopTakingOrders() {
        SPUtils.put(Host.app(), Constants.SP_ORDER_STATE, false);
    }

    private static AMapLocation fix(double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }

    @Test
    public void repeatedStartsRunOneLocationAndOneCheckLoopThatEndWithTheService() {
        Host.phone();
        Host.loggedIn();
        // Clearing the static pool makes the factory build a fresh one, so its size counts only
        // this test's threads.
        ReflectionHelpers.setStaticField(ThreadPoolProxyFactory.class, "normalThreadPool", null);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolProxyFactory.getNormalThreadPoolProxy();
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        // the loops wake every 100 ms instead of every 10 s and 60 s
        ReflectionHelpers.setField(service.get(), "updateTime", 100);
        ReflectionHelpers.setField(service.get(), "checkTime", 100);
        // Two start commands on one service must still leave only two pool threads, one per loop.
        service.startCommand(0, 1).startCommand(0, 2);
        assertEquals(2, pool.getPoolSize());
        service.destroy();
        // After destroy, both loops must exit and leave the pool idle within Host.until's 15 s.
        Host.until(() -> pool.getActiveCount() == 0);
    }

    @Test
    public void aFixTenMetresAwayIsUploadedAndACloserOneOnlyAfterFourMinutes() {
        Host.phone();
        Host.loggedIn();
        // 0.0009 degrees north of the logged-in position, about 100 m, in another district.
        Host.position(39.9096, 116.3975, "西城区");
        SPUtils.put(Host.app(), Constants.SP_ORDER_STATE, true);
        Store.Courier courier = Host.BACKEND.store.couriers.get(Host.COURIER);
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 0).get();
        // The first fix is uploaded: the backend record takes the new latitude, longitude and
        // area, the saved area changes, and an S_SetUserLocation broadcast is sent.
        Host.until(() -> "39.9096".equals(courier.lat));
        assertEquals("116.3975", courier.lng);
        assertEquals("西城区", courier.area);
        assertEquals("西城区", Constants.getNowArea(Host.app()));
        assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream().anyMatch(i -> "S_SetUserLocation".equals(i.getStringExtra("type"))));

        // Fixes are fed straight to the service's locator listener instead of going through the
        // shadowed location manager.
        AmapLocationService.Builder locator = ReflectionHelpers.getField(service, "builder");
        // 0.00004 degrees from the saved fix, a few metres, and right after an upload, so the
        // saved latitude stays 39.9096.
        locator.onLocationChanged(fix(39.90964, 116.3975));
        assertEquals("39.9096", Constants.getNowLat(Host.app()));
        // Backdating the last upload by 240 s makes the same close fix count: it is saved and then
        // uploaded.
        ReflectionHelpers.setField(service, "upLoadTime", System.currentTimeMillis() - 240 * 1000);
        locator.onLocationChanged(fix(39.90964, 116.3975));
        assertEquals("39.90964", Constants.getNowLat(Host.app()));
        Host.until(() -> "39.90964".equals(courier.lat));
    }
}
