/*
 * Handles taps on toolbar buttons. The angle button first rotates the note through 0, 10 and -10
 * degrees. Then, unless a panel animation is running, every button goes through the panel logic. A
 * button without a panel selects its tool and closes any open panel. A panel button opens its
 * panel, closes it, or switches to it from another open panel.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;
import android.widget.ImageButton;

import com.facebook.ads.R;

/**
 * Main click listener for all toolbar buttons on the ConfigActivity.
 */
class ToolbarClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    ToolbarClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.tek.stickynotes.R.id.btnAngle) {
            int iconRes = R.drawable.abc_btn_check_material;
            int angle = 0;
            // Cycle 0 → 10 → -10 → 0 with matching icons. Any other stored angle falls to default
            // and is reset to 0 with the default icon.
            switch (activity.noteAngle) {
                case -10: iconRes = R.drawable.abc_btn_check_to_on_mtrl_000; angle = 0; break;
                case 0: iconRes = R.drawable.abc_btn_check_to_on_mtrl_015; angle = 10; break;
                case 10: iconRes = R.drawable.abc_btn_check_material; angle = -10; break;
                default: break;
            }
            activity.noteAngle = angle;
            activity.angleButton.setImageResource(iconRes);
            activity.noteLayout.setRotation(angle);
        }

        // Taps during a panel animation are ignored, so a panel never starts opening while another
        // is still moving.
        if (!activity.animating) {
            if (!activity.isPanelEnabled((ImageButton) v)) {
                activity.selectTool((ImageButton) v);
                if (activity.menuOpen) {
                    activity.animatePanelOut(activity.getSelectedButton());
                }
            } else {
                if (!activity.menuOpen) {
                    activity.showPanel((ImageButton) v);
                } else {
                    // Tapping the button whose panel is open only closes it; tapping a different
                    // button closes the old panel and then opens its own.
                    activity.animatePanelOut(activity.getSelectedButton());
                    if (!v.equals(activity.getSelectedButton())) {
                        activity.showPanel((ImageButton) v);
                    }
                }
            }
        }
    }
}
