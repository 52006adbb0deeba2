/*
 * Exercises the flashcard screen that a lesson cell opens: the word counter and lesson name, the
 * stroke animation on the DrawingPad, Next and Back wrapping inside the lesson, switching between
 * the drawing and details tabs, the known flag, the round trip through the word list, and the
 * asset font on kanji text. The lesson opened is N5 #1 (words 0 to 3, starting with 一) or N5 #2
 * (words 4 to 7, starting with 口).
 */
package vn.evvorio.kanjiflashcard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import vn.evvorio.kanjiflashcard.control.DrawingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void lessonOpensOnItsFirstWordAndAnimatesItsStrokes() throws Exception {
        MainActivity main = openLesson(startApp(), 1);

        // Lesson N5 #2 holds four words, and the counter is one-based.
        assertEquals("1/4", text(main, R.id.txtIndex));
        assertEquals("N5#2", text(main, R.id.txtLessonName));
        assertEquals("口", text(main, R.id.detailKanji));
        // 口 has three strokes of about ten check points each.
        int points = Global.share().writeCheckPoints.size();
        assertTrue("" + points, points >= 30 && points <= 33);

        DrawingPad pad = (DrawingPad) main.findViewById(R.id.drawingpad);
        // Before the timer runs, nothing is drawn in the animation colour.
        assertEquals(0, countPixels(pad, 0xFFFF4500));
        Thread.sleep(600); // the stroke timer ticks in real time
        // The sleep lets the timer fire, and the idle then runs the redraw it posts to the main
        // looper.
        idle(10);
        assertTrue(countPixels(pad, 0xFFFF4500) > 0);
    }

    @Test
    public void nextAndBackWrapAroundTheLesson() {
        MainActivity main = openLesson(startApp(), 0);

        // Back from the first word wraps to the fourth, 十.
        click(main, R.id.btnBack);
        assertEquals("4/4", text(main, R.id.txtIndex));
        assertEquals("十", text(main, R.id.detailKanji));
        click(main, R.id.btnNext);
        assertEquals("1/4", text(main, R.id.txtIndex2));
        click(main, R.id.btnNext);
        assertEquals("2/4", text(main, R.id.txtIndex));
        assertEquals("二", text(main, R.id.detailKanji));
    }

    @Test
    public void detailsTabShowsTheKanjiFieldsAndSamples() {
        MainActivity main = openLesson(startApp(), 1);
        // Moves from 口 (word 4) to 日 (word 5).
        click(main, R.id.btnNext);

        click(main, R.id.btnGoDetail);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabMean).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tabDraw).getVisibility());
        assertEquals("日", text(main, R.id.detailKanji));
        assertEquals("4", text(main, R.id.stroke));
        assertEquals("sun;day", text(main, R.id.detailMean));
        assertEquals("ひ;か", text(main, R.id.kunyomi));
        assertEquals("ニチ;ジツ", text(main, R.id.onyomi));
        String samples = text(main, R.id.detailSamples);
        assertTrue(samples, samples.contains("［"));
        // Word 5's first sample row is KanjiSampleIndex.data[5], which is 12, and column 0 holds
        // the sample word.
        assertTrue(samples, samples.startsWith(Global.share().getKanjiSampleItem(
                vn.evvorio.kanjiflashcard.data.KanjiSampleIndex.data[5], 0)));

        click(main, R.id.btnGoDetail2);
        assertEquals(View.GONE, main.findViewById(R.id.tabMean).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabDraw).getVisibility());
    }

    @Test
    public void playButtonFlipsAndSavesTheKnownFlag() {
        MainActivity main = openLesson(startApp(), 0);
        ImageButton play = (ImageButton) main.findViewById(R.id.btnPlay);

        // The first press sets slot 0 to 1 and saves it at once; the first hex digit is 4 × 1 + 0
        // = 4.
        click(main, R.id.btnPlay);
        assertEquals(1, Global.share().getKanjiResult(0).value[0]);
        assertTrue(Global.getPreference("RESULT0", "").startsWith("40000"));
        assertEquals(R.drawable.known, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A second press clears the flag again and puts the unknown icon back.
        click(main, R.id.btnPlay);
        assertEquals(0, Global.share().getKanjiResult(0).value[0]);
        assertEquals(R.drawable.unknown, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wordListShowsTheLessonAndPickingAWordShowsIt() {
        MainActivity main = openLesson(startApp(), 1);
        // Marks 口 known directly in the shared results, so the first list cell must show the known
        // icon.
        Global.share().getKanjiResult(4).value[0] = 1;

        click(main, R.id.btnWordIcon);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9899, request.requestCode);
        assertEquals(ItemListActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity list = org.robolectric.Robolectric.buildActivity(ItemListActivity.class, request.intent).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gridItemList);
        assertEquals(4, grid.getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("口", text(first, R.id.txtCatName));
        assertEquals(R.drawable.known, shadowOf(((android.widget.ImageView) first.findViewById(R.id.knownsts))
                .getDrawable()).getCreatedFromResId());

        // Position 2 is 山, the third word; once the result is fed back, the flashcard shows 3/4.
        grid.performItemClick(null, 2, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("3/4", text(main, R.id.txtIndex));
        assertEquals("山", text(main, R.id.detailKanji));
    }

    @Test
    public void kanjiTextsUseTheAssetFont() {
        MainActivity main = openLesson(startApp(), 0);
        android.widget.TextView kanji = (android.widget.TextView) main.findViewById(R.id.detailKanji);
        assertTrue(kanji instanceof vn.evvorio.kanjiflashcard.myfont.fontTextView);
        // assertSame holds only because FontCache hands out one Typeface object per asset name.
        assertSame(vn.evvorio.kanjiflashcard.myfont.FontCache.getTypeface("honyajire.ttf", main), kanji.getTypeface());
    }
}
