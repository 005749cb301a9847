/*
 * Opens RideRouteCalculateActivity with a target latitude and longitude passed as string extras.
 * It checks three things: the spoken ride guidance, the error logged for an invalid point, and
 * that the navigation view resumes with the screen. setUp nulls the static AMapNavi and
 * TTSController instances so that each test builds them again.
 */
package com.tortatix.wobang;

import android.content.Intent;
import android.location.Location;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.tortatix.wobang.AMapTTS.TTSController;
import com.tortatix.wobang.ui.activity.RideRouteCalculateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideRouteTest {

    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
        ReflectionHelpers.setStaticField(AMapNavi.class, "instance", null);
        ReflectionHelpers.setStaticField(TTSController.class, "instance", null);
    }

    /**
     * After setup and 100 ms, completes the latest TextToSpeech initialisation with SUCCESS, so
     * guidance queued by the route can be read back.
     */
    private static void ride(String lat, String lng) {
        Intent intent = new Intent(Host.app(), RideRouteCalculateActivity.class).putExtra("lat", lat).putExtra("lng", lng);
        Robolectric.buildActivity(RideRouteCalculateActivity.class, intent).setup();
        Host.pass(100);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void rideFromTheStoredPositionStartsSpokenGuidance() {
        ride("39.907800", "116.418600");
        // The expected text is the straight-line distance from a fixed start point to the target,
        // rounded to whole metres, inside "全程约…米".
        float[] metres = new float[1];
        Location.distanceBetween(39.9087, 116.3975, 39.9078, 116.4186, metres);
        assertEquals("全程约" + Math.round(metres[0]) + "米", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void invalidTargetReportsTheError() {
        // Latitude 139.9 lies outside -90..90, so the route is refused: nothing is spoken and the
        // error appears under tag mLog.
        ride("139.9", "116.4");
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertTrue(ShadowLog.getLogsForTag("mLog").stream().anyMatch(l -> l.msg.contains("Error Message= 起点或终点无效")));
    }

    @Test
    public void theNavigationViewResumesWithTheScreen() {
        Intent intent = new Intent(Host.app(), RideRouteCalculateActivity.class).putExtra("lat", "39.907800").putExtra("lng", "116.418600");
        ActivityController<RideRouteCalculateActivity> screen = Robolectric.buildActivity(RideRouteCalculateActivity.class, intent).setup();
        int[] resumed = new int[1];
        // Swaps the view field by reflection for a subclass that counts onResume calls. Pausing
        // and resuming the screen must then call it exactly once.
        ReflectionHelpers.setField(screen.get(), "mAMapNaviView", new AMapNaviView(Host.app(), null) {
            @Override
            public void onResume() {
                resumed[0]++;
            }
        });
        screen.pause().resume();
        assertEquals(1, resumed[0]);
    }
}
