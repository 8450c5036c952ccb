package com.fenvaro.eqlibrary.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 [Honor] HonorMusicReceiver
*/
public final class HonorMusicReceiver extends BaseUniqueReceiver {
    static {
        // Runs once at class load and has no other effect here.
        new Companion(null);
    }

    public HonorMusicReceiver() {
        // The third argument names the extra read for play state, and here it is isPlaying.
        super("com.android.mediacenter","Music", "isPlaying");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
