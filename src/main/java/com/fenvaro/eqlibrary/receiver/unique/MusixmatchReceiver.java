/*
 * Passes only an identifier and display name to the two-argument BaseUniqueReceiver constructor.
 */
package com.fenvaro.eqlibrary.receiver.unique;

/**
[Musixmatch] MusixmatchReceiver
*/
public final class MusixmatchReceiver extends BaseUniqueReceiver {
    public MusixmatchReceiver() {
        super("com.musixmatch.android.lyrify", "Musixmatch");
    }
}
