package com.fenvaro.eqlibrary.receiver;

/**
 * This class handles broadcasts from {@code com.android.music}.
 * </p>
 *
 */

public class AndroidMusicReceiver extends BaseMusicReceiver {


    /**
     * Binds this receiver to broadcasts whose package prefix is com.android.music, shown under the
     * given label.
     */
    public AndroidMusicReceiver() {
        super("com.android.music", "Android Music Player");
    }

}
