package com.fenvaro.eqlibrary.receiver;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * This class handles broadcasts from `com.spotify.music`.
 * </p>
 */
public final class SpotifyMusicReceiver extends BaseMusicReceiver {
    static {
        // Runs once at class load, so the companion holds no state and has no other effect here.
        new Companion(null);
    }

    public SpotifyMusicReceiver() {
        // Registers for the com.spotify.music package with the display label Spotify.
        super("com.spotify.music", "Spotify");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
