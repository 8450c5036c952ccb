package promo.core.listener;

import android.content.DialogInterface;

/**
 * The two buttons of a library dialog.
 */
public interface DialogClickListener {
    void onPositive(DialogInterface dialog);

    void onNegative(DialogInterface dialog);
}
