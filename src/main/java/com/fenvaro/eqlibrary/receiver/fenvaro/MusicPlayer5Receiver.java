/*
 * Passes a package identifier to BasePlayerReceiver; its display name matches another receiver's,
 * its identifier does not.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer5Receiver
 *  @Description: Music Player 5
 */
public class MusicPlayer5Receiver extends BasePlayerReceiver {

    public MusicPlayer5Receiver(){
        super("cn.voilet.musicplaypro", "Music Player 5");
    }
}
