/*
 * Re-exports four of the app's view resource ids so the library's screens can refer to them
 * through one class.
 */
package library.core;

import lanrilor.volume.booster.R;

/** View ids the library's screens look up. */
public final class Ids {

    public static final int iv_gift_loading = R.id.iv_gift_loading;
    public static final int lvGift = R.id.lvGift;
    public static final int tv_remove_ads = R.id.tv_remove_ads;
    public static final int backBtn = R.id.backBtn;

    private Ids() {
    }
}
