package com.obbelix.widget.stickynotes;

import android.view.View;

/**
 * Long click that clears the strokes of the drawing view.
 */
class PenClearLongClickListener implements View.OnLongClickListener {
    final ConfigActivity activity;

    PenClearLongClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // With no strokes nothing is cleared, but the long press is still consumed.
        if (activity.hasPenStrokes) {
            activity.drawingView.clear();
        }
        return true;
    }
}
