package com.rendator.insurance;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.SplashActivity;
import com.rendator.insurance.activity.StartUpActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (README: "Start the app"): splash with first-run copy and sync
 * against the backend replacement, the guide, then the main screen, whose texts are printed and
 * whose picture is saved as target/main-screen.png. Not a test: surefire runs it only when named.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guide = startedTo(StartUpActivity.class);
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class, guide).setup().get();
        startUp.findViewById(R.id.tvStartUp_over).performClick();
        Activity main = Robolectric.buildActivity(InsuranceActivity.class, startedTo(InsuranceActivity.class))
                .setup().visible().get();
        final View root = main.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("本月销量"));

        System.out.println("---- main screen ----\n" + texts(root) + "---------------------");
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
