package com.tortatix.wobang;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the phone and the network give the app under Robolectric: the backend stand-in, permissions, a position, time. */
public final class Host {
    public static final BackendServer BACKEND = BackendServer.start(0);

    static {
        System.setProperty("wobang.host", BACKEND.baseUrl());
    }

    private Host() {
    }

    /** The seed's approved courier (README). */
    public static final String COURIER = "13800138000";

    /** Each test's start: the backend's seed data, sounds that can be played, the phone at the seed's place, a phone's media store. */
    public static void phone() {
        BACKEND.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        position(39.9087, 116.3975, "东城区");
        // A phone's media store deletes no rows when none match; Robolectric's throws.
        ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentProvider phone = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return media.query(u, p, s, a, o); }
            public String getType(Uri u) { return media.getType(u); }
            public Uri insert(Uri u, ContentValues v) { return media.insert(u, v); }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
            public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException { return media.openFile(u, m); }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        phone.attachInfo(app(), info);
        ShadowContentResolver.registerProviderInternal("media", phone);
    }

    /** The approved courier logged in and located, as login and the splash leave the app. */
    public static void loggedIn() {
        SPUtils.put(app(), Constants.SP_USER_PHONE, COURIER);
        SPUtils.put(app(), Constants.SP_USER_ID, BACKEND.store.couriers.get(COURIER).token);
        SPUtils.put(app(), Constants.SP_IS_LOGIN, true);
        Constants.setNowLat(app(), "39.9087");
        Constants.setNowLng(app(), "116.3975");
        Constants.setNowArea(app(), "东城区");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the location permission and puts the phone at the given place. */
    public static void position(double lat, double lng, String district) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AddressShadow.set("北京市", "北京市", district, "北京市" + district + "前门大街1号");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Runs the main looper (clock moving by steps) until the condition holds, while replies arrive from the backend.
     * The condition is checked under the backend store's lock, so it sees each request either not begun or finished.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            synchronized (BACKEND.store) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A user's tap: the click, then the main looper runs (ButterKnife lets the next click through only then). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragging a list down from its top (a pull to refresh). */
    public static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
    }

    /** Lets the given time pass on the main looper. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
