package com.obbelix.widget.stickynotes;

import com.tek.stickynotes.R;

/**
 * Styleables read by the app's own scroll views.
 */
final class StickyStyleables {

	// One colour attribute: the tint of the edge effect, read at index 0
	static final int[] EdgeEffectView = R.styleable.EdgeEffectView;

	/**
	 * Private constructor: the class only holds constants and is never instantiated.
	 */
	private StickyStyleables() {
	}
}
