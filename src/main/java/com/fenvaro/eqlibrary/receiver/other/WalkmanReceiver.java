package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 *
 * This class handles broadcasts from `com.sonyericsson.music`.
 * </p>
 */
public class WalkmanReceiver extends BaseMusicReceiver {
    public WalkmanReceiver() {
        // Same package as the SEMC receiver, so both can match the same broadcast.
        super("com.sonyericsson.music", "Walkman Sony Player");
    }
}
