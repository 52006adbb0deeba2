/*
 * Declares a public class with no fields, constructors or methods.
 */
package vn.evvorio.kanjiflashcard.dialog;

public class StartDialog {
}
