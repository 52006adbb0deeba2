/*
 * Exercises the handwriting screen that layButton7 opens on 一. traceGuide fakes a finger stroke
 * along Global.share().writeCheckPoints, the guide points built when the lesson opened. Done
 * scores slot 9 (2 when the stroke covers the guide, 1 otherwise), saves it and shows a toast. The
 * tests also cover the ink colour buttons, the guide toggle, and Restart, which asks for
 * confirmation only while the round is unfinished.
 */
package vn.evvorio.kanjiflashcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import vn.evvorio.kanjiflashcard.control.WritingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WritingActivityTest extends AppTestBase {

    /** Opens the writing screen on the first word of lesson N5 #1 (一, one stroke). */
    private static WritingActivity openWriting() {
        MainActivity main = openLesson(startApp(), 0);
        click(main, R.id.layButton7);
        return (WritingActivity) next(main, WritingActivity.class);
    }

    /** Draws one finger stroke through the guide's check points, 2 px a move. */
    private static void traceGuide(WritingActivity writing) {
        View pad = writing.findViewById(R.id.drawing);
        // Copied, so the extra point added below leaves the shared check points unchanged.
        ArrayList<Point> points = new ArrayList<>(Global.share().writeCheckPoints);
        Point last = points.get(points.size() - 1), before = points.get(points.size() - 2);
        // Extends the line one step past the end as last + (last − before): before (100,50) and
        // last (110,50) give (120,50), so the stroke runs beyond the final check point.
        points.add(new Point(2 * last.x - before.x, 2 * last.y - before.y));
        // One down time is shared by the whole gesture, as for a single real touch.
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, points.get(0).x, points.get(0).y, 0));
        for (int i = 1; i < points.size(); i++) {
            Point a = points.get(i - 1), b = points.get(i);
            // About one move every 2 px, and at least one per segment: a 10 px segment gives 5
            // moves.
            int steps = Math.max(1, (int) Math.hypot(b.x - a.x, b.y - a.y) / 2);
            for (int s = 1; s <= steps; s++)
                pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE,
                        a.x + (b.x - a.x) * s / (float) steps, a.y + (b.y - a.y) * s / (float) steps, 0));
        }
        // The lift-off is at the last guide point, not at the extended one.
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, last.x, last.y, 0));
    }

    @Test
    public void writingOverTheGuideScoresTwoAndIsSaved() {
        WritingActivity writing = openWriting();
        assertEquals("一", text(writing, R.id.txtCurrentKanji));

        traceGuide(writing);
        click(writing, R.id.btnWritingDone);
        assertEquals("Good job!", ShadowToast.getTextOfLatestToast());
        // Slot 9 is the writing score; in the saved string it is the fifth digit, 4 × slot 8 +
        // slot 9 = 2.
        assertEquals(2, Global.share().getKanjiResult(0).value[9]);
        assertTrue(Global.getPreference("RESULT0", "").startsWith("00002"));
    }

    @Test
    public void anEmptyPadScoresOneAndCrossesTheMissedPoints() {
        WritingActivity writing = openWriting();

        click(writing, R.id.btnWritingDone);
        assertEquals("Let's try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Global.share().getKanjiResult(0).value[9]);
        // Check points the ink missed are crossed in red.
        assertTrue(countPixels(writing.findViewById(R.id.drawing), 0xffee0000) > 0);
    }

    @Test
    public void chosenColourInksAndGuideToggles() {
        WritingActivity writing = openWriting();
        // Guide pixels counted before anything changes, for comparison after the toggle.
        int guide = countPixels(writing.findViewById(R.id.drawing), 0xffd0d0d0);

        click(writing, R.id.btnColorSel3);
        // The third colour button selects colour id 2, since the ids start at 0.
        assertEquals(2, Global.share().curColorID);
        traceGuide(writing);
        assertTrue(countPixels(writing.findViewById(R.id.drawing), Color.MAGENTA) > 0);

        click(writing, R.id.btnToggleBgr);
        int frameOnly = countPixels(writing.findViewById(R.id.drawing), 0xffd0d0d0);
        // With the guide hidden, only the frame keeps the guide grey, so fewer grey pixels remain
        // but not none.
        assertTrue(frameOnly > 0 && frameOnly < guide);
    }

    @Test
    public void restartAsksWhileUnfinishedAndClearsTheInk() {
        WritingActivity writing = openWriting();
        traceGuide(writing);
        assertTrue(countPixels(writing.findViewById(R.id.drawing), Color.BLACK) > 0);

        // The round is unfinished, so Restart asks first and clears the ink only on the positive
        // button.
        click(writing, R.id.btnRestartWrite);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the dialog's button posted before the pad is drawn.
        idle(0);
        assertEquals(0, countPixels(writing.findViewById(R.id.drawing), Color.BLACK));

        click(writing, R.id.btnWritingDone);
        // Clears the last dialog, so a null below proves that no dialog opened.
        ShadowAlertDialog.reset();
        click(writing, R.id.btnRestartWrite);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Global.share().writeFinished);
        // Restart after Done resets writeFinished and removes the red crosses as well.
        assertEquals(0, countPixels(writing.findViewById(R.id.drawing), 0xffee0000));
    }
}
