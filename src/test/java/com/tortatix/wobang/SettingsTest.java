/*
 * Checks SettingActivity: its voice and shake switches read and write preferences, the update
 * check shows a dialog for a newer version, help and about open their screens, and logout tears
 * the session down. setUp nulls the AliasOperatorHelper instance so that alias state does not
 * carry over between tests.
 */
package com.tortatix.wobang;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.receiver.AliasOperatorHelper;
import com.tortatix.wobang.ui.activity.AboutActivity;
import com.tortatix.wobang.ui.activity.HomeActivity;
import com.tortatix.wobang.ui.activity.LoginActivity;
import com.tortatix.wobang.ui.activity.SettingActivity;
import com.tortatix.wobang.ui.activity.WebViewActivity;
import com.tortatix.wobang.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
        ReflectionHelpers.setStaticField(AliasOperatorHelper.class, "mInstance", null);
    }

    /**
     * Builds a new screen each time, so switch states are read fresh from preferences.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void switchesAreKeptAndUpdateHelpAndAboutOpen() {
        // Shake is stored as off, so its switch must start unchecked while voice uses its default,
        // checked.
        SPUtils.put(Host.app(), "psShake", false);
        SettingActivity settings = settings();
        SwitchButton voice = settings.findViewById(R.id.voice);
        assertFalse(((SwitchButton) settings.findViewById(R.id.shake)).isChecked());
        assertTrue(voice.isChecked());
        // A down then up touch at (20, 20) toggles the switch like a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, 20, 0));
        }
        Host.pass(500);
        // After 500 ms psVoice is stored as false, and a newly built settings screen shows voice
        // unchecked.
        assertEquals(false, SPUtils.get(settings, "psVoice", true));
        assertFalse(((SwitchButton) settings().findViewById(R.id.voice)).isChecked());

        // A store version of 9.9.9 makes the update check show a dialog titled with that version.
        Host.BACKEND.store.version.put("version", "9.9.9");
        Host.tap(settings.findViewById(R.id.update));
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("发现新版本 9.9.9", title.getText().toString());

        Host.tap(settings.findViewById(R.id.help));
        Intent help = next(settings);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // Help opens WebViewActivity on a URL ending in get_use_help.
        assertTrue(help.getStringExtra("url").endsWith("get_use_help"));
        Host.tap(settings.findViewById(R.id.about));
        assertEquals(AboutActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void logoutDeletesTheAliasClosesHomeAndShowsLogin() {
        AliasOperatorHelper.setAlias("ps" + Host.COURIER);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen must first bring the courier online in the store, so logout can be seen
        // taking it offline.
        Host.until(() -> Host.BACKEND.store.couriers.get(Host.COURIER).online);
        SettingActivity settings = settings();
        Host.tap(settings.findViewById(R.id.exit));
        Host.until(() -> !Host.BACKEND.store.couriers.get(Host.COURIER).online);
        // Logout clears the stored alias, finishes the home screen and resets login and order
        // state to false. It then opens LoginActivity and finishes settings itself.
        assertNull(Host.app().getSharedPreferences("jpush_alias", 0).getString("alias", null));
        assertTrue(home.isFinishing());
        assertEquals(false, SPUtils.get(settings, Constants.SP_IS_LOGIN, true));
        assertEquals(false, SPUtils.get(settings, Constants.SP_ORDER_STATE, true));
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
