/*
 * Turns a broadcast's extras into a TrackInfo by reading artist and track strings and deriving the
 * playing flag from an integer play-state extra.
 */
package com.fenvaro.eqlibrary.receiver.other;

import android.os.Bundle;
import android.util.Log;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;
import com.fenvaro.eqlibrary.receiver.TrackInfo;

/**
 * 来自{@code com.amazon.mp3}的广播。
 * </p>
 */

public class AmazonMusicReceiver extends BaseMusicReceiver {
    public AmazonMusicReceiver() {
        super("com.amazon.mp3", "Amazon Music");
    }

    @Override
    protected TrackInfo parseIntent(String action, Bundle bundle) {

        Log.e("Amazon Music", "Will read data from intent");

        // A broadcast without extras yields null rather than an empty TrackInfo.
        if (bundle == null)
            return null;
        TrackInfo value = new TrackInfo();
        value.setArtist(bundle.getString("com.amazon.mp3.artist"));
        value.setTrack(bundle.getString("com.amazon.mp3.track"));
        // Any play-state other than 3 counts as playing, including a missing key, which getInt
        // reads as 0.
        value.setPlaying(bundle.getInt("previous_playstate") != 3);
        return value;
    }
}
