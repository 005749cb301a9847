/*
 * Drives the SMS-code login screen against the backend from Host, which records each code it
 * issues so a test can read it and type it in. The tests cover a full login that saves the token
 * and alias and opens home, numbers starting 16 and 19, a login reply that arrives after the
 * screen is destroyed, and refusals of a bad phone, an empty code and a wrong code. Each test's
 * screen comes from setUp, and tearDown destroys it.
 */
package com.tortatix.wobang;

import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.wobang.ui.activity.HomeActivity;
import com.tortatix.wobang.ui.activity.LoginActivity;
import com.tortatix.wobang.utils.SPUtils;
import com.tortatix.wobang.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Kept so tearDown can take this screen through pause, stop and destroy.
     */
    private ActivityController<LoginActivity> screen;
    private LoginActivity login;

    @Before
    public void setUp() {
        Host.phone();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
    }

    /** Closing the screen detaches it, so a countdown still ticking on the pool thread touches no later test's views. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void codeFromTheServerLogsInAndOpensHome() {
        type(R.id.phone, "13912345678");
        Host.tap(login.findViewById(R.id.send_code));
        // First the backend must have issued a code for this number, then the button must show its
        // countdown.
        Host.until(() -> Host.BACKEND.smsCode("13912345678") != null);
        Host.until(() -> ((TextView) login.findViewById(R.id.send_code)).getText().toString().endsWith("秒后重发"));
        type(R.id.code, Host.BACKEND.smsCode("13912345678"));
        Host.tap(login.findViewById(R.id.login));
        Host.until(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The backend's token for the new courier is saved as userId, and the alias is ps plus the
        // phone number.
        assertEquals(Host.BACKEND.store.couriers.get("13912345678").token, SPUtils.get(login, "userId", ""));
        assertEquals("ps13912345678", SPUtils.get(login, "alias", ""));
        // After 100 ms the alias has also reached the jpush_alias preferences file.
        Host.pass(100);
        assertEquals("ps13912345678", login.getSharedPreferences("jpush_alias", 0).getString("alias", null));
    }

    @Test
    public void numbersStartingWith16Or19GetACode() {
        // The number rule accepts 166 directly, and a 199 number must get through to the backend.
        assertTrue(StringUtils.isMobilePhoneNum("16612345678"));
        type(R.id.phone, "19912345678");
        Host.tap(login.findViewById(R.id.send_code));
        Host.until(() -> Host.BACKEND.smsCode("19912345678") != null);
    }

    @Test
    public void loginAnsweredAfterTheScreenClosedIsStillKept() {
        // A second screen local to this test, so tearDown still destroys the one from setUp.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
        type(R.id.phone, "13912345678");
        Host.tap(login.findViewById(R.id.send_code));
        Host.until(() -> Host.BACKEND.smsCode("13912345678") != null);
        type(R.id.code, Host.BACKEND.smsCode("13912345678"));
        // Tap and destroy happen under the store lock that Host.until reads under, so the login
        // reply can only arrive after the screen is gone.
        synchronized (Host.BACKEND.store) {
            Host.tap(login.findViewById(R.id.login));
            screen.pause().stop().destroy();
        }
        // The new courier's token must still be saved as userId in the app's preferences.
        Host.until(() -> Host.BACKEND.store.couriers.containsKey("13912345678")
                && Host.BACKEND.store.couriers.get("13912345678").token.equals(SPUtils.get(Host.app(), "userId", "")));
    }

    @Test
    public void badPhoneOrEmptyCodeIsRefused() {
        // A five-digit number is refused with null_phone, and the backend issues no code for it.
        type(R.id.phone, "12345");
        Host.tap(login.findViewById(R.id.send_code));
        assertEquals(login.getString(R.string.null_phone), ShadowToast.getTextOfLatestToast());
        assertNull(Host.BACKEND.smsCode("12345"));
        type(R.id.phone, "13912345678");
        // A valid phone with no code typed is refused locally with null_pwd.
        Host.tap(login.findViewById(R.id.login));
        assertEquals(login.getString(R.string.null_pwd), ShadowToast.getTextOfLatestToast());

        type(R.id.code, "000000");
        Host.tap(login.findViewById(R.id.login));
        // A wrong code reaches the backend and comes back as its error toast, and the screen stays
        // open.
        Host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
    }
}
