package library.core;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Setup shared by the library's screens, applied right after setContentView.
 */
public final class ActivitySetup {

    private ActivitySetup() {
    }

    /** Shows the action bar's Up button, when the screen has an action bar. */
    public static void apply(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
