package com.obbelix.widget.stickynotes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes all touch events so they don't propagate further.
 */
class ConfigTouchConsumeListener implements View.OnTouchListener {
    final ConfigActivity activity;

    ConfigTouchConsumeListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so views beneath never receive the events.
        return true;
    }
}
