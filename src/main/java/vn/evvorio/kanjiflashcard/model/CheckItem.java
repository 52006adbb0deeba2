/*
 * Holds one selectable entry: a title and subtitle, checked and correct flags, and two reference
 * IDs, all public and filled by the constructor.
 */
package vn.evvorio.kanjiflashcard.model;

public class CheckItem {
    public String title;
    public String subTitle;
    public boolean isChecked;
    public boolean isCorrect;
    /**
     * Both reference IDs are stored exactly as passed, with no range or existence check.
     */
    public int refKanjiID;
    public int refOtherID;

    public CheckItem(String _title, String _sub, boolean _isChecked, boolean _isCorrect, int _refKanjiID, int _refOtherID) {
        this.title = _title;
        this.subTitle = _sub;
        this.isChecked = _isChecked;
        this.isCorrect = _isCorrect;
        this.refKanjiID = _refKanjiID;
        this.refOtherID = _refOtherID;
    }
}
