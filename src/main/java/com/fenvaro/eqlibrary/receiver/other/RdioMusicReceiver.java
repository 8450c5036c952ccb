/*
 * Passes a package identifier and display name to the base class, then the three key fields
 * through setExtraKeys.
 */
package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 *此类处理来自{@code com.rdio.android}的广播。
 * </p>
 */


public class RdioMusicReceiver extends BaseMusicReceiver {
	public String trackKey = "track";
	public String artistKey = "artist";
	public String isPlayingKey = "isPlaying";
	
	public RdioMusicReceiver() {
		super("com.rdio.android", "Rdio Player");
		// Field initializers run once super() returns, so the key strings are already set here.
		super.setExtraKeys(trackKey, artistKey, isPlayingKey);
	}
}
