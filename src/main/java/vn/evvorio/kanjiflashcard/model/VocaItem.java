/*
 * Holds a word's integer ID with a Vietnamese and an English string, reachable through public
 * fields or the matching getters and setters.
 */
package vn.evvorio.kanjiflashcard.model;

public class VocaItem {
    public int ID;

    public String viet, eng;

    /**
     * The no-argument form gives ID -1 and the sample pair "quả táo"/"apple".
     */
    public VocaItem() {
        this.ID = -1;
        this.viet = "quả táo";
        this.eng ="apple";
    }
    public VocaItem(int _ID, String _viet, String _eng) {
        this.ID = _ID;
        this.viet = _viet;
        this.eng =_eng;
    }
    public int getID() {
        return ID;
    }

    public void setID(int _ID) {
        this.ID = _ID;
    }

    public String getViet() {
        return viet;
    }

    public void setViet(String viet) {
        this.viet = viet;
    }

    public String getEng() {
        return eng;
    }

    public void setEng(String eng) {
        this.eng = eng;
    }
}
