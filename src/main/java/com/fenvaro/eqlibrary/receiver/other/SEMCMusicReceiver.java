/*
 * Adds no behaviour; only passes a fixed package identifier and display name to BaseMusicReceiver.
 */
package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 *此类处理来自{@code com.sonyericsson.music}的广播。
 * </p>
 */

public class SEMCMusicReceiver extends BaseMusicReceiver {
	public SEMCMusicReceiver() {
		super("com.sonyericsson.music", "Music");
	}
}
