/*
 * Passes an identifier, a display name and the string "isPlaying" to BaseUniqueReceiver.
 */
package com.fenvaro.eqlibrary.receiver.unique;

/**
 [Honor] HonorMusicReceiver
*/
public final class HonorMusicReceiver extends BaseUniqueReceiver {
    public HonorMusicReceiver() {
        super("com.android.mediacenter","Music", "isPlaying");
    }
}
