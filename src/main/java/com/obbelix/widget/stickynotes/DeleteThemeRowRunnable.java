package com.obbelix.widget.stickynotes;

/**
 * Runs access$10800 with a selection string for one pack's "res" row.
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
