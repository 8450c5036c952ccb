/*
 * Robolectric tests for the VbAppWidgetProvider widget: its switch and preset rows should follow
 * VbService's state, and its taps should act on that service. Full updates recreate the widget's
 * views, while ShadowWidgets applies partial updates over the views already there. tap clicks a
 * child, runs the queued main-looper work and reads the widget back. tearDown destroys the service
 * only while VbService reports an instance.
 */
package com.fenvaro.lanrilor.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fenvaro.lanrilor.service.VbService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import lanrilor.volume.booster.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VbAppWidgetProviderTest.ShadowWidgets.class)
public class VbAppWidgetProviderTest {
    /**
     * As on a device, a full update replaces a widget's views (set in setUp), while a partial one
     * is applied over them.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgets extends ShadowAppWidgetManager {
        /**
         * Replaces the shadow's partial update so that the given RemoteViews are reapplied onto
         * each widget's current view, changing only the views they touch.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private ServiceController<VbService> service;
    private int widgetId;

    @Before
    public void setUp() {
        // With recreation on, a full update builds a new view tree, so a View held from before a
        // tap can go stale; tap therefore looks the widget up again.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
    }

    @After
    public void tearDown() {
        widgets.setAlwaysRecreateViewsDuringUpdate(false);
        // The guard calls destroy only while a service instance is live; both tests assign the
        // service field before that point.
        if (VbService.getInstance() != null) {
            service.destroy();
        }
    }

    private View tap(int id) {
        // The click fires whatever the provider bound to that child, and idling the main looper
        // lets the resulting work and widget updates finish before the view is read.
        widgets.getViewFor(widgetId).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(widgetId);
    }

    private static int color(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getCurrentTextColor();
    }

    private static int icon(View widget, int id) {
        // Compares icons by the drawable resource they were created from, not by pixels.
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsFollowTheServiceAndSendItsActions() {
        // The service is created before the widget, so the taps in this test reach a running
        // service.
        service = Robolectric.buildService(VbService.class).create();
        widgetId = widgets.createWidget(VbAppWidgetProvider.class, R.layout.klskdlfkj);
        // The switch tap should enable boost in the service and swap the switch icon.
        View widget = tap(R.id.btn_switch);
        assertTrue(service.get().isBoostEnabled());
        assertEquals(R.drawable.jjdjfggdj, icon(widget, R.id.btn_switch));

        int yellow = app.getColor(R.color.colorLightText), white = app.getColor(R.color.colorWhite);
        // Choosing max shows level "100", marks the max row with the light-text color and its
        // icon, leaves the 80 row white and keeps the switch icon as it was.
        widget = tap(R.id.btn_max);
        assertEquals("100", ((TextView) widget.findViewById(R.id.tv_level)).getText().toString());
        assertEquals(yellow, color(widget, R.id.tv_max));
        assertEquals(R.drawable.jjsdggfjg, icon(widget, R.id.iv_max));
        assertEquals(white, color(widget, R.id.tv_80));
        assertEquals(R.drawable.jjdjfggdj, icon(widget, R.id.btn_switch));

        // Choosing 40 moves the highlight: the 40 row turns to the light-text color, while the max
        // row goes back to white and its other icon.
        widget = tap(R.id.btn_40);
        assertEquals(yellow, color(widget, R.id.tv_40));
        assertEquals(white, color(widget, R.id.tv_max));
        assertEquals(R.drawable.jjdshgfggfg, icon(widget, R.id.iv_max));
    }

    @Test
    public void tapWhileTheServiceIsDownStartsItWithThatAction() {
        // No service is built here, so the tap has to start one.
        widgetId = widgets.createWidget(VbAppWidgetProvider.class, R.layout.klskdlfkj);
        tap(R.id.btn_switch);
        Intent started = null;
        // getNextStartedService hands out the started intents one at a time in order, so the loop
        // keeps the last one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started = i;
        }
        assertEquals("com.fenvaro.lanrilor.notify_switch_action", started.getAction());
        // Running onStartCommand with the intent that was started (flags 0, start id 1) applies
        // the switch action, so boost ends up enabled.
        service = Robolectric.buildService(VbService.class, started).create().startCommand(0, 1);
        assertTrue(service.get().isBoostEnabled());
    }
}
