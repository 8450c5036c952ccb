/*
 * Mutable holder filled by BaseMusicReceiver.parseIntent. The strings stay null when an extra is
 * absent, and playing stays false.
 */
package com.fenvaro.eqlibrary.receiver;

/**
 * The track a player's broadcast reported.
 */
public class TrackInfo {
    private String artist;
    private String track;
    private boolean playing;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
