/*
 * A process-wide singleton, reached through share(), that holds the dictionary, sample and path
 * lists, the per-kanji quiz results, lesson navigation and the quiz state shared between screens.
 * Construction reads the level filter and saved results from SharedPreferences before building the
 * lesson list, because that list filters on the levels. Dictionary and sample data are flat string
 * lists read as fixed-width records. Results are stored as five-character chunks, fifty per
 * preference key.
 */
package vn.evvorio.kanjiflashcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

import vn.evvorio.kanjiflashcard.data.Common;
import vn.evvorio.kanjiflashcard.data.mLessonData;
import vn.evvorio.kanjiflashcard.model.CheckItem;
import vn.evvorio.kanjiflashcard.model.ResultItem;
import vn.evvorio.kanjiflashcard.model.TopItem;

public class Global {
    private static Global instance = null;

    public ArrayList<ResultItem> arrKanjiResult = new ArrayList<ResultItem>();
    public ArrayList<String> mKanjiPath = new ArrayList<String>();
    public ArrayList<String> mKanjiDict = new ArrayList<String>();
    public ArrayList<String> mKanjiSample = new ArrayList<String>();
    public ArrayList<TopItem> topItems = new ArrayList<TopItem>();
    /**
     * The current quiz options, filled and read by the check screen.
     */
    public ArrayList<CheckItem> checkItems = new ArrayList<CheckItem>();

    public ArrayList<Point> writeCheckPoints = new ArrayList<>();
    public ArrayList<Boolean> writeCheckPointsResult = new ArrayList<>();

    /**
     * The field the quiz asks about; the check screen also writes its result into slot checkType +
     * 1.
     */
    public int checkType = Common.KUNYOMI;
    /**
     * 0 while answering, 1 after the answer is shown, 2 after grading.
     */
    public int checkFinished = 0;
    public boolean writeFinished = false;

    public float scalerate = 1f;
    public ArrayList<Path> bgrPathLists = new ArrayList<Path>();


    /**
     * Dictionary index of the kanji being studied or quizzed; lesson navigation sets it from
     * mLessonData.data.
     */
    public int wordindex = 0;
    public int lessonindex = 0;
    public int lessonsize = 0;
    public int lessonst = 0;
    public int lessonen = 0;
    public int orderIndex = 0;
    public int popupindex = 0;

    /**
     * One flag per level in setting-string order, where 1 means shown; initTopData maps level
     * digit n to position 5 - n.
     */
    public ArrayList<Integer> isLevel = new ArrayList<Integer>();

    public int[] mColor = new int[]{
            Color.RED,
            Color.YELLOW,
            Color.MAGENTA,
            Color.BLUE,
            Color.GREEN,
            Color.CYAN,
            Color.LTGRAY,
            Color.WHITE,
            Color.BLACK
    };

    /**
     * Index into mColor; 8 selects BLACK.
     */
    public int curColorID = 8;

    public void resetBgrPathLists() {
        for (Path p : bgrPathLists)
            p.reset();
        bgrPathLists.clear();
    }

    public static Global share() {
        // Creates the single instance on first call; construction reads preferences through
        // MyApplication.getContext(), so that context must be available by then.
        return instance != null ? instance : (instance = new Global());
    }

    public ResultItem getCurrentResult() {
        return arrKanjiResult.get(wordindex);
    }

    public ResultItem getKanjiResult(int index) {
        return arrKanjiResult.get(index);
    }

    public void toggleCurrentResult(int item) {
        // Flips a 0/1 slot of the current kanji's result and then rewrites every result key.
        arrKanjiResult.get(wordindex).value[item] = 1 - arrKanjiResult.get(wordindex).value[item];
        saveResultSetting();
    }

    //-----------------------------------------------------------------------------
    // lesson data
    public Global() {
        // Levels must be read before initTopData, which filters lessons by isLevel.
        LoadSettings();
        initTopData();
    }

    public void initTopData() {
        topItems.clear();
        // meta holds three strings per lesson: level digit, lesson number and description.
        // Example: level "3" maps to isLevel position 2, and the lesson shows as "N3 #" plus its
        // number, with the first 15 description characters followed by "...".
        for (int i = 0; i < mLessonData.meta.length / 3; i++) {
            int level = 5 - Integer.parseInt(mLessonData.meta[i * 3 + 0]);
            if (isLevel.get(level) == 1) {
                topItems.add(new TopItem(
                        "N" + mLessonData.meta[i * 3 + 0] + " #" + mLessonData.meta[i * 3 + 1],
                        mLessonData.meta[i * 3 + 2].substring(0, 15) + "...",
                        i));
            }
        }
    }

    public void initLessonData(int newLessonindex) {
        lessonindex = newLessonindex;
        // index holds each lesson's first position in data, so the next lesson's start minus one
        // is this lesson's last position; orderIndex walks those positions, and data maps each one
        // to a kanji index.
        lessonst = mLessonData.index[lessonindex];
        lessonen = mLessonData.index[lessonindex + 1] - 1;
        lessonsize = lessonen - lessonst + 1;
        orderIndex = 0;
        wordindex = mLessonData.data[lessonst + orderIndex];
    }

    public void NextWord() {
        // Moves to the first word after the last one, or from any out-of-range position.
        if (orderIndex >= 0 && orderIndex < lessonsize - 1)
            orderIndex++;
        else
            orderIndex = 0;
        wordindex = mLessonData.data[lessonst + orderIndex];
    }

    public void PreviousWord() {
        // Moves to the last word before the first one.
        if (orderIndex > 0 && orderIndex <= lessonsize)
            orderIndex--;
        else
            orderIndex = lessonsize - 1;
        wordindex = mLessonData.data[lessonst + orderIndex];
    }

    public String getCurrentKanjiDictItem(int item) {
        return getKanjiDictItem(wordindex, item);
    }

    public String getKanjiDictItem(int kanjiindex, int item) {
        // Each kanji takes KDICTSIZE consecutive strings, and item is the offset within them.
        // Out-of-range indices and blank fields both come back as "-", so callers never get an
        // empty string.
        int index = Common.KDICTSIZE * kanjiindex + item;
        String ret = "-";
        if (index >= 0 && index < mKanjiDict.size()) {
            ret = mKanjiDict.get(index).trim();
            if (ret.length() == 0)
                ret = "-";
        }
        return ret;
    }

    public String getKanjiSampleItem(int sampleindex, int item) {
        // Same fixed-width layout, with KSAMPLESIZE fields per sample row.
        int index = Common.KSAMPLESIZE * sampleindex + item;
        String ret = "-";
        if (index >= 0 && index < mKanjiSample.size()) {
            ret = mKanjiSample.get(index).trim();
            if (ret.length() == 0)
                ret = "-";
        }
        return ret;
    }

    //-----------------------------------------------------------------------------
    // read and save level_setting_data, result_setting_data
    private void LoadSettings() {
        readLevelSetting();
        readResultSetting();
    }

    public void SaveSettings() {
        saveResultSetting();
    }

    private void readResultSetting() {
        arrKanjiResult.clear();
        String defValue = "";
        // Default record: fifty results of five '0' characters each.
        for (int j = 0; j < 50; j++)
            defValue += "00000";

        // Key RESULTi holds the results for kanji i*50 to i*50+49, stopping at KCOUNT.
        for (int i = 0; i < Common.REFCOUNT; i++) {
            String key = "RESULT" + i;

            String value = getPreference(key, "");
            if (value == "") {
                value = defValue;
                setPreference(key, value);
            }

            for (int j = 0; j < 50; j++) {
                int index = i * 50 + j;
                if (index >= Common.KCOUNT) break;

                ResultItem res = new ResultItem();
                if (value.length() >= j * 5 + 4) {
                    // Slot j is the five characters starting at j*5, parsed by
                    // ResultItem.fromString.
                    String resval = value.substring(j * 5, j * 5 + 5);
                    res.fromString(resval);
                }
                arrKanjiResult.add(res);
            }
        }
    }

    public void saveResultSetting() {
        // Each call rewrites every RESULT key from arrKanjiResult, joining the five-character
        // toString of each result in the key's range.
        for (int i = 0; i < Common.REFCOUNT; i++) {
            String key = "RESULT" + i;

            String value = "";
            for (int j = 0; j < 50; j++) {
                if (i * 50 + j < Common.KCOUNT)
                    value += arrKanjiResult.get(i * 50 + j).toString();
            }

            setPreference(key, value);
        }
    }

    private void readLevelSetting() {
        isLevel.clear();

        String setting = getPreference("LevelSetting", "11110");
        // A missing setting, or one of the wrong length, falls back to showing the first four
        // levels and hiding the last.
        if (setting.length() != 5) setting = "11110";

        for (int i = 0; i < 5; i++) {
            if (setting.charAt(i) == '1')
                isLevel.add(1);
            else
                isLevel.add(0);
        }
    }

    public void saveLevelSetting() {
        String setting = "";
        // An isLevel of the wrong length is saved as the default instead.
        if (isLevel.size() != 5) {
            setting = "11110";
        } else {
            for (int i = 0; i < isLevel.size(); i++) {
                if (isLevel.get(i) == 1)
                    setting += "1";
                else
                    setting += "0";
            }
        }
        setPreference("LevelSetting", setting);
    }


    public static int getPreference(String key, int defValue) {
        // All four helpers use the same private preference file; writes use commit(), which saves
        // synchronously.
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("vnnahustudiokanjiflashcardkey",
                Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    public static String getPreference(String key, String defValue) {
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("vnnahustudiokanjiflashcardkey",
                Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    public static void setPreference(String key, int value) {
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("vnnahustudiokanjiflashcardkey",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setPreference(String key, String value) {
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("vnnahustudiokanjiflashcardkey",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
