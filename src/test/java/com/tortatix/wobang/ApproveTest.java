/*
 * Drives the courier verification form against the backend that Host starts. openForm seeds a
 * fresh courier, logs it in by token, grants storage permissions and waits for three courier
 * types. The tests then fill the form step by step, checking the toast each commit is refused
 * with, and feed gallery picks and crops back through the shadowed activity results. The first
 * test checks the order of refusals and then the record and files the backend stored. The second
 * checks that a cancelled crop leaves a photo slot as it was.
 */
package com.tortatix.wobang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.ui.activity.ApproveActivity;
import com.tortatix.wobang.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApproveTest {
    /**
     * Set by openForm, which must run first because every helper below reads this activity.
     */
    private ApproveActivity form;

    /**
     * Taps commit and requires the latest toast to be exactly the given text; that toast is the
     * only sign of which check refused the commit.
     */
    private void commitRefusedWith(String toast) {
        Host.tap(form.findViewById(R.id.commit));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Picks a picture in the gallery, then the crop app writes its output where the form asked. */
    private void pickAndCrop(int slot, String picture) throws Exception {
        pickAndCrop(slot, picture, Activity.RESULT_OK);
    }

    /** As above; a crop left with back (RESULT_CANCELED) writes nothing. */
    private void pickAndCrop(int slot, String picture, int cropResult) throws Exception {
        // Bytes come from the backend's file store by file name and are copied into the cache dir,
        // so the pick result can carry a real file URI.
        byte[] png = Host.BACKEND.store.files.get(picture);
        File picked = new File(form.getCacheDir(), picture);
        Files.write(picked.toPath(), png);
        Host.tap(form.findViewById(slot));
        // The slot tap must start a pick intent, and answering it with the file's URI must make
        // the form start a crop on that same URI.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(form).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getData());
        if (cropResult == Activity.RESULT_OK) {
            // Writes into the file the form named in EXTRA_OUTPUT, so a successful crop holds
            // exactly the picked bytes; this is what lets stored() compare uploads byte for byte.
            Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png);
        }
        shadowOf(form).receiveResult(crop, cropResult, new Intent());
        // Gives the main looper 10 ms so the form handles the crop result before the next step.
        Host.pass(10);
    }

    /**
     * Reads the URL the backend recorded for a picture field and fetches the bytes by its last
     * path segment, e.g. a URL ending in /abc.png reads files.get("abc.png").
     */
    private byte[] stored(Store.Courier courier, String field) {
        String url = courier.pictures.get(field);
        return Host.BACKEND.store.files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** A new courier's verification form, its courier types loaded. */
    private Store.Courier openForm() {
        // Host.phone resets the backend to its seed and sets up the phone's location and media
        // store, so this courier is the only one added.
        Host.phone();
        Store.Courier courier = new Store.Courier();
        courier.phone = "13912345678";
        courier.token = "new-courier-token";
        Host.BACKEND.store.couriers.put(courier.phone, courier);
        // The stored token under SP_USER_ID is what ties the app's session to this new courier.
        SPUtils.put(Host.app(), Constants.SP_USER_ID, courier.token);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form = Robolectric.buildActivity(ApproveActivity.class).setup().get();
        RecyclerView types = form.findViewById(R.id.recyclerview);
        // Waits until the list has an adapter and three rows; the tests use the second row (index
        // 1) as the chosen type.
        Host.until(() -> types.getAdapter() != null && types.getChildCount() == 3);
        return courier;
    }

    @Test
    public void formRefusesInOrderThenPostsEverythingWithFourPictures() throws Exception {
        Store.Courier courier = openForm();
        RecyclerView types = form.findViewById(R.id.recyclerview);
        assertEquals("快递", ((TextView) types.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Refusals come in a fixed order: name, gender, ID number, payment account, type, the four
        // photos, then location; each value is supplied only after its own refusal is seen.
        commitRefusedWith("请输入姓名");
        ((EditText) form.findViewById(R.id.name)).setText("王芳");
        commitRefusedWith("请选择性别");
        Host.tap(form.findViewById(R.id.genderLayout));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.woman));
        assertEquals("女", ((TextView) form.findViewById(R.id.gender)).getText().toString());
        commitRefusedWith("请输入身份证号");
        ((EditText) form.findViewById(R.id.et_num)).setText("110101199001011234");
        commitRefusedWith("请输入支付宝账号");
        ((EditText) form.findViewById(R.id.aliNum)).setText("wangfang@example.com");
        commitRefusedWith("选择认证类型");
        Host.tap(types.getChildAt(1).findViewById(R.id.chose));
        commitRefusedWith("请上传真实头像");
        pickAndCrop(R.id.headLayout, "head1.png");
        commitRefusedWith("请上传手持身份证照片");
        pickAndCrop(R.id.cardHand, "service1.png");
        commitRefusedWith("请上传身份证正面照片");
        pickAndCrop(R.id.cardFront, "need1.png");
        commitRefusedWith("请上传身份证反面照片");
        pickAndCrop(R.id.cardBack, "goods1.png");
        // With every field and photo set, commit is still refused while no location is known.
        commitRefusedWith("定位信息获取失败，请重启软件");

        // The three location preferences are set directly here, which is enough for commit to go
        // through.
        SPUtils.put(Host.app(), "province", "北京市");
        SPUtils.put(Host.app(), "city", "北京市");
        SPUtils.put(Host.app(), "area", "东城区");
        Host.tap(form.findViewById(R.id.commit));
        // The form closes itself when the post succeeds.
        Host.until(form::isFinishing);
        assertEquals("提交成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        // The posted values are read back from the backend's courier record, starting with status
        // 0.
        assertEquals(0, courier.status);
        assertEquals("王芳", courier.true_name);
        assertEquals("女", courier.gender);
        assertEquals("快递", courier.express_type);
        assertEquals("110101199001011234", courier.idcard);
        assertEquals("东城区", courier.area);
        // Exactly four pictures, each matched to the file picked for its slot: head, hand-held ID,
        // ID front, ID back.
        assertEquals(4, courier.pictures.size());
        assertArrayEquals(Host.BACKEND.store.files.get("head1.png"), stored(courier, "true_head_img"));
        assertArrayEquals(Host.BACKEND.store.files.get("service1.png"), stored(courier, "idcardimg"));
        assertArrayEquals(Host.BACKEND.store.files.get("need1.png"), stored(courier, "idcard_front"));
        assertArrayEquals(Host.BACKEND.store.files.get("goods1.png"), stored(courier, "idcard_verso"));
        // Some broadcast with type extra S_RefreshUserInfo must have been sent.
        assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream().anyMatch(i -> "S_RefreshUserInfo".equals(i.getStringExtra("type"))));
    }

    @Test
    public void aCancelledCropLeavesThePhotoSlotAsItWas() throws Exception {
        openForm();
        ((EditText) form.findViewById(R.id.name)).setText("王芳");
        Host.tap(form.findViewById(R.id.genderLayout));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.woman));
        ((EditText) form.findViewById(R.id.et_num)).setText("110101199001011234");
        ((EditText) form.findViewById(R.id.aliNum)).setText("wangfang@example.com");
        Host.tap(((RecyclerView) form.findViewById(R.id.recyclerview)).getChildAt(1).findViewById(R.id.chose));
        // A first crop cancelled leaves the head slot empty, so commit still asks for the head
        // picture.
        pickAndCrop(R.id.headLayout, "head1.png", Activity.RESULT_CANCELED);
        commitRefusedWith("请上传真实头像");
        // After a good head crop, a cancelled second crop on the same slot keeps the first
        // picture, and a cancelled hand-held crop leaves that slot empty, so the next refusal
        // names the hand-held photo.
        pickAndCrop(R.id.headLayout, "head1.png");
        pickAndCrop(R.id.headLayout, "need1.png", Activity.RESULT_CANCELED);
        pickAndCrop(R.id.cardHand, "service1.png", Activity.RESULT_CANCELED);
        commitRefusedWith("请上传手持身份证照片");
    }
}
