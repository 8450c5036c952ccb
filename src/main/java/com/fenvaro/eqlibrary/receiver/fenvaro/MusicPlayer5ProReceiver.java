/*
 * Passes a package identifier to BasePlayerReceiver, sharing its display name with another
 * receiver but not its identifier.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer5ProReceiver
 *  @Description: Music Player 5
 */
public class MusicPlayer5ProReceiver extends BasePlayerReceiver {

    public MusicPlayer5ProReceiver(){
        super("com.nimblesoft.equalizerplayer", "Music Player 5");
    }
}
