/*
 * Confirms the clear dialog. It wipes every stroke from the drawing view, collapses the panel of
 * the currently selected button, then dismisses the dialog.
 */
package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.view.View;

/**
 * Confirms clearing all drawing strokes.
 */
class ClearDialogListener implements View.OnClickListener {
    final ConfigActivity activity;
    final Dialog dialog;

    ClearDialogListener(ConfigActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        activity.drawingView.clear();
        activity.animatePanelOut(activity.getSelectedButton());
        dialog.dismiss();
    }
}
