package vn.evvorio.kanjiflashcard.data;

public class mLessonData {
    // Triples: level, lesson number, title.
    public static String[] meta = new String[]{
            "5", "1", "Numbers and simple lines",
            "5", "2", "Mouth, sun, mountain and river",
            "4", "1", "Craft, rice field and stop",
            "3", "1", "The king and his dish",
            "2", "1", "Drying and town blocks",
            "1", "1", "Well, length and again"
    };

    // Lesson k uses data[index[k]] .. data[index[k + 1] - 1].
    public static int[] index = new int[]{0, 4, 8, 11, 13, 15, 18};

    // Dictionary index of each lesson word.
    public static int[] data = new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17
    };
}
