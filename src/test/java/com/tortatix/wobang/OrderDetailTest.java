/*
 * Checks the seven order-detail screens against the in-memory backend store. Each screen is opened
 * with an order id and is considered loaded once some TextView shows that id. The tests then cover
 * the order's fields, grabbing and cancelling, dialing and route intents, and voice-note playback.
 * They also cover an id the backend lacks, accepted orders without a step, and voice notes that
 * load slowly or fail. Backend orders are edited in place before a screen opens so that it fetches
 * the changed data.
 */
package com.tortatix.wobang;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.wobang.ui.activity.AnxiousDetailActivity;
import com.tortatix.wobang.ui.activity.BuyDetailActivity;
import com.tortatix.wobang.ui.activity.FastDetailActivity;
import com.tortatix.wobang.ui.activity.NeedDetailActivity;
import com.tortatix.wobang.ui.activity.QueueDetailActivity;
import com.tortatix.wobang.ui.activity.RideRouteCalculateActivity;
import com.tortatix.wobang.ui.activity.SendDetailActivity;
import com.tortatix.wobang.ui.activity.ServiceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
    }

    /**
     * Builds the screen with the order id as the "id" extra and waits until the id text appears
     * anywhere in its view tree, which is the sign the detail reply has been bound.
     */
    private static <T extends Activity> T open(Class<T> screen, String id) {
        T detail = Robolectric.buildActivity(screen, new Intent(Host.app(), screen).putExtra("id", id)).setup().get();
        Host.until(() -> shows(detail.getWindow().getDecorView(), id));
        return detail;
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string;
     * partial matches do not count, so callers pass exact expected text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void eachTypeShowsItsOrder() {
        // Each row holds the screen class, the order id it is opened with, and one text that only
        // that order type shows.
        Object[][] screens = {
                {BuyDetailActivity.class, "1001", "帮我买两杯热拿铁和一份三明治"},
                {SendDetailActivity.class, "1002", "王府井百货一层服务台"},
                {QueueDetailActivity.class, "1003", "1小时30分钟"},
                {ServiceDetailActivity.class, "1004", "三室一厅全屋保洁，约三小时"},
                {NeedDetailActivity.class, "1005", "厨房水龙头漏水，需要上门更换"},
                {AnxiousDetailActivity.class, "1006", " 00:05"},
                {FastDetailActivity.class, "1007", "全麦面包"}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity detail = open((Class<Activity>) s[0], (String) s[1]);
            Store.Order order = Host.BACKEND.store.order((String) s[1]);
            View root = detail.getWindow().getDecorView();
            // Extra time lets any views bound after the id was shown, such as prices or names, be
            // filled in before the checks.
            Host.pass(100);
            // Every screen must show the new-order state, the courier's fee prefixed with the yuan
            // sign, the target's real name and its own type-specific text; the fee and name come
            // from the store so the test follows the seed data.
            for (String text : new String[]{"待接单", "￥" + order.express_get_money, order.target_truename, (String) s[2]}) {
                assertTrue(s[1] + " shows " + text, shows(root, text));
            }
        }
    }

    @Test
    public void grabTakesTheOrderAndCancelGivesItBack() {
        Store.Order need = Host.BACKEND.store.order("1005");
        NeedDetailActivity detail = open(NeedDetailActivity.class, "1005");
        Host.tap(detail.findViewById(R.id.qiang));
        Host.until(detail::isFinishing);
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // Status 3 with the courier set is what the backend records for a grabbed order; the grab
        // also closes the detail screen.
        assertEquals(3, need.status);
        assertEquals(Host.COURIER, need.courier);

        // Reopening fetches the order again, now accepted by this courier, which is when the
        // cancel button must be visible.
        detail = open(NeedDetailActivity.class, "1005");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel).getVisibility());
        Host.tap(detail.findViewById(R.id.cancel));
        // Cancel asks for confirmation; its right button confirms, after which the backend moves
        // the order back to status 2 and clears its courier.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right));
        Host.until(detail::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, need.status);
        assertNull(need.courier);
    }

    @Test
    public void callDialsTheContactAndNavigationRidesToThePlace() {
        SendDetailActivity detail = open(SendDetailActivity.class, "1002");
        Host.tap(detail.findViewById(R.id.callStartPhone));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The start contact's number is handed to the dialer as a tel: URI via ACTION_DIAL, so no
        // call permission is needed.
        assertEquals("tel:13911110002", dial.getDataString());
        Host.tap(detail.findViewById(R.id.startWay));
        Intent ride = shadowOf(detail).getNextStartedActivity();
        assertEquals(RideRouteCalculateActivity.class.getName(), ride.getComponent().getClassName());
        // Coordinates are passed to the route screen as strings with six decimals.
        assertEquals("39.913900", ride.getStringExtra("lat"));
        assertEquals("116.410800", ride.getStringExtra("lng"));
        Host.tap(detail.findViewById(R.id.endWay));
        // The end-point button uses the same route screen but with the order's end coordinates.
        assertEquals("39.907800", shadowOf(detail).getNextStartedActivity().getStringExtra("lat"));
    }

    @Test
    public void queueVoiceNoteStopsAndPlaysAgain() {
        QueueDetailActivity detail = open(QueueDetailActivity.class, "1003");
        // The screen's player is read by reflection from a field named "player", so renaming that
        // field breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(detail, "player");
        // Set to EMULATE so that a call made in the wrong player state behaves as a real player
        // would rather than being ignored by the shadow.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        View toggle = detail.findViewById(R.id.voiceLayout);
        // Three taps check that the same row toggles between play and stop and that a stopped note
        // can be played again.
        Host.tap(toggle);
        assertTrue(player.isPlaying());
        Host.tap(toggle);
        assertFalse(player.isPlaying());
        Host.tap(toggle);
        assertTrue(player.isPlaying());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void callAndRouteWaitForTheDetailThatFailedToLoad() {
        // Each row lists the screen and every call or route button it has; each must do nothing
        // while the detail failed to load.
        Object[][] screens = {
                {BuyDetailActivity.class, new int[]{R.id.callPhone, R.id.callPhoneBuy, R.id.startWay, R.id.endWay}},
                {SendDetailActivity.class, new int[]{R.id.callStartPhone, R.id.callEndPhone, R.id.startWay, R.id.endWay}},
                {QueueDetailActivity.class, new int[]{R.id.callPhone, R.id.endWay}},
                {ServiceDetailActivity.class, new int[]{R.id.callPhone, R.id.endWay}},
                {NeedDetailActivity.class, new int[]{R.id.callPhone, R.id.endWay}},
                {AnxiousDetailActivity.class, new int[]{R.id.callPhone, R.id.endWay}},
                {FastDetailActivity.class, new int[]{R.id.callPhone, R.id.endWay}}};
        for (Object[] s : screens) {
            // Resetting toasts per screen keeps the previous screen's not-found toast from
            // satisfying this screen's wait.
            ShadowToast.reset();
            Class<Activity> screen = (Class<Activity>) s[0];
            // The id 9999 is not in the store, so the detail request fails with the not-found
            // toast and the screen has no order data to act on.
            Activity detail = Robolectric.buildActivity(screen, new Intent(Host.app(), screen).putExtra("id", "9999")).setup().get();
            Host.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
            for (int button : (int[]) s[1]) {
                Host.tap(detail.findViewById(button));
                // No activity may start, since there is no phone number or coordinate to use.
                assertNull(screen.getSimpleName(), shadowOf(detail).getNextStartedActivity());
            }
        }
    }

    @Test
    public void acceptedOrderWithoutStepShowsItsState() {
        Object[][] screens = {
                {SendDetailActivity.class, "1002", "配送中"},
                {QueueDetailActivity.class, "1003", "服务中"},
                {NeedDetailActivity.class, "1005", "进行中"}};
        for (Object[] s : screens) {
            Store.Order order = Host.BACKEND.store.order((String) s[1]);
            // Status 3 with the courier set and ident null is an accepted order with no recorded
            // step; each screen must still show a state label for it.
            order.status = 3;
            order.courier = Host.COURIER;
            order.ident = null;
            @SuppressWarnings("unchecked")
            Activity detail = open((Class<Activity>) s[0], (String) s[1]);
            assertEquals(s[2], ((TextView) detail.findViewById(R.id.orderType)).getText().toString());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void slowVoiceNoteLeavesTheScreenFreeAndPlaysWhenReady() {
        // The player's preparation delay in milliseconds, well beyond any wait the screen could
        // reasonably impose.
        int loading = 600000;
        // Every data source reports a 1000 ms duration and a preparation delay of 600000 ms, so
        // preparing a note finishes only after that much simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, loading));
        String voice = Host.BACKEND.store.order("1003").audio;
        Object[][] screens = {
                {BuyDetailActivity.class, "1001"}, {SendDetailActivity.class, "1002"},
                {QueueDetailActivity.class, "1003"}, {AnxiousDetailActivity.class, "1006"}};
        for (Object[] s : screens) {
            // The voice note of order 1003 is copied onto each order with a length of 5 so that
            // every listed screen has a note to prepare.
            Host.BACKEND.store.order((String) s[1]).audio = voice;
            Host.BACKEND.store.order((String) s[1]).audio_length = "5";
            long start = SystemClock.uptimeMillis();
            Activity detail = open((Class<Activity>) s[0], (String) s[1]);
            // Opening must take less simulated time than the preparation delay, so the screen is
            // usable while the note is still loading.
            assertTrue(s[1] + " held the screen", SystemClock.uptimeMillis() - start < loading);
            // Once the preparation delay has passed, the note is ready, its row is visible and a
            // tap plays it.
            Host.pass(loading);
            View row = detail.findViewById(R.id.voiceLayout);
            assertEquals(View.VISIBLE, row.getVisibility());
            Host.tap(row);
            assertTrue(((MediaPlayer) ReflectionHelpers.getField(detail, "player")).isPlaying());
        }
    }

    @Test
    public void voiceNoteThatFailsToLoadOffersNoPlay() throws Exception {
        String voice = Host.BACKEND.store.order("1006").audio;
        // Registering an IOException for this data source makes setting it on a player fail, which
        // stands for a note that cannot be fetched.
        ShadowMediaPlayer.addException(DataSource.toDataSource(voice), new IOException("unreachable"));
        // Order 1002 gets the same failing note so that both the anxious and the send screens meet
        // the failure.
        Host.BACKEND.store.order("1002").audio = voice;
        Host.BACKEND.store.order("1002").audio_length = "5";
        Activity anxious = open(AnxiousDetailActivity.class, "1006");
        Activity send = open(SendDetailActivity.class, "1002");
        Host.pass(100);
        // After a failed load the voice row stays hidden, so there is nothing to tap.
        assertEquals(View.GONE, anxious.findViewById(R.id.voiceLayout).getVisibility());
        assertEquals(View.GONE, send.findViewById(R.id.voiceLayout).getVisibility());
    }
}
