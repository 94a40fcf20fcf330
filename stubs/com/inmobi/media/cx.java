package com.inmobi.media;

/** Stand-in for an InMobi SDK screen; a finishes it (compiled name). */
public class cx {
    public boolean finished;

    public static void a(cx screen) {
        screen.finished = true;
    }
}
