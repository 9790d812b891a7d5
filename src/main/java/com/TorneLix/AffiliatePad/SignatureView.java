/*
 * A custom view records a finger-drawn signature both as pixels and as lists of raw points. Each
 * gesture is drawn live as a smoothed Path. When the finger lifts, the path is committed to an
 * offscreen bitmap and the gesture's points are appended to the list that getStrokes returns. The
 * bitmap and its canvas exist only after onSizeChanged, which also empties the recorded strokes,
 * so a resize wipes both the picture and the point data. An optional TouchCallback is told when
 * each stroke starts and ends.
 */
package com.TorneLix.AffiliatePad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class SignatureView extends View implements Serializable
{
	private Bitmap  mBitmap;
    private Canvas  mCanvas;
    private Path    mPath;
    private Paint   mBitmapPaint, mPaint;
    private TouchCallback onTouchCallback;

    public SignatureView(Context c, TouchCallback touchCallback) 
    {
        super(c);
        onTouchCallback = touchCallback;
        
        try
        {
        	mPaint = new Paint();
        	mPaint.setAntiAlias(true);
        	mPaint.setDither(true);
        	mPaint.setColor(General.Resources.getColor(R.color.color_black));
        	mPaint.setStyle(Paint.Style.STROKE);
        	mPaint.setStrokeJoin(Paint.Join.ROUND);
        	mPaint.setStrokeCap(Paint.Cap.ROUND);
        	mPaint.setStrokeWidth(5);
            
            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        }
        catch(Exception ex)
    	{
    		General.SendError(ex);
    	}
    }

    /**
     * Stores one raw touch position in view coordinates. As a non-static inner class, each
     * instance also keeps a reference to its view.
     */
    public class DrawPoint implements Serializable
    {
    	protected float xpoint;
		protected float ypoint;
    	
    	public DrawPoint(float x, float y)
    	{
    		xpoint = x;
    		ypoint = y;
    	}
    	
    	public float getX() {
			return xpoint;
		}

		public float getY() {
			return ypoint;
		}
    }
    
    /**
     * Holds one list per finished gesture, in drawing order. The gesture in progress is created on
     * ACTION_DOWN and appended to this list on ACTION_UP.
     */
    ArrayList<ArrayList<DrawPoint>> strokes = new ArrayList<ArrayList<DrawPoint>>();
    ArrayList<DrawPoint> stroke = null;
   
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
    	try
    	{
    		super.onSizeChanged(w, h, oldw, oldh);
    		
    		if(strokes != null)
    			strokes.clear();
    		if(stroke != null)
    			stroke.clear();
    		
    		// Makes a blank ARGB bitmap at the new size; createBitmap throws for a zero width or
    		// height, and that is caught and reported.
    		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		mCanvas = new Canvas(mBitmap);
    	}
    	catch(Exception ex)
    	{
    		General.SendError(ex);
    	}
    }
    
    @Override
    protected void onDraw(Canvas canvas) 
    {
    	try
    	{
    		// Draws the committed strokes first, then the path still being drawn on top of them.
    		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPaint);
    	}
    	catch(Exception ex)
    	{
    		General.SendError(ex);
    	}
    }

    private float mX, mY;
    /**
     * Moves smaller than 4 pixels on both axes are left out of the path, though they are still
     * recorded as points.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private void touch_start(float x, float y) 
    {
    	try
    	{
    		if(onTouchCallback != null)
				onTouchCallback.onTouchDown();
			
    		mPath.reset();
    		mPath.moveTo(x, y);
    		mX = x;
    		mY = y;
    	}
    	catch(Exception ex)
    	{
    		General.SendError(ex);
    	}
    }
    private void touch_move(float x, float y) 
    {
    	try
    	{
    		float dx = Math.abs(x - mX);
    		float dy = Math.abs(y - mY);
    		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) 
    		{
    			// Uses the last accepted point as the control point and the midpoint as the end.
    			// For example, from (10,10) to (20,14) the curve ends at (15,12), which gives
    			// smooth joins that trail half a step behind the finger.
    			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
    			mX = x;
    			mY = y;
    		}
		}
    	catch(Exception ex)
    	{
    		General.SendError(ex);
    	}
    }
    private void touch_up() 
    {
    	try
    	{
    		// Closes the half-step gap from the last midpoint to the last accepted point, which
    		// may lag the final touch by up to the tolerance.
    		mPath.lineTo(mX, mY);
    		// commit the path to our offscreen
    		mCanvas.drawPath(mPath, mPaint);
    		// kill this so we don't double draw
    		mPath.reset();
    		
    		if(onTouchCallback != null)
    			onTouchCallback.onTouchUp();
    	}
    	catch(Exception ex)
    	{
    		General.SendError(ex);
    	}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	try
    	{
    		// Stops the parent, such as a scroll container, from taking the gesture in the middle
    		// of a stroke.
    		this.getParent().requestDisallowInterceptTouchEvent(true); 
    		float x = event.getX();
    		float y = event.getY();

    		// Other actions, such as cancel or second-finger events, fall through to return true
    		// without recording anything.
    		switch (event.getAction()) 
    		{
    			case MotionEvent.ACTION_DOWN:
    				stroke = new ArrayList<DrawPoint>();
    				stroke.add(new DrawPoint(x,y));
    				touch_start(x, y);
    				invalidate(); // marks view as 'dirty', triggers
    							  // onDraw()
    				return true;
    			case MotionEvent.ACTION_MOVE:
    				stroke.add(new DrawPoint(x,y));
    				touch_move(x, y);
    				invalidate();
    				return true;
    			case MotionEvent.ACTION_UP:
    				strokes.add(stroke);
    				touch_up();
    				invalidate();
    				return true;
    		}
    	}
    	catch(Exception ex)
    	{
    		General.SendError(ex);
    	}
       
    	return true;
    }
    
    /**
     * Returns the live list itself, so later strokes or a resize change what the caller holds.
     */
    public ArrayList<ArrayList<DrawPoint>> getStrokes()
	{
		return strokes;
	}
}
