/*
 * Builds and at once shows an alert with a settings button and a cancel button, passing each
 * press, with its dialog, to the given DialogClickListener.
 */
package promo.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import lanrilor.volume.booster.R;

import promo.core.listener.DialogClickListener;

/**
 * Explains that a permission was refused for good and offers the app's settings page.
 */
public class PermissionDialog {

    /**
     * Nothing here opens the settings page; the listener's onPositive has to do that. The listener
     * must not be null, or a press throws.
     */
    public static void show(Activity activity, final DialogClickListener listener) {
        // The dialog is created and shown in one chain, so no reference to it is kept here.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                })
                .show();
    }
}
