package com.fenvaro.lanrilor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import media.player.common.info.MusicInfoManager;

/**
 * Opens a music player: the one that last reported a track, or one the user picks from the
 * installed players.
 */
public class PlayerDialog {
    private final Context context;
    private final int theme;
    private final boolean cancelable;

    /**
     * theme is the AlertDialog theme (1 is AlertDialog.THEME_TRADITIONAL).
     */
    public PlayerDialog(Context context, int theme, boolean cancelable) {
        this.context = context;
        this.theme = theme;
        this.cancelable = cancelable;
    }

    /**
     * Lists the installed players (music launchers and apps that play audio files); picking one
     * launches it.
     */
    public void showPlayers() {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> found = new ArrayList<>();
        found.addAll(pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC), 0));
        found.addAll(pm.queryIntentActivities(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///music.mp3"), "audio/*"), 0));
        final List<String> packages = new ArrayList<>();
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : found) {
            String pkg = info.activityInfo.packageName;
            if (!packages.contains(pkg) && pm.getLaunchIntentForPackage(pkg) != null) {
                packages.add(pkg);
                labels.add(info.loadLabel(pm));
            }
        }
        new AlertDialog.Builder(context, theme)
                .setCancelable(cancelable)
                .setItems(labels.toArray(new CharSequence[0]), (dialog, which) -> launch(packages.get(which)))
                .show();
    }

    /**
     * Launches the player that last reported a track, else lists the players.
     */
    public void openPlayer() {
        String pkg = MusicInfoManager.Companion.getPlayerPackage();
        if (pkg == null || !launch(pkg)) {
            showPlayers();
        }
    }

    private boolean launch(String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
