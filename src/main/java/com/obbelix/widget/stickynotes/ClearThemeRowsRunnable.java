package com.obbelix.widget.stickynotes;

/**
 * Runs loadThemeGrid with a null selection.
 */
class ClearThemeRowsRunnable implements Runnable {
	final ConfigActivity activity;

	ClearThemeRowsRunnable(final ConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.loadThemeGrid(null);
	}
}
