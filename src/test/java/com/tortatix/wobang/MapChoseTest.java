/*
 * Checks the map-picking screen's two exits, driven through the Robolectric shadows. After a
 * mocked position fills in the address and the user edits it, confirm finishes with RESULT_OK. The
 * result carries the edited address and the located coordinates as strings. Back finishes with
 * RESULT_CANCELED and no result intent.
 */
package com.tortatix.wobang;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tortatix.wobang.ui.activity.MapChose2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapChoseTest {

    @Test
    public void confirmReturnsTheLocatedAddressAndBackReturnsNothing() {
        Host.phone();
        // The location is planted before the activity is built so that it is already there when
        // setup() runs; the wait below relies on it being resolved into the Qianmen address.
        Host.position(39.9123, 116.4051, "东城区");
        MapChose2Activity map = Robolectric.buildActivity(MapChose2Activity.class).setup().get();
        EditText address = map.findViewById(R.id.address_edit);
        // The address is filled in asynchronously, so the edit must wait for it; editing earlier
        // would let the located text overwrite the user's edit.
        Host.until(() -> address.getText().toString().equals("北京市东城区前门大街1号"));
        address.setText("北京市东城区前门大街1号2单元");
        Host.tap(map.findViewById(R.id.confirm));
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        // The returned address is the user's edited text, not the located one, while lat and lng
        // stay the located values formatted as given to Host.position.
        assertEquals("北京市东城区前门大街1号2单元", result.getStringExtra("address"));
        assertEquals("39.9123", result.getStringExtra("lat"));
        assertEquals("116.4051", result.getStringExtra("lng"));

        // A second, fresh screen is used so that the back check sees no result left over from the
        // confirmed one.
        MapChose2Activity back = Robolectric.buildActivity(MapChose2Activity.class).setup().get();
        Host.tap(back.findViewById(R.id.back));
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
    }
}
