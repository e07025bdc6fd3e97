/*
 * Confirm button of the delete dialog: a click reaches the launcher through the owning
 * ActionClickListener, deletes the selected notes there, and then dismisses the dialog.
 */
package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {

    final Dialog dialog;
    final ActionClickListener owner;

    ConfirmDeleteListener(ActionClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.activity.deleteSelected();
        dialog.dismiss();
    }

}
