/*
 * Drives the main screen under Robolectric to check its microphone permission flow, the left and
 * right audio meters fed by a shadow Visualizer, the exit confirmation on back, release of the
 * visualizer on destroy, and that buttons act at once while the ad container is empty. Each test
 * starts from the screen built in setUp, with RECORD_AUDIO registered as dangerous, and advances
 * the main looper's virtual clock through idle to fire the screen's delayed permission request.
 * The helpers read state the screen leaves in shared places: the latest permission request on the
 * shadow activity, the visualizer field of VisualizerHelper's singleton and the latest shadow
 * alert dialog.
 */
package com.fenvaro.lanrilor.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.fenvaro.lanrilor.service.VbService;
import com.fenvaro.lanrilor.view.VolumeSeekbar;

import eq.lib.core.util.VisualizerHelper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVisualizer.VisualizerSource;
import org.robolectric.util.ReflectionHelpers;

import lanrilor.volume.booster.R;

@RunWith(RobolectricTestRunner.class)
public class MetersPermissionExitTest {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric has no platform permission table: RECORD_AUDIO is dangerous on a device.
        PermissionInfo info = new PermissionInfo();
        info.name = MIC;
        info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        // Registered before buildActivity, so the screen's permission checks see the dangerous
        // level from its first lifecycle callback.
        shadowOf(app.getPackageManager()).addPermissionInfo(info);
        // setup() runs create, start and resume, so every test begins with a resumed, laid-out
        // screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // closes the screen so that its receivers do not outlive the test
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void idle(long ms) {
        // idleFor moves the paused main looper's clock forward and runs each task that falls due
        // within ms; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private PermissionsRequest lastRequest() {
        // Null until the screen has asked for a permission; each new ask yields a new object,
        // which the tests compare by identity to tell whether the screen asked again.
        return shadowOf(activity).getLastRequestedPermission();
    }

    private void answer(int result) {
        PermissionsRequest r = lastRequest();
        // Replays the platform callback for the latest request with one result for its single
        // permission; the shadow app's grant state must be set apart from this, as the first test
        // does before answering.
        activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{result});
    }

    private Visualizer visualizer() {
        // Reads a private field by name, so renaming it breaks these tests; null means no
        // visualizer was created or it has been released.
        return ReflectionHelpers.getField(VisualizerHelper.getInstance(), "visualizer");
    }

    private AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // idle(0) afterwards lets work posted by the click handler run before the caller asserts.
        dialog.getButton(button).performClick();
        idle(0);
        return dialog;
    }

    @Test
    public void grantedAfterOneSecondStartsVisualizerThatMovesMeters() {
        // At 900 ms there is no request, and at 1000 ms there is one, so the screen asks about one
        // second after resume.
        idle(900);
        assertNull(lastRequest());
        idle(100);
        assertArrayEquals(new String[]{MIC}, lastRequest().requestedPermissions);
        // Asking alone does not create the visualizer; only the grant below does.
        assertNull(visualizer());

        shadowOf(app).grantPermissions(MIC);
        answer(PERMISSION_GRANTED);
        Visualizer v = visualizer();
        assertTrue(v.getEnabled());
        // The left meter is expected to show level 7 for a swing of 64 and the right level 15 for
        // a swing of 128, so the larger swing gives the higher level.
        shadowOf(v).setSource(new VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // silence is 128: 64 above it in the first half, 128 below it in the second
                Arrays.fill(waveform, 0, waveform.length / 2, (byte) 192);
                Arrays.fill(waveform, waveform.length / 2, waveform.length, (byte) 0);
                return Visualizer.SUCCESS;
            }
        });
        // Delivers the source's waveform to the visualizer's capture listener; idle(0) then runs
        // any UI update it posts.
        shadowOf(v).triggerDataCapture();
        idle(0);
        Object left = activity.findViewById(R.id.leftVisualizer);
        Object right = activity.findViewById(R.id.rightVisualizer);
        assertEquals((byte) 7, (byte) ReflectionHelpers.getField(left, "level"));
        assertEquals((byte) 15, (byte) ReflectionHelpers.getField(right, "level"));
        // laid out: parent height minus 30dp gave both meters their bitmaps
        assertNotNull(ReflectionHelpers.getField(left, "bitmap"));
        assertNotNull(ReflectionHelpers.getField(right, "bitmap"));
    }

    @Test
    public void deniedAsksAgainOrOffersSettings() {
        idle(1000);
        PermissionsRequest first = lastRequest();
        // With rationale allowed, a denial must make the screen ask again directly, with no
        // dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        answer(PERMISSION_DENIED);
        PermissionsRequest second = lastRequest();
        assertNotSame(first, second);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // denied for good: the dialog, whose positive button opens the app's settings page
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, false);
        answer(PERMISSION_DENIED);
        // Denied with no rationale: the screen does not ask again but shows the settings dialog.
        assertSame(second, lastRequest());
        assertFalse(click(BUTTON_POSITIVE).isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Coming back from settings, even cancelled, makes the screen ask once more, hence a new
        // request.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotSame(second, lastRequest());

        // A further denial shows the dialog again; choosing negative closes it, and the visualizer
        // is never created.
        answer(PERMISSION_DENIED);
        assertFalse(click(BUTTON_NEGATIVE).isShowing());
        assertNull(visualizer());
    }

    @Test
    public void backAsksBeforeClosing() {
        // The first back press only shows a confirmation; the negative button keeps the screen
        // open.
        activity.onBackPressed();
        assertFalse(click(BUTTON_NEGATIVE).isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingReleasesVisualizer() {
        // Granted before the one-second mark, so the screen starts the visualizer without ever
        // requesting.
        shadowOf(app).grantPermissions(MIC);
        idle(1000);
        assertNull(lastRequest());
        Visualizer v = visualizer();
        assertTrue(v.getEnabled());
        controller.pause().stop().destroy();
        assertNull(visualizer());
        // A released Visualizer throws on use, which shows destroy released it rather than only
        // dropping the reference.
        assertThrows(IllegalStateException.class, v::getEnabled);
    }

    @Test
    public void withoutAdsEveryActionGoesOnAtOnce() {
        // Creating the service sets the VbService.getInstance() that the screen's buttons act on.
        Robolectric.buildService(VbService.class).create();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildCount());
        boolean on = VbService.getInstance().isBoostEnabled();
        activity.findViewById(R.id.btn_switch).performClick();
        assertEquals(!on, VbService.getInstance().isBoostEnabled());
        activity.findViewById(R.id.btn_40).performClick();
        assertEquals(40, ((VolumeSeekbar) activity.findViewById(R.id.volume_seekbar)).getProgress());

        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With music marked active the pause button sends a media key; without it the player list
        // opens instead, as MusicStripTest checks.
        shadowOf(am).setIsMusicActive(true);
        activity.findViewById(R.id.btn_pause).performClick();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, shadowOf(am).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    }
}
