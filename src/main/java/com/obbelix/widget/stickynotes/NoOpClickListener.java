/*
 * A click handler that accepts a tap and does nothing with it.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final ConfigActivity activity;

	NoOpClickListener(final ConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
	}
}
