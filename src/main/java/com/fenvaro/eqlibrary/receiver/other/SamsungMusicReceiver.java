/*
 * Adds no behaviour; only passes a fixed package identifier and display name to BaseMusicReceiver.
 */
package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 *此类处理来自{@code com.samsung.music}的广播。
 * </p>
 *
 */

public class SamsungMusicReceiver extends BaseMusicReceiver {
	public SamsungMusicReceiver() {
		super("com.samsung.music", "Samsung Player");
	}
}
