package com.obbelix.widget.stickynotes;

/**
 * Builds the whole theme grid: runs loadThemeGrid with a null selection.
 */
class LoadThemeGridRunnable implements Runnable {
	final ConfigActivity activity;

	LoadThemeGridRunnable(final ConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Null, unlike AddThemeRowRunnable's themepack clause, leaves no pack out.
		this.activity.loadThemeGrid(null);
	}
}
