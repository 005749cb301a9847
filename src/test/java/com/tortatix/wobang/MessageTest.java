/*
 * Checks the courier's message list against the in-memory backend store. It covers paging, the
 * empty view and two failure toasts. Messages are planted in the courier's store record before the
 * activity is built, because the list is fetched when the screen sets up. A stale token or a null
 * message list then drives the error paths.
 */
package com.tortatix.wobang;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.ui.activity.MessageActivity;
import com.tortatix.wobang.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * The logged-in courier's record in the backend store; tests change its messages list directly
     * to shape what the server returns.
     */
    private Store.Courier courier;

    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
        // Taken after Host.loggedIn() so that it is the record for the courier the app is now
        // logged in as.
        courier = Host.BACKEND.store.couriers.get(Host.COURIER);
    }

    @Test
    public void messagesArePagedAndNoneShowsTheEmptyView() {
        for (int i = 1; i <= 10; i++) {
            // Each message is inserted at index 0, so after the loop the order is message 10, 9,
            // …, 1, followed by any message the store held before; the test expects message 10 to
            // be the first row.
            courier.messages.add(0, new Gson().fromJson("{title:'消息" + i + "',content:'内容',create_time:'1514764800'}", Store.Message.class));
        }
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycler);
        // A count of 10 is the first page; the store holds 11 messages, which is the 10 added plus
        // one it already had.
        Host.until(() -> list.getAdapter().getItemCount() == 10);
        Host.pass(100);
        assertEquals("消息10", ((TextView) list.getChildAt(0).findViewById(R.id.msg_title)).getText().toString());
        assertEquals(View.GONE, messages.findViewById(R.id.no_data).getVisibility());
        list.scrollToPosition(9);
        // Scrolling to the last of the 10 rows triggers the next page, which brings the count to
        // 11; the extra row is the message the store held before the loop.
        Host.until(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        Host.pass(100);
        assertEquals("认证已通过", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msg_title)).getText().toString());

        // Clearing the list and building a new screen checks the empty view separately from the
        // earlier paging state.
        courier.messages.clear();
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Host.until(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedLoginShowsTheBackendMessageAndAnEmptyReplyShowsGetDataFailed() {
        // A token the backend does not recognise makes it refuse the request; the screen must
        // surface the backend's own message as a toast.
        SPUtils.put(Host.app(), Constants.SP_USER_ID, "stale-token");
        Robolectric.buildActivity(MessageActivity.class).setup();
        Host.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

        // Logging in again restores a valid token so the next failure comes only from the null
        // messages list.
        Host.loggedIn();
        courier.messages = null; // the backend then answers HTTP 500 with no body
        Robolectric.buildActivity(MessageActivity.class).setup();
        Host.until(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
