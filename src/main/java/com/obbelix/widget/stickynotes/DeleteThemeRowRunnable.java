package com.obbelix.widget.stickynotes;

/**
 * Runs loadThemeGrid with a selection string for one pack's "res" row.
 */
class DeleteThemeRowRunnable implements Runnable {
	final ConfigEventReceiver receiver;
	final String packName;

	DeleteThemeRowRunnable(final ConfigEventReceiver receiver, final String packName) {
		super();
		this.receiver = receiver;
		this.packName = packName;
	}

	@Override
	public void run() {
		// The pack name is concatenated into the SQL string without escaping.
		this.receiver.activity.loadThemeGrid("themepack=\'" + this.packName + "\'");
	}
}
