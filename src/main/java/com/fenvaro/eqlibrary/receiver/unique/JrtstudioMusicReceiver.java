package com.fenvaro.eqlibrary.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
This class handles broadcasts from `com.jrtstudio.AnotherMusicPlayer`.
</p>
*/
public final class JrtstudioMusicReceiver extends BaseUniqueReceiver {
    static {
        // Runs once at class load and has no other effect here.
        new Companion(null);
    }

    public JrtstudioMusicReceiver() {
        // No play state key is given, so the base class default applies.
        super("com.jrtstudio.AnotherMusicPlayer", "Rocket Music Player");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
