/*
 * Keeps the service's ongoing notification. switchOn and level are its only state; each update
 * setter changes one of them, rebuilds the whole view and reposts it under the same id, which
 * replaces the shown notification. show() starts the foreground state, and cancel() ends it and
 * removes the notification.
 */
package com.fenvaro.lanrilor.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import lanrilor.volume.booster.R;

/**
 * The service's ongoing notification: the boost level, on/off, and six buttons that send the
 * actions VbService registers (close, switch, 100, 80, 60, 40).
 */
public class NotificationHelper {
    /**
     * show, the update methods and cancel all use this id, so they always address the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "com.fenvaro.lanrilor.boost";

    private final Service service;
    private final NotificationManager manager;
    private boolean switchOn = false;
    private int level = 0;

    public NotificationHelper(Service service) {
        this.service = service;
        this.manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8+ posts nothing without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without a sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * FLAG_UPDATE_CURRENT reuses a matching pending intent with the new Intent, and FLAG_IMMUTABLE
     * keeps the receiving side from altering it. Each button also has its own request code, from 0
     * to 5.
     */
    private PendingIntent action(String action, int requestCode) {
        return PendingIntent.getBroadcast(service, requestCode, new Intent(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The six buttons live in a custom view, since Android shows only three actions.
     */
    private android.app.Notification build() {
        // For example, level 80 with the switch on reads "Boost 80% - ON". Before any update, the
        // text is "Boost 0% - OFF".
        String state = "Boost " + level + "% - " + (switchOn ? "ON" : "OFF");
        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.notification_boost);
        views.setTextViewText(R.id.tv_notify_state, state);
        views.setOnClickPendingIntent(R.id.notify_close, action("com.fenvaro.lanrilor.notify_close_action", 0));
        views.setOnClickPendingIntent(R.id.notify_switch, action("com.fenvaro.lanrilor.notify_switch_action", 1));
        views.setOnClickPendingIntent(R.id.notify_btn100, action("com.fenvaro.lanrilor.notify_btn100_action", 2));
        views.setOnClickPendingIntent(R.id.notify_btn80, action("com.fenvaro.lanrilor.notify_btn80_action", 3));
        views.setOnClickPendingIntent(R.id.notify_btn60, action("com.fenvaro.lanrilor.notify_btn60_action", 4));
        views.setOnClickPendingIntent(R.id.notify_btn40, action("com.fenvaro.lanrilor.notify_btn40_action", 5));
        // setOngoing keeps the user from swiping the notification away, and setOnlyAlertOnce keeps
        // each repost from alerting again.
        return new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(state)
                .setCustomContentView(views)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * Posts the notification and puts the service in the foreground.
     */
    public void show() {
        // This puts the service in the foreground and shows the first notification, so it is the
        // call to make before the update methods are useful.
        service.startForeground(NOTIFICATION_ID, build());
    }

    public void updateSwitchState(boolean on) {
        switchOn = on;
        // notify with the same id replaces the notification in place rather than adding a second
        // one.
        manager.notify(NOTIFICATION_ID, build());
    }

    public void updateLevel(int level) {
        this.level = level;
        manager.notify(NOTIFICATION_ID, build());
    }

    public void cancel() {
        // stopForeground(true) also removes the notification; the cancel afterwards clears it by
        // id as well.
        service.stopForeground(true);
        manager.cancel(NOTIFICATION_ID);
    }
}
