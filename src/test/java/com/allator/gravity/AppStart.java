/*
 * Makes no assertions. It boots the app as AppStartTest does, prints the toolbar title and tab
 * names, then pumps the main looper for three seconds of wall time. Finally it draws the decor
 * view with native graphics into a PNG file under target.
 */
package com.allator.gravity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the real App and MainActivity under Robolectric against the
 * stand-in content server; prints the categories screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = AppTestSupport.startMain().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle());
        System.out.println("Tabs: " + AppTestSupport.tabNames(activity));
        // let the thumbnails arrive before the picture is taken
        long end = System.currentTimeMillis() + 3000;
        // The condition only checks the clock, so waitFor just pumps the looper for 3 s; the 5 s
        // limit is never reached first.
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end, 5000);

        View decor = activity.getWindow().getDecorView();
        // The bitmap uses the decor view's laid-out size; under NATIVE graphics mode, draw fills
        // in real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored; the relative path resolves
            // against the JVM's working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen: " + out.getAbsolutePath());
    }
}
