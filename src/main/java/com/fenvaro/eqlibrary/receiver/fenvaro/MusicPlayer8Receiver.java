/*
 * Adds no behaviour; only passes a package identifier and display name to BasePlayerReceiver.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer8Receiver
 *  @Description: Music Player 8
 */
public class MusicPlayer8Receiver extends BasePlayerReceiver {

    public MusicPlayer8Receiver(){
        super("kx.music.equalizer.player", "Music Player 8");
    }
}
