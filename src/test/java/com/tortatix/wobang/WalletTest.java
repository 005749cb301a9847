/*
 * Drives the wallet screens under Robolectric against Host's in-process backend: withdrawing the
 * balance, and the paged income and withdrawal record lists. setUp gives each test a phone, a
 * logged-in courier and that courier's store record. Tests seed that record before they build an
 * activity and inspect it afterwards. The list tests expect pages of 10: the first load shows 10
 * of 15 seeded items, and scrolling to the end must bring in the remaining 5. Host.until is used
 * to wait for each asynchronous result before asserting.
 */
package com.tortatix.wobang;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortatix.wobang.ui.activity.IncomeRecordActivity;
import com.tortatix.wobang.ui.activity.MoneyOutRecordActivity;
import com.tortatix.wobang.ui.activity.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Store.Courier courier;

    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
        // Kept so that tests can seed and check the backend's record of the logged-in courier
        // directly.
        courier = Host.BACKEND.store.couriers.get(Host.COURIER);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end, where the list asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The pause lets the scroll lay out and the list react before the caller checks anything.
        Host.pass(100);
    }

    @Test
    public void withdrawEmptiesTheBalanceAndAtZeroShowsTheRefusal() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Waits until the backend's balance of 128.50 shows, so the withdraw tap acts on a loaded
        // balance.
        Host.until(() -> text(wallet.getWindow().getDecorView(), R.id.money_account).equals("￥128.50"));
        Host.tap(wallet.findViewById(R.id.money_out_button));
        Host.until(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("￥0.00", text(wallet.getWindow().getDecorView(), R.id.money_account));
        // A withdrawal takes the whole balance: the backend's money falls to 0 and one withdrawal
        // of 128.50 is recorded.
        assertEquals(0, courier.money, 0);
        assertEquals(1, courier.withdrawals.size());
        assertEquals("128.50", courier.withdrawals.get(0).money);

        // At a zero balance a second tap is refused with a toast and adds no withdrawal.
        Host.tap(wallet.findViewById(R.id.money_out_button));
        Host.until(() -> "余额不足，无法提现".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, courier.withdrawals.size());
    }

    @Test
    public void incomeRecordsOpenFromTheWalletAndLoadTheSecondPage() {
        for (int i = 0; i < 15; i++) {
            // Fifteen earnings for orders 2000 to 2014, worth 1.00 to 15.00, parsed by Gson, which
            // accepts the single quotes and unquoted names.
            courier.earnings.add(new Gson().fromJson("{order_id:'" + (2000 + i) + "',money:'" + (i + 1) + ".00',time:'1514764800'}", Store.Earning.class));
        }
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Host.tap(wallet.findViewById(R.id.income_layout));
        // The tap only starts an intent; Robolectric records it, and the record screen is built
        // from that same intent so that whatever extras the wallet passes reach it.
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        IncomeRecordActivity records = Robolectric.buildActivity(IncomeRecordActivity.class, intent).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler);
        Host.until(() -> list.getAdapter().getItemCount() == 10);
        Host.pass(100);
        // The first row holds the first seeded earning, 1.00, so the list keeps the backend's
        // order.
        assertEquals("￥1.00", text(list.getChildAt(0), R.id.money_income));
        scrollToEnd(list);
        Host.until(() -> list.getAdapter().getItemCount() == 15);
        // Scrolls again so that the newly loaded last row, 15.00, is laid out as the last child.
        scrollToEnd(list);
        assertEquals("￥15.00", text(list.getChildAt(list.getChildCount() - 1), R.id.money_income));
    }

    /**
     * Seeds 15 withdrawals worth 1.00 to 15.00 and returns the record screen once its first page
     * of 10 has loaded.
     */
    private MoneyOutRecordActivity fifteenWithdrawalsFirstPage() {
        for (int i = 0; i < 15; i++) {
            courier.withdrawals.add(new Gson().fromJson("{money:'" + (i + 1) + ".00',losttime:'1514764800',status:1}", Store.Withdrawal.class));
        }
        MoneyOutRecordActivity records = Robolectric.buildActivity(MoneyOutRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler);
        Host.until(() -> list.getAdapter().getItemCount() == 10);
        return records;
    }

    @Test
    public void withdrawalRecordsLoadTheSecondPageAfterAPullToRefresh() {
        MoneyOutRecordActivity records = fifteenWithdrawalsFirstPage();
        RecyclerView list = records.findViewById(R.id.recycler);
        // Changing the first record after the first load shows that the pull reloads from the
        // backend instead of keeping old rows; paging must still work after it.
        courier.withdrawals.get(0).money = "99.00";
        Host.pullDown(records.findViewById(R.id.refresh));
        // A withdrawal shows as minus its amount with the yen sign, so 99.00 appears as -¥99.00.
        Host.until(() -> "-¥99.00".equals(text(list.getChildAt(0), R.id.money_text)));
        scrollToEnd(list);
        Host.until(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void aWithdrawalPageThatFailedToLoadLoadsOnTheNextTry() {
        MoneyOutRecordActivity records = fifteenWithdrawalsFirstPage();
        RecyclerView list = records.findViewById(R.id.recycler);
        String token = courier.token;
        // An unknown token makes the backend reject the second page, which the screen reports with
        // the toast saying the login has expired.
        courier.token = "expired";
        scrollToEnd(list);
        Host.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // With the token restored, scrolling up and back down must request the failed page again
        // and reach all 15.
        courier.token = token;
        list.scrollToPosition(0);
        Host.pass(100);
        scrollToEnd(list);
        Host.until(() -> list.getAdapter().getItemCount() == 15);
    }
}
