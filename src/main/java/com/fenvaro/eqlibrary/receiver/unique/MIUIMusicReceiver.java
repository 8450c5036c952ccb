package com.fenvaro.eqlibrary.receiver.unique;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
* MIUIMusicReceiver
*/
public final class MIUIMusicReceiver extends BaseUniqueReceiver {
    static {
        // Runs once at class load and has no other effect here.
        new Companion(null);
    }

    public MIUIMusicReceiver() {
        // No play state key is given, so the base class default applies.
        super("com.miui.player", "MIUI Player");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
