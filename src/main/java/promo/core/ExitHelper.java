package promo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import lanrilor.volume.booster.R;

/**
 * The exit confirmation and closing the app.
 */
public class ExitHelper {

    /**
     * Asks whether to exit. Confirming calls the activity's ExitCallback.onExit; cancelling only
     * closes the dialog.
     *
     * @param showTitle           whether the dialog has the app's name as its title
     * @param cancelable          whether Back closes the dialog
     * @param cancelOnTouchOutside whether a touch outside closes the dialog
     */
    public static void showExitDialog(final Activity activity, boolean showTitle, boolean cancelable,
                                      boolean cancelOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (activity instanceof ExitCallback) {
                            ((ExitCallback) activity).onExit();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (showTitle) {
            builder.setTitle(R.string.app_name);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    /**
     * Closes every screen of the app's task.
     */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }
}
