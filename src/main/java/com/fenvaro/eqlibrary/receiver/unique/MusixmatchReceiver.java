package com.fenvaro.eqlibrary.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
[Musixmatch] MusixmatchReceiver
*/
public final class MusixmatchReceiver extends BaseUniqueReceiver {
    static {
        // Runs once at class load and has no other effect here.
        new Companion(null);
    }

    public MusixmatchReceiver() {
        // No play state key is given, so the base class default applies.
        super("com.musixmatch.android.lyrify", "Musixmatch");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
