/*
 * Checks how the app handles JPush custom messages under Robolectric. Each push is a broadcast
 * whose JSON carries a message text, a numeric status and a voicer. The tests then read the shadow
 * notification manager, the last TextToSpeech instance and the type extras of app broadcasts
 * collected in heard. setUp nulls the static fields held by NotificationHelper and
 * AliasOperatorHelper so that neither carries over from an earlier test. The alias tests send
 * MyAliasReceiver result intents by hand, using the sequence numbers read back from
 * AliasOperatorHelper. They then advance the clock to see whether a retry writes the jpush_alias
 * preference.
 */
package com.tortatix.wobang;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;

import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.receiver.AliasOperatorHelper;
import com.tortatix.wobang.receiver.MyAliasReceiver;
import com.tortatix.wobang.receiver.NotificationHelper;
import com.tortatix.wobang.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The package name is used three ways: it restricts each push intent to this app, it is the
     * push intent's category, and it builds the expected android.resource sound URIs.
     */
    private final String pkg = Host.app().getPackageName();
    /**
     * Filled in arrival order, because the first test compares the whole list at once.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
        ReflectionHelpers.setStaticField(NotificationHelper.class, "nm", null);
        ReflectionHelpers.setStaticField(AliasOperatorHelper.class, "mInstance", null);
        // Records the type extra of every LYSHIXD_BROADCAST from here on, so tests can see which
        // pushes sent an in-app broadcast.
        Host.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("type"));
            }
        }, new IntentFilter("LYSHIXD_BROADCAST"));
    }

    /**
     * The JSON is built from status alone, so push(4) sends message "消息4" with status 4 and voicer
     * xiaoqi. Host.pass(0) runs before the notification manager is read.
     */
    private ShadowNotificationManager push(int status) {
        Host.app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(pkg).addCategory(pkg)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"message\":\"消息" + status + "\",\"status\":" + status + ",\"voicer\":\"xiaoqi\"}"));
        Host.pass(0);
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Returns the notification stored under Constants.notificationId after the push, for checks on
     * text, sound, vibration and tap target.
     */
    private Notification last(int status) {
        return push(status).getNotification(Constants.notificationId);
    }

    /**
     * Completes the latest TextToSpeech's initialisation with SUCCESS by hand, then returns the
     * last text it spoke.
     */
    private static String spoken() {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts.getLastSpokenText();
    }

    @Test
    public void eachStatusFamilyPostsItsNotificationAndNoneWhenLoggedOut() {
        // The three arrays are read by index. For example, i = 3 pairs status 4 with sound
        // notice_grab and HomeActivity. Status 1 opens the wallet, and statuses 2 and 8 open
        // messages.
        int[] statuses = {1, 2, 8, 4, 7, 11};
        int[] sounds = {R.raw.notice_default, R.raw.notice_default, R.raw.notice_default, R.raw.notice_grab, R.raw.notice_finish, R.raw.notice_cancel};
        String[] opens = {"WalletActivity", "MessageActivity", "MessageActivity", "HomeActivity", "HomeActivity", "HomeActivity"};
        for (int i = 0; i < statuses.length; i++) {
            Notification n = last(statuses[i]);
            assertEquals("消息" + statuses[i], n.extras.getString(Notification.EXTRA_TEXT));
            assertEquals("android.resource://" + pkg + "/" + sounds[i], String.valueOf(n.sound));
            // Pattern {0, 1000} means no delay, then one second of vibration.
            assertArrayEquals(new long[]{0, 1000}, n.vibrate);
            assertEquals("com.tortatix.wobang.ui.activity." + opens[i], shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        Host.pass(0);
        // Only four of the six pushes send a broadcast: a user-info refresh first, then three
        // S_DetailQiang.
        assertEquals(Arrays.asList("S_RefreshUserInfo", "S_DetailQiang", "S_DetailQiang", "S_DetailQiang"), heard);
        // Status 9 is posted without sound and its text is spoken instead.
        assertNull(last(9).sound);
        assertEquals("消息9", spoken());
        // Status 5 adds nothing. The count stays at seven: the six statuses above plus status 9.
        assertEquals(7, push(5).getAllNotifications().size());
        SPUtils.put(Host.app(), "isLogin", false);
        // Once isLogin is false, even a status 1 push leaves the count at seven.
        assertEquals(7, push(1).getAllNotifications().size());
    }

    @Test
    public void weatherIsSpokenOncePerDayAndPhone() {
        // Status 10 is silent and spoken. A second push with the same phone and day adds no
        // notification, so the count stays at one.
        assertNull(last(10).sound);
        assertEquals("消息10", spoken());
        assertEquals(1, push(10).getAllNotifications().size());
        // A different user_phone lets the same weather push post again (two).
        SPUtils.put(Host.app(), "user_phone", "13912345678");
        assertEquals(2, push(10).getAllNotifications().size());
        // Changing the stored weather_day lets it post once more (three).
        SPUtils.put(Host.app(), "weather_day", "20000101");
        assertEquals(3, push(10).getAllNotifications().size());
    }

    @Test
    public void voiceAndShakeSettingsDecideSoundAndVibration() {
        // With both voice and shake turned off, a grab push carries neither sound nor vibration.
        SPUtils.put(Host.app(), "psVoice", false);
        SPUtils.put(Host.app(), "psShake", false);
        Notification n = last(4);
        assertNull(n.sound);
        assertNull(n.vibrate);
    }

    @Test
    public void logoutBeforeTheLoginAliasResultIsRetriedAsADelete() {
        // The sequence is read after each call, so each result intent below can be matched to its
        // own request.
        AliasOperatorHelper.setAlias("ps" + Host.COURIER);
        int set = ReflectionHelpers.getStaticField(AliasOperatorHelper.class, "sequence");
        AliasOperatorHelper.deleteAlias();
        int delete = ReflectionHelpers.getStaticField(AliasOperatorHelper.class, "sequence");
        MyAliasReceiver receiver = new MyAliasReceiver();
        // The set succeeds with code 0, but the delete sent after it fails with 6002.
        receiver.onReceive(Host.app(), new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("sequence", set).putExtra("errorCode", 0));
        receiver.onReceive(Host.app(), new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("sequence", delete).putExtra("errorCode", 6002));
        // Writes the alias as the successful set left it. The assertion then shows that only the
        // retried delete, 61 seconds later, clears it.
        Host.app().getSharedPreferences("jpush_alias", 0).edit().putString("alias", "ps" + Host.COURIER).commit();
        Host.pass(61000);
        assertNull(Host.app().getSharedPreferences("jpush_alias", 0).getString("alias", null));
    }

    @Test
    public void aliasIsRetriedAfterAMinuteOnlyOn6002And6014() {
        // 6002 and 6014 are expected to retry the set, and 6001 is not.
        for (int code : new int[]{6002, 6014, 6001}) {
            AliasOperatorHelper.setAlias("ps" + Host.COURIER);
            int sequence = ReflectionHelpers.getStaticField(AliasOperatorHelper.class, "sequence");
            new MyAliasReceiver().onReceive(Host.app(), new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                    .putExtra("sequence", sequence).putExtra("errorCode", code));
            // The preference is cleared after the failure, so only a retry can write the alias
            // back.
            Host.app().getSharedPreferences("jpush_alias", 0).edit().clear().commit();
            // At 59 seconds nothing has been retried. Two more seconds, at 61, cross the
            // one-minute mark.
            Host.pass(59000);
            assertNull(Host.app().getSharedPreferences("jpush_alias", 0).getString("alias", null));
            Host.pass(2000);
            assertEquals(code == 6001 ? null : "ps" + Host.COURIER, Host.app().getSharedPreferences("jpush_alias", 0).getString("alias", null));
        }
    }
}
