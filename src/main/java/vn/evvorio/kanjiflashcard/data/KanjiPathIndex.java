package vn.evvorio.kanjiflashcard.data;

public class KanjiPathIndex {
    // First and last stroke line of each kanji in kanjipath.dat.
    public static String[] data = new String[]{
            "0", "0", "1", "2", "3", "5", "6", "7", "8", "10",
            "11", "14", "15", "17", "18", "20", "21", "23", "24", "28",
            "29", "32", "33", "36", "37", "41", "42", "44", "45", "46",
            "47", "50", "51", "53", "54", "55"
    };
}
