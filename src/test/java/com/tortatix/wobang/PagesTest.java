/*
 * Checks four simple screens: about, share, web page and the full-size image view. About and share
 * show text that the backend store returns. The web page shows the title and URL from its intent
 * extras. The image screen loads a file from the backend and closes on a tap. For share and image,
 * the real IntentUtils helper starts the screen from a plain activity, and the test builds the
 * screen from that captured intent.
 */
package com.tortatix.wobang;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.wobang.ui.activity.AboutActivity;
import com.tortatix.wobang.ui.activity.LookImageActivity;
import com.tortatix.wobang.ui.activity.ShareActivity;
import com.tortatix.wobang.ui.activity.WebViewActivity;
import com.tortatix.wobang.utils.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() {
        Host.phone();
        Host.loggedIn();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the intent that the host asked to start; Robolectric records it instead of launching
     * anything, so the test builds the target screen from it.
     */
    private static Intent startedFrom(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndTheBackendsText() {
        // The about text is set on the store before the screen is built, since the screen fetches
        // it during setup.
        Host.BACKEND.store.about = "关于我们的介绍";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label is set at once, unlike the content, which the test waits for.
        assertEquals("V1.0.0", text(about, R.id.tv_version));
        Host.until(() -> text(about, R.id.content).equals("关于我们的介绍"));
    }

    @Test
    public void shareShowsTheBackendsDescription() {
        Host.BACKEND.store.share = "邀请好友赚收益";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Using the helper checks that it builds an intent the share screen accepts.
        IntentUtils.startShareActivity(host);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, startedFrom(host)).setup().get();
        Host.until(() -> text(share, R.id.descripton).equals("邀请好友赚收益"));
    }

    @Test
    public void webPageShowsTheTitleAndLoadsTheUrl() {
        // The "type" extra becomes the screen's title and "url" is what the WebView loads.
        Intent intent = new Intent(Host.app(), WebViewActivity.class).putExtra("type", "使用帮助").putExtra("url", "https://app.example/help");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("使用帮助", text(web, R.id.tv_title));
        assertEquals("https://app.example/help", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void bigImageIsShownAndATapClosesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The image path is built on the backend's base URL so the screen fetches a real file from
        // the test server; the 0 is passed through to the helper as given.
        IntentUtils.startLookImgActivity(host, Host.BACKEND.baseUrl() + "files/head1.png", 0);
        LookImageActivity look = Robolectric.buildActivity(LookImageActivity.class, startedFrom(host)).setup().get();
        ImageView image = look.findViewById(R.id.image);
        // The drawable is set only after the download completes, so the tap must wait for it.
        Host.until(() -> image.getDrawable() != null);
        Host.tap(image);
        assertTrue(look.isFinishing());
    }
}
