/*
 * Reloads the launcher grid when a broadcast with action action_refresh_grid arrives: the launcher
 * re-queries its cursor, then the adapter is switched to that cursor.
 */
package com.obbelix.widget.stickynotes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that refreshes the grid when a data set update is requested.
 */
class GridRefreshReceiver extends BroadcastReceiver {
    final ActivityLauncher launcher;

    GridRefreshReceiver(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_refresh_grid")) {
            // This must run first, so that changeCursor receives the refreshed launcher.cursor
            // rather than the old one.
            launcher.requeryCursor();
            launcher.adapter.changeCursor(launcher.cursor);
        }
    }
}
