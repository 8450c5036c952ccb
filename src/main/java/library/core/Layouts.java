/*
 * Re-exports the app's gift screen layout id for the library.
 */
package library.core;

import lanrilor.volume.booster.R;

/** The library's layouts. */
public final class Layouts {

    public static final int activity_gift = R.layout.activity_gift;

    private Layouts() {
    }
}
