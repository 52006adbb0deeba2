/*
 * Lets the user trace a character by finger over guide strokes, then scores the tracing. Two
 * same-sized bitmaps are built in onSizeChanged: one holds the guide paths from
 * Global.share().bgrPathLists, with the last path drawn as a frame, and the other holds the user's
 * ink. onDraw stacks ink over guides. onTouchEvent turns each run of four touch points into a
 * closed, filled outline made of cubic curves and paints it on the ink bitmap, carrying the end
 * edge forward so the chunks join. drawCheck samples the ink around Global check points, crosses
 * out misses and returns 2 or 1; toggleBackground, restartWriting and drawCheck all need
 * onSizeChanged to have run first.
 */
package vn.evvorio.kanjiflashcard.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.evvorio.kanjiflashcard.Global;

public class WritingView extends View 
{
    //drawing and canvas paint
    private Paint drawPaint, canvasPaint, bgrPaint, framePaint, checkPaint;
    private int paintColor = 0xff660000;
    private int bgrColor = 0xffd0d0d0;
    private int chkColor = 0xffee0000;
    //canvas
    private Canvas drawCanvas, bgrCanvas;
    //canvas bitmap
    private Bitmap canvasBitmap, bgrBitmap;
    //whether the background guide strokes are shown
    boolean mBackGround = true;
    
    /**
     * ctr is the index of the newest point in pts: 0 after a down event, rising to 4 on moves,
     * then reset to 1 once a chunk is drawn.
     */
    private int ctr; // number of points encountered for a firm freehand construction
    int bufIdx; // buffer index
    boolean isFirstTouchPoint; // to identify the initial 0th point
    int CAPACITY = 100; // needed to create segments out of a pointsBuffer
    /**
     * The outline half-width is fraction/2 times the segment length, where fraction = FF /
     * clamp(squared length, LOWER, UPPER); a 10 px move gives fraction ≈ 0.198 and about 0.99 px
     * per side.
     */
    float FF = 0.2f; // tension factor to make stuff freehand
    /**
     * Caps fraction at FF/LOWER = 20 for near-zero moves.
     */
    float LOWER = 0.01f; // prevents unbounded growth
    /**
     * Any move with squared length of 1.01 or more gets the smallest fraction, FF/UPPER ≈ 0.198; a
     * squared length of 0.25 gives 0.8.
     */
    float UPPER = 1.01f;
    private PointF pts[] = new PointF[5];
    private PointF p = new PointF();
    /**
     * Only entries 0 to 3 are used, because bufIdx is reset to 0 before each chunk.
     */
    PointF[] pointsBuffer;
    /**
     * End cap of the previous chunk, reused as the start edge of the next one so the outlines meet
     * without a gap.
     */
    LineSegment lastSegmentOfPrev = new LineSegment();
    
    //constructor
    public WritingView(Context context, AttributeSet attrs)
    {
        //call super
        super(context, attrs);

        //set up drawing
        setupDrawing();
    }

    //methods
    //setup drawing - called from the constructor
    private void setupDrawing()
    {
    	// The points are allocated once here; onTouchEvent only overwrites them with set().
    	for (int i = 0; i < 5; i++) pts[i] = new PointF();
    	pointsBuffer = new PointF[CAPACITY];
    	for (int i = 0; i < CAPACITY; i++) pointsBuffer[i] = new PointF();
    	
        //get drawing area setup for interaction
        drawPaint = new Paint();
        // The colour comes from the Global palette at construction; changePaintColor overrides it
        // later.
        drawPaint.setColor(Global.share().mColor[Global.share().curColorID]);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(3*Global.share().scalerate);
        // The stroke outlines are closed paths, so FILL_AND_STROKE fills them as well as edging
        // them.
        drawPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint(Paint.DITHER_FLAG);
        
        bgrPaint = new Paint();
        bgrPaint.setColor(bgrColor);
        bgrPaint.setAntiAlias(true);
        bgrPaint.setStrokeWidth(5*Global.share().scalerate);
        bgrPaint.setStyle(Paint.Style.STROKE);
        bgrPaint.setStrokeJoin(Paint.Join.ROUND);
        bgrPaint.setStrokeCap(Paint.Cap.ROUND);
        
        framePaint = new Paint();
        framePaint.setColor(bgrColor);
        framePaint.setAntiAlias(true);
        framePaint.setStrokeWidth(2);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeJoin(Paint.Join.ROUND);
        framePaint.setStrokeCap(Paint.Cap.ROUND);
        
        checkPaint = new Paint();
        checkPaint.setColor(chkColor);
        checkPaint.setAntiAlias(true);
        checkPaint.setStrokeWidth(5);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeJoin(Paint.Join.ROUND);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void changePaintColor(int color) 
    {
        drawPaint.setColor(color);
    }
    
    /**
     * The guide bitmap is painted white and redrawn, so hidden guides really disappear; the frame
     * is drawn in both states.
     */
    public void toggleBackground() {
    	mBackGround = !mBackGround;
    	bgrCanvas.drawColor(0xffffffff);
    	drawBackGround();
		invalidate();
    }
    
    public void restartWriting() {
    	// Only the ink layer is cleared; the guides stay.
    	canvasBitmap.eraseColor(Color.TRANSPARENT);
		invalidate();
    }
    
    public int drawCheck() {
    	// After the loop, writeCheckPointsResult holds one entry per check point, in the same
    	// order.
    	Global.share().writeCheckPointsResult.clear();
    	int point = 0;
    	for (int i = 0; i < Global.share().writeCheckPoints.size(); i++) {
    		Point p = Global.share().writeCheckPoints.get(i);
    		Boolean res = checkDrawn(p);
    		Global.share().writeCheckPointsResult.add(res);
    		if (res) point++;
    		else {
    			// mark the missed check point with a cross
	            drawCanvas.drawLine(p.x - 15, p.y - 15, p.x + 15, p.y + 15, checkPaint);
	            drawCanvas.drawLine(p.x - 15, p.y + 15, p.x + 15, p.y - 15, checkPaint);
    		}
    		
    	}
		
		invalidate();
		
		// The ratio must exceed 0.8 strictly: 4 of 5 hits (0.8) returns 1, 5 of 5 returns 2. With
		// no check points the ratio is 0/0.0, which is NaN, so the method returns 1.
		if (point/(1.0f * Global.share().writeCheckPointsResult.size()) > 0.8f) return 2; // correct
		return 1; // wrong
    }
    
    // looks for any drawn pixel in a small square around the check point
    boolean checkDrawn(Point p) {
    	// With scalerate 1 the radius is 3, so x and y each take the values p-3 and p: a 2×2 grid
    	// of samples.
    	int checkradius = Math.round(3*Global.share().scalerate);
    	boolean found = false;
    	for (int x = p.x - checkradius; x < p.x + checkradius; x += 3) {
    		// getPixel throws for coordinates outside the bitmap, so those samples are skipped.
    		if (x < 0 || x >= canvasBitmap.getWidth()) continue;
	    	for (int y = p.y - checkradius; y < p.y + checkradius; y += 3) {
	    		if (y < 0 || y >= canvasBitmap.getHeight()) continue;
	    		int color = canvasBitmap.getPixel(x, y);
	    		// Any pixel other than transparent black, opaque white or transparent white counts
	    		// as ink.
	    		if (color != 0 && color != 0xffffffff && color != 0x00ffffff) {
	    			found = true;
	    			break;
	    		}
	    	}
	    	if (found) return found;
    	}
    	return found;
    }

    void drawBackGround() {
    	// The width is re-read on each redraw, so it follows the current scalerate.
    	bgrPaint.setStrokeWidth(5*Global.share().scalerate);
	    if (mBackGround) {
	    	// Every path except the last is a guide stroke. The list must hold at least one path,
	    	// since the last one is fetched unconditionally.
	    	for (int i = 0; i < Global.share().bgrPathLists.size()-1; i++)
	    		bgrCanvas.drawPath(Global.share().bgrPathLists.get(i), bgrPaint);
	    }
		bgrCanvas.drawPath(Global.share().bgrPathLists.get(Global.share().bgrPathLists.size()-1), framePaint);
    }
    
    //size assigned to view
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fresh bitmaps are made on every size change, so ink drawn before a resize is lost.
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bgrBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
        bgrCanvas = new Canvas(bgrBitmap);
       	drawBackGround();
    }

    //draw view
    @Override
    protected void onDraw(Canvas canvas) 
    {
    	// The background goes first so the ink stays on top.
    	canvas.drawBitmap(bgrBitmap, 0, 0, canvasPaint);
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
    }

    //respond to touch interaction
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// Once writing is finished, touches are refused by returning false.
    	if (Global.share().writeFinished) return false;
        float touchX = event.getX();
        float touchY = event.getY();
        
        LineSegment[] ls = new LineSegment[4];
        
        switch (event.getAction()) { 
        	case MotionEvent.ACTION_DOWN:
        		// A down event only records the start point; nothing is drawn until four more
        		// points arrive.
        		ctr = 0;
        		bufIdx = 0;
        		pts[0].set(touchX, touchY);
        		isFirstTouchPoint = true;
    			break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
	    		p.set(touchX, touchY);
	    		ctr++;
	    		pts[ctr].set(p);
	    		if (ctr == 4) {
	    			bufIdx = 0;
	    			// pts[3] becomes the midpoint of pts[2] and pts[4], e.g. (10,0) and (20,10)
	    			// give (15,5). The chunk ends there, and the next chunk starts from it, which
	    			// keeps the curve smooth.
	    			pts[3].set((pts[2].x + pts[4].x)/2, (pts[2].y +pts[4].y)/2);
	    			for (int i = 0; i < 4; i++) pointsBuffer[bufIdx + i].set(pts[i]);
	    			for (int i = 0; i < 4; i++) ls[i] = new LineSegment();
	    			Path drawPath = new Path();
	    				                        
	                int i = 0;
	                // The first chunk starts from a zero-width segment at the touch point; later
	                // chunks start from the previous end edge.
	                if (isFirstTouchPoint) {
	                	ls[i].set(pointsBuffer[i], pointsBuffer[i]);
	                	drawPath.moveTo(ls[i].firstPoint.x, ls[i].firstPoint.y);
	                    isFirstTouchPoint = false;
	                }
	                else {
	                	ls[i].set(lastSegmentOfPrev);
	                }
	            	
	            	float frac1 = FF/ clamp(len_sq(pointsBuffer[i], pointsBuffer[i + 1]), LOWER, UPPER);
	                float frac2 = FF/ clamp(len_sq(pointsBuffer[i+1], pointsBuffer[i + 2]), LOWER, UPPER);
	                float frac3 = FF/ clamp(len_sq(pointsBuffer[i+2], pointsBuffer[i + 3]), LOWER, UPPER);
	                
	                ls[i+1] = lineSegmentPerpendicularTo(new LineSegment(pointsBuffer[i], pointsBuffer[i + 1]), frac1);
	                ls[i+2] = lineSegmentPerpendicularTo(new LineSegment(pointsBuffer[i+1], pointsBuffer[i + 2]), frac2);
	                ls[i+3] = lineSegmentPerpendicularTo(new LineSegment(pointsBuffer[i+2], pointsBuffer[i + 3]), frac3);

	                drawPath.moveTo(ls[i].firstPoint.x, ls[i].firstPoint.y);

	                
	                // The outline runs forward along one side, crosses the end cap with lineTo,
	                // returns along the other side and closes.
	                drawPath.cubicTo(ls[i+1].firstPoint.x,
	                        ls[i+1].firstPoint.y,
	                		ls[i+2].firstPoint.x,
	                		ls[i+2].firstPoint.y,
	                		ls[i+3].firstPoint.x,
	                		ls[i+3].firstPoint.y);
	                drawPath.lineTo(ls[i+3].secondPoint.x, ls[i+3].secondPoint.y);
	                drawPath.cubicTo(ls[i+2].secondPoint.x,
	                        ls[i+2].secondPoint.y,
	                		ls[i+1].secondPoint.x,
	                		ls[i+1].secondPoint.y,
	                		ls[i].secondPoint.x,
	                		ls[i].secondPoint.y);
	                
	                drawPath.close();
	                lastSegmentOfPrev = ls[i+3];
	                drawCanvas.drawPath(drawPath, drawPaint);

	    			invalidate();
	    			// The last two points of this chunk seed the next one, so the next three
	    			// points fill pts[2..4]. Points left over when the finger lifts before pts
	    			// fills up are not drawn.
	    			pts[0].set(pts[3]);
	    			pts[1].set(pts[4]);
	    			ctr = 1;
	    		}	
    			break;
            default:
            	// Any other action, such as a cancel, is reported as unhandled.
            	return false;
        }
        return true;
    }
    
    /**
     * Builds a segment perpendicular to pp, centred on pp's second point, with a length of
     * fraction times pp's length; (0,0)→(10,0) with fraction 0.2 gives (10,-1) and (10,1).
     */
    LineSegment lineSegmentPerpendicularTo(LineSegment pp, float fraction) {
    	float x0, x1, y0, y1;
        x0 = pp.firstPoint.x; y0 = pp.firstPoint.y;
        x1 = pp.secondPoint.x; y1 = pp.secondPoint.y;
        float dx, dy;
        dx = x1 - x0; dy = y1 - y0;
        float xa, xb, ya, yb;
        xa = x1 + fraction/2*dy; ya = y1 - fraction/2*dx;
        xb = x1 - fraction/2*dy; yb = y1 + fraction/2*dx;
        PointF A, B;
        A=new PointF(xa, ya); B=new PointF(xb, yb);
        return new LineSegment(A, B);
    }
    
    /**
     * set() copies coordinates into the segment's own points, so a segment never aliases the
     * caller's PointF objects.
     */
    private class LineSegment {
        public PointF firstPoint = new PointF(), secondPoint = new PointF();
        LineSegment() {
        	
        }
        LineSegment(PointF p1, PointF p2) {
            firstPoint.set(p1);
            secondPoint.set(p2);
        }
        public void set(PointF p1, PointF p2) {
            firstPoint.set(p1);
            secondPoint.set(p2);
        }
        public void set(LineSegment l) {
            firstPoint.set(l.firstPoint);
            secondPoint.set(l.secondPoint);
        }
    }
    
    /**
     * The squared length is enough here because it is only clamped and divided into FF.
     */
    float len_sq(PointF p1, PointF p2) {
        float dx = (p2.x - p1.x);
        float dy = (p2.y - p1.y);
        return (dx*dx + dy*dy);
    }

    float clamp(float value, float lower, float higher) {
        return (value < lower) ? lower : (value > higher ? higher : value);
    }
    
}
