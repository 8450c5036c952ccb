package com.fenvaro.lanrilor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenvaro.lanrilor.activity.MainActivity;
import com.fenvaro.lanrilor.activity.SplashActivity;
import com.fenvaro.lanrilor.service.VbService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import lanrilor.volume.booster.R;

/**
 * Starts the app as a user does on a first launch: the splash, the consent box ticked, Start
 * tapped; then the main screen with VbService bound. Prints what the screen shows and writes a
 * screenshot. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.cb_privacy).performClick();
        splash.findViewById(R.id.btn_start).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertNotNull("Start opened no screen", main);

        // Robolectric only records service starts and connects a binding at once: the host
        // creates VbService, as the system does for the screen's startService and bindService.
        ServiceController<VbService> service = Robolectric.buildService(VbService.class).create();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Level: " + text(activity, R.id.tv_level) + text(activity, R.id.tv_percent));
        System.out.println("Boost: " + (VbService.getInstance().isBoostEnabled() ? "on" : "off"));
        System.out.println("Music: " + text(activity, R.id.tv_music) + " / " + text(activity, R.id.tv_open));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/main-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
