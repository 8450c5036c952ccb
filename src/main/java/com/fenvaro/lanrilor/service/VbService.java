/*
 * Runs a background service that owns the boost controller, the status notification and the
 * music-info tracking, and exposes itself to other classes through a static instance. onCreate
 * reads the saved level from preferences and builds the controller at level times 100. It then
 * pushes the switch state and level to both the notification and the home-screen widget, and
 * starts music tracking, the media receiver, the media session and the notification action
 * receiver. Switch and level actions arrive either as broadcasts to actionReceiver or, for the
 * switch, as a start command. Each path changes the controller, refreshes notification and widget,
 * and broadcasts the new state so the main screen can follow.
 */
package com.fenvaro.lanrilor.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import media.player.common.info.MusicInfoManager;
import media.player.common.control.MediaSessionHelper;

import com.fenvaro.eqlibrary.receiver.MediaReceiver;
import com.fenvaro.lanrilor.core.BoostController;
import com.fenvaro.lanrilor.core.NotificationHelper;
import com.fenvaro.lanrilor.util.PreferenceUtil;
import com.fenvaro.lanrilor.widget.VbAppWidgetProvider;

public class VbService extends Service {
    /**
     * Assigned at the start of onCreate and set back to null at the end of onDestroy, so callers
     * of getInstance must handle null before creation and after destruction.
     */
    private static VbService instance;
    private NotificationHelper notification;
    private BoostController lanriLor;
    private MusicInfoManager musicInfoManager;
    private MediaReceiver mediaReceiver;

    public static VbService getInstance() {
        return instance;
    }

    /**
     * Registers the receiver for the six notification actions; onDestroy unregisters the same
     * receiver.
     */
    private void registerActions() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenvaro.lanrilor.notify_close_action");
        intentFilter.addAction("com.fenvaro.lanrilor.notify_switch_action");
        intentFilter.addAction("com.fenvaro.lanrilor.notify_btn100_action");
        intentFilter.addAction("com.fenvaro.lanrilor.notify_btn80_action");
        intentFilter.addAction("com.fenvaro.lanrilor.notify_btn60_action");
        intentFilter.addAction("com.fenvaro.lanrilor.notify_btn40_action");
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * The notification and widget are switched off before the controller is disabled; nothing
     * happens while the controller has not been created.
     */
    public void stopBoost() {
        if (lanriLor != null) {
            notification.updateSwitchState(false);
            VbAppWidgetProvider.getInstance().updateSwitchState(this, false);
            lanriLor.disable();
        }
    }

    /**
     * Strength is the level times 100, the same scaling onCreate applies to the saved level; level
     * 60 gives strength 6000.
     */
    public void setBoostLevel(int level) {
        if (lanriLor != null) {
            lanriLor.setStrength(100 * level);
        }
    }

    /**
     * Returns the literal "unknow" until musicInfoManager has been created in onCreate.
     */
    public String getArtist() {
        if (musicInfoManager != null) {
            return musicInfoManager.getArtist();
        }
        return "unknow";
    }

    /**
     * Unlike the other controller calls this one has no null check, so it requires onCreate to
     * have built lanriLor; it is called from the music listener and from MusicView.
     */
    public void setBoostValue(int value) {
        lanriLor.setBoostValue(value);
    }

    public String getTitle() {
        if (musicInfoManager != null) {
            return musicInfoManager.getTitle();
        }
        return "unknow";
    }

    /**
     * Persists first, so the next onCreate restores this level, then updates notification and
     * widget, then applies the strength.
     */
    public void saveBoostLevel(int level) {
        PreferenceUtil.put(this, "com.fenvaro.lanrilor.boost_level", level);
        notification.updateLevel(level);
        VbAppWidgetProvider.getInstance().updateLevel(this, level);
        setBoostLevel(level);
    }

    public boolean isBoostEnabled() {
        if (lanriLor != null) {
            return lanriLor.isEnabled();
        }
        return false;
    }

    /**
     * Notification and widget show the switch as on before enable runs, whatever enable returns;
     * the return value is the controller's own result.
     */
    public boolean enableBoost() {
        if (lanriLor != null) {
            notification.updateSwitchState(true);
            VbAppWidgetProvider.getInstance().updateSwitchState(this, true);
            return lanriLor.enable();
        }
        return false;
    }

    /**
     * Returns an empty Binder with no methods; other components reach the service through
     * getInstance instead.
     */
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    public void onCreate() {
        super.onCreate();
        // The instance is published before any field is set, so during the rest of onCreate
        // getInstance can hand out a service whose fields are still null; the getters' null checks
        // cover that window.
        instance = this;
        notification = new NotificationHelper(this);
        notification.show();
        // Defaults to level 10 when nothing is saved, which gives the controller a starting
        // strength of 1000.
        int level = (int) PreferenceUtil.get(this, "com.fenvaro.lanrilor.boost_level", 10);
        lanriLor = new BoostController(this, level * 100);
        // init runs before isBoostEnabled is read, so the notification and widget reflect the
        // controller's state after initialisation.
        lanriLor.init();
        notification.updateSwitchState(this.isBoostEnabled());
        notification.updateLevel(level);
        VbAppWidgetProvider.getInstance().updateSwitchState(this, this.isBoostEnabled());
        VbAppWidgetProvider.getInstance().updateLevel(this, level);
        musicInfoManager = new MusicInfoManager(this, null);
        musicInfoManager.start();
        // Only onValueChanged does work: each reported volume goes straight to setBoostValue.
        musicInfoManager.setListener(new MusicInfoManager.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onValueChanged(int volume) {
                setBoostValue(volume);
            }

            @Override
            public void onStop() {
            }
        });
        mediaReceiver = new MediaReceiver();
        // Registered with the manager's filter; onDestroy unregisters with the same filter.
        mediaReceiver.register(this, musicInfoManager.getFilter());
        MediaSessionHelper.Companion.getInstance().start(this, true);
        registerActions();
    }

    public void onDestroy() {
        Log.d("xxx", "onDestroy: ");
        super.onDestroy();
        // An exception at any step skips the remaining steps of this block, but the media-session
        // stop, widget, notification and instance reset after the catch still run.
        try {
            musicInfoManager.stop();
            mediaReceiver.unregister(this, musicInfoManager.getFilter());
            lanriLor.disable();
            lanriLor.release();
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaSessionHelper.Companion.getInstance().stop(this);
        VbAppWidgetProvider.getInstance().updateSwitchState(this, false);
        if (notification != null) {
            notification.updateSwitchState(false);
            notification.cancel();
        }
        // Cleared last so the earlier teardown steps can still be reached through getInstance.
        instance = null;
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("xxx", "service onReceive: " + action);
            // The receiver's filter only admits the six registered actions, so every delivered
            // action matches one case.
            switch (action) {
                case "com.fenvaro.lanrilor.notify_close_action":
                    // Stops the service and then asks the main screen to exit as well.
                    stopSelf();
                    sendBroadcast(new Intent("com.fenvaro.lanrilor.main_exit_action"));
                    break;
                case "com.fenvaro.lanrilor.notify_switch_action":
                    if (isBoostEnabled()) {
                        stopBoost();
                    } else {
                        enableBoost();
                    }
                    // isOpen is read after the toggle, so it carries the new state.
                    sendBroadcast(new Intent("com.fenvaro.lanrilor.main_switch_action").putExtra("isOpen", isBoostEnabled()));
                    break;
                case "com.fenvaro.lanrilor.notify_btn100_action":
                    // Level buttons are ignored while boost is off: nothing is saved and no level
                    // broadcast is sent.
                    if (!isBoostEnabled()) {
                        break;
                    }
                    saveBoostLevel(100);
                    sendBroadcast(new Intent("com.fenvaro.lanrilor.main_level_action").putExtra("level", 100));
                    break;
                case "com.fenvaro.lanrilor.notify_btn80_action":
                    if (!isBoostEnabled()) {
                        break;
                    }
                    saveBoostLevel(80);
                    sendBroadcast(new Intent("com.fenvaro.lanrilor.main_level_action").putExtra("level", 80));
                    break;
                case "com.fenvaro.lanrilor.notify_btn60_action":
                    if (!isBoostEnabled()) {
                        break;
                    }
                    saveBoostLevel(60);
                    sendBroadcast(new Intent("com.fenvaro.lanrilor.main_level_action").putExtra("level", 60));
                    break;
                case "com.fenvaro.lanrilor.notify_btn40_action":
                    if (!isBoostEnabled()) {
                        break;
                    }
                    saveBoostLevel(40);
                    sendBroadcast(new Intent("com.fenvaro.lanrilor.main_level_action").putExtra("level", 40));
                    break;
            }

        }
    };

    /**
     * Lets a start intent toggle the switch the same way the notification broadcast does.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // After a sticky restart the system may pass a null intent; getAction then throws, and
            // the catch below absorbs it.
            if ("com.fenvaro.lanrilor.notify_switch_action".equals(intent.getAction())) {
                if (isBoostEnabled()) {
                    stopBoost();
                } else {
                    enableBoost();
                }
                sendBroadcast(new Intent("com.fenvaro.lanrilor.main_switch_action").putExtra("isOpen", isBoostEnabled()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
