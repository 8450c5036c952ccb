/*
 * Adds no behaviour; only passes a fixed package identifier and display name to
 * BasePlayerReceiver.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer7Receiver
 *  @Description: Music Player 7
 */
public class MusicPlayer7Receiver extends BasePlayerReceiver {

    public MusicPlayer7Receiver(){
        super("podmusic.player.equalizer.bassbooster", "Music Player 7");
    }
}
