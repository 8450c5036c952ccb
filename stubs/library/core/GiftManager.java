// A stand-in for the maker's cross-promotion service (library.core.GiftManager): it offers no apps
// (the list loads empty) and opens an app's store page for a gift or the pro version.
package library.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import library.core.data.GiftItem;
import library.core.data.GiftLoadListener;

public final class GiftManager {

    // Null until a load has answered.
    private static List<GiftItem> giftList;

    private GiftManager() {
    }

    public static List<GiftItem> getGiftList() {
        return giftList;
    }

    /** Answers an empty list on the main thread, as the service's reply would arrive. */
    public static void loadGiftList(Context context, final GiftLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                giftList = new ArrayList<>();
                listener.onDataLoaded(giftList);
            }
        });
    }

    /** Opens the gift's store page; from names where it was tapped. */
    public static void openGift(Activity activity, String pkg, String from) {
        openStorePage(activity, pkg);
    }

    public static void openProPage(Activity activity, String pkg) {
        openStorePage(activity, pkg);
    }

    private static void openStorePage(Activity activity, String pkg) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
    }
}
