/*
 * Adds no behaviour; only passes a package identifier and display name to BasePlayerReceiver.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer1Receiver
 *  @Description: Music Player 1
 */
public class MusicPlayer1Receiver extends BasePlayerReceiver {
    public MusicPlayer1Receiver(){
        super("multiPlayback.musicplayer", "Music Player 1");
    }
}
