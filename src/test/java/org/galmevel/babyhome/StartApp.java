/*
 * Builds WelcomeActivity through Robolectric's full start-up with native graphics, so the real
 * layout is measured and drawn, then copies its decor view into a bitmap and writes that as a PNG.
 * main runs this one JUnit method outside any test runner, prints each failure's stack trace and
 * turns the outcome into the process exit code.
 */
package org.galmevel.babyhome;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric from its launcher activity, draws the first screen and writes it
 * to target/welcome.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // setup() runs the activity through resume and makes it visible, so the decor view has
        // been laid out; a zero width or height here would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/welcome.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen written to " + png.getAbsolutePath());
    }

    public static void main(String[] args) {
        // With pre-instrumented jars off, Robolectric instruments the Android framework jar itself
        // when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when every test passed and 1 otherwise, so a shell command can
        // test for it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
