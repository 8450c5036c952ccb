/*
 * Adds no behaviour; only passes a fixed package identifier and display name to
 * BasePlayerReceiver.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer11Receiver
 *  @Description: Music Player 11
 */
public class MusicPlayer11Receiver extends BasePlayerReceiver {

    public MusicPlayer11Receiver(){
        super("audioplayer.musicplayer.bassboost", "Music Player 11");
    }
}
