package com.obbelix.widget.stickynotes;

import android.view.View;

/**
 * Long click that asks to delete the drawing while the drawing view is in eraser mode.
 */
class EraserLongClickListener implements View.OnLongClickListener {
    final ConfigActivity activity;

    EraserLongClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // The delete prompt appears only when pen strokes exist and the view is erasing. The long
        // press is consumed either way.
        if (activity.hasPenStrokes && activity.drawingView.getEraser()) {
            activity.confirmDeleteDrawing();
        }
        return true;
    }
}
