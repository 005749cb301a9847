package com.tortatix.wobang;

import com.amap.api.location.AMapLocation;
import com.tortatix.wobang.amap.AmapLocationService;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.service.LocationService;
import com.tortatix.wobang.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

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
    public void aFixTenMetresAwayIsUploadedAndACloserOneOnlyAfterFourMinutes() {
        Host.phone();
        Host.loggedIn();
        Host.position(39.9096, 116.3975, "西城区");
        SPUtils.put(Host.app(), Constants.SP_ORDER_STATE, true);
        Store.Courier courier = Host.BACKEND.store.couriers.get(Host.COURIER);
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 0).get();
        Host.until(() -> "39.9096".equals(courier.lat));
        assertEquals("116.3975", courier.lng);
        assertEquals("西城区", courier.area);
        assertEquals("西城区", Constants.getNowArea(Host.app()));
        assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream().anyMatch(i -> "S_SetUserLocation".equals(i.getStringExtra("type"))));

        AmapLocationService.Builder locator = ReflectionHelpers.getField(service, "builder");
        locator.onLocationChanged(fix(39.90964, 116.3975));
        assertEquals("39.9096", Constants.getNowLat(Host.app()));
        ReflectionHelpers.setField(service, "upLoadTime", System.currentTimeMillis() - 240 * 1000);
        locator.onLocationChanged(fix(39.90964, 116.3975));
        assertEquals("39.90964", Constants.getNowLat(Host.app()));
        Host.until(() -> "39.90964".equals(courier.lat));
    }
}
