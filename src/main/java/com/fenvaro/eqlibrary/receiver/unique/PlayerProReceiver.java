package com.fenvaro.eqlibrary.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
[Player Pro] PlayerProReceiver
*/
public final class PlayerProReceiver extends BaseUniqueReceiver {
    static {
        // Runs once at class load and has no other effect here.
        new Companion(null);
    }

    public PlayerProReceiver() {
        // Package prefix is the trial build id, with no play state key.
        super( "com.tbig.playerprotrial","PlayerPro" );
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
