/*
 * Walks the app's screens from the launcher intent for at most five steps. Each activity is built
 * with the intent that led to it, given two seconds of main-looper time, drawn into a bitmap at
 * the configured screen size and saved as a numbered PNG. The next activity it started becomes the
 * following step, and the walk stops early when a screen starts none.
 */
package com.tortatix.wobang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app on its Robolectric host against the backend stand-in,
 * from the manifest's launcher activity on, and writes a picture of each screen it reaches to
 * target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + Host.BACKEND.baseUrl());
        // Grants location and places the phone before the first screen opens.
        Host.position(39.9087, 116.3975, "东城区");
        Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of five ends the walk even if screens keep starting one another.
        for (int i = 1; intent != null && i <= 5; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Two seconds on the main looper let posted work run before the picture is taken.
            Host.pass(2000);
            View root = activity.getWindow().getDecorView();
            // Sized to the laid-out decor view, which the 360x640 dp xhdpi qualifiers fix; NATIVE
            // graphics mode makes the draw produce real pixels.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // Named by step and simple class name, e.g. step 2 on LoginActivity writes
            // 2-LoginActivity.png.
            File png = new File(dir, i + "-" + screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + i + ": " + screen.getName() + " -> " + png);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
