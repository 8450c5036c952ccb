/*
 * Passes only an identifier and display name to BaseUniqueReceiver's two-argument constructor.
 */
package com.fenvaro.eqlibrary.receiver.unique;

/**
* MIUIMusicReceiver
*/
public final class MIUIMusicReceiver extends BaseUniqueReceiver {
    public MIUIMusicReceiver() {
        super("com.miui.player", "MIUI Player");
    }
}
