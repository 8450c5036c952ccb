package media.player.common.control;

import android.content.Context;
import android.media.session.MediaSession;

/**
 * The service's media session. It sets no media-button flag, receiver or callback, so the media
 * keys the strip sends still reach the player.
 */
public final class MediaSessionHelper {
    public static final Companion Companion = new Companion();
    private static MediaSessionHelper instance;
    private MediaSession session;

    public void start(Context context, boolean active) {
        if (session == null) {
            session = new MediaSession(context, "VbService");
        }
        session.setActive(active);
    }

    public void stop(Context context) {
        if (session != null) {
            session.setActive(false);
            session.release();
            session = null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public MediaSessionHelper getInstance() {
            if (instance == null) {
                instance = new MediaSessionHelper();
            }
            return instance;
        }
    }
}
