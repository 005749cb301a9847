/*
 * Drives the home screen for the seed's approved courier, logged in by Host. The tests cover going
 * online on open, the header and location texts, the stop dialog, a stop the backend refuses, an
 * unverified courier offered a newer version, and a close broadcast that counts only when sent
 * from the app itself. Checks read the screen, the backend's courier record and the saved
 * order-state preference.
 */
package com.tortatix.wobang;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.ui.activity.ApproveActivity;
import com.tortatix.wobang.ui.activity.HomeActivity;
import com.tortatix.wobang.ui.activity.MessageActivity;
import com.tortatix.wobang.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HomeActivity home;

    /**
     * Every test starts from the seed backend, the logged-in courier and granted storage
     * permissions.
     */
    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Order-state preference, false when never saved.
     */
    private boolean orderState() {
        return (boolean) SPUtils.get(home, Constants.SP_ORDER_STATE, false);
    }

    @Test
    public void approvedCourierGoesOnlineAndStopsThroughTheDialog() {
        Store.Courier courier = Host.BACKEND.store.couriers.get(Host.COURIER);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opening home alone must take the approved courier online, both on the label and in the
        // backend record.
        Host.until(() -> text(R.id.qiangTv).equals("抢单中"));
        assertTrue(courier.online);
        assertTrue(orderState());
        // Name, masked phone and type are joined with spaces so one assertion checks all three.
        assertEquals("张伟 138****8000 跑腿人员", text(R.id.name) + " " + text(R.id.phone) + " " + text(R.id.expressType));
        Host.until(() -> text(R.id.location).equals("北京市东城区前门大街1号"));
        // No dialog at all for this courier, so no version offer either.
        assertNull(ShadowDialog.getLatestDialog());

        Host.tap(home.findViewById(R.id.message));
        assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Host.tap(home.findViewById(R.id.stop_order));
        Dialog stop = ShadowDialog.getLatestDialog();
        // The right button confirms; the label returns to 抢单, the courier goes offline and the
        // dialog closes.
        Host.tap(stop.findViewById(R.id.right));
        Host.until(() -> text(R.id.qiangTv).equals("抢单"));
        assertFalse(courier.online);
        assertFalse(orderState());
        assertFalse(stop.isShowing());
    }

    @Test
    public void aRefusedStopIsShownAndTheCourierStaysOnline() {
        Store.Courier courier = Host.BACKEND.store.couriers.get(Host.COURIER);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> text(R.id.qiangTv).equals("抢单中"));
        // Changed under the store lock, the same lock Host.until checks under, so no request sees
        // the record half changed.
        synchronized (Host.BACKEND.store) {
            courier.status = 0;
        }
        Host.tap(home.findViewById(R.id.stop_order));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right));
        // The refusal shows as this toast and nothing else changes: still online, order state
        // still true.
        Host.until(() -> ShadowToast.showedToast("请先完成认证"));
        assertEquals("抢单中", text(R.id.qiangTv));
        assertTrue(courier.online);
        assertTrue(orderState());
    }

    @Test
    public void unverifiedCourierIsSentToVerificationAndANewerVersionIsOffered() {
        // A courier with only a phone and a token, logged in by that token, so home shows it as
        // unverified.
        Store.Courier fresh = new Store.Courier();
        fresh.phone = "13912345678";
        fresh.token = "fresh-token";
        Host.BACKEND.store.couriers.put(fresh.phone, fresh);
        SPUtils.put(Host.app(), Constants.SP_USER_ID, fresh.token);
        // The backend reports version 9.9.9, which the dialog title must name.
        Host.BACKEND.store.version.put("version", "9.9.9");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> text(R.id.expressType).equals("未认证"));
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("发现新版本 9.9.9", title.getText().toString());
        // For an unverified courier, tapping the label's parent opens the verification form
        // instead of going online.
        Host.tap((View) home.findViewById(R.id.qiangTv).getParent());
        assertEquals(ApproveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("抢单", text(R.id.qiangTv));
        assertFalse(fresh.online);
    }

    @Test
    public void onlyTheAppItselfCanCloseTheHomeByBroadcast() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> text(R.id.qiangTv).equals("抢单中"));
        // Installing a second package gives a context whose broadcasts come from another app.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(Host.app().getPackageManager()).installPackage(other);
        Context otherApp = Host.app().createPackageContext(other.packageName, 0);
        Intent close = new Intent("LYSHIXD_BROADCAST").putExtra("type", "S_FinishHome");
        otherApp.sendBroadcast(close);
        // After 100 ms the other app's broadcast has neither closed home nor taken the courier
        // offline.
        Host.pass(100);
        assertFalse(home.isFinishing());
        assertTrue(Host.BACKEND.store.couriers.get(Host.COURIER).online);

        // The same intent sent from the app's own context must close home.
        home.sendBroadcast(close);
        Host.until(home::isFinishing);
    }
}
