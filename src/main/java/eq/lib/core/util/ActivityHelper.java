package eq.lib.core.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that is currently being set up, for the library's helpers. Only a weak
 * reference is kept, so a closed screen is not held in memory.
 */
public final class ActivityHelper {
    public static final Companion Companion = new Companion();

    private static WeakReference<Activity> current;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Called in onCreate before setContentView.
         */
        public void init(Activity activity) {
            current = new WeakReference<>(activity);
        }

    }
}
