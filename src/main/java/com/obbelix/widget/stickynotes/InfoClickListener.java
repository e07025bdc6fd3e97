/*
 * Opens ActivityInfo when the info button is clicked, but only outside selection mode; during
 * selection the click does nothing.
 */
package com.obbelix.widget.stickynotes;

import android.content.Intent;
import android.view.View;

class InfoClickListener implements View.OnClickListener {

    final ActivityLauncher activity;

    InfoClickListener(ActivityLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.selectionMode) {
            Intent intent = new Intent(activity, ActivityInfo.class);
            activity.startActivity(intent);
        }
    }

}
