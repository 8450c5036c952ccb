package com.fenvaro.eqlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import eq.lib.core.util.MusicActions;

/**
 * Reads one player's broadcasts (its package prefix + one of ACTION_SUFFIXES) into a TrackInfo
 * and hands it on inside the app as the song-info and play-state broadcasts.
 */
public class BaseMusicReceiver extends BroadcastReceiver {
    /**
     * The broadcasts a player sends; playbackcomplete means it finished and resets the strip.
     */
    static final String[] ACTION_SUFFIXES = {".metachanged", ".playstatechanged", ".playbackcomplete",
            ".metadatachanged", ".playbackstatechanged"};

    private final String packagePrefix;
    private final String label;
    private String trackKey = "track";
    private String artistKey = "artist";
    private String playingKey = "playing";

    public BaseMusicReceiver(String packagePrefix, String label) {
        this.packagePrefix = packagePrefix;
        this.label = label;
    }

    /**
     * Names the extras that hold the track, the artist and the play state.
     */
    protected void setExtraKeys(String track, String artist, String playing) {
        trackKey = track;
        artistKey = artist;
        playingKey = playing;
    }

    public String getPackagePrefix() {
        return packagePrefix;
    }

    /**
     * The actions this player broadcasts.
     */
    public String[] getActions() {
        String[] actions = new String[ACTION_SUFFIXES.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = packagePrefix + ACTION_SUFFIXES[i];
        }
        return actions;
    }

    /**
     * A broadcast with no extras gives no track.
     */
    protected TrackInfo parseIntent(String action, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        TrackInfo value = new TrackInfo();
        value.setTrack(bundle.getString(trackKey));
        value.setArtist(bundle.getString(artistKey));
        value.setPlaying(bundle.getBoolean(playingKey));
        return value;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (action != null && action.endsWith(".playbackcomplete")) {
            manager.sendBroadcast(new Intent(MusicActions.Companion.getResetAction(context)));
            return;
        }
        TrackInfo track = parseIntent(action, intent.getExtras());
        // Sent even without a track, so that the strip tells the user it could not read one.
        Intent info = new Intent(MusicActions.Companion.getSongInfoAction(context));
        info.putExtra("package", packagePrefix);
        if (track != null) {
            info.putExtra("title", track.getTrack());
            info.putExtra("artist", track.getArtist());
        }
        manager.sendBroadcast(info);
        if (track != null) {
            manager.sendBroadcast(new Intent(MusicActions.Companion.getPlayStateAction(context))
                    .putExtra("isPlaying", track.isPlaying()));
        }
    }
}
