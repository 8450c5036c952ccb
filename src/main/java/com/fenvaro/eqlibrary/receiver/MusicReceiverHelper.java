package com.fenvaro.eqlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import eq.lib.core.util.MusicActions;

/**
 * Puts a receiver on the four MusicActions actions. The app's own music broadcasts travel only
 * through LocalBroadcastManager (the app receiver); the system receiver takes those sent through
 * Context.sendBroadcast. So each broadcast reaches the receiver once.
 */
public class MusicReceiverHelper {

    private static IntentFilter createFilter(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicActions.Companion.getSongInfoAction(context));
        filter.addAction(MusicActions.Companion.getPlayStateAction(context));
        filter.addAction(MusicActions.Companion.getResetAction(context));
        filter.addAction(MusicActions.Companion.getMusicInfoAction(context));
        return filter;
    }

    public void registerSystemReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, createFilter(context));
    }

    /**
     * Context.unregisterReceiver drops every registration of the receiver and throws when there is
     * none left; that is no failure here.
     */
    public void unregisterSystemReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
    }

    public void registerAppReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, createFilter(context));
    }

    public void unregisterAppReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
