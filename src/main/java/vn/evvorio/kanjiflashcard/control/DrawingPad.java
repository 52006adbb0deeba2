/*
 * Animates a kanji's strokes one by one over a faint outline of the whole character. initData
 * turns the stroke strings chosen through KanjiPathIndex into scaled Paths, stores them plus a
 * frame path in Global.share().bgrPathLists, records check points along each stroke in
 * Global.share().writeCheckPoints, then calls startTimer. startTimer paints the outline and frame
 * offscreen and starts a Timer whose ticks post to the UI thread, where each tick extends the
 * current stroke by a short segment. Nothing works until onSizeChanged has created the bitmaps.
 */
package vn.evvorio.kanjiflashcard.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.evvorio.kanjiflashcard.Global;
import vn.evvorio.kanjiflashcard.MainActivity;
import vn.evvorio.kanjiflashcard.data.KanjiPathIndex;

public class DrawingPad extends View {
    /**
     * Set by onSizeChanged once the bitmaps, canvases and pos/tan arrays exist; initData waits for
     * it.
     */
    private boolean isInitCompleted = false;

//drawing path
    private Path drawPath;
//drawing and canvas paint
    private Paint drawPaint, canvasPaint, bgrPaint, framePaint;
    private int paintColor = 0xFFFF4500, bgrColor = 0xFFD0D0D0;

    /**
     * Previous animated point; -1 means the current stroke has no point yet, so the first tick of
     * a stroke draws nothing.
     */
    float oldx = -1, oldy = -1;

    //canvas
    private Canvas drawCanvas, bgrCanvas;
//canvas bitmap
    private Bitmap canvasBitmap, bgrBitmap;


    private Timer timer;
    TimerTask timerTask;
    /**
     * Created with the view, so it posts to the thread that built it; timer ticks use it to draw
     * there instead of on the Timer thread.
     */
    final Handler handler = new Handler();

    //scale rate
    float scalerate = 1.0f;

    public DrawingPad(Context context, AttributeSet attrs){
        super(context, attrs);
        setupDrawing();
        // The cast throws ClassCastException unless the view is inflated with a MainActivity
        // context.
        parent = (MainActivity) context;
    }


   PathMeasure measure;

    float distance, speed;
    float[] pos, tan;

    ArrayList<PathMeasure> pathMeasures = new ArrayList<>();
    /**
     * Index of the stroke being animated, or -1 once all strokes are done; pathinit false means
     * the next tick must load that stroke's measure.
     */
    int pathindex = 0;
    int pathcount = 0;
    boolean pathinit = false;

    MainActivity parent;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);

        // Stroke and frame coordinates use a 109-unit square (the frame spans 1 to 108), so
        // scaling by width/109 fits them to the view; a 545 px wide view gives 5.0.
        scalerate = ((float)w) / 109.0f;
        Global.share().scalerate = scalerate;

//view given size
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bgrBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
        pos = new float[2];
        tan = new float[2];
        isInitCompleted = true;



        //bgr Canvas
        bgrCanvas = new Canvas(bgrBitmap);

    }
    @Override
    protected void onDraw(Canvas canvas) {

        // Only copies the offscreen bitmap; the timer draws into drawCanvas and calls invalidate
        // to bring this about.
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);

    }

    private void setupDrawing(){

        canvasPaint = new Paint(Paint.DITHER_FLAG);

        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(paintColor);
        drawPaint.setAntiAlias(true);
        // This runs from the constructor while scalerate is still 1.0, so startTimer sets the real
        // widths after sizing.
        drawPaint.setStrokeWidth(5 * scalerate);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);


        bgrPaint = new Paint(Paint.DITHER_FLAG);
        bgrPaint.setColor(bgrColor);
        bgrPaint.setAntiAlias(true);
        // The outline is 3 px wider than the animated stroke, so it shows as a border around it.
        bgrPaint.setStrokeWidth(5 * scalerate + 3);
        bgrPaint.setStyle(Paint.Style.STROKE);
        bgrPaint.setStrokeJoin(Paint.Join.ROUND);
        bgrPaint.setStrokeCap(Paint.Cap.ROUND);

        framePaint = new Paint(Paint.DITHER_FLAG);
        framePaint.setColor(bgrColor);
        framePaint.setAntiAlias(true);
        framePaint.setStrokeWidth(2);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeJoin(Paint.Join.ROUND);
        framePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void initData(final int kanjiindex) {
        if (isInitCompleted) {

            // Stops a running animation before the shared lists it reads are cleared and refilled.
            stoptimertask();
            Global.share().resetBgrPathLists();
            pathMeasures.clear();
            // data holds, for each kanji, the first and last index into Global.share().mKanjiPath
            // as strings; kanji 3 reads entries 6 and 7, and values 10 and 12 give three strokes.
            int st =
                    Integer.parseInt(KanjiPathIndex.data[2 * kanjiindex]);
            int en =
                    Integer.parseInt(KanjiPathIndex.data[2 * kanjiindex + 1]);

            pathcount = en - st + 1;
            Global.share().writeCheckPoints.clear();
            for (int i = st; i <= en; i++) {
                String kanjiPathStr = Global.share().mKanjiPath.get(i);

                String[] pathItems =
                        kanjiPathStr.split(",");

                Path kanjiPath = new Path();

                // Each stroke string is comma-separated tokens: a command letter, then its
                // numbers. M takes 2, c and C take 6, s and S take 4 and become quadratic curves;
                // lowercase commands are relative to the current point. The checks are not
                // exclusive, so one pass can consume several commands in turn.
                int step = 0;
                do {
                    boolean ok = false;
                    if ((step < pathItems.length) && pathItems[step].compareTo("M") == 0) {
                        kanjiPath.moveTo(Float.parseFloat(pathItems[step + 1]), Float.parseFloat(pathItems[step + 2]));
                        step += 3;
                        ok = true;
                    }
                    if ((step < pathItems.length) && pathItems[step].compareTo("c") == 0) {
                        kanjiPath.rCubicTo(Float.parseFloat(pathItems[step + 1]),
                                Float.parseFloat(pathItems[step + 2]),
                                Float.parseFloat(pathItems[step + 3]),
                                Float.parseFloat(pathItems[step + 4]),
                                Float.parseFloat(pathItems[step + 5]),
                                Float.parseFloat(pathItems[step + 6]));
                        step += 7;
                        ok = true;
                    }
                    if ((step < pathItems.length) && pathItems[step].compareTo("C") == 0) {
                        kanjiPath.cubicTo(Float.parseFloat(pathItems[step + 1]),
                                Float.parseFloat(pathItems[step + 2]),
                                Float.parseFloat(pathItems[step + 3]),
                                Float.parseFloat(pathItems[step + 4]),
                                Float.parseFloat(pathItems[step + 5]),
                                Float.parseFloat(pathItems[step + 6]));
                        step += 7;
                        ok = true;
                    }

                    if ((step < pathItems.length) && pathItems[step].compareTo("s") == 0) {
                        kanjiPath.rQuadTo(Float.parseFloat(pathItems[step + 1]),
                                Float.parseFloat(pathItems[step + 2]),
                                Float.parseFloat(pathItems[step + 3]),
                                Float.parseFloat(pathItems[step + 4]));
                        step += 5;
                        ok = true;
                    }
                    if ((step < pathItems.length) && pathItems[step].compareTo("S") == 0) {
                        kanjiPath.quadTo(Float.parseFloat(pathItems[step + 1]),
                                Float.parseFloat(pathItems[step + 2]),
                                Float.parseFloat(pathItems[step + 3]),
                                Float.parseFloat(pathItems[step + 4]));
                        step += 5;
                        ok = true;
                    }

                    // unknown path command: stop loading
                    if (!ok) return;
                } while (step < pathItems.length - 1);



                //scale path
                Matrix matrix = new Matrix();
                matrix.postScale(scalerate, scalerate);
                kanjiPath.transform(matrix);

                PathMeasure pathMeasure = new PathMeasure(kanjiPath, false);

                Global.share().bgrPathLists.add(kanjiPath);
                pathMeasures.add(pathMeasure);

                // Check points lie at tenths of the stroke length from its start: a 50 px stroke
                // gives points at 0, 5, …, 45, so the end point is left out. A zero-length stroke
                // adds none.
                float _speed = pathMeasure.getLength()/10.0f;
                float _distance = 0;
                float[] _pos = new float[2], _tan = new float[2];

                while(_distance < pathMeasure.getLength()){
                    pathMeasure.getPosTan(_distance, _pos, _tan);
                    _distance += _speed;

                    Point checkpoint = new Point(Math.round(_pos[0]), Math.round(_pos[1]));
                    Global.share().writeCheckPoints.add(checkpoint);

                }

            }

            //add frame
            Path kanjiPath = new Path();
            // The frame is a square border plus a centre cross at 54.5, the midpoint of 1 to 108.
            // It must be added last, because startTimer draws the final list entry as the frame.
            kanjiPath.addRect(1, 1, 108, 108, Path.Direction.CCW);
            kanjiPath.moveTo(1, 54.5f);
            kanjiPath.lineTo(108, 54.5f);

            kanjiPath.moveTo(54.5f, 1);
            kanjiPath.lineTo(54.5f, 108);

            //scale path
            Matrix matrix = new Matrix();
            matrix.postScale(scalerate, scalerate);
            kanjiPath.transform(matrix);

            Global.share().bgrPathLists.add(kanjiPath);
            //start timer
            startTimer();
            return;
        }else
        {
            // Before the first layout the bitmaps do not exist, so the call retries every 100 ms
            // until onSizeChanged has run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                   initData(kanjiindex);
                }
            },100);
        }
    }

    public void startTimer(){
        pathindex = 0;
        pathinit = false;
        //clear canvas
        drawCanvas.drawColor(0xFFFFFFFF);

        //drawbackground
        bgrCanvas.drawColor(0xFFFFFFFF);
        // The widths are set here because scalerate is only known after sizing.
        drawPaint.setStrokeWidth(5 * scalerate);
        bgrPaint.setStrokeWidth(5 * scalerate + 3);
        //draw bgr
        for(int i=0; i< Global.share().bgrPathLists.size()-1; i++) //skip last path
            bgrCanvas.drawPath(Global.share().bgrPathLists.get(i), bgrPaint);
        //draw frame
        bgrCanvas.drawPath(Global.share().bgrPathLists.get(Global.share().bgrPathLists.size()-1), framePaint);
        //create drawing background
        drawCanvas.drawBitmap(bgrBitmap, 0, 0, canvasPaint);

        //start timer
        stoptimertask();
        // A cancelled Timer cannot be reused, so a new one is made each time.
        this.timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, first run after 100 ms, then every 10 ms
        timer.schedule(timerTask, 100, 10);
    }

    //stop the timer, if it's not already null
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if(timer != null) {
            // cancel stops future ticks, but Runnables already posted to the handler can still
            // run.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    //init timer task
    public void initializeTimerTask() {
        // Each 10 ms tick posts one step to the UI thread, so the paths, positions and drawCanvas
        // are only touched there.
        timerTask = new TimerTask() {
            public void run() {
                //use a handler to animate the strokes on the UI thread
                handler.post(new Runnable() {
                    public void run() {
                        if(pathindex == -1) return;
                        if(!pathinit){
                            // Ignores ticks when there is no stroke at pathindex, such as before
                            // initData has added any.
                            if(pathindex >= pathMeasures.size()) return;
                            measure = pathMeasures.get(pathindex);
                            // Each tick moves a hundredth of the stroke length, so a stroke takes
                            // about 100 ticks, roughly one second at 10 ms per tick.
                            speed = measure.getLength()/100.0f;
                            distance = 0;
                            oldx = -1;
                            oldy = -1;
                            pathinit = true;
                        }

                        if(distance < measure.getLength()){
                            measure.getPosTan(distance, pos, tan);
                            distance += speed;
                            // The first point of a stroke only sets the start; after that each
                            // line joins the new point to the previous one.
                            if((oldx != -1)&&(oldy!=-1)) {
                                drawCanvas.drawLine(oldx, oldy, pos[0], pos[1], drawPaint);
                                invalidate();
                            }
                            oldx = pos[0];
                            oldy = pos[1];
                        }else{
                            // Moves on to the next stroke, or after the last one marks the end and
                            // stops the timer; the tick that finishes a stroke draws nothing.
                            if(pathindex < pathcount -1) {
                                pathindex++;
                                pathinit = false;
                            }else{
                                //end timer
                                pathindex = -1;
                                stoptimertask();

                            }
                        }
                    }
                });
            }
        };
    }
}
