/*
 * Handles a click on the launcher's main action button, choosing a path by the launcher's
 * selectionMode flag. In selection mode it shows a delete confirmation dialog whose two buttons
 * get listeners holding this object and the dialog; otherwise it starts ConfigActivity for a
 * result.
 */
package com.obbelix.widget.stickynotes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.tek.stickynotes.R;

class ActionClickListener implements View.OnClickListener {

    final ActivityLauncher activity;

    ActionClickListener(ActivityLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectionMode) {
            Dialog dialog = new Dialog(activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_delete);
            Button buttonOK = (Button) dialog.findViewById(com.facebook.ads.R.id.action_mode_bar_stub);
            Button buttonCancel = (Button) dialog.findViewById(com.facebook.ads.R.id.action_mode_bar);
            buttonOK.setOnClickListener(new ConfirmDeleteListener(this, dialog));
            buttonCancel.setOnClickListener(new CancelDeleteListener(this, dialog));
            // A touch outside leaves the dialog open, so it closes through one of its two buttons
            // or the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // Open ConfigActivity if not in selection mode
            if (!activity.busy) {
                // Set before launching, so further taps are ignored while busy stays true; nothing
                // here clears it.
                activity.busy = true;
                Intent configIntent = new Intent(activity, ConfigActivity.class);
                configIntent.putExtra("extra_order_id", -1);
                activity.startActivityForResult(configIntent, 1);
            }
        }
    }

}
