/*
 * Cancel button of the delete dialog: a click only dismisses the dialog, leaving the notes and the
 * current selection as they were.
 */
package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.view.View;

class CancelDeleteListener implements View.OnClickListener {

    final Dialog dialog;
    final ActionClickListener owner;

    CancelDeleteListener(ActionClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
