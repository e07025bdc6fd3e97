package com.obbelix.widget.stickynotes;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Text field that can be made inert; while inactive it takes no focus and ignores touches.
 */
public class MyEditText extends EditText {
	private boolean active;

	/**
	 * Creates a new EditText.
	 * 
	 * @param context the Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 * 
	 * @see #MyEditText(Context, AttributeSet)
	 * @see #MyEditText(Context, AttributeSet, int)
	 */
	public MyEditText(Context context) {
		super(context);
	    init();
	}

	/**
	 * Constructor that is called when inflating a MyEditText from XML. This is called
	 * when a MyEditText is being constructed from an XML file, supplying
	 * attributes that were specified in the XML file. This version uses a
	 * default style of 0, so the only attribute values applied are those in the
	 * Context's Theme and the given AttributeSet.
	 * 
	 * @param context The Context the view is running in, through which it can
	 *        	access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	    init();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    init();
	}

	@TargetApi(21)
	public MyEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	    init();
	}

	/**
	 * Perform initialization of all fields and resources.
	 */
	private void init() {
		// New fields start editable, matching the plain EditText they extend.
		active = true;
	}
	
	/**
	 * Sets the given View's edit mode to on or off
	 * @param activeBool
	 *            Whether the edit text field should be enabled or not
	 */
	public void setActive(boolean activeBool){
		this.active = activeBool;
		// Focusability is set before requesting focus; requestFocus fails on a view that is not
		// focusable.
		this.setFocusableInTouchMode(activeBool);
		this.setFocusable(activeBool);
		if(activeBool){
			this.requestFocus();
		}else{
			this.clearFocus();
		}
		this.setCursorVisible(activeBool);
		this.setClickable(activeBool);
	}
	
	/**
	 * Implement this method to handle touch screen motion events.
	 * 
	 * @param event
	 *            The motion event.
	 * @return True if the event was handled, false otherwise.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(active){
			return super.onTouchEvent(event);
		}else{
			// Returning false passes the touch on to views underneath, so taps fall through to the
			// parent while editing is off.
			return false;
		}
	}
}
