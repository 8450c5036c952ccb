/*
 * Dispatches music-player broadcasts to per-player parsers. The static RECEIVERS table supplies
 * every action for the IntentFilter, through getActions. This object is registered with the
 * Context using that filter. Each broadcast it receives goes to the table entry with the longest
 * matching package prefix. That entry reads the extras and re-sends the result as the app's local
 * song-info, play-state or reset broadcasts. Broadcasts whose action matches no prefix are
 * dropped.
 */
package com.fenvaro.eqlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer11Receiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer12Receiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer15Receiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer1Receiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer2Receiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer5ProReceiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer5Receiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer7Receiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer8ProReceiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer8Receiver;
import com.fenvaro.eqlibrary.receiver.fenvaro.MusicPlayer9Receiver;
import com.fenvaro.eqlibrary.receiver.other.AmazonMusicReceiver;
import com.fenvaro.eqlibrary.receiver.other.LgMusicReceiver;
import com.fenvaro.eqlibrary.receiver.other.MusicPlayerReceiver;
import com.fenvaro.eqlibrary.receiver.other.MyTouch4GMusicReceiver;
import com.fenvaro.eqlibrary.receiver.other.RdioMusicReceiver;
import com.fenvaro.eqlibrary.receiver.other.SEMCMusicReceiver;
import com.fenvaro.eqlibrary.receiver.other.SamsungMusicReceiver;
import com.fenvaro.eqlibrary.receiver.other.ScrobbleDroidMusicReceiver;
import com.fenvaro.eqlibrary.receiver.other.WalkmanReceiver;
import com.fenvaro.eqlibrary.receiver.unique.HonorMusicReceiver;
import com.fenvaro.eqlibrary.receiver.unique.HtcMusicReceiver;
import com.fenvaro.eqlibrary.receiver.unique.JrtstudioMusicReceiver;
import com.fenvaro.eqlibrary.receiver.unique.MIUIMusicReceiver;
import com.fenvaro.eqlibrary.receiver.unique.MusixmatchReceiver;
import com.fenvaro.eqlibrary.receiver.unique.PlayerProReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives every known player's broadcasts and hands each to the receiver for that player.
 */
public class MediaReceiver extends BroadcastReceiver {
    /**
     * All instances share this one table. Because a later entry replaces the match only when its
     * prefix is strictly longer, the earlier entry wins when two entries have prefixes of equal
     * length.
     */
    @SuppressWarnings("deprecation")
    private static final BaseMusicReceiver[] RECEIVERS = {
            new AndroidMusicReceiver(), new SpotifyMusicReceiver(),
            new MusicPlayer1Receiver(), new MusicPlayer2Receiver(), new MusicPlayer5Receiver(),
            new MusicPlayer5ProReceiver(), new MusicPlayer7Receiver(), new MusicPlayer8Receiver(),
            new MusicPlayer8ProReceiver(), new MusicPlayer9Receiver(), new MusicPlayer11Receiver(),
            new MusicPlayer12Receiver(), new MusicPlayer15Receiver(),
            new AmazonMusicReceiver(), new LgMusicReceiver(), new MusicPlayerReceiver(),
            new MyTouch4GMusicReceiver(), new RdioMusicReceiver(), new SEMCMusicReceiver(),
            new SamsungMusicReceiver(), new ScrobbleDroidMusicReceiver(), new WalkmanReceiver(),
            new HonorMusicReceiver(), new HtcMusicReceiver(), new JrtstudioMusicReceiver(),
            new MIUIMusicReceiver(), new MusixmatchReceiver(), new PlayerProReceiver()};

    /**
     * Every player action, for the filter this receiver is registered with.
     */
    public static List<String> getActions() {
        // With the base getActions, each receiver adds five actions, one per suffix. Duplicates
        // are kept, so two entries with the same prefix list their actions twice.
        List<String> actions = new ArrayList<>();
        for (BaseMusicReceiver receiver : RECEIVERS) {
            for (String action : receiver.getActions()) {
                actions.add(action);
            }
        }
        return actions;
    }

    public void register(Context context, IntentFilter filter) {
        // The filter should be the one built from getActions; otherwise onReceive never sees those
        // player actions.
        context.registerReceiver(this, filter);
    }

    /**
     * Context.unregisterReceiver drops every filter of this receiver, the given one too.
     */
    public void unregister(Context context, IntentFilter filter) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The loop below scans every entry rather than stopping at the first hit, so that a longer
        // prefix later in the table can still replace a shorter one.
        String action = intent.getAction();
        // The longest matching prefix wins, so kx.music.equalizer.player.pro is not taken for
        // kx.music.equalizer.player.
        BaseMusicReceiver match = null;
        for (BaseMusicReceiver receiver : RECEIVERS) {
            String prefix = receiver.getPackagePrefix();
            // Requiring the dot after the prefix stops "com.foo" from matching
            // "com.foobar.metachanged". For "kx.music.equalizer.player.pro.metachanged", both the
            // plain and the ".pro" prefixes pass this test, and the longer one is kept.
            if (action.startsWith(prefix + ".")
                    && (match == null || prefix.length() > match.getPackagePrefix().length())) {
                match = receiver;
            }
        }
        if (match != null) {
            // The chosen parser gets the same context and intent; it decides between a reset and
            // the song-info and play-state broadcasts.
            match.onReceive(context, intent);
        }
    }
}
