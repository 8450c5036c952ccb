/*
 * Adds no behaviour; only passes a package identifier and display name to BasePlayerReceiver.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer12Receiver
 *  @Description: Music Player 12
 */
public class MusicPlayer12Receiver extends BasePlayerReceiver {
    public MusicPlayer12Receiver(){
        super("musicplayer.audio", "Music Player 12");
    }
}
