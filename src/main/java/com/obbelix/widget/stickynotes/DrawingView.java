package com.obbelix.widget.stickynotes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger-drawing view layered over an optional background bitmap. Finished strokes are kept as
 * path/paint pairs and replayed on every draw, so undo and redo only move entries between the two
 * lists.
 */
public class DrawingView extends ImageView {
	private Paint penPaint;
	private int penColor;
	private int penThickness;
	private boolean blank, active, eraser, drawn;
	private boolean bgChanged; // Keep the right size when changing backgrounds
	public int viewWidth, viewHeight;
	Context context;
	
	private float lastX; // Smoothing variables
	private float lastY;
	private boolean tapPending;

	private DoubleTapDetector gestureHandler;
	private boolean tracking = true;
	private Path currentPath;
	private List<PenStroke> strokes = new ArrayList<PenStroke>();
	private List<PenStroke> undoneStrokes = new ArrayList<PenStroke>();

	
	public DrawingView(Context context) {
	    super(context);
	    this.gestureHandler = new DoubleTapBroadcaster(this);
	    init(context);
	}
	
	public DrawingView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.gestureHandler = new DoubleTapBroadcaster(this);
	    init(context);
	}

	public DrawingView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.gestureHandler = new DoubleTapBroadcaster(this);
	    init(context);
	}

	private void init(Context context) {
		this.context = context;
		currentPath = new Path();
		this.blank = true;
		this.active = false;
		this.eraser = false;
		this.drawn = false;
		this.bgChanged = false;
		
		this.penThickness = 4;
		this.penColor = Color.BLACK;
		initPaint(false);
		
		// Software layer so the CLEAR xfermode of eraser strokes punches through earlier strokes
		// only; the background bitmap is drawn first by super.onDraw.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Each call builds a new Paint rather than changing the old one, because finished strokes hold
	 * a reference to the paint they were drawn with; mutating it would recolor them.
	 */
	private void initPaint(boolean forEraser) {
		penPaint = new Paint();
		penPaint.setAntiAlias(true);
		penPaint.setDither(true);
		penPaint.setColor(this.penColor);
		penPaint.setStyle(Paint.Style.STROKE);
		penPaint.setStrokeJoin(Paint.Join.ROUND);
		penPaint.setStrokeCap(Paint.Cap.ROUND);
		
		if(forEraser){
			// Eraser strokes are three times the pen width, e.g. thickness 4 gives a 12 px eraser.
			penPaint.setStrokeWidth(penThickness * 3);
			penPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		} else {
			penPaint.setStrokeWidth(penThickness);
			penPaint.setXfermode(null);
		}
	}

	/**
	 * Moves under 4 px on both axes are ignored, so a tap with jitter stays a tap. Each accepted
	 * point becomes the control point of a curve ending at the midpoint to the new point, e.g.
	 * last (0,0) and new (10,0) curve to (5,0).
	 */
	private void smoothTo(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		final int TOUCH_TOLERANCE = 4;
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Quadratic smoothing
			currentPath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
			lastX = x;
			lastY = y;
			tapPending = false;
		}
	}
    
    /**
     * Called when the view should render its content.
     * 
     * @param canvas
     *            the canvas on which the strokes will be drawn
     */
    @Override
    protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		for(int i = 0; i < strokes.size(); i++){
			PenStroke stroke = strokes.get(i);
			canvas.drawPath(stroke.getPath(), stroke.getPaint());
		}
		// The stroke in progress is drawn last, on top of finished strokes, with the current pen
		// paint.
		canvas.drawPath(currentPath, penPaint);
    }
    
    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
    	super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    	// After a background change, one size callback is swallowed so viewWidth/viewHeight keep
    	// the size of the drawing area.
    	if(!bgChanged){ // Prevent new width/height if background changed
        	viewWidth = newWidth;
        	viewHeight = newHeight;
    	}else{
    		// Now consume bg_changed event & preserve width/height for new background
    		bgChanged = false;
    	}
    }

    /**
     * Called when a touch event is dispatched to a view.
     * @param event the touch event being dispatched
     *        
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		// The double-tap handler sees every event, including ones that start or end strokes.
		gestureHandler.handleTouch(event);
	    float x = event.getX();
	    float y = event.getY();
	
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_DOWN:
    	    this.tracking = true;
    	    startStroke(x, y);
    	    invalidate();
    	    // Sent on every touch down, before any stroke exists.
    	    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("draw"));
    	    break;
	    case MotionEvent.ACTION_MOVE:
	    	// Moves are ignored once a second finger has touched, and until the next ACTION_DOWN.
	    	if(this.tracking && event.getPointerCount() == 1){
	    		smoothTo(x, y);
            	invalidate();
	    	}
    	    break;
	    case MotionEvent.ACTION_POINTER_DOWN: // Another finger touched the screen
	    	this.tracking = false;
	    	break;
	    case MotionEvent.ACTION_UP:
    		if(this.tracking){
    			endStroke(event.getX(), event.getY());
    			invalidate();
    		}
    	    break;
	    }
	    // Return true; event was handled.
	    return true;    
    }	

    private void startStroke(float x, float y){
	    currentPath.reset();
	    currentPath.moveTo(x, y);
	    lastX = x;
	    lastY = y;
	    tapPending = true;
    }
    
    private void endStroke(float x, float y){
    	drawn = true;
    	
    	// No move passed the tolerance, so the touch is stored as a filled dot. Eraser dots use
    	// the full thickness as radius to match the tripled eraser width, pen dots half the
    	// thickness.
    	if(tapPending){
    		// If tap pending, treat as if tapped
    		Paint p = new Paint();
    		p.setColor(this.penColor);
    		p.setStyle(Paint.Style.FILL);
    		p.setAntiAlias(true);
    		float circleRadius;
    		if(getEraser()){
    			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    			circleRadius = penThickness;
    		}else{
    			p.setXfermode(null);
    			circleRadius = penThickness / 2f;
    		}
    		currentPath.addCircle(x, y, circleRadius, Path.Direction.CW);
			// The path is handed to the stroke list, so a new Path must replace it rather than
			// being reset.
			strokes.add(new PenStroke(this, currentPath, p));
		    currentPath = new Path();
			// If this is first stroke, notify undoBtn to enable
			if(strokes.size() == 1){
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("undoavail"));
			}
    	}else{
		    // Closes the curve at the last accepted point; the up position itself is not used
		    // here.
		    currentPath.lineTo(lastX, lastY);
    		strokes.add(new PenStroke(this, currentPath, penPaint));
			// If this is first stroke, notify undoBtn to enable
			if(strokes.size() == 1){
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("undoavail"));
			}
		    currentPath = new Path();
    	}
    }
    
    /* Clears everything from the screen */
    public void clear(){
		// Undone strokes are not cleared, so redo can bring back strokes after a clear.
		setImageBitmap(null);
		blank = true;
		strokes.clear();
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("noundo"));
    	drawn = true;
		// Calls the size handler with the current size so a pending background change is consumed;
		// viewWidth and viewHeight are then left unchanged.
		onSizeChanged(viewWidth, viewHeight, viewWidth, viewHeight);
		invalidate();
    }
    
    /* Returns the paint's ARGB from Integer */
    public int getPenColor(){
		return penPaint.getColor();
    }
    
    /* Returns the paint's thickness as int */
    public int getPenThickness(){
		// Reads the paint, so in eraser mode this is three times the set thickness.
		return (int) penPaint.getStrokeWidth();
    }
    
    /* Returns boolean drawn state */
    public boolean isDrawn(){
    	return drawn;
    }
    
    /* Returns boolean */
    public boolean hasStrokes(){
    	if(strokes.size() > 0){
    		return true;
    	}else{
    		return false;
    	}
    }
    
    /* Returns boolean */
    public boolean hasContent(){
    	// Content means a background bitmap, or at least one stroke when there is none.
    	if(blank){
    		if(strokes.size() > 0){
    			return true;
    		}
    	}else{
    		return true;
    	}
    	return false;
    }
    
    /* Sets the View Background to the given Bitmap */
    public void setBackgroundBitmap(Bitmap bitmap){
    	// A null bitmap marks the view blank but leaves the current image showing.
    	if(bitmap != null){
    		blank = false;
        	setImageBitmap(bitmap);
    	}else{
    		blank = true;
    	}
    }
    
    public void setBgChanged(boolean b){
    	this.bgChanged = b;
    }
    
    /* This causes the path to take a new color.  Old strokes stay the same */
    public void setPenColor(int color){
    	this.penColor = color;
    	initPaint(this.eraser);  // Update paint color
    }
    
    /* This causes the next path to take the new thickness.  Old strokes stay the same */
    public void setPenThickness(int thickness){
    	this.penThickness = thickness;
    	initPaint(this.eraser);  // Update paint thickness
    }
    
    /* Undo one stroke.  Undone strokes are kept for redo */
    public void undo(){
    	// If this is last stroke, notify undoBtn to disable
		if(strokes.size() == 1){
			// Sent before the removal, while exactly one stroke is left.
			LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("noundo"));
		}
    	if(strokes.size() > 0){
    		PenStroke removedStroke = strokes.remove(strokes.size()-1);
    		undoneStrokes.add(removedStroke);
    		invalidate();
    	}
    }
    
    /* Redo one stroke (same as undo, remove from undo array) */
    public void redo(){
    	if(undoneStrokes.size() > 0){
    		PenStroke unDone = undoneStrokes.remove(undoneStrokes.size()-1);
    		strokes.add(unDone);
        	// If this is first stroke, notify undoBtn to enable
			if(strokes.size() == 1){
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("undoavail"));
			}
    		invalidate();
    	}
    }
    
    /* Setter for eraser option */
    public void setEraser(boolean forEraser){
    	this.eraser = forEraser;
    	initPaint(forEraser);
    }
    
    /* Getter for eraser option */
    public boolean getEraser(){
    	return this.eraser;
    }
}
