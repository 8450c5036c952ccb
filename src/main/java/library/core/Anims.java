/*
 * Re-exports the app's loading animation resource id for the library.
 */
package library.core;

import lanrilor.volume.booster.R;

/** The library's animations. */
public final class Anims {

    public static final int loading = R.anim.loading;

    private Anims() {
    }
}
