package media.player.common.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvaro.eqlibrary.receiver.MediaReceiver;

import eq.lib.core.util.MusicActions;
import lanrilor.volume.booster.R;

/**
 * Keeps the last track the players reported (through the app's song-info, play-state and reset
 * broadcasts) and reports music volume changes, in percent of the music stream's maximum.
 */
public class MusicInfoManager {
    public static final Companion Companion = new Companion();
    /**
     * Package of the player that last reported a track, while a manager runs.
     */
    private static String playerPackage;

    private final Context context;
    private final AudioManager audioManager;
    private Listener listener;
    private String title = "unknow";
    private String artist = "unknow";

    public MusicInfoManager(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Every action of the known players.
     */
    public IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : MediaReceiver.getActions()) {
            filter.addAction(action);
        }
        return filter;
    }

    public void start() {
        context.registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicActions.Companion.getSongInfoAction(context));
        filter.addAction(MusicActions.Companion.getPlayStateAction(context));
        filter.addAction(MusicActions.Companion.getResetAction(context));
        LocalBroadcastManager.getInstance(context).registerReceiver(trackReceiver, filter);
    }

    public void stop() {
        context.unregisterReceiver(volumeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(trackReceiver);
        playerPackage = null;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) != AudioManager.STREAM_MUSIC) {
                return;
            }
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (listener != null) {
                listener.onValueChanged(volume * 100 / max);
            }
        }
    };

    private final BroadcastReceiver trackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MusicActions.Companion.getSongInfoAction(context).equals(action)) {
                String[] info = {intent.getStringExtra("title"), intent.getStringExtra("artist")};
                if (Companion.isValid(info)) {
                    title = info[0];
                    artist = info[1];
                    playerPackage = intent.getStringExtra("package");
                }
            } else if (MusicActions.Companion.getPlayStateAction(context).equals(action)) {
                if (listener != null) {
                    if (intent.getBooleanExtra("isPlaying", false)) {
                        listener.onStart();
                    } else {
                        listener.onStop();
                    }
                }
            } else {
                // The player finished: nothing is kept.
                title = "unknow";
                artist = "unknow";
                playerPackage = null;
                if (listener != null) {
                    listener.onStop();
                }
            }
        }
    };

    public interface Listener {
        /**
         * A player started playing.
         */
        void onStart();

        /**
         * The music volume changed, in percent of its maximum.
         */
        void onValueChanged(int volumePercent);

        /**
         * A player paused or finished.
         */
        void onStop();
    }

    public static final class Companion {
        private Companion() {
        }

        public void showInfo(TextView titleView, String title, TextView artistView, String artist) {
            titleView.setText(title);
            artistView.setText(artist);
        }

        /**
         * Back to the strip's "no music" texts.
         */
        public void clearInfo(TextView titleView, TextView artistView) {
            titleView.setText(R.string.no_music);
            artistView.setText(R.string.open_player);
        }

        /**
         * Shows the title and artist of a song-info broadcast when it has a title, and returns
         * them.
         */
        public String[] readInfo(Intent intent, TextView titleView, TextView artistView) {
            String[] info = {intent.getStringExtra("title"), intent.getStringExtra("artist")};
            if (isValid(info)) {
                showInfo(titleView, info[0], artistView, info[1]);
            }
            return info;
        }

        /**
         * A track needs at least a title.
         */
        public boolean isValid(String[] info) {
            return info != null && info.length == 2 && !TextUtils.isEmpty(info[0]);
        }

        /**
         * Package of the player that last reported a track, null if none.
         */
        public String getPlayerPackage() {
            return playerPackage;
        }
    }
}
