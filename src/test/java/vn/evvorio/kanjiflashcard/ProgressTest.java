/*
 * Checks that progress survives a new process. One run marks word 0 known and passes its kun-yomi
 * quiz, which saves RESULT0. newProcess then drops the Global instance but keeps the saved
 * preferences, and startApp rebuilds everything from them. The lesson grid, the flashcard's known
 * flag and status circle, and the word list's check markers must all show what was saved.
 */
package vn.evvorio.kanjiflashcard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProgressTest extends AppTestBase {

    @Test
    public void progressIsKeptAcrossARestart() throws Exception {
        MainActivity main = openLesson(startApp(), 0);
        click(main, R.id.btnPlay);
        click(main, R.id.layButton3);
        CheckActivity check = (CheckActivity) next(main, CheckActivity.class);
        for (int i = 0; i < Global.share().checkItems.size(); i++)
            if (Global.share().checkItems.get(i).isCorrect)
                ((GridView) check.findViewById(R.id.gridCheckList)).performItemClick(null, i, 0);
        click(check, R.id.btnDone);

        // Only the Global instance is cleared; the preferences written by the first run remain.
        newProcess();
        TopActivity top = startApp();
        GridView lessons = (GridView) top.findViewById(R.id.lstLesson);
        View cell = lessons.getAdapter().getView(0, null, lessons);
        // One of the lesson's 4 words is known: 25%.
        assertEquals("25%", text(cell, R.id.txtKnownSts));
        // One passed check out of 28 is 3.57%, shown as 3%.
        assertEquals("3%", text(cell, R.id.txtCheckSts));

        main = openLesson(top, 0);
        assertEquals(1, Global.share().getCurrentResult().isKnown());
        View circle = main.findViewById(R.id.btnButton3);
        assertEquals(0xFF048204, render(circle).getPixel(circle.getWidth() / 2, circle.getHeight() / 2));

        click(main, R.id.btnWordIcon);
        GridView words = (GridView) next(main, ItemListActivity.class).findViewById(R.id.gridItemList);
        View word = words.getAdapter().getView(0, null, words);
        // checksts3 is the passed kun-yomi check, while checksts2, never taken, stays grey.
        assertEquals(Color.GREEN, ((ColorDrawable) word.findViewById(R.id.checksts3).getBackground()).getColor());
        assertEquals(Color.LTGRAY, ((ColorDrawable) word.findViewById(R.id.checksts2).getBackground()).getColor());
    }
}
