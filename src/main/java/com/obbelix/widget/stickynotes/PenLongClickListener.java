/*
 * A long press asks to confirm deleting the drawing only when pen strokes are on and the drawing
 * view has content.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;

class PenLongClickListener implements View.OnLongClickListener {
	final ConfigActivity activity;

	PenLongClickListener(final ConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(final View view) {
		if (this.activity.hasPenStrokes && this.activity.drawingView.hasContent()) {
			this.activity.confirmDeleteDrawing();
		}
		// Returning true marks the long press as handled in every case, so no click follows it.
		return true;
	}
}
