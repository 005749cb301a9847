/*
 * Exercises the service listing editor on ServiceActivity and ServiceHistoryActivity against the
 * in-memory store in Host.BACKEND. It covers loading the courier's listing, choosing category,
 * times and address, adding and deleting pictures, and publishing. The screen field decides which
 * activity open() builds. form and pictures then point at that activity and its picture grid,
 * which every helper reads, so open must run before them. Tests looping over SCREENS reassign
 * screen on each pass, and two of them call setUp again at the start of each pass. Picture bytes
 * come from the store's files map and are compared byte for byte with what publish stored.
 */
package com.tortatix.wobang;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tortatix.wobang.ui.activity.MapChose2Activity;
import com.tortatix.wobang.ui.activity.ServiceActivity;
import com.tortatix.wobang.ui.activity.ServiceHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * The two screens that share the editor's layout and picture rules.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(ServiceActivity.class, ServiceHistoryActivity.class);
    /**
     * Reassigned by the looping tests before open(). Defaults to ServiceActivity.
     */
    private Class<? extends Activity> screen = ServiceActivity.class;
    private Activity form;
    /**
     * A loaded listing with one picture shows two children: the picture and a trailing add cell.
     * Each picture cell is a ViewGroup whose second child is its delete control.
     */
    private ViewGroup pictures;

    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
        // Storage access is granted because the screens write downloaded pictures under external
        // storage, where img1.png is awaited.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The live map of the courier's listing in the store; it is null when a test removed the
     * listing.
     */
    private Map<String, String> service() {
        return Host.BACKEND.store.couriers.get(Host.COURIER).service;
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private void open() {
        form = Robolectric.buildActivity(screen).setup().get();
        pictures = form.findViewById(R.id.ImagePickerView);
    }

    /**
     * Waits until the first loaded picture exists on disk, then lets 10 ms more pass.
     */
    private void openLoaded() {
        open();
        Host.until(() -> new File(Environment.getExternalStorageDirectory(), "img1.png").exists());
        Host.pass(10);
    }

    /** The loaded listing is shown and its pictures are ready for add, delete and submit. */
    private boolean editable() {
        // Both parts are required: the title only shows the listing is loaded, while canDelete
        // shows its pictures are ready.
        return text(R.id.skill_edit).equals("家电清洗") && (boolean) ReflectionHelpers.getField(form, "canDelete");
    }

    /**
     * The dialog's custom view holds two NumberPickers, hour then minute; pickTime(R.id.startTime,
     * 8, 30) gives "08:30".
     */
    private void pickTime(int field, int hour, int minute) {
        Host.tap(form.findViewById(field));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(hour);
        ((NumberPicker) pickers.getChildAt(1)).setValue(minute);
        Host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * The map picker must be started for a result with request code 1000. A result carrying
     * address, lat and lng is then delivered back to the form.
     */
    private void chooseAddress() {
        Host.tap(form.findViewById(R.id.addressLayout));
        ShadowActivity.IntentForResult map = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapChose2Activity.class.getName(), map.intent.getComponent().getClassName());
        assertEquals(1000, map.requestCode);
        shadowOf(form).receiveResult(map.intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "北京市东城区前门大街1号").putExtra("lat", "39.9087").putExtra("lng", "116.3975"));
    }

    /** Taps the add cell, picks a picture and writes the crop app's output; returns the picture's bytes. */
    private byte[] addPicture(String name) throws Exception {
        byte[] png = Host.BACKEND.store.files.get(name);
        File picked = new File(form.getCacheDir(), name);
        Files.write(picked.toPath(), png);
        // The add cell is always the last child of the grid.
        Host.tap(pictures.getChildAt(pictures.getChildCount() - 1));
        Intent pick = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Only ServiceActivity starts a crop step. The picture's bytes are written to the crop's
        // EXTRA_OUTPUT path, so the cropped file matches the picked one.
        if (form instanceof ServiceActivity) {
            Intent crop = shadowOf(form).getNextStartedActivity();
            Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png);
            shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        }
        Host.pass(10);
        return png;
    }

    /**
     * Looks up the bytes by the file name after the last slash, so ".../service1.png" maps to
     * "service1.png".
     */
    private byte[] stored(String field) {
        String url = service().get(field);
        return Host.BACKEND.store.files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void loadsTheServiceAndSubmitsCategoryTimeAndAddressWithoutNewPictures() {
        openLoaded();
        assertEquals("家电清洗", text(R.id.skill_edit));
        assertEquals("家电维修", text(R.id.categoryText));
        assertEquals("09:00", text(R.id.startTime));
        assertEquals("18:00", text(R.id.endTime));
        assertEquals("北京市东城区东长安街", text(R.id.address_text));
        // One loaded picture plus the add cell.
        assertEquals(2, pictures.getChildCount());

        // The category list must be loaded before the popup is opened, or it would show no rows.
        Host.until(() -> !((List<?>) ReflectionHelpers.getField(form, "categoryList")).isEmpty());
        Host.tap(form.findViewById(R.id.categoryLayout));
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        RecyclerView categories = (RecyclerView) popup.getContentView();
        Host.pass(10);
        assertEquals(4, categories.getChildCount());
        // The fourth of four rows is 管道疏通; gid "4" below confirms the choice was sent.
        Host.tap(categories.getChildAt(3).findViewById(R.id.area));
        assertEquals("管道疏通", text(R.id.categoryText));
        assertTrue(!popup.isShowing());
        pickTime(R.id.startTime, 8, 30);
        pickTime(R.id.endTime, 20, 5);
        chooseAddress();
        ((EditText) form.findViewById(R.id.skill_edit)).setText("管道疏通维修");

        Host.tap(form.findViewById(R.id.publish));
        Host.until(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("管道疏通维修", service().get("title"));
        assertEquals("4", service().get("gid"));
        assertEquals("管道疏通", service().get("cate_title"));
        // Start and end times are joined with a hyphen: 8:30 and 20:05 give "08:30-20:05".
        assertEquals("08:30-20:05", service().get("service_time"));
        assertEquals("北京市东城区前门大街1号", service().get("address"));
        assertEquals("39.9087", service().get("lat"));
        // The untouched picture is published under its existing file name.
        assertTrue(service().get("image1").endsWith("/service1.png"));
    }

    @Test
    public void submitsTheLoadedPictureWithThreeNewOnesAndNoFifthCanBeAdded() throws Exception {
        openLoaded();
        byte[] loaded = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "img1.png").toPath());
        byte[] second = addPicture("need1.png"), third = addPicture("goods1.png"), fourth = addPicture("goods2.png");
        // One loaded picture plus three added pictures gives four children, and the fourth is a
        // picture cell. With no add cell left, a fifth picture cannot be added.
        assertEquals(4, pictures.getChildCount());
        assertTrue(pictures.getChildAt(3) instanceof ViewGroup);

        Host.tap(form.findViewById(R.id.publish));
        Host.until(form::isFinishing);
        // Slots follow the grid order: the loaded picture first, then the additions in the order
        // they were made.
        assertArrayEquals(loaded, stored("image1"));
        assertArrayEquals(second, stored("image2"));
        assertArrayEquals(third, stored("image3"));
        assertArrayEquals(fourth, stored("image4"));
    }

    @Test
    public void withoutACategoryTheServiceIsRefusedAndNotSent() throws Exception {
        // With no listing in the store, the form opens empty and no category is ever chosen.
        Host.BACKEND.store.couriers.get(Host.COURIER).service = null;
        open();
        Host.pass(500);
        addPicture("need1.png");
        pickTime(R.id.startTime, 9, 0);
        pickTime(R.id.endTime, 17, 0);
        chooseAddress();
        ((EditText) form.findViewById(R.id.skill_edit)).setText("开锁");
        ((EditText) form.findViewById(R.id.skillDescription)).setText("上门开锁换锁");
        ((EditText) form.findViewById(R.id.unit)).setText("次");
        ((EditText) form.findViewById(R.id.price_edit)).setText("50");
        Host.tap(form.findViewById(R.id.publish));
        Host.pass(500);
        assertEquals("请选择服务分类", ShadowToast.getTextOfLatestToast());
        // Refusal also means nothing reached the store, so the listing is still null.
        assertNull(service());
    }

    @Test
    public void whileTheLoadedPictureIsBeingSavedAddSubmitAndDeleteAreRefused() throws Exception {
        // The handler blocks on gate until the finally block, so the loaded picture never finishes
        // downloading during the checks. Port 0 lets the system pick a free port.
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] png = Host.BACKEND.store.files.get("service1.png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        slow.start();
        try {
            // Points image1 at the slow server so both screens start a download that cannot
            // complete.
            service().put("image1", "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.png");
            for (Class<? extends Activity> s : SCREENS) {
                screen = s;
                ShadowToast.reset();
                open();
                Host.until(() -> text(R.id.skill_edit).equals("家电清洗"));
                // Child 1 is the add cell. Tapping it is refused with a toast and starts no
                // picker.
                Host.tap(pictures.getChildAt(1));
                assertEquals("图片未保存完成，请稍后", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(form).getNextStartedActivity());
                ShadowToast.reset();
                Host.tap(form.findViewById(R.id.publish));
                assertEquals("图片未保存完成，请稍后", ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
                // The delete control of the first picture cell is refused the same way.
                Host.tap(((ViewGroup) pictures.getChildAt(0)).getChildAt(1));
                assertEquals("图片未保存完成，请稍后", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Releases any blocked handler and stops the server even if an assertion failed.
            gate.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void theListingLoadsWhenThePictureFolderIsLeftFromAnEarlierRun() {
        // mkdirs must return true, so the folder is new. The listing must still load and become
        // editable with the folder already present.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "wobang/serviceimg").mkdirs());
        openLoaded();
        Host.until(this::editable);
    }

    @Test
    public void reopenedWithItsPictureInTheImageCacheTheListingCanBeEdited() throws Exception {
        for (Class<? extends Activity> s : SCREENS) {
            screen = s;
            // The first open is run until editable and then destroyed, so the second open finds
            // its picture already fetched.
            ActivityController<? extends Activity> first = Robolectric.buildActivity(screen).setup();
            form = first.get();
            Host.until(this::editable);
            first.pause().stop().destroy();
            // the listing's reply waits while a picture is added on a slow network
            synchronized (Host.BACKEND.store) {
                open();
                addPicture("need1.png");
                Host.pass(100);
            }
            // Once the store is released the listing loads: one loaded picture, the added one and
            // the add cell make three.
            Host.until(this::editable);
            assertEquals(3, pictures.getChildCount());
        }
    }

    @Test
    public void aPictureThatFailsToDownloadCanBeDeletedAndTheRestPublished() throws Exception {
        for (Class<? extends Activity> s : SCREENS) {
            setUp();
            screen = s;
            // Moves the real picture to image2 and points image1 at a missing file, so only the
            // first download fails.
            service().put("image2", service().get("image1"));
            service().put("image1", Host.BACKEND.baseUrl() + "files/missing.png");
            open();
            Host.until(this::editable);
            // Reads the second picture as the screen saved it locally, to compare with what gets
            // published.
            byte[] second = Files.readAllBytes(Paths.get(ReflectionHelpers.<String>getField(form, "imgPath2")));
            Host.tap(((ViewGroup) pictures.getChildAt(0)).getChildAt(1));
            Host.tap(form.findViewById(R.id.publish));
            Host.until(form::isFinishing);
            // After the failed first picture is deleted, the second moves up to image1 and image2
            // is sent empty.
            assertArrayEquals(second, stored("image1"));
            assertEquals("", service().get("image2"));
        }
    }

    @Test
    public void aPictureThatFailedToDownloadIsLeftOutWhenNewOnesArePublished() throws Exception {
        for (Class<? extends Activity> s : SCREENS) {
            setUp();
            screen = s;
            // The first picture cannot be downloaded, so the added one is expected in image2.
            service().put("image1", Host.BACKEND.baseUrl() + "files/missing.png");
            open();
            Host.until(this::editable);
            byte[] added = addPicture("need1.png");
            Host.tap(form.findViewById(R.id.publish));
            Host.until(form::isFinishing);
            assertArrayEquals(added, stored("image2"));
        }
    }
}
