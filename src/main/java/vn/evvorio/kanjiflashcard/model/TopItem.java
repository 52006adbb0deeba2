/*
 * Holds a title, a subtitle and a lesson index, each stored unchanged by the constructor.
 */
package vn.evvorio.kanjiflashcard.model;

public class TopItem {
    public String title, sub;
    public int lessonIndex;

    public TopItem(String _title, String _sub, int _lessonIndex) {
        this.title = _title;
        this.sub = _sub;
        this.lessonIndex = _lessonIndex;
    }
}
