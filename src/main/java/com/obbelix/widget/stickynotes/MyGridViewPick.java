package com.obbelix.widget.stickynotes;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;

/**
 * Grid turned -90 degrees for portrait, like the launcher grid, but sized from the widget picker
 * screen.
 */
public class MyGridViewPick extends GridView {
	private int maxScrollOffset;
	private int animDuration;
	private int containerWidth, containerHeight, margin;
	private long lastScrollTime;
	private TimeInterpolator interpolator;
	private Paint backgroundPaint;
	
	public MyGridViewPick(Context context) {
		this(context, null);
	}
	
	public MyGridViewPick(Context context, AttributeSet attrs) {
		super(new ThemedContextWrapper(context), attrs);
		init(context, attrs, 0);
	}
	
	public MyGridViewPick(Context context, AttributeSet attrs, int defStyle) {
		super(new ThemedContextWrapper(context), attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	public void init(Context context, AttributeSet attrs, int defStyle) {
		// Initialize bg color for drawing over edge effect
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.parseColor("#f2999999"));
		backgroundPaint.setStyle(Paint.Style.FILL);
		
		// Swap width & height values
		containerWidth = ActivityWidgetPick.getScreenHeight();
		containerHeight = ActivityWidgetPick.getScreenWidth();

		// Fit into portrait format
		margin = ActivityWidgetPick.getStatusBarHeight();
		// Pivot at half the reduced width on both axes. E.g. width 1920 and margin 60 give (930,
		// 930).
		setPivotX(containerWidth/2 - margin/2);
		setPivotY(containerWidth/2 - margin/2);
		setRotation(-90);

		
		// Overscroll may reach a third of the display height.
		maxScrollOffset = getContext().getResources().getDisplayMetrics().heightPixels / 3;
        animDuration = getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
        interpolator = new DecelerateInterpolator();
	}
	
    @SuppressWarnings("unused")
	@Override
    protected boolean overScrollBy(int deltaX, int deltaY,
    		int scrollX, int scrollY,
    		int scrollRangeX, int scrollRangeY,
    		int maxOverScrollX, int maxOverScrollY,
    		boolean isTouchEvent) {
        // Full overscroll while touching; after release it decays from the limit to 0 over the
        // medium animation time, starting at the last touch scroll.
        int dampedOverScroll = maxScrollOffset;
        if (isTouchEvent) {
    		lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
        } else {
    		long timeSinceLastScroll = AnimationUtils.currentAnimationTimeMillis() - lastScrollTime;
    		float ratio = (float) timeSinceLastScroll / animDuration;
    		float interpolated = interpolator.getInterpolation(ratio);
    		if(interpolated > 1.0f){
        		interpolated = 1.0f;
    		}
    		dampedOverScroll = (int) (maxScrollOffset - interpolated * maxScrollOffset);
    		if (dampedOverScroll < 0) {
        		dampedOverScroll = 0;
    		}
    		if (dampedOverScroll > maxScrollOffset) {
        		// don't draw outside our bounds
        		dampedOverScroll = maxOverScrollY;
    		}
        }

        // Only the vertical overscroll limit is replaced.
        return super
                .overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                        scrollRangeY, maxOverScrollX, dampedOverScroll, isTouchEvent);
    }

	/**
	 * Called by draw to draw the child views. This may be overridden by
	 * derived classes to gain control just before its children are drawn
	 * (but after its own view has been drawn).
	 * @param canvas the canvas on which to draw the view
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Fill the view with the background color under list items to cover the edge effect
		canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), backgroundPaint);
		// Then call base class
		super.dispatchDraw(canvas);
	}

	@Override
	public int getSolidColor(){
		return Color.parseColor("#000000");
	}
	
	@Override
	   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Exact specs from the swapped screen size; the parent's specs are not used.
	    int widthSpec = MeasureSpec.makeMeasureSpec(containerWidth - margin, MeasureSpec.EXACTLY);
	    int heightSpec = MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY);
	    super.onMeasure(widthSpec, heightSpec);
	}

}
