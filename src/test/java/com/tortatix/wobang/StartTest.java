/*
 * Launches WelcomeActivity through the package's launch intent and checks where it routes next and
 * what location it stores. A first start saves the location fix and opens the guide after a delay.
 * When the stored versionCode equals the package's version, isLogin picks login or home at once.
 * An older stored version opens the guide and saves the new version. A denied location permission
 * shows a toast, stores a fallback position in Beijing and goes to login.
 */
package com.tortatix.wobang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.ui.activity.GuidanceActivity;
import com.tortatix.wobang.ui.activity.HomeActivity;
import com.tortatix.wobang.ui.activity.LoginActivity;
import com.tortatix.wobang.ui.activity.WelcomeActivity;
import com.tortatix.wobang.utils.SPUtils;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Both location permissions are requested together, so denial is reported for the pair.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void setUp() {
        Host.phone();
    }

    private static Activity splash() {
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns "" for a missing key, so missing parts simply drop out of the concatenations below.
     */
    private static String sp(String key) {
        return (String) SPUtils.get(Host.app(), key, "");
    }

    @Test
    public void firstStartStoresTheFixAndOpensTheGuide() {
        Host.position(39.9512, 116.3661, "西城区");
        Activity welcome = splash();
        Host.pass(1400);
        // Province and city are both 北京市, so the joined string repeats it before 西城区.
        assertEquals("北京市北京市西城区", sp("province") + sp("city") + sp("area"));
        assertEquals("39.9512,116.3661,西城区", Constants.getNowLat(welcome) + "," + Constants.getNowLng(welcome) + "," + Constants.getNowArea(welcome));
        // At 1400 ms the position is stored but no screen has started yet. By 1600 ms the guide
        // has opened and the splash is finishing.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        Host.pass(200);
        assertEquals(GuidanceActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void routesByVersionAndLoginAndRefusalGivesBeijing() {
        // Package and stored versions are both 3, so no guide is shown and routing depends only on
        // isLogin.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionCode = 3;
        SPUtils.put(Host.app(), "versionCode", 3);
        assertEquals(LoginActivity.class.getName(), next(splash()));
        SPUtils.put(Host.app(), "isLogin", true);
        assertEquals(HomeActivity.class.getName(), next(splash()));
        // A stored version of 2 is older than 3, so the guide opens after 1500 ms and 3 is saved.
        SPUtils.put(Host.app(), "versionCode", 2);
        Activity updated = splash();
        Host.pass(1500);
        assertEquals(GuidanceActivity.class.getName(), next(updated));
        assertEquals(3, SPUtils.get(Host.app(), "versionCode", 0));

        SPUtils.put(Host.app(), "isLogin", false);
        shadowOf(Host.app()).denyPermissions(LOCATION);
        Activity refused = splash();
        // The splash starts two permission screens in turn. Only the second one's activity
        // receives the denial.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(refused).getNextStartedActivity()).setup();
        PermissionActivity dialog = Robolectric.buildActivity(PermissionActivity.class, shadowOf(refused).getNextStartedActivity()).setup().get();
        // Denying both location permissions for request 1 triggers the toast and stores the
        // fallback position.
        dialog.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("定位权限获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals("北京市北京市东城区", sp("province") + sp("city") + sp("area"));
        assertEquals("39.908887,116.397107,东城区", Constants.getNowLat(refused) + "," + Constants.getNowLng(refused) + "," + Constants.getNowArea(refused));
        assertEquals(LoginActivity.class.getName(), next(refused));
    }
}
