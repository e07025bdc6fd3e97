package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.view.View;

class ShareConfirmListener implements View.OnClickListener {

    final Dialog dialog;
    final ShareClickListener owner;

    ShareConfirmListener(ShareClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Passes true to shareNotes, then closes the dialog.
        owner.activity.shareNotes(true);
        dialog.dismiss();
    }

}
