/*
 * Adds no behaviour of its own; only passes a fixed package identifier and display name to
 * BaseMusicReceiver.
 */
package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 *此类处理来自{@code media.music.musicplayer}的广播。
 * </p>
 *
 */

public class MusicPlayerReceiver extends BaseMusicReceiver {
	
	public MusicPlayerReceiver() {
		super("media.music.musicplayer", "Music Player White Note");
	}

}
