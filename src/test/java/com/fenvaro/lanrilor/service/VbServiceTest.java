/*
 * Tests VbService's loudness boost through the LoudnessEnhancer held in its lanriLor field. The
 * target gain follows the boost level and is scaled by the music volume that a volume-changed
 * broadcast reports. Destroying the service must release the effect, unregister its close
 * receiver, remove its notifications and clear the static instance.
 */
package com.fenvaro.lanrilor.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VbServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static LoudnessEnhancer enhancer(VbService service) {
        // Both fields are private and read by name, so renaming either breaks these tests.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(service, "lanriLor"), "enhancer");
    }

    @Test
    public void musicVolumeScalesTheGain() {
        ServiceController<VbService> controller = Robolectric.buildService(VbService.class).create();
        VbService service = controller.get();
        service.setBoostLevel(50);
        // Full strength until the music volume is reported.
        assertEquals(1000f, enhancer(service).getTargetGain(), 0.01f);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // The service reads the stream type from this extra; the new volume comes from
        // AudioManager, set on the line above.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        // Receivers run on the main looper, so the broadcast takes effect only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // 6 of 15 is 40 %.
        assertEquals(400f, enhancer(service).getTargetGain(), 0.01f);
        service.setBoostLevel(100);
        // Level 50 gave 1000 at full strength, so level 100 gives 2000, and 40 % of that is 800.
        assertEquals(800f, enhancer(service).getTargetGain(), 0.01f);
        controller.destroy();
    }

    @Test
    public void stoppingReleasesTheEffectAndItsReceiver() {
        ServiceController<VbService> controller = Robolectric.buildService(VbService.class).create();
        controller.get().enableBoost();
        LoudnessEnhancer effect = enhancer(controller.get());
        controller.destroy();
        // A released effect throws on use, which shows destroy released it.
        assertThrows(IllegalStateException.class, effect::getEnabled);
        // The widget's manifest filter holds the other notify actions, not close.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getIntentFilter().hasAction("com.fenvaro.lanrilor.notify_close_action"));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Destroying the service must cancel every notification it posted.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertNull(VbService.getInstance());
    }
}
