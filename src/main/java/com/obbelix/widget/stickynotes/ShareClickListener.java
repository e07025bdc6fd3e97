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
        // Lets the user share all notes or close the dialog; a touch outside also cancels it.
        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_share);
        RelativeLayout itemAll = (RelativeLayout) dialog.findViewById(com.facebook.ads.R.id.action_bar);
        RelativeLayout itemDismiss = (RelativeLayout) dialog.findViewById(com.facebook.ads.R.id.edit_query);
        itemAll.setOnClickListener(new ShareConfirmListener(this, dialog));
        itemDismiss.setOnClickListener(new DismissAfterDisableListener(this, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
