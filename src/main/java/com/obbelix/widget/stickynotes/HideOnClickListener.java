/*
 * Hides the activity's content overlay on any tap, whichever view was tapped.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
	final ConfigActivity activity;

	HideOnClickListener(final ConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.contentLayout.setVisibility(View.GONE);
	}
}
