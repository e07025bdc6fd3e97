/*
 * Horizontal scroll view built on a ThemedContextWrapper; it reads a color from the EdgeEffectView
 * styleable, falling back to a resource color, and passes it to that wrapper's setTintColor. While
 * a finger drives horizontal overscroll it may reach a third of the display width, and once touch
 * stops that cap shrinks along a decelerate curve over the medium animation time.
 * setScrollingEnabled can turn off interception of child touches.
 */
package com.obbelix.widget.stickynotes;

import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

import com.tek.stickynotes.R;

public class MyHSV extends HorizontalScrollView {
	private Context themeContext;
	private int maxScrollOffset;
	private int animDuration;
	private long lastScrollTime;
	private TimeInterpolator interpolator;
	/**
	 * When false, onInterceptTouchEvent never takes a gesture away from the children.
	 */
	private boolean scrollingEnabled = true;
	
	public MyHSV(Context context) {
		this(context, null);
	}
	
	
	@TargetApi(11)
	public MyHSV(Context context, AttributeSet attrs) {
		super(new ThemedContextWrapper(context), attrs);
		// In the layout editor init is skipped, so the overscroll fields keep their zero defaults.
		if (!isInEditMode()) {
			if(Build.VERSION.SDK_INT >= 11){
				init(context, attrs, android.R.attr.horizontalScrollViewStyle);
			}else{
				init(context, attrs, 0);
			}
		}
	}
	
	public MyHSV(Context context, AttributeSet attrs, int defStyle) {
		super(new ThemedContextWrapper(context), attrs, defStyle);
		if (!isInEditMode()) {
			init(context, attrs, defStyle);
		}
	}

	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		themeContext = context;
		int defaultEdgeEffectColor = context.getResources().getColor(R.color.default_edgeeffect_color);
		// The color is resolved through defStyle as well as attrs, and the array is recycled right
		// after index 0 is read.
		TypedArray a = context.obtainStyledAttributes(attrs, StickyStyleables.EdgeEffectView, defStyle, 0);
		int edgeEffectColor = a.getColor(0, defaultEdgeEffectColor);
		a.recycle();
		setEdgeEffectColor(edgeEffectColor);
        maxScrollOffset = getContext().getResources().getDisplayMetrics().widthPixels / 3;
        animDuration = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
        interpolator = new DecelerateInterpolator();
	}

	
	/**
	 * This cast works because every constructor passes a ThemedContextWrapper to super, so
	 * getContext() returns it.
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
        // Example: a width of 1080 gives a cap of 360; with animDuration 400 and 200 ms since the
        // last touch overscroll, ratio 0.5 interpolates to 0.75 and the cap falls to 90.
        int dampedOverScroll = maxScrollOffset;
        if (isTouchEvent) {
    		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
        } else {
    		long timeSinceLastScroll =
                AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
    		float ratio =  (float) timeSinceLastScroll / animDuration;
    		float interpolated = interpolator.getInterpolation(ratio);
    		if(interpolated > 1.0f){
    			interpolated = 1.0f;
    		}
    		dampedOverScroll = (int) (maxScrollOffset - interpolated * maxScrollOffset);
    		if(dampedOverScroll < 0){
    			dampedOverScroll = 0;
    		}
        }

        // Only the horizontal limit is replaced; the vertical one passes through unchanged.
        return super
                .overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                        scrollRangeY, dampedOverScroll, maxOverScrollY, isTouchEvent);
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollingEnabled) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	
	public void setScrollingEnabled(boolean scrollingEnabled) {
		this.scrollingEnabled = scrollingEnabled;
	}
}
