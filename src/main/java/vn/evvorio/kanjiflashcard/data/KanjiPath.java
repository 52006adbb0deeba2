/*
 * Holds a shared string array that starts empty; the field is public, static and reassignable.
 */
package vn.evvorio.kanjiflashcard.data;

public class KanjiPath {
	public static String[] data = new String[0];
}
