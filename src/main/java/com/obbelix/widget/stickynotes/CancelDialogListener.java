/*
 * Closes the given dialog on click and changes nothing else; the activity reference is stored but
 * never read here.
 */
package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses a dialog without performing any action.
 */
class CancelDialogListener implements View.OnClickListener {
    final ConfigActivity activity;
    final Dialog dialog;

    CancelDialogListener(ConfigActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
