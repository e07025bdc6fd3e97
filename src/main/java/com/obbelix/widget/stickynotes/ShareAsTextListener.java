package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.view.View;

/**
 * Shares the selected notes as text, then closes the dialog.
 */
class ShareAsTextListener implements View.OnClickListener {

    final Dialog dialog;
    final ShareClickListener owner;

    ShareAsTextListener(ShareClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // true asks for text, the counterpart of the pictures listener; the dialog closes only
        // after shareNotes returns.
        owner.activity.shareNotes(true);
        dialog.dismiss();
    }

}
