package vn.evvorio.kanjiflashcard.data;

public class KanjiSampleIndex {
    // First sample row of each kanji in kanjisample.dat; the last entry is the row count.
    public static int[] data = new int[]{
            0, 3, 5, 7, 9, 12, 15, 18, 20, 23,
            25, 28, 30, 33, 35, 38, 40, 43, 45
    };
}
