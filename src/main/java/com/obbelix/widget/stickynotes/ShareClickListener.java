/*
 * Opens a share dialog with two items: one shares the selected notes as text, the other as
 * pictures. Each item's listener gets this object and the dialog, so it can reach the launcher and
 * close the dialog afterwards. The click opens the dialog regardless of the launcher's selection
 * mode.
 */
package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.tek.stickynotes.R;

class ShareClickListener implements View.OnClickListener {

    final ActivityLauncher activity;

    ShareClickListener(ActivityLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Offers the selected notes as text or as pictures; a touch outside cancels it.
        Dialog dialog = new Dialog(activity);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_share);
        RelativeLayout asTextItem = (RelativeLayout) dialog.findViewById(com.facebook.ads.R.id.action_bar);
        RelativeLayout asPicturesItem = (RelativeLayout) dialog.findViewById(com.facebook.ads.R.id.edit_query);
        asTextItem.setOnClickListener(new ShareAsTextListener(this, dialog));
        asPicturesItem.setOnClickListener(new ShareAsPicturesListener(this, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
