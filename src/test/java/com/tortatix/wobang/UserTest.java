/*
 * Checks under Robolectric that UserActivity shows the courier's star rating, distance and order
 * and money figures from Host's in-process backend. The test seeds the backend with two orders for
 * the courier, one finished now and one just after the start of the month, and sets the courier's
 * distance. It then builds the activity and waits for the star count before it reads any view,
 * then taps the distance row and checks the figures again.
 */
package com.tortatix.wobang;

import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.wobang.ui.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Turns a stored order into one of Host.COURIER's with status 4 and a finish time in epoch
     * seconds, the form the figures below are checked against.
     */
    private static void finish(String id, long time) {
        Store.Order order = Host.BACKEND.store.order(id);
        order.status = 4;
        order.courier = Host.COURIER;
        order.finish_time = time;
    }

    @Test
    public void showsTodayAndMonthFiguresDistanceAndStars() {
        Host.phone();
        Host.loggedIn();
        finish("1001", System.currentTimeMillis() / 1000);
        // One second after local midnight on the first of the month, so this order falls in the
        // month but, except on the 1st, not in today.
        finish("1002", LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 1);
        Host.BACKEND.store.couriers.get(Host.COURIER).distance = 1534;
        boolean firstDay = LocalDate.now().getDayOfMonth() == 1;
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        TextView orders = user.findViewById(R.id.orderNum), money = user.findViewById(R.id.money);
        Host.until(() -> ((TextView) user.findViewById(R.id.starCount)).getText().toString().equals("4.5"));
        assertEquals(R.drawable.full_star, shadowOf(((ImageView) user.findViewById(R.id.star4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.half_star, shadowOf(((ImageView) user.findViewById(R.id.star5)).getDrawable()).getCreatedFromResId());
        // The 1534 metres set above show as 1.53 km.
        assertEquals("1.53 km", ((TextView) user.findViewById(R.id.distance)).getText().toString());
        // On the 1st both orders are today's, giving 2 and 27; on any other day only order 1001
        // counts, giving 1 and 12.
        assertEquals(firstDay ? "2" : "1", orders.getText().toString());
        assertEquals(firstDay ? "27" : "12", money.getText().toString());
        // After the tap both orders count whatever the day, so the figures no longer depend on
        // firstDay.
        Host.tap(user.findViewById(R.id.distanceLayout));
        assertEquals("2", orders.getText().toString());
        assertEquals("27", money.getText().toString());
    }
}
