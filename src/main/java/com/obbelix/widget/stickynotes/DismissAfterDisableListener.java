package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that calls shareNotes(false) on the owner's activity and dismisses the dialog.
 */
class DismissAfterDisableListener implements View.OnClickListener {
    final ShareClickListener owner;
    final Dialog dialog;

    DismissAfterDisableListener(ShareClickListener owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        // Turns note sharing off through the owning listener's activity before the dialog closes,
        // so the setting changes even if dismissal triggers further callbacks.
        owner.activity.shareNotes(false);
        dialog.dismiss();
    }
}
