package media.player.common.control;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Sends media keys to the player that holds them, as a headset button would.
 */
public final class MediaButtons {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void playPause(Context context) {
            send(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        }

        public void previous(Context context) {
            send(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        }

        public void next(Context context) {
            send(context, KeyEvent.KEYCODE_MEDIA_NEXT);
        }

        /**
         * A key press is a down followed by an up.
         */
        private void send(Context context, int keyCode) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }
}
