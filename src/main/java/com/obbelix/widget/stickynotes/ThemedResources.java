/*
 * A Resources subclass that intercepts the two platform overscroll drawables and returns a
 * transparent drawable tinted with the owner's colour, while every other id goes to the normal
 * lookup. The ids are resolved once in the constructor through reflection. Each intercepted
 * drawable is stored back on the owning ThemedContextWrapper so that a later setTintColor can
 * retint it.
 */
package com.obbelix.widget.stickynotes;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.tek.stickynotes.R;

class ThemedResources extends Resources {
	private int overscrollEdgeId;
	private int overscrollGlowId;
	final ThemedContextWrapper owner;

	public ThemedResources(
			final ThemedContextWrapper owner,
			final AssetManager assets,
			final DisplayMetrics metrics,
			final Configuration configuration
	) {
		super(assets, metrics, configuration);
		this.owner = owner;
		this.overscrollEdgeId = this.resolveSystemDrawableId("overscroll_edge");
		this.overscrollGlowId = this.resolveSystemDrawableId("overscroll_glow");
	}

	// Reads a drawable id from the platform's internal resources; 0 when it cannot be found
	private int resolveSystemDrawableId(final String name) {
		try {
			return (Integer) Class.forName("com.android.internal.R$drawable")
					.getField(name).get(null);
		} catch (ClassNotFoundException ex) {
			return 0;
		} catch (NoSuchFieldException ex) {
			return 0;
		} catch (IllegalArgumentException ex) {
			return 0;
		} catch (IllegalAccessException ex) {
			return 0;
		}
	}

	@Override
	public Drawable getDrawable(final int id) {
		Drawable drawable;
		// Each request builds a new drawable and overwrites the stored one, so setTintColor
		// retints only the most recent edge and glow. When a lookup has failed its id is 0, and
		// only a request for id 0 reaches that branch.
		if (id == this.overscrollEdgeId) {
			this.owner.edgeDrawable = this.owner.getBaseContext().getResources()
					.getDrawable(R.drawable.transparent);
			drawable = this.owner.edgeDrawable;
		} else {
			if (id != this.overscrollGlowId) {
				return super.getDrawable(id);
			}
			this.owner.glowDrawable = this.owner.getBaseContext().getResources()
					.getDrawable(R.drawable.transparent);
			drawable = this.owner.glowDrawable;
		}
		if (drawable != null) {
			drawable.setColorFilter(this.owner.tintColor, PorterDuff.Mode.MULTIPLY);
		}
		return drawable;
	}
}
