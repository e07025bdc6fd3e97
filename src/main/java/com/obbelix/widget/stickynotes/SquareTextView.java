/*
 * A text view measured as a square. The constructors only pass through to TextView, and onMeasure
 * feeds the width constraint in as the height constraint too.
 */
package com.obbelix.widget.stickynotes;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {
	public SquareTextView(Context context) {
		super(context);
	}

	public SquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(value = 21)
	public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Using the width spec for both axes makes the height follow the width, so the layout's
		// own height request is ignored.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
