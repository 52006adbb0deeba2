/*
 * Exercises the lesson grid on the top screen. startApp loads the assets, and the grid lists one
 * cell per lesson of each level that is switched on. Each cell shows the share of words known and
 * of checks passed, computed from Global's results whenever a cell view is built. The level
 * buttons toggle levels, save them in LevelSetting, and refuse to switch off the last one.
 * Pressing back twice within two seconds quits the app.
 */
package vn.evvorio.kanjiflashcard;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import vn.evvorio.kanjiflashcard.data.Common;
import vn.evvorio.kanjiflashcard.model.ResultItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TopActivityTest extends AppTestBase {

    /**
     * Builds a fresh cell from the adapter, so it reflects results changed after the grid was
     * first drawn.
     */
    private static View cell(TopActivity top, int position) {
        GridView grid = (GridView) top.findViewById(R.id.lstLesson);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void startLoadsTheAssetsAndShowsTheLessonsOfTheDefaultLevels() {
        TopActivity top = startApp();

        // The loading overlay is hidden once the assets are in.
        assertEquals(View.GONE, top.findViewById(R.id.layLoading).getVisibility());
        assertEquals(18 * 7, Global.share().mKanjiDict.size());
        // N5 to N2 are on, N1 is off: five of the six lessons.
        GridView grid = (GridView) top.findViewById(R.id.lstLesson);
        assertEquals(5, grid.getCount());
        View first = cell(top, 0);
        assertEquals("N5 #1", text(first, R.id.word));
        // The lesson title is cut to its first four characters.
        assertEquals("Numb", text(first, R.id.mean));
        assertEquals("0%", text(first, R.id.txtKnownSts));
        assertEquals("0%", text(first, R.id.txtCheckSts));
        // Five cells: N5 #1, N5 #2, N4, N3 and N2, with N2 last.
        assertEquals("N2 #1", text(cell(top, 4), R.id.word));
    }

    @Test
    public void percentagesCountKnownWordsAndPassedChecksOfTheLesson() {
        TopActivity top = startApp();
        // Lesson N5 #1 holds words 0..3: one known, and every check of every word passed.
        Global.share().getKanjiResult(0).value[0] = 1;
        for (int w = 0; w < 4; w++) {
            ResultItem r = Global.share().getKanjiResult(w);
            for (int slot = 1; slot < 10; slot++)
                r.value[slot] = 2;
        }
        assertEquals("25%", text(cell(top, 0), R.id.txtKnownSts));
        // With every slot from 1 to 9 at 2, all checks pass: 100%.
        assertEquals("100%", text(cell(top, 0), R.id.txtCheckSts));

        // One passed check of the 28 in lesson N5 #2 (words 4..7).
        Global.share().getKanjiResult(5).value[Common.MEAN + 1] = 2;
        // One passed check out of 28 is 3.57%, shown as 3%.
        assertEquals("3%", text(cell(top, 1), R.id.txtCheckSts));
    }

    @Test
    public void levelButtonsToggleLevelsAndKeepTheLastOne() {
        TopActivity top = startApp();
        GridView grid = (GridView) top.findViewById(R.id.lstLesson);

        // Switching N1 on lists all six lessons and saves all five levels as on.
        click(top, R.id.levelN1);
        assertEquals(6, grid.getCount());
        assertEquals("11111", Global.getPreference("LevelSetting", ""));

        click(top, R.id.levelN5);
        click(top, R.id.levelN4);
        click(top, R.id.levelN3);
        click(top, R.id.levelN2);
        // With N5 to N2 off, only N1 #1 remains.
        assertEquals("00001", Global.getPreference("LevelSetting", ""));
        assertEquals(1, grid.getCount());
        assertEquals("N1 #1", text(cell(top, 0), R.id.word));

        // Switching off the last level is refused with a toast, and the grid and the saved value
        // stay the same.
        click(top, R.id.levelN1);
        assertEquals("Please select at least 1 level!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getCount());
        assertEquals("00001", Global.getPreference("LevelSetting", ""));
    }

    @Test
    public void backTwiceWithinTwoSecondsQuits() {
        TopActivity top = startApp();

        // The first back only warns and starts the two-second window.
        top.onBackPressed();
        assertFalse(top.isFinishing());
        assertEquals("Please click the back button again to quit!", ShadowToast.getTextOfLatestToast());

        // After 2.1 s the window has expired, so the next back counts as a first press again.
        idle(2100);
        top.onBackPressed();
        assertFalse(top.isFinishing());

        // This press falls inside the new window, so the app quits.
        top.onBackPressed();
        assertTrue(top.isFinishing());
    }
}
