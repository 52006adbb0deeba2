/*
 * Works on ResultItem and Global directly, without opening any screen. Each settings test writes a
 * preference first and then builds a new Global, so the constructor's parsing of that value is
 * what gets checked.
 */
package vn.evvorio.kanjiflashcard;

import org.junit.Test;

import java.util.Arrays;

import vn.evvorio.kanjiflashcard.model.ResultItem;

import static org.junit.Assert.assertEquals;

/** The rules under the jobs: result packing, saved settings, dictionary look-ups. */
public class RulesTest extends AppTestBase {

    @Test
    public void resultItemPacksTenTwoBitSlotsIntoFiveHexDigits() {
        ResultItem r = new ResultItem();
        r.value[0] = 1;
        r.value[3] = 2;
        r.value[9] = 3;
        // Each hex digit packs two slots as 4 × even + odd: (1,0)→4, (0,2)→2, (0,0)→0, (0,0)→0,
        // (0,3)→3.
        assertEquals("42003", r.toString());

        ResultItem back = new ResultItem();
        back.fromString("42003");
        assertEquals(Arrays.toString(r.value), Arrays.toString(back.value));
        assertEquals(1, back.isKnown());
        // Check 2 reads slot 3, which holds 2, so it passed; check 8 reads slot 9, which holds 3,
        // so it did not.
        assertEquals(1, back.isCheck(2));
        assertEquals(0, back.isCheck(8));

        back.fromString("FFFFF");
        // FFFFF puts 3 in slot 0, and only 1 counts as known.
        assertEquals(0, back.isKnown());
        back.fromString("not hex");
        // Text that is not hex resets every slot to 0.
        assertEquals("00000", back.toString());
        back.fromString("140000");
        // With six digits, only the last five are kept.
        assertEquals("40000", back.toString());
    }

    @Test
    public void levelSettingFallsBackWhenMissingOrMalformed() {
        // With no setting saved, N5 to N2 are on and N1 is off.
        assertEquals(Arrays.asList(1, 1, 1, 1, 0), Global.share().isLevel);

        Global.setPreference("LevelSetting", "111");
        // A value shorter than five characters falls back to the default.
        assertEquals(Arrays.asList(1, 1, 1, 1, 0), new Global().isLevel);

        Global.setPreference("LevelSetting", "1x0x1");
        Global global = new Global();
        // Any character other than 1 reads as an off level.
        assertEquals(Arrays.asList(1, 0, 0, 0, 1), global.isLevel);
        assertEquals(3, global.topItems.size()); // N5 #1, N5 #2 and N1 #1

        global.isLevel.remove(0);
        // Only four entries are left, and the saved value is the default 11110, not those four.
        global.saveLevelSetting();
        assertEquals("11110", Global.getPreference("LevelSetting", ""));
    }

    @Test
    public void savedResultsAreReadBackAndMissingKeysStartAtZero() {
        // RESULT1 holds words 50 onward, five digits each: word 50 is known and word 51 has 2 in
        // slot 9.
        Global.setPreference("RESULT1", "40000" + "00002");
        Global global = new Global();
        assertEquals(1, global.getKanjiResult(50).isKnown());
        assertEquals(2, global.getKanjiResult(51).value[9]);
        assertEquals(0, global.getKanjiResult(52).isKnown());
        // The missing RESULT0 key comes back as 250 characters, 50 words of five zeros.
        assertEquals(250, Global.getPreference("RESULT0", "").length());
        assertEquals(2309, global.arrKanjiResult.size());
    }

    @Test
    public void blankOrOutOfRangeFieldsReadAsDash() {
        Global global = Global.share();
        // Entry 0 spans the seven fields, with field 2 left blank.
        global.mKanjiDict.addAll(Arrays.asList("一", "1", " ", "一", "ひと", "イチ", "one"));
        global.mKanjiSample.addAll(Arrays.asList("一人", "", "one person"));

        assertEquals("一", global.getKanjiDictItem(0, 0));
        assertEquals("-", global.getKanjiDictItem(0, 2));
        assertEquals("-", global.getKanjiDictItem(1, 0));
        // A blank field, an entry past the end and a negative index all read as "-".
        assertEquals("-", global.getKanjiDictItem(-1, 6));
        assertEquals("-", global.getKanjiSampleItem(0, 1));
        assertEquals("one person", global.getKanjiSampleItem(0, 2));
        assertEquals("-", global.getKanjiSampleItem(1, 0));
    }
}
