/*
 * Marked deprecated; it only passes a fixed package identifier and display name to the
 * BaseMusicReceiver constructor.
 */
package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 *此类处理来自ScrobbleDroid的广播。
 * </p>
 * 不推荐使用的。
 */
@Deprecated()
public class ScrobbleDroidMusicReceiver extends BaseMusicReceiver {
	public ScrobbleDroidMusicReceiver() {
		super("net.example.android.scrobbler", "ScrobbleDroid Player");
	}
}
