package com.fenvaro.eqlibrary.receiver.unique;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 * Players whose play state may sit under their own extra name.
 */
public class BaseUniqueReceiver extends BaseMusicReceiver {
    public BaseUniqueReceiver(String packagePrefix, String label) {
        this(packagePrefix, label, "playing");
    }

    public BaseUniqueReceiver(String packagePrefix, String label, String playingKey) {
        super(packagePrefix, label);
        setExtraKeys("track", "artist", playingKey);
    }
}
