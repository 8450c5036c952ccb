/*
 * Adds no behaviour; only passes a fixed package identifier and display name to
 * BasePlayerReceiver.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer9Receiver
 *  @Description: Music Player 9
 */
public class MusicPlayer9Receiver extends BasePlayerReceiver {
    public MusicPlayer9Receiver(){
        super("music.player.equalizer.bass.boost", "Music Player 9");
    }
}
