/*
 * Closes the first-launch dialog. It stores a preference flag marking the dialog as seen,
 * dismisses the dialog and opens the drawing tool panel.
 */
package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the first-launch dialog and opens the pen toolbar panel.
 */
class FirstLaunchDialogListener implements View.OnClickListener {
    final ConfigActivity activity;
    final Dialog dialog;

    FirstLaunchDialogListener(ConfigActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        // commit() writes synchronously, so the flag is saved before the panel opens.
        activity.activityPrefs.edit().putBoolean("is_first_launch_pen_2", false).commit();
        dialog.dismiss();
        activity.showPanel(activity.drawingToolButton);
    }
}
