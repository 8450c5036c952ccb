package promo.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window setup for full-screen pages such as the splash.
 */
public class WindowHelper {

    /**
     * Hides the status bar; call it before setContentView.
     */
    public static void setup(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
