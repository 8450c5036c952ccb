/*
 * Adds no behaviour; only passes a package identifier and display name to BaseMusicReceiver.
 */
package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 *此类处理来自{@code com.lge.music}的广播。
 * </p>
 *
 */

public class LgMusicReceiver extends BaseMusicReceiver {
	
	public LgMusicReceiver() {
		super("com.lge.music", "LG Player");
	}

}
