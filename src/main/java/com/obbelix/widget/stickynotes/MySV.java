/*
 * Vertical scroll view built on a ThemedContextWrapper; it takes a color from the EdgeEffectView
 * styleable, defaulting to a resource color, and passes it to the wrapper's setTintColor. While
 * touch drives vertical overscroll it may reach a third of the display height, and after touch
 * ends that allowance decays to zero along a decelerate curve over the medium animation time.
 */
package com.obbelix.widget.stickynotes;

import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.tek.stickynotes.R;

public class MySV extends ScrollView {
	private int maxScrollOffset;
	private int animDuration;
	private long lastScrollTime;
	private TimeInterpolator interpolator;
	
	public MySV(Context context) {
		this(context, null);
	}
	
	@TargetApi(11)
	public MySV(Context context, AttributeSet attrs) {
		super(new ThemedContextWrapper(context), attrs);
		// Edit mode skips init, so the overscroll fields stay at zero.
		if (!isInEditMode()) {
			if(Build.VERSION.SDK_INT >= 11){
				init(context, attrs, android.R.attr.scrollViewStyle);
			}else{
				init(context, attrs, 0);
			}
		}
	}
	
	public MySV(Context context, AttributeSet attrs, int defStyle) {
		super(new ThemedContextWrapper(context), attrs, defStyle);
		if (!isInEditMode()) {
			init(context, attrs, defStyle);
		}
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Resources come from the caller's context, while the display metrics below come from the
		// wrapper that getContext() returns.
		int defaultEdgeEffectColor = context.getResources().getColor(R.color.default_edgeeffect_color);
		TypedArray a = context.obtainStyledAttributes(attrs, StickyStyleables.EdgeEffectView, defStyle, 0);
		int edgeEffectColor = a.getColor(0, defaultEdgeEffectColor);
		a.recycle();
		setEdgeEffectColor(edgeEffectColor);
        maxScrollOffset = getContext().getResources().getDisplayMetrics().heightPixels / 3;
        animDuration = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
        interpolator = new DecelerateInterpolator();
	}

	/**
	 * The cast relies on every constructor, including the one-argument one through delegation,
	 * handing a ThemedContextWrapper to super.
	 */
	@Override
	public void setEdgeEffectColor(int edgeEffectColor) {
		((ThemedContextWrapper)getContext()).setTintColor(edgeEffectColor);
	}
	
    @SuppressWarnings("unused")
	@Override
    protected boolean overScrollBy(int deltaX, int deltaY,
    		int scrollX, int scrollY,
    		int scrollRangeX, int scrollRangeY,
    		int maxOverScrollX, int maxOverScrollY,
    		boolean isTouchEvent) {
        int dampedOverScroll = maxScrollOffset;
        // A touch-driven call records its time and keeps the full cap; later non-touch calls
        // measure their decay from that time.
        if (isTouchEvent) {
    		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
        } else {
    		long timeSinceLastScroll = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
    		float ratio = (float) timeSinceLastScroll / animDuration;
    		float interpolated = interpolator.getInterpolation(ratio);
    		if(interpolated > 1.0f){
        		interpolated = 1.0f;
    		}
    		// For a 1920-pixel-high display the cap is 640; at ratio 0.5 the curve gives 0.75,
    		// leaving 160.
    		dampedOverScroll = (int) (maxScrollOffset - interpolated * maxScrollOffset);
    		if (dampedOverScroll < 0) {
        		dampedOverScroll = 0;
    		}
        }

        // Only the vertical limit is replaced; maxOverScrollX passes through unchanged.
        return super
                .overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, dampedOverScroll, isTouchEvent);
    }
}
