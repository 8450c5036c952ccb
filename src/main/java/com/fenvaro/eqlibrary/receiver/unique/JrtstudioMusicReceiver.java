package com.fenvaro.eqlibrary.receiver.unique;

/**
This class handles broadcasts from `com.jrtstudio.AnotherMusicPlayer`.
</p>
*/
public final class JrtstudioMusicReceiver extends BaseUniqueReceiver {
    public JrtstudioMusicReceiver() {
        // No play state key is given, so the base class default applies.
        super("com.jrtstudio.AnotherMusicPlayer", "Rocket Music Player");
    }
}
