/*
 * Adds no behaviour; only passes a fixed package identifier and display name to
 * BasePlayerReceiver.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer15Receiver
 *  @Description: Music Player 15
 */
public class MusicPlayer15Receiver extends BasePlayerReceiver {
    public MusicPlayer15Receiver(){
        super("musicplayer.theme.bass.equalizer", "Music Player 15");
    }
}
