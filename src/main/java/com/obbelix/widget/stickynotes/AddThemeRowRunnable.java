package com.obbelix.widget.stickynotes;

/**
 * Appends the thumbnails of a newly added pack: runs loadThemeGrid for that pack's "res" row.
 */
class AddThemeRowRunnable implements Runnable {
	final ConfigEventReceiver receiver;
	final String packName;

	/**
	 * packName becomes the quoted themepack value in the selection, so only that pack's res row
	 * loads.
	 */
	AddThemeRowRunnable(final ConfigEventReceiver receiver, final String packName) {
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
