package com.fenvaro.eqlibrary.receiver;

/**
 * This class handles broadcasts from `com.spotify.music`.
 * </p>
 */
public final class SpotifyMusicReceiver extends BaseMusicReceiver {
    public SpotifyMusicReceiver() {
        // Registers for the com.spotify.music package with the display label Spotify.
        super("com.spotify.music", "Spotify");
    }
}
