package eq.lib.core.util;

import android.content.Context;

/**
 * The app's own music actions, built from the package name so that they belong to this app.
 */
public final class MusicActions {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Title and artist of the track a player reported ("title", "artist" extras).
         */
        public String getSongInfoAction(Context context) {
            return context.getPackageName() + ".music.SONG_INFO";
        }

        /**
         * Whether the player plays ("isPlaying" extra).
         */
        public String getPlayStateAction(Context context) {
            return context.getPackageName() + ".music.PLAY_STATE";
        }

        /**
         * The player finished: the strip goes back to "no music".
         */
        public String getResetAction(Context context) {
            return context.getPackageName() + ".music.RESET";
        }

        /**
         * A MusicInfo parcel in the "music" extra.
         */
        public String getMusicInfoAction(Context context) {
            return context.getPackageName() + ".music.MUSIC_INFO";
        }
    }
}
