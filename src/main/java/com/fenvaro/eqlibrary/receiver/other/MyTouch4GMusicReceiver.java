/*
 * Adds no behaviour; only passes a fixed package identifier and display name to BaseMusicReceiver.
 */
package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 *此类处理来自{@code com.real.IMP}的广播。
 * </p>
 */

public class MyTouch4GMusicReceiver extends BaseMusicReceiver {
	public MyTouch4GMusicReceiver() {
		super("com.real.IMP", "MyTouch Player");
	}

}
