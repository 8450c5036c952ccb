/*
 * Drives MainActivity together with VbService under Robolectric and checks what the user sees
 * against what the service does. Each test calls open, acts through the knob, seekbar, presets and
 * switch or through the notification's buttons, and runs the main looper. It then compares the
 * level text, selection states, saved boost level, notification text and the loudness gain read by
 * reflection. Across the tests the gain is 20 times the level: 10 gives 200, 60 gives 1200, 100
 * gives 2000.
 */
package com.fenvaro.lanrilor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvaro.lanrilor.ads.AdManager;
import com.fenvaro.lanrilor.service.VbService;
import com.fenvaro.lanrilor.util.PreferenceUtil;
import com.fenvaro.lanrilor.view.RotatView;
import com.fenvaro.lanrilor.view.VolumeSeekbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import lanrilor.volume.booster.R;

import promo.core.listener.AdCloseListener;

/**
 * The main screen with VbService: opening, the level controls, the switch, the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostFlowTest {
    /**
     * Every field but app is set by open, so each test must call it first; tearDown uses service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<VbService> service;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    /**
     * A started service is created before its bound connection arrives, so it is built first.
     */
    private void open() {
        service = Robolectric.buildService(VbService.class).create();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // Runs the main-thread work queued during creation and setup, so the screen shows the
        // service's state before any assertion.
        idle();
    }

    @After
    public void tearDown() {
        // destroy runs only while the service still has a registered instance.
        if (VbService.getInstance() != null) {
            service.destroy();
        }
        // Needed after every test, since a test can put its own AdManager into the static instance
        // field.
        AdManager.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private String level() {
        return ((TextView) view(R.id.tv_level)).getText().toString();
    }

    /**
     * Reaches the LoudnessEnhancer through private fields named lanriLor and enhancer; renaming
     * either breaks every gain check. Its target gain is in millibels.
     */
    private static float gain() {
        Object booster = ReflectionHelpers.getField(VbService.getInstance(), "lanriLor");
        return ReflectionHelpers.<LoudnessEnhancer>getField(booster, "enhancer").getTargetGain();
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification, so the service's must be the only one.
        return shadowOf(nm).getAllNotifications().get(0);
    }

    private String notificationText() {
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private void press(int button) {
        // Inflates the notification's layout into a throwaway parent and clicks one of its
        // buttons, as a tap in the shade would; idle then lets the service and screen handle it.
        View views = notification().contentView.apply(app, new FrameLayout(app));
        views.findViewById(button).performClick();
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Drags from the knob's mark through the given angles (clockwise from the bottom) and lifts.
     */
    private static void turn(RotatView knob, float... degrees) {
        // Points lie on a circle of radius width/4 around the centre. Angle 0 is straight below
        // it, since screen y grows downward, and sin is subtracted so angles run clockwise. For a
        // 400 px knob, 90 degrees gives (100, 200).
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f, r = knob.getWidth() / 4f;
        double d = Math.toRadians(knob.getDegree());
        // The drag starts at the knob's current angle, that is on its mark.
        touch(knob, MotionEvent.ACTION_DOWN, cx - r * (float) Math.sin(d), cy + r * (float) Math.cos(d));
        for (float deg : degrees) {
            d = Math.toRadians(deg);
            touch(knob, MotionEvent.ACTION_MOVE, cx - r * (float) Math.sin(d), cy + r * (float) Math.cos(d));
        }
        touch(knob, MotionEvent.ACTION_UP, cx, cy);
    }

    @Test
    public void openingStartsBoostingAtTheSavedLevel() {
        open();
        assertEquals(VbService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly one binding besides the started service: the screen both starts and binds
        // VbService.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(VbService.getInstance().isBoostEnabled());
        assertTrue(view(R.id.btn_switch).isSelected());
        // With the default saved level of 10: knob at 83 degrees, seekbar at 10, gain 200.
        assertEquals(83f, ((RotatView) view(R.id.bassRotatView)).getDegree(), 0.01f);
        assertEquals(10, ((VolumeSeekbar) view(R.id.volume_seekbar)).getProgress());
        assertEquals("10", level());
        assertEquals(200f, gain(), 0.01f);
        assertEquals("Boost 10% - ON", notificationText());
    }

    @Test
    public void knobSeekbarAndPresetsSetTheLevel() {
        open();
        RotatView knob = view(R.id.bassRotatView);
        // Turned below the arc's start, the knob stops at level 0, which gives no gain.
        turn(knob, 40f, 20f);
        // 60 degrees is the knob's lowest angle and level 0; level 100 is 298 degrees, as the
        // notification test checks.
        assertEquals(60f, knob.getDegree(), 0.01f);
        assertEquals("0", level());
        assertEquals(Color.parseColor("#3bc008"), ((TextView) view(R.id.tv_level)).getCurrentTextColor());
        assertEquals(0f, gain(), 0.01f);
        // 10 is only the default returned when nothing was saved, so 0 proves the knob saved its
        // level.
        assertEquals(0, PreferenceUtil.get(app, "com.fenvaro.lanrilor.boost_level", 10));

        VolumeSeekbar seekbar = view(R.id.volume_seekbar);
        // Touches a quarter of the width in, 60 percent up the track that runs from r above the
        // bottom to r below the top. For height 400 and width 80: r = 20, y = 400 - 20 - 0.6 * 360
        // = 164.
        float r = seekbar.getWidth() / 4f, y = seekbar.getHeight() - r - 0.6f * (seekbar.getHeight() - 2 * r);
        touch(seekbar, MotionEvent.ACTION_DOWN, r, y);
        // Level, color, matching preset and gain change on the press itself, before release.
        assertEquals("60", level());
        assertEquals(Color.parseColor("#c08308"), ((TextView) view(R.id.tv_level)).getCurrentTextColor());
        assertTrue(view(R.id.btn_60).isSelected());
        assertEquals(1200f, gain(), 0.01f);
        touch(seekbar, MotionEvent.ACTION_UP, r, y);
        assertEquals(60, PreferenceUtil.get(app, "com.fenvaro.lanrilor.boost_level", 10));

        // A preset also moves the seekbar and clears the previous preset's selection.
        view(R.id.btn_80).performClick();
        assertEquals("80", level());
        assertEquals(Color.parseColor("#de130e"), ((TextView) view(R.id.tv_level)).getCurrentTextColor());
        assertTrue(view(R.id.btn_80).isSelected());
        assertFalse(view(R.id.btn_60).isSelected());
        assertEquals(80, ((VolumeSeekbar) view(R.id.volume_seekbar)).getProgress());
        assertEquals(1600f, gain(), 0.01f);
        assertEquals("Boost 80% - ON", notificationText());
        // btn_max is level 100: gain 2000 and saved level 100.
        view(R.id.btn_max).performClick();
        assertEquals(2000f, gain(), 0.01f);
        assertEquals(100, PreferenceUtil.get(app, "com.fenvaro.lanrilor.boost_level", 10));
    }

    @Test
    public void presetChosenBehindAnAdIsAppliedWhenTheAdCloses() {
        open();
        // Replaces the AdManager singleton with one whose interstitial closes at once, so any work
        // deferred to the ad's close runs within the click.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", new AdManager() {
            @Override
            public boolean showInterstitial(AdCloseListener listener) {
                listener.onAdClosed();
                return true;
            }
        });
        view(R.id.btn_60).performClick();
        assertTrue(VbService.getInstance().isBoostEnabled());
        assertEquals("60", level());
        assertEquals(1200f, gain(), 0.01f);
        assertEquals(60, PreferenceUtil.get(app, "com.fenvaro.lanrilor.boost_level", 10));
    }

    @Test
    public void switchTurnsBoostingOffAndOnInTheService() {
        open();
        View sw = view(R.id.btn_switch);
        // Turning off disables every level control and the light; the notification shows OFF with
        // the level unchanged.
        sw.performClick();
        assertFalse(VbService.getInstance().isBoostEnabled());
        assertFalse(sw.isSelected());
        assertFalse(view(R.id.btn_40).isEnabled());
        assertFalse(view(R.id.bassRotatView).isEnabled());
        assertFalse(view(R.id.volume_seekbar).isEnabled());
        assertFalse(view(R.id.iv_light).isSelected());
        assertEquals("Boost 10% - OFF", notificationText());
        // Takes the screen through stop and restart; the switch must still show off afterwards.
        screen.pause().stop().restart().start().resume();
        assertFalse(sw.isSelected());

        sw.performClick();
        assertTrue(VbService.getInstance().isBoostEnabled());
        assertTrue(sw.isSelected());
        assertTrue(view(R.id.btn_40).isEnabled());
        assertTrue(view(R.id.bassRotatView).isEnabled());
        assertTrue(view(R.id.iv_light).isSelected());
        assertEquals("Boost 10% - ON", notificationText());
    }

    @Test
    public void notificationButtonsDriveTheServiceAndTheScreen() throws Exception {
        open();
        // A notification level button updates the service and the screen alike: gain 2000, knob
        // 298 degrees, seekbar 100, max preset selected.
        press(R.id.notify_btn100);
        assertEquals(2000f, gain(), 0.01f);
        assertEquals(298f, ((RotatView) view(R.id.bassRotatView)).getDegree(), 0.01f);
        assertEquals(100, ((VolumeSeekbar) view(R.id.volume_seekbar)).getProgress());
        assertTrue(view(R.id.btn_max).isSelected());
        assertEquals("Boost 100% - ON", notificationText());

        press(R.id.notify_switch);
        assertFalse(VbService.getInstance().isBoostEnabled());
        assertFalse(view(R.id.btn_switch).isSelected());
        // Level buttons do nothing while boosting is off.
        press(R.id.notify_btn40);
        // Gain, seekbar and saved level all stay at 100.
        assertEquals(2000f, gain(), 0.01f);
        assertEquals(100, ((VolumeSeekbar) view(R.id.volume_seekbar)).getProgress());
        assertEquals(100, PreferenceUtil.get(app, "com.fenvaro.lanrilor.boost_level", 10));
        press(R.id.notify_switch);
        assertTrue(view(R.id.btn_switch).isSelected());

        // Close makes the service stop itself and finishes the screen.
        press(R.id.notify_close);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(main.isFinishing());
    }

    /**
     * As a Robolectric shadow it makes every LoudnessEnhancer construction throw, as on a device
     * without that effect.
     */
    @Implements(LoudnessEnhancer.class)
    public static class ShadowMissingEnhancer {
        @Implementation
        protected void __constructor__(int audioSession) {
            throw new UnsupportedOperationException("no loudness enhancer");
        }
    }

    @Test
    @Config(shadows = ShadowMissingEnhancer.class)
    public void effectThatCannotBeMadeLeavesTheSwitchOff() {
        open();
        // With no effect the service starts with boosting off, the switch and presets show it, and
        // tapping the switch cannot turn it on.
        assertFalse(VbService.getInstance().isBoostEnabled());
        assertFalse(view(R.id.btn_switch).isSelected());
        assertFalse(view(R.id.btn_80).isEnabled());
        view(R.id.btn_switch).performClick();
        assertFalse(VbService.getInstance().isBoostEnabled());
        assertFalse(view(R.id.btn_switch).isSelected());
        assertFalse(view(R.id.btn_80).isEnabled());
    }
}
