package com.selvotix.melodica.piano;

/**
 * The 88-key piano, key code 1 (A0) to 88 (C8).
 */
public class Const {

    // Key codes of the 52 white keys, left to right.
    public static final int[] WHITE = new int[52];
    // For each of the 36 black keys: index of the white key to its left.
    public static final int[] GAP = new int[36];
    // For each of the 36 black keys: its key code.
    public static final int[] BLACK = new int[36];

    static {
        int w = 0, b = 0;
        for (int code = 1; code <= 88; code++) {
            // Octave pattern from A: A A# B C C# D D# E F F# G G#
            if ("wbwwbwbwwbwb".charAt((code - 1) % 12) == 'b') {
                GAP[b] = w - 1;
                BLACK[b++] = code;
            } else {
                WHITE[w++] = code;
            }
        }
    }
}
