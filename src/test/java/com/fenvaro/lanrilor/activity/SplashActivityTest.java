/*
 * Checks the splash screen's two paths, chosen by the "is_first_open" default preference. On first
 * launch a consent checkbox must enable the start button, which opens the main screen with the
 * "splash_to_main" extra and clears the flag. Later launches hide the consent bar and open the
 * main screen after exactly 2.5 seconds, unless the user leaves first. A last test follows the
 * privacy link into PrivacyActivity and checks that its web view loads the URL passed along.
 */
package com.fenvaro.lanrilor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lanrilor.volume.booster.R;

import wetc.mylibrary.activity.PrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void assertOpenedMain(SplashActivity splash) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one; null
        // means nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("splash_to_main", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchStartsOnlyWithConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View start = splash.findViewById(R.id.btn_start);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_bottom).getVisibility());
        assertFalse(start.isEnabled());
        start.performClick();
        // Idling past the later-launch delay shows that a click on the disabled button schedules
        // nothing at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.cb_privacy).performClick();
        assertTrue(start.isEnabled());
        start.performClick();
        assertOpenedMain(splash);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_first_open", true));
    }

    @Test
    public void laterLaunchOpensMainAfterTwoAndAHalfSeconds() {
        // commit writes at once, so the splash built on the next line reads false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_first_open", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.rl_bottom).getVisibility());
        // 2499 ms then 1 more pins the delay to exactly 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertOpenedMain(splash);
    }

    @Test
    public void leavingDuringThePauseOpensNothing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_first_open", false).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and destroy within the delay must cancel the pending start of the main screen.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_privacy_policy).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("privacy_url");
        assertNotNull(url);

        // Built from the same intent, so the policy screen receives the privacy_url extra.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        ViewGroup content = privacy.findViewById(android.R.id.content);
        // The web view is expected as the first child of the content frame.
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
