/*
 * Wraps a single public integer target, set through the constructor.
 */
package vn.evvorio.kanjiflashcard.model;

public class PlaySetting {
    public int iTarget=0;

    public PlaySetting(int _iTarget) {
        this.iTarget = _iTarget;
    }

}
