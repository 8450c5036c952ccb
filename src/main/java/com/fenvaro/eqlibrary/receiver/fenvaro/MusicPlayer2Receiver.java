/*
 * Adds no behaviour of its own; only passes a fixed package identifier and display name to
 * BasePlayerReceiver.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer2Receiver
 *  @Description: Music Player
 */
public class MusicPlayer2Receiver extends BasePlayerReceiver {
    public MusicPlayer2Receiver(){
        super("music.player.material.design.visualizer.equalizer.bass.boost", "Music Player");
    }
}
