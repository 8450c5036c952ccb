/*
 * Passes an identifier, a display name and the all-lowercase "isplaying" to BaseUniqueReceiver.
 */
package com.fenvaro.eqlibrary.receiver.unique;

/**
 [Htc] HtcMusicReceiver
 */
public final class HtcMusicReceiver extends BaseUniqueReceiver {
    public HtcMusicReceiver() {
        super("com.htc.music", "HTC Player", "isplaying");
    }
}
