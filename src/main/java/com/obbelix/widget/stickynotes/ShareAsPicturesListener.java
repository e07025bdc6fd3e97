package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.view.View;

/**
 * Shares the selected notes as pictures, then closes the dialog.
 */
class ShareAsPicturesListener implements View.OnClickListener {
    final ShareClickListener owner;
    final Dialog dialog;

    ShareAsPicturesListener(ShareClickListener owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }

    @Override
    public void onClick(View v) {
        // false asks for pictures; ShareAsTextListener passes true. The dialog closes only after
        // shareNotes returns.
        owner.activity.shareNotes(false);
        dialog.dismiss();
    }
}
