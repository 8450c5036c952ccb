/*
 * Passes BasePlayerReceiver an identifier that extends another receiver's by ".pro", under the
 * same display name.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

/**
 *  @ClassName: MusicPlayer8ProReceiver
 *  @Description: Music Player 8
 */
public class MusicPlayer8ProReceiver extends BasePlayerReceiver {

    public MusicPlayer8ProReceiver(){
        super("kx.music.equalizer.player.pro", "Music Player 8");
    }
}
