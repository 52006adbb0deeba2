/*
 * Draws a filled circle whose colour shows a check result: statuscode 2 for pass, 1 for fail, and
 * any other value for not checked.
 */
package vn.evvorio.kanjiflashcard.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import vn.evvorio.kanjiflashcard.R;

public class CheckStatusView extends View {
    Paint paint = new Paint();
    int statuscode = 0; // 0: not check, 1: fail, 2: pass;
    public CheckStatusView(Context context) {
        super(context);
        init();
    }

    public CheckStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ColorSelView,
                0, 0).recycle();
        init();

    }
    /**
     * Rebuilds the paint colour from statuscode, so it must run again whenever the code changes.
     */
    void init(){
        paint.setStyle(Paint.Style.FILL);
        if(statuscode == 2){//pass
            paint.setColor(0xFF048204);
        }else if(statuscode ==1){//fail
            paint.setColor(0xFFFF0000);
        }else //not check
            paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(3);

    }

    public void setStatusCode(int code){
        statuscode = code;
        init();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is centred and sized from the width only; a radius of width/2 - 3 keeps it
        // inside the edge, so a 40 px wide view gives radius 17.
        canvas.drawCircle(getWidth()/2,  getHeight()/2,  getWidth()/2 -3, paint);
    }
}
