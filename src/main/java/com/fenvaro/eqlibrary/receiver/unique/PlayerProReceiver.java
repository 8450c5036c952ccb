/*
 * Passes only an identifier and display name to BaseUniqueReceiver's two-argument constructor.
 */
package com.fenvaro.eqlibrary.receiver.unique;

/**
[Player Pro] PlayerProReceiver
*/
public final class PlayerProReceiver extends BaseUniqueReceiver {
    public PlayerProReceiver() {
        super( "com.tbig.playerprotrial","PlayerPro" );
    }
}
