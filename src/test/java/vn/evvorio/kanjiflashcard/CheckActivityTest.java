/*
 * Exercises the quiz screen that a flashcard's layButton1 to layButton6 cells open, mostly on
 * lesson N5 #1, whose first word is 一 at dictionary index 0. The round lives in
 * Global.share().checkItems, which the quiz grid and these helpers share, so grid positions index
 * that list directly. The tests cover how a round is built from the word's own values plus fakes
 * taken from other kanji, how Done, View Answer and Restart score a round, the answer popup, and
 * how the sample index bounds each kanji's sample rows.
 */
package vn.evvorio.kanjiflashcard;

import android.view.View;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.evvorio.kanjiflashcard.data.Common;
import vn.evvorio.kanjiflashcard.data.KanjiSampleIndex;
import vn.evvorio.kanjiflashcard.model.CheckItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CheckActivityTest extends AppTestBase {

    /**
     * Clicks the quiz cell on the flashcard, then builds the CheckActivity it started; next()
     * fails if another screen was started.
     */
    private static CheckActivity openQuiz(MainActivity main, int layButton) {
        click(main, layButton);
        return (CheckActivity) next(main, CheckActivity.class);
    }

    /**
     * Sorted, so the comparison does not depend on where the correct items sit in the grid.
     */
    private static List<String> correctTitles() {
        List<String> titles = new ArrayList<>();
        for (CheckItem item : Global.share().checkItems)
            if (item.isCorrect) titles.add(item.title);
        java.util.Collections.sort(titles);
        return titles;
    }

    /**
     * A grid position is also an index into checkItems, which checkAllCorrect relies on.
     */
    private static void tap(CheckActivity check, int position) {
        ((GridView) check.findViewById(R.id.gridCheckList)).performItemClick(null, position, 0);
    }

    /**
     * Checks exactly the right answers and leaves every fake unchecked, which is what a full score
     * needs.
     */
    private static void checkAllCorrect(CheckActivity check) {
        for (int i = 0; i < Global.share().checkItems.size(); i++)
            if (Global.share().checkItems.get(i).isCorrect) tap(check, i);
    }

    @Test
    public void eachKindMixesTheWordsOwnValuesWithOtherKanjisValues() {
        MainActivity main = openLesson(startApp(), 0);
        Object[][] kinds = {
                {R.id.layButton1, "Where is the kanji?", Arrays.asList("一")},
                {R.id.layButton2, "Select correct meaning", Arrays.asList("one")},
                {R.id.layButton3, "Select correct kun.yomi", Arrays.asList("ひと", "ひとつ")},
                {R.id.layButton4, "Select correct on.yomi", Arrays.asList("イチ", "イツ")},
                {R.id.layButton5, "Select correct components", Arrays.asList("一")},
                {R.id.layButton6, "Select correct samples", Arrays.asList("一つ", "一人", "一月")},
        };
        for (Object[] kind : kinds) {
            CheckActivity check = openQuiz(main, (Integer) kind[0]);
            assertEquals(kind[1], text(check, R.id.txtCheckTitle));
            assertEquals("一", text(check, R.id.txtCurrentKanji));
            assertEquals(kind[2], correctTitles());
            // Every kind builds a round of 12 items, whatever the number of correct values: 1 for
            // the kanji kind and 3 for samples.
            assertEquals(12, Global.share().checkItems.size());
            for (CheckItem item : Global.share().checkItems) {
                assertFalse(item.isChecked);
                if (!item.isCorrect) {
                    // Fakes point at another kanji, and 一 is index 0, so a fake never has
                    // refKanjiID 0.
                    assertNotEquals(0, item.refKanjiID);
                    // A fake must not repeat the word's own kanji, or it could pass for a right
                    // answer.
                    assertFalse(item.title, item.title.contains("一"));
                }
            }
        }
    }

    @Test
    public void aSecondStartInTheSameProcessLoadsTheAssetsOnceAndTheSamplesQuizOpens() {
        TopActivity first = startApp();
        // Two quick backs quit the top screen, as TopActivityTest shows, while Global stays alive
        // because newProcess is not called.
        first.onBackPressed();
        first.onBackPressed();
        assertTrue(first.isFinishing());

        CheckActivity check = openQuiz(openLesson(startApp(), 0), R.id.layButton6);
        // Still 126 strings, 18 kanji of 7 fields each, so the second start reuses the loaded
        // dictionary instead of adding it again.
        assertEquals(18 * 7, Global.share().mKanjiDict.size());
        assertEquals("Select correct samples", text(check, R.id.txtCheckTitle));
        assertEquals(12, Global.share().checkItems.size());
        assertEquals(Arrays.asList("一つ", "一人", "一月"), correctTitles());
    }

    @Test
    public void doneScoresTheRoundOnceAndTheStatusCircleFollows() {
        MainActivity main = openLesson(startApp(), 0);
        CheckActivity check = openQuiz(main, R.id.layButton3);
        checkAllCorrect(check);
        click(check, R.id.btnDone);
        // Done sets checkFinished to 2, while View Answer sets 1.
        assertEquals(2, Global.share().checkFinished);
        // Slot 0 holds the known flag, so each quiz kind scores in the slot after its field
        // constant.
        assertEquals(2, Global.share().getKanjiResult(0).value[Common.KUNYOMI + 1]);
        // Each hex digit packs two slots as 4 × even slot + odd slot, so a third digit of 2 means
        // slot 4 is 0 and slot 5 is 2.
        assertTrue(Global.getPreference("RESULT0", "").startsWith("00200"));

        // onStart is run again so the flashcard redraws its status circles from the new result.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        View circle = main.findViewById(R.id.btnButton3);
        // The centre of the third circle is the passed colour.
        assertEquals(0xFF048204, render(circle).getPixel(circle.getWidth() / 2, circle.getHeight() / 2));

        // A round that leaves a right answer out scores 1.
        CheckActivity again = openQuiz(main, R.id.layButton2);
        click(again, R.id.btnDone);
        assertEquals(1, Global.share().getKanjiResult(0).value[Common.MEAN + 1]);

        // So does a round with every item checked, fakes included.
        CheckActivity all = openQuiz(main, R.id.layButton4);
        // Tapping every position checks the fakes as well, which spoils the round even though
        // every right answer is checked.
        for (int i = 0; i < Global.share().checkItems.size(); i++) tap(all, i);
        click(all, R.id.btnDone);
        assertEquals(1, Global.share().getKanjiResult(0).value[Common.ONYOMI + 1]);
    }

    @Test
    public void aKanjiWithoutSamplesLeavesTheOthersTheirOwnRows() {
        int saved = KanjiSampleIndex.data[1];
        KanjiSampleIndex.data[1] = -1; // 二 has no samples: 一's rows run up to 三's first row
        try {
            MainActivity main = openLesson(startApp(), 0);
            assertTrue(text(main, R.id.detailSamples).startsWith("一人"));

            CheckActivity check = openQuiz(main, R.id.layButton6);
            // containsAll, not equals: with 二's start cleared, 一's rows also take in the rows that
            // 二 had.
            assertTrue(correctTitles().containsAll(Arrays.asList("一つ", "一人", "一月")));
            click(check, R.id.btnDone);
            // Scans to the first right answer; the popup shows the word's samples only after Done.
            int right = 0;
            while (!Global.share().checkItems.get(right).isCorrect) right++;
            tap(check, right);
            assertTrue(text(check, R.id.detailSamples).startsWith("一人"));

            // Next moves to 二, whose cleared start leaves it with no rows of its own, so its
            // samples round has no correct item.
            click(main, R.id.btnNext);
            openQuiz(main, R.id.layButton6);
            assertEquals(new ArrayList<String>(), correctTitles());
        } finally {
            // The index is a static array shared by every test in this JVM, so it has to be
            // restored even when an assertion fails.
            KanjiSampleIndex.data[1] = saved;
        }
    }

    @Test
    public void viewAnswerClearsTheChecksAndLocksScoring() {
        CheckActivity check = openQuiz(openLesson(startApp(), 0), R.id.layButton1);
        checkAllCorrect(check);

        // View Answer unchecks everything and marks the round finished with 1, so the later Done
        // neither scores nor changes checkFinished.
        click(check, R.id.btnViewAnswer);
        assertEquals(1, Global.share().checkFinished);
        for (CheckItem item : Global.share().checkItems)
            assertFalse(item.isChecked);
        click(check, R.id.btnDone);
        assertEquals(1, Global.share().checkFinished);
        assertEquals(0, Global.share().getKanjiResult(0).value[Common.KANJI + 1]);
    }

    @Test
    public void restartBuildsANewRoundThatScoresAgain() {
        CheckActivity check = openQuiz(openLesson(startApp(), 0), R.id.layButton1);
        // Done with nothing checked scores 1.
        click(check, R.id.btnDone);
        assertEquals(1, Global.share().getKanjiResult(0).value[Common.KANJI + 1]);

        // Restart resets checkFinished to 0 and builds a fresh round, whose Done then overwrites
        // the earlier 1 with 2.
        click(check, R.id.btnRestart);
        assertEquals(0, Global.share().checkFinished);
        assertEquals(Arrays.asList("一"), correctTitles());
        checkAllCorrect(check);
        click(check, R.id.btnDone);
        assertEquals(2, Global.share().getKanjiResult(0).value[Common.KANJI + 1]);
    }

    @Test
    public void afterTheRoundATapShowsThatAnswersKanjiInThePopup() {
        CheckActivity check = openQuiz(openLesson(startApp(), 0), R.id.layButton2);
        click(check, R.id.btnDone);
        int fake = 0;
        while (Global.share().checkItems.get(fake).isCorrect) fake++;
        int kanji = Global.share().checkItems.get(fake).refKanjiID;

        tap(check, fake);
        assertEquals(View.VISIBLE, check.findViewById(R.id.layPopup).getVisibility());
        assertEquals(Global.share().getKanjiDictItem(kanji, Common.KANJI), text(check, R.id.detailKanji));
        assertEquals(Global.share().getKanjiDictItem(kanji, Common.MEAN), text(check, R.id.detailMean));
        assertFalse(text(check, R.id.detailSamples).equals("-"));

        click(check, R.id.btnClose);
        assertEquals(View.GONE, check.findViewById(R.id.layPopup).getVisibility());
    }

    @Test
    public void fakesWrapAtBothEndsOfTheDictionary() {
        TopActivity top = startApp();
        // Turns N1 on so that all six lessons are listed and lesson position 5 is N1 #1, which
        // holds words 15 to 17.
        click(top, R.id.levelN1);
        MainActivity main = openLesson(top, 0);
        CheckActivity first = openQuiz(main, R.id.layButton1);
        assertFakesFromOtherKanji(first, 0);

        main = openLesson(top, 5);
        // Back from the first word wraps to the last, word 17, the final dictionary entry.
        click(main, R.id.btnBack);
        assertEquals(17, Global.share().wordindex);
        assertFakesFromOtherKanji(openQuiz(main, R.id.layButton1), 17);
    }

    /**
     * getFakeValues returns 20 candidates; each must be a real dictionary index from 0 to 17 and
     * never the quizzed word, even when that word sits at either end.
     */
    private static void assertFakesFromOtherKanji(CheckActivity check, int word) {
        ArrayList<CheckItem> fakes = check.getFakeValues();
        assertEquals(20, fakes.size());
        for (CheckItem fake : fakes) {
            assertTrue("" + fake.refKanjiID, fake.refKanjiID >= 0 && fake.refKanjiID < 18);
            assertNotEquals(word, fake.refKanjiID);
        }
    }
}
