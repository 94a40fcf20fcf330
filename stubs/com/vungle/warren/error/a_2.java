package com.vungle.warren.error;

/** Stand-in for the Vungle SDK's error (compiled name): c is its code. */
public class a_2 extends Exception {
    public final int c;

    public a_2(int code) {
        super("Vungle error " + code);
        this.c = code;
    }
}
