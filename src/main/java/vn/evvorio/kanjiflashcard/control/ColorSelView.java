/*
 * Draws one colour swatch as a circle with a grey outline, in the colour at ColorID in
 * Global.share().mColor. The swatch is large when ColorID equals Global.share().curColorID and
 * small otherwise; this is checked on every draw, so a view changes only when it is redrawn.
 */
package vn.evvorio.kanjiflashcard.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import vn.evvorio.kanjiflashcard.Global;
import vn.evvorio.kanjiflashcard.R;

public class ColorSelView extends View {
    int ColorID = 0;

    Paint paint;
    Paint boundPaint;
    public ColorSelView(Context context) {
        super(context);
        init();
    }

    public ColorSelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a=context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ColorSelView,
                0, 0);

        try {
            // Reads the first attribute of the styleable, using 8 when the layout sets none.
            ColorID = a.getInteger(0, 8);
        } finally {
            a.recycle();
        }
        init();
    }

    void init(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // An out-of-range ID leaves the paint at its default colour.
        if((ColorID >= 0)&&(ColorID < Global.share().mColor.length))
            paint.setColor(Global.share().mColor[ColorID]);
        paint.setStrokeWidth(3);


        boundPaint = new Paint();
        boundPaint.setStyle(Paint.Style.STROKE);
        boundPaint.setColor(0xFFCCCCCC);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(Global.share().curColorID == ColorID) {
            // The selected radius is 2/5 of the width, otherwise 1/5; a 50 px view gives 20 or 10,
            // with the outline 1 px further out.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 2 / 5, paint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 2 / 5 + 1, boundPaint);
        } else {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 2 / 10, paint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 2 / 10 + 1, boundPaint);
        }

    }
}
