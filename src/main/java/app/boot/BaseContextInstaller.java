package app.boot;

import android.app.Application;

/**
 * Keeps the application as the process-wide base context; CooApplication installs it as soon as
 * its own base context is attached.
 */
public final class BaseContextInstaller {
    private static Application application;

    private BaseContextInstaller() {
    }

    public static void install(Application app) {
        application = app;
    }
}
