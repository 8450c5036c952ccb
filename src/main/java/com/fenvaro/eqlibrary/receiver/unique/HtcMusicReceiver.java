package com.fenvaro.eqlibrary.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 [Htc] HtcMusicReceiver
 */
public final class HtcMusicReceiver extends BaseUniqueReceiver {
    static {
        // Runs once at class load and has no other effect here.
        new Companion(null);
    }

    public HtcMusicReceiver() {
        // The play state extra is the lower case isplaying, unlike the Honor receiver.
        super("com.htc.music", "HTC Player", "isplaying");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
