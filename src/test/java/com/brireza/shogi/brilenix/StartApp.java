package com.brireza.shogi.brilenix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brireza.shogi.brilenix.activity.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: the application from the manifest, then the launcher activity resumed. Prints the
 * texts the screen shows and writes a picture of the window to target/main-menu.png. Not a test
 * (the test command skips it); run it with: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends TestSupport {
    @Test
    public void start() throws Exception {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        idle();
        View window = activity.getWindow().getDecorView();
        for (String text : texts(window)) {
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-menu.png");
    }
}
