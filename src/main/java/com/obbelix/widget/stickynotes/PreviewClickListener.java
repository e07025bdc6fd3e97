/*
 * Tapping the preview collapses the selected tool's panel, but only while activity.menuOpen is
 * true; otherwise the click does nothing.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;

/**
 * Click listener that closes the open panel.
 */
class PreviewClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    PreviewClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.menuOpen) {
            activity.animatePanelOut(activity.getSelectedButton());
        }
    }
}
