package com.pay.pro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.Spalsh.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the stub server, then the launcher activity under
 * Robolectric through the app's own Application; waits for the splash to route and saves what a
 * new user then sees as target/start-screen.png.
 */
@RunWith(PayRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + PayRunner.server().baseUrl());
        Activity splash = Ui.start(SplashActivity.class, null);
        Activity main = Ui.next(splash, MainActivity.class);
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen after the splash: " + main.getClass().getSimpleName() + ", saved to " + out.getAbsolutePath());
    }
}
