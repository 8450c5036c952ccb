/*
 * Drives a home-screen widget that shows a level number, an on/off switch button and four preset
 * rows for 100, 80, 60 and 40. onUpdate wires the layout to click intents: tapping the body opens
 * MainActivity, while the switch and preset buttons fire broadcasts whose actions come back to
 * onReceive. onReceive starts VbService with that same action when VbService.getInstance() is
 * null. State flows the other way: updateLevel and updateSwitchState store a value in a field,
 * then push a partial update that recomputes every row's colour and icon from both fields.
 */
package com.fenvaro.lanrilor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.fenvaro.lanrilor.activity.MainActivity;
import com.fenvaro.lanrilor.service.VbService;

import lanrilor.volume.booster.R;

public class VbAppWidgetProvider extends AppWidgetProvider {

    /**
     * Decides the highlight colour in getTextColor, together with level. Written only by
     * updateSwitchState.
     */
    private boolean switchOn = false;
    /**
     * Written only by updateLevel; getIconRes and getTextColor compare it with the button levels 40,
     * 60, 80 and 100.
     */
    private int level = 0;

    /**
     * Only this instance carries the state set by updateLevel and updateSwitchState. Instances the
     * system creates to deliver broadcasts keep their own default fields.
     */
    private static VbAppWidgetProvider instance;

    /**
     * Returns the first drawable only for the row whose value equals level, and ignores switchOn.
     * For example, with level 80 only iv_80 gets it and the other three rows get the second
     * drawable. A level outside 40, 60, 80 and 100 marks no row.
     */
    private int getIconRes(int iconlevel) {
        return (level == iconlevel) ?
                R.drawable.jjsdggfjg :
                R.drawable.jjdshgfggfg;
    }


    /**
     * Request code 0 and an intent that differs only by target mean every call describes the same
     * PendingIntent. It is used as the click target of the whole widget layout.
     */
    private PendingIntent getActivityIntent(Context context) {
        return PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
    }

    /**
     * The intent carries only an action and no component. Each of the five buttons therefore gets
     * a distinct PendingIntent through its action string, even though all use request code 0.
     */
    private PendingIntent getBroadcastIntent(Context context, String action) {
        return PendingIntent.getBroadcast(context, 0,
                new Intent(action), 0);
    }


    /**
     * Returns one lazily created shared instance that holds the state read by updateLevel and
     * updateSwitchState.
     */
    public static VbAppWidgetProvider getInstance() {

        if (instance == null) {
            synchronized (VbAppWidgetProvider.class) {
                instance = new VbAppWidgetProvider();
            }
        }
        return instance;
    }

    /**
     * A null id array partially updates every widget of this provider class, so the click intents
     * and images that onUpdate and the other setter put there stay. Failures are printed and
     * dropped, leaving the widget unchanged.
     */
    private void pushUpdate(Context context, int[] appWidgetIds, RemoteViews remoteViews) {

        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetIds != null) {
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
            } else {
                // getAppWidgetIds lists every placed widget of this class. When none are placed,
                // the array is empty and nothing is drawn.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(
                        new ComponentName(context, getClass())), remoteViews);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A row is highlighted only when both conditions hold; with switchOn false every row is white,
     * even the row matching level. Example: switchOn true and level 60 colours only tv_60 with
     * colorLightText.
     */
    private int getTextColor(Context context, int btnlevel) {
        int colorYellow = context.getResources().getColor(R.color.colorLightText);
        int  colorWhite = context.getResources().getColor(R.color.colorWhite);
        return (switchOn && level == btnlevel) ?  colorYellow : colorWhite;

    }

    /**
     * Sets the level text and re-colours the max (level 100), 80, 60 and 40 rows.
     */
    public void updateLevel(Context context, int levelnum) {

        this.level = levelnum;

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.klskdlfkj);
        views.setTextViewText(R.id.tv_level, String.valueOf(levelnum));

        // Colours use switchOn as updateSwitchState last set it. With the switch off, a new level
        // changes only the number and the icons.
        views.setTextColor(R.id.tv_max, getTextColor(context, 100));
        views.setTextColor(R.id.tv_80, getTextColor(context, 80));

        views.setTextColor(R.id.tv_60,  getTextColor(context, 60));

        views.setTextColor(R.id.tv_40, getTextColor(context, 40));

        views.setImageViewResource(R.id.iv_max, getIconRes(100));
        views.setImageViewResource(R.id.iv_80, getIconRes(80));
        views.setImageViewResource(R.id.iv_60, getIconRes(60));
        views.setImageViewResource(R.id.iv_40,getIconRes(40));

        pushUpdate(context, null, views);

    }

    /**
     * Stores the flag and swaps btn_switch between two drawables. It recomputes the four rows
     * because their colour depends on the flag. tv_level is not touched, so the number stays as
     * updateLevel last set it.
     */
    public void updateSwitchState(Context context, boolean on) {

        this.switchOn = on;

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.klskdlfkj);
        views.setImageViewResource(R.id.btn_switch,
                on ? R.drawable.jjdjfggdj : R.drawable.jjsdggggg);
        views.setTextColor(R.id.tv_max, getTextColor(context, 100));

        views.setTextColor(R.id.tv_80, getTextColor(context, 80));

        views.setTextColor(R.id.tv_60,  getTextColor(context, 60));

        views.setTextColor(R.id.tv_40, getTextColor(context, 40));

        views.setImageViewResource(R.id.iv_max, getIconRes(100));
        views.setImageViewResource(R.id.iv_80, getIconRes(80));
        views.setImageViewResource(R.id.iv_60, getIconRes(60));
        views.setImageViewResource(R.id.iv_40,getIconRes(40));

        pushUpdate(context, null, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive routes the system's update broadcast to onUpdate. The service start
        // below is still tried for every action received, including that one.
        super.onReceive(context, intent);

        try {
            Log.d("xxx","widget onReceive: "+ intent.getAction());

            // Starts VbService only when it has no live instance, forwarding the clicked action.
            // When the service already exists, this method does nothing further with the intent.
            if (VbService.getInstance() == null) {
                context.startService(new Intent(context.getApplicationContext(),
                        VbService.class).setAction(intent.getAction()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Sets only click targets. Icons, colours and the level text come from updateLevel and
        // updateSwitchState.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.klskdlfkj);
        remoteViews.setOnClickPendingIntent(R.id.widget_layout,getActivityIntent(context));

        remoteViews.setOnClickPendingIntent(R.id.btn_switch,
                getBroadcastIntent(context,"com.fenvaro.lanrilor.notify_switch_action"));

        remoteViews.setOnClickPendingIntent(R.id.btn_max,
                getBroadcastIntent(context, "com.fenvaro.lanrilor.notify_btn100_action"));
        remoteViews.setOnClickPendingIntent(R.id.btn_80,
                getBroadcastIntent(context, "com.fenvaro.lanrilor.notify_btn80_action"));
        remoteViews.setOnClickPendingIntent(R.id.btn_60,
                getBroadcastIntent(context, "com.fenvaro.lanrilor.notify_btn60_action"));
        remoteViews.setOnClickPendingIntent(R.id.btn_40,
                getBroadcastIntent(context, "com.fenvaro.lanrilor.notify_btn40_action"));

        // Passes explicit ids, so pushUpdate does a full update that replaces the views those
        // widgets held.
        pushUpdate(context, appWidgetIds, remoteViews);
    }
}
