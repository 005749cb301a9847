/*
 * Drives the home screen's three order tabs (new, in progress and finished) against the in-memory
 * backend store. open() builds the home activity and waits until the courier is online and the new
 * tab shows the expected count. tab, list, row and count find views inside the tab fragments, and
 * add plants extra accepted or finished orders before opening. The tests cover refreshing,
 * grabbing, opening details, pick-up, finishing with a code, 20-row paging, reloading page one
 * after each change, row recycling, and replies that come after the screen is closed.
 */
package com.tortatix.wobang;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortatix.wobang.app.MyApplication;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.ui.activity.AnxiousDetailActivity;
import com.tortatix.wobang.ui.activity.BuyDetailActivity;
import com.tortatix.wobang.ui.activity.FastDetailActivity;
import com.tortatix.wobang.ui.activity.HomeActivity;
import com.tortatix.wobang.ui.activity.NeedDetailActivity;
import com.tortatix.wobang.ui.activity.QueueDetailActivity;
import com.tortatix.wobang.ui.activity.SendDetailActivity;
import com.tortatix.wobang.ui.activity.ServiceDetailActivity;
import com.tortatix.wobang.ui.fragment.DoingOrderFragment;
import com.tortatix.wobang.ui.fragment.FinishOrderFragment;
import com.tortatix.wobang.ui.fragment.NewOrderFragment;
import com.tortatix.wobang.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTabsTest {
    /**
     * Kept so the repliesArrivingAfterHomeIsClosedAreLeftAlone test can drive the lifecycle down
     * to destroy.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
    }

    /**
     * Waits for both the online flag in shared preferences and the new-orders count, so tests
     * start only after the first load; fresh is how many new orders the seed data should yield.
     */
    private void open(int fresh) {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        Host.until(() -> (Boolean) SPUtils.get(home, Constants.SP_ORDER_STATE, false) && count(NewOrderFragment.class) == fresh);
    }

    /**
     * Looks up the first fragment of the given type and searches its view; fails with the type
     * when no such fragment is attached.
     */
    private View tab(Class<?> type, int id) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError(type);
    }

    private RecyclerView list(Class<?> type) {
        return (RecyclerView) tab(type, R.id.recyclerview);
    }

    /** Scrolls a tab's full first page to its end, where it loads the next page, until it holds all rows. */
    private void loadPageTwo(Class<?> type, int all) {
        list(type).scrollToPosition(19);
        Host.until(() -> count(type) == all);
    }

    /**
     * A hidden list or one with no adapter yet counts as 0 rows, so waits on counts do not fail
     * before the first load.
     */
    private int count(Class<?> type) {
        RecyclerView list = list(type);
        return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Scrolling then letting 100 ms pass lays the row out, so findViewHolderForAdapterPosition has
     * a holder to return.
     */
    private View row(Class<?> type, int position) {
        RecyclerView list = list(type);
        list.scrollToPosition(position);
        Host.pass(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches by the shown price text; a match is fetched again with row() because scrolling to
     * later rows can recycle the view found earlier.
     */
    private View row(Class<?> type, String price) {
        for (int i = 0; i < count(type); i++) {
            if (text(row(type, i), R.id.price).equals(price)) return row(type, i);
        }
        throw new AssertionError(price);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The in-progress (3) or finished (4) orders of the courier, copies of a seed order, newest first. */
    private static void add(String seed, int n, int status, String price) {
        Gson gson = new Gson();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < n; i++) {
            Store.Order o = gson.fromJson(gson.toJson(Host.BACKEND.store.order(seed)), Store.Order.class);
            o.order_id = seed + "-" + Host.BACKEND.store.orders.size();
            o.status = status;
            o.courier = Host.COURIER;
            o.grab_time = o.finish_time = now - 1000 - Host.BACKEND.store.orders.size();
            o.price = price == null ? i + ".00" : price;
            Host.BACKEND.store.orders.add(o);
        }
    }

    /**
     * Clears the box and appends the code one character at a time, as typing does, so any listener
     * that reacts once the code is complete fires; pass(0) then runs posted work.
     */
    private static void type(Dialog dialog, String code) {
        EditText box = dialog.findViewById(R.id.code);
        box.setText("");
        for (char c : code.toCharArray()) box.append(String.valueOf(c));
        Host.pass(0);
    }

    /** A finger dragging a list up at its end (a load more). */
    private static void pullUp(View layout) {
        // All events share one timestamp; the finger goes down at y 400, moves to 300 and then 50,
        // and lifts at 50, an upward drag of 350 px at x 100.
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
    }

    @Test
    public void newOrdersRefreshOnPullAndAreGrabbedOnlyWhileOnline() {
        // The seed yields 7 new orders; marking 1002 as status 3 on the backend should drop it
        // from the list after a pull-down refresh, leaving 6.
        open(7);
        Host.BACKEND.store.order("1002").status = 3;
        Host.pullDown(tab(NewOrderFragment.class, R.id.refreshLayout));
        Host.until(() -> count(NewOrderFragment.class) == 6);

        // The 12.00 order is 1001; grabbing moves it to the in-progress tab, which leaves 5 new
        // orders.
        Host.tap(row(NewOrderFragment.class, "收益￥12.00").findViewById(R.id.qiang));
        Host.until(() -> count(DoingOrderFragment.class) == 1 && count(NewOrderFragment.class) == 5);
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Host.BACKEND.store.order("1001").status);
        assertEquals(Host.COURIER, Host.BACKEND.store.order("1001").courier);
        assertEquals("收益￥12.00", text(row(DoingOrderFragment.class, 0), R.id.price));

        // Stopping work asks for confirmation; its right button confirms, and the online flag
        // becomes false.
        Host.tap(home.findViewById(R.id.stop_order));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right));
        Host.until(() -> !(Boolean) SPUtils.get(home, Constants.SP_ORDER_STATE, true));
        Host.tap(row(NewOrderFragment.class, 0).findViewById(R.id.qiang));
        Host.pass(1000);
        assertEquals("目前为收工状态，不可抢单", ShadowToast.getTextOfLatestToast());
        // While offline a grab is refused locally, so the new count stays 5 and the backend still
        // has only two status-3 orders, 1001 and 1002.
        assertEquals(5, count(NewOrderFragment.class));
        assertEquals(2, Host.BACKEND.store.orders.stream().filter(o -> o.status == 3).count());
    }

    @Test
    public void tappingANewOrderOpensTheDetailOfItsType() {
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("shop_for_me", BuyDetailActivity.class);
        screens.put("ship_for_me", SendDetailActivity.class);
        screens.put("queue_for_me", QueueDetailActivity.class);
        screens.put("service", ServiceDetailActivity.class);
        screens.put("need", NeedDetailActivity.class);
        screens.put("anxious", AnxiousDetailActivity.class);
        screens.put("fast", FastDetailActivity.class);
        open(7);
        // Removing each opened type from the map proves that the seven rows open seven different
        // types, each mapped to the right screen.
        for (int i = 0; i < 7; i++) {
            Host.tap(row(NewOrderFragment.class, i));
            Intent started = shadowOf(home).getNextStartedActivity();
            String type = Host.BACKEND.store.order(started.getStringExtra("id")).type;
            assertEquals(screens.remove(type).getName(), started.getComponent().getClassName());
        }
        assertTrue(screens.isEmpty());
    }

    @Test
    public void pickUpThenWrongCodeKeepsTheDialogAndRightCodeFinishesTheOrder() {
        Store.Order send = Host.BACKEND.store.order("1002");
        // Accepting 1002 for this courier before opening leaves 6 new orders and one in progress.
        send.status = 3;
        send.courier = Host.COURIER;
        open(6);
        Host.until(() -> count(DoingOrderFragment.class) == 1);
        View row = row(DoingOrderFragment.class, 0);
        // Before pick-up the get button shows the picked-up label as its action, and the finish
        // button is hidden.
        assertEquals("已取货", text(row, R.id.get));
        assertEquals(View.GONE, row.findViewById(R.id.finish).getVisibility());
        Host.tap(row.findViewById(R.id.get));
        // Pick-up records the picked-up step as the order's ident on the backend; the reloaded row
        // then swaps the get button for finish.
        Host.until(() -> "已取货".equals(send.ident) && row(DoingOrderFragment.class, 0).findViewById(R.id.finish).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(DoingOrderFragment.class, 0).findViewById(R.id.get).getVisibility());

        Host.tap(row(DoingOrderFragment.class, 0).findViewById(R.id.finish));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A wrong code gives the code-error toast, keeps the dialog open and leaves the order at
        // status 3.
        type(dialog, "000000");
        Host.until(() -> "完成码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(3, send.status);
        // The right code for this order finishes it: status 4, the courier's balance goes to
        // 143.5, and the order moves to the finished tab.
        type(dialog, "234567");
        Host.until(() -> !dialog.isShowing() && count(FinishOrderFragment.class) == 1);
        assertEquals(4, send.status);
        assertEquals(143.5, Host.BACKEND.store.couriers.get(Host.COURIER).money, 0.001);
        assertEquals("收益￥15.00", text(row(FinishOrderFragment.class, 0), R.id.price));
        Host.until(() -> count(DoingOrderFragment.class) == 0);
    }

    @Test
    public void finishedTabLoadsPageTwoAtItsEnd() {
        // 25 finished copies priced 0.00 to 24.00, newest first; the first page holds 20 and page
        // two holds the other 5.
        add("1005", 25, 4, null);
        open(7);
        Host.until(() -> count(FinishOrderFragment.class) == 20);
        loadPageTwo(FinishOrderFragment.class, 25);
        // Row 24 is the oldest copy, priced 24.00, which proves page two was added after page one
        // in order.
        assertEquals("收益￥24.00", text(row(FinishOrderFragment.class, 24), R.id.price));
    }

    @Test
    public void reloadsAfterGrabAndFinishStartFromPageOne() {
        // 21 copies per tab gives a full first page of 20 plus a one-row second page, so a reload
        // is visible as the count falling back from 21 to 20.
        add("1005", 21, 3, null);
        add("1005", 21, 4, null);
        open(7);
        for (Class<?> type : new Class<?>[]{DoingOrderFragment.class, FinishOrderFragment.class}) {
            Host.until(() -> count(type) == 20);
            loadPageTwo(type, 21);
        }
        // The grabbed 10.00 order is 1007; the in-progress tab must reload from page one, so it
        // shows 20 rows with the new order first, not 22 rows.
        Host.tap(row(NewOrderFragment.class, "收益￥10.00").findViewById(R.id.qiang));
        Host.until(() -> count(DoingOrderFragment.class) == 20);
        assertEquals("收益￥10.00", text(row(DoingOrderFragment.class, 0), R.id.price));
        Host.tap(row(DoingOrderFragment.class, 0).findViewById(R.id.finish));
        // Finishing 1007 with its code must likewise reload the finished tab to 20 rows with it
        // first.
        type(ShadowDialog.getLatestDialog(), "789012");
        Host.until(() -> Host.BACKEND.store.order("1007").status == 4 && count(FinishOrderFragment.class) == 20);
        assertEquals("收益￥10.00", text(row(FinishOrderFragment.class, 0), R.id.price));
    }

    @Test
    public void reusedRowsKeepTheirStartLineAndShowNoOtherOrdersTime() {
        for (int status = 3; status <= 4; status++) {
            // Per status 20 orders are made from the pattern: f copies 1007 and s copies 1002,
            // both priced 1.00, and n copies 1005 priced 3.00. Ten of the 20 are n, so both tabs
            // fit on one page of 20.
            for (char kind : "fnnnnffsnssffssnnnnn".toCharArray()) {
                add(kind == 'f' ? "1007" : kind == 's' ? "1002" : "1005", 1, status, kind == 'n' ? "3.00" : "1.00");
            }
        }
        open(7);
        for (Class<?> type : new Class<?>[]{DoingOrderFragment.class, FinishOrderFragment.class}) {
            Host.until(() -> count(type) == 20);
            RecyclerView list = list(type);
            int needs = 0;
            // Scrolling 60 px at a time for 100 steps makes the list reuse row views across order
            // types; each visible 3.00 row must keep its start line and not show a time left over
            // from another order.
            for (int step = 0; step < 100; step++) {
                list.scrollBy(0, 60);
                Host.pass(20);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (!text(row, R.id.price).equals("收益￥3.00")) continue;
                    needs++;
                    assertEquals(View.VISIBLE, row.findViewById(R.id.startLayout).getVisibility());
                    assertNotEquals(View.VISIBLE, row.findViewById(R.id.requierTime).getVisibility());
                }
            }
            // Checks that at least one 3.00 row was seen, so the checks above actually ran.
            assertTrue(needs > 0);
        }
    }

    @Test
    public void pickUpAndFinishAfterLoadMoreReloadPageOne() {
        // 21 in-progress copies of 1002 priced 0.00 to 20.00; row 0 is the 0.00 copy.
        add("1002", 21, 3, null);
        open(7);
        Host.until(() -> count(DoingOrderFragment.class) == 20);
        loadPageTwo(DoingOrderFragment.class, 21);
        Host.tap(row(DoingOrderFragment.class, 0).findViewById(R.id.get));
        // After pick-up the tab reloads to a 20-row page one, and its first row now offers finish.
        Host.until(() -> count(DoingOrderFragment.class) == 20
                && row(DoingOrderFragment.class, 0).findViewById(R.id.finish).getVisibility() == View.VISIBLE);
        loadPageTwo(DoingOrderFragment.class, 21);
        Host.tap(row(DoingOrderFragment.class, 0).findViewById(R.id.finish));
        type(ShadowDialog.getLatestDialog(), "234567");
        // Finishing the 0.00 copy reloads page one again; the 1.00 copy becomes first and still
        // offers pick-up because it was never picked up.
        Host.until(() -> count(DoingOrderFragment.class) == 20 && text(row(DoingOrderFragment.class, 0), R.id.price).equals("收益￥1.00"));
        assertEquals(View.VISIBLE, row(DoingOrderFragment.class, 0).findViewById(R.id.get).getVisibility());
    }

    @Test
    public void loadMoreAfterAFailedFirstLoadShowsTheFirstPage() {
        add("1005", 21, 3, null);
        add("1005", 21, 4, null);
        // the first pages fail (login expired), then the courier logs in again and pulls up
        SPUtils.put(Host.app(), Constants.SP_USER_ID, "expired");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> tab(DoingOrderFragment.class, R.id.no_data).getVisibility() == View.VISIBLE
                && tab(FinishOrderFragment.class, R.id.no_data).getVisibility() == View.VISIBLE);
        Host.loggedIn();
        for (Class<?> type : new Class<?>[]{DoingOrderFragment.class, FinishOrderFragment.class}) {
            // A pull-up after a failed first load must fetch page one, 20 rows starting at the
            // newest 0.00 copy, rather than asking for page two.
            pullUp(tab(type, R.id.refreshLayout));
            Host.until(() -> count(type) == 20);
            assertEquals("收益￥0.00", text(row(type, 0), R.id.price));
            loadPageTwo(type, 21);
        }
    }

    @Test
    public void repliesArrivingAfterHomeIsClosedAreLeftAlone() {
        Store.Order send = Host.BACKEND.store.order("1002");
        send.status = 3;
        send.courier = Host.COURIER;
        open(6);
        Host.until(() -> count(DoingOrderFragment.class) == 1);
        // the backend answers none of these requests (a grab twice, a pick-up, the three lists) before home is closed
        synchronized (Host.BACKEND.store) {
            View grab = row(NewOrderFragment.class, "收益￥12.00").findViewById(R.id.qiang);
            Host.tap(grab);
            Host.tap(grab);
            Host.tap(row(DoingOrderFragment.class, 0).findViewById(R.id.get));
            home.sendBroadcast(new Intent(Constants.BROADCAST).putExtra("type", "S_DetailQiang"));
            home.sendBroadcast(new Intent(Constants.BROADCAST).putExtra("type", "S_FinishOrder"));
            Host.pass(0);
            controller.pause().stop().destroy();
        }
        // Once the client has no running calls, every held reply has arrived; pass(0) runs any
        // callbacks they posted to the destroyed screen.
        Host.until(() -> MyApplication.defaultOkHttpClient().dispatcher().runningCallsCount() == 0);
        Host.pass(0);
        // The backend still applied the grab and the pick-up even though the screen that sent them
        // is gone.
        assertEquals(3, Host.BACKEND.store.order("1001").status);
        assertEquals("已取货", send.ident);
    }
}
