/*
 * A context wrapper whose getResources returns a ThemedResources built from the base context's
 * assets, display metrics and configuration. Requests made through it for the platform overscroll
 * edge and glow therefore get a tinted transparent drawable. The wrapper holds the tint colour,
 * and ThemedResources stores the last edge and glow drawables it handed out in these fields.
 */
package com.obbelix.widget.stickynotes;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class ThemedContextWrapper extends ContextWrapper {
	Drawable edgeDrawable;
	Drawable glowDrawable;
	int tintColor;
	private ThemedResources themedResources;

	public ThemedContextWrapper(Context context) {
		this(context, 0);
	}

	public ThemedContextWrapper(Context context, int tintColor) {
		super(context);
		this.tintColor = tintColor;
		Resources resources = context.getResources();
		this.themedResources = new ThemedResources(this, resources.getAssets(), resources.getDisplayMetrics(),
				resources.getConfiguration());
	}

	/**
	 * Retints the drawables already handed out; drawables created later pick up the new colour in
	 * ThemedResources.getDrawable.
	 */
	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		if (this.edgeDrawable != null) {
			this.edgeDrawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
		}
		if (this.glowDrawable != null) {
			this.glowDrawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
		}
	}

	@Override
	public Resources getResources() {
		return themedResources;
	}
}
