/*
 * A text view that, in any of its three constructors, replaces its typeface with the one FontCache
 * returns for the file name honyajire.ttf.
 */
package vn.evvorio.kanjiflashcard.myfont;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class fontTextView extends AppCompatTextView {
    private Context context;

    public fontTextView(Context context) {
        super(context);
        this.context=context;
        applyCustomFont(context);
    }

    public fontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        applyCustomFont(context);
    }

    public fontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        applyCustomFont(context);
    }

    /**
     * Runs last in each constructor, after super() has applied XML attributes and style, so this
     * typeface overrides any typeface those set.
     */
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeface("honyajire.ttf", context);
        setTypeface(customFont);
    }

}
